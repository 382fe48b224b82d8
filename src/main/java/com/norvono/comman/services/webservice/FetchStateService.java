package com.norvono.comman.services.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.norvono.comman.services.gsonvo.GetStateData;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetStateInfo;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.network.HttpConnector;

import org.json.JSONObject;

public class FetchStateService {

	public static final String PARAM_DETAILS = "detail";
	public static final String PARAM_CODE = "code";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_REGION_ID = "region_id";

	public boolean isNetError = false;
	public boolean isOtherError = false;

	ConnectivityManager mConnectivityManager;
	NetworkInfo mNetworkInfo;

	Gson mGson;

	Context mContext;

	public GetStateData fetchStateData(Context context, String countryCode) {
		mContext = context;
		GetStateInfo myOrdersInfo = new GetStateInfo(countryCode);

		RequestFactory mRequestFactory = new RequestFactory();
		JSONObject request = mRequestFactory
				.getFinalRequestObject(myOrdersInfo);
		String url = AllURL.NEW_CRM1_URL + Tags.GetStatesWebservice;

		GetStateData myOrderData = new GetStateData();
		myOrderData = (GetStateData) sendUrl(url, request, myOrderData);
		return myOrderData;
	}

	public Object sendUrl(String strUrl, JSONObject jsonobj, Object mGetLoginData) {

		Object mOrderDetailData = null;
		JSONObject jsonObject;
		isOtherError = false;
		if (check_Internet()) {
			try {
				mGson = new Gson();
				jsonObject = HttpConnector.getJSONObject(strUrl, jsonobj);
				mOrderDetailData = mGson.fromJson(jsonObject.toString(),
						mGetLoginData.getClass());

			} catch (Exception e) {
				isOtherError = true;
				e.printStackTrace();
			}
		}

		return mOrderDetailData;
	}

	public boolean check_Internet() {

		boolean check_InternetConnection = true;

		mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo == null || !mNetworkInfo.isConnectedOrConnecting()) {
			isNetError = true;
			check_InternetConnection = false;
		} else {
			isNetError = false;
		}

		return check_InternetConnection;
	}

}
