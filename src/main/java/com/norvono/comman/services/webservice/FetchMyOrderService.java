/*
 * Builds a my-orders request for a supplier and customer, posts it to the CRM orders URL, and maps
 * the JSON reply onto GetOrderDetailsData with Gson. sendUrl first checks connectivity through
 * check_Internet, which reads mContext. That field is set only in fetchMyOrders, so fetchMyOrders
 * must run before sendUrl is used. The two public flags tell callers why a null came back:
 * isNetError means no network, and isOtherError means a request or parse failure.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.norvono.comman.services.gsonvo.GetOrderDetailsData;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.MyOrdersInfo;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;

import org.json.JSONObject;

public class FetchMyOrderService {

	Context mContext;
	ConnectivityManager mConnectivityManager;
	NetworkInfo mNetworkInfo;
	Gson mGson;

	public boolean isNetError = false;
	public boolean isOtherError = false;

	public GetOrderDetailsData fetchMyOrders(Context mContext, String mStringSupplierId, String mStringCustomerUserId) {
		JSONObject mJsonObject;
		RequestFactory mRequestFactory;
		MyOrdersInfo mMyOrdersInfo;
		String mStringUrl;

		this.mContext = mContext;

		mMyOrdersInfo = new MyOrdersInfo(mStringSupplierId, mStringCustomerUserId);
		mRequestFactory = new RequestFactory();
		mJsonObject = mRequestFactory.getFinalRequestObject(mMyOrdersInfo);
		mStringUrl = AllURL.NEW_CRM1_URL + Tags.MyOrdersWebserviceNew;
		
		Utility.debugger("jvs myorder URL..........."+mStringUrl);

		GetOrderDetailsData mGetOrderDetailsData;
		mGetOrderDetailsData = new GetOrderDetailsData();

		// Returns null when offline or when the request or parse fails. The empty instance passed
		// in only supplies its class.
		return (GetOrderDetailsData) sendUrl(mStringUrl, mJsonObject, mGetOrderDetailsData);
	}

	/**
	 * The returned object is a new instance created by Gson from response_object's class, not the
	 * argument itself. isOtherError is reset on every call, and check_Internet sets isNetError.
	 */
	public Object sendUrl(String mStringUrl, JSONObject mJsonObject, Object response_object) {
		JSONObject jsonObjectResponse;
		Object mObjResultFill;

		isOtherError = false;

		mObjResultFill = null;
		if (check_Internet()) {
			try {
				mGson = new Gson();
				jsonObjectResponse = HttpConnector.getJSONObject(mStringUrl, mJsonObject);
				
				Utility.debugger("jvs myorder requestObject..........."+mJsonObject);

				mObjResultFill = mGson.fromJson(jsonObjectResponse.toString(), response_object.getClass());
			} catch (Exception e) {
				isOtherError = true;
				e.printStackTrace();
			}
		}

		return mObjResultFill;
	}

	/**
	 * Treats a network that is still connecting as available, so a request may go ahead before the
	 * link is fully up.
	 */
	public boolean check_Internet() {
		mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
			isNetError = false;
			return true;
		} else {
			isNetError = true;
			return false;
		}
	}

}
