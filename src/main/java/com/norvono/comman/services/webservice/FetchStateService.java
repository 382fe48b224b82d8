/*
 * Fetches the states of a country from a fixed endpoint, AllURL.NEW_CRM1_URL plus
 * Tags.GetStatesWebservice, and maps the reply to GetStateData with Gson. Errors are reported
 * through the isNetError and isOtherError flags, with a null result, rather than by exceptions.
 * fetchStateData stores the context that check_Internet reads, so sendUrl must not be called on an
 * instance before fetchStateData.
 */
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

	/**
	 * check_Internet sets isNetError on every check. isOtherError is cleared at the start of each
	 * sendUrl and set when the request or parsing fails.
	 */
	public boolean isNetError = false;
	public boolean isOtherError = false;

	ConnectivityManager mConnectivityManager;
	NetworkInfo mNetworkInfo;

	Gson mGson;

	Context mContext;

	public GetStateData fetchStateData(Context context, String countryCode) {
		mContext = context;
		GetStateInfo mGetStateInfo = new GetStateInfo(countryCode);

		RequestFactory mRequestFactory = new RequestFactory();
		JSONObject request = mRequestFactory
				.getFinalRequestObject(mGetStateInfo);
		String url = AllURL.NEW_CRM1_URL + Tags.GetStatesWebservice;

		GetStateData mGetStateData = new GetStateData();
		// The empty GetStateData only tells sendUrl which class Gson should build. The cast holds
		// because fromJson returns that class or null.
		mGetStateData = (GetStateData) sendUrl(url, request, mGetStateData);
		return mGetStateData;
	}

	public Object sendUrl(String strUrl, JSONObject jsonobj, Object responseObject) {

		Object mResponseData = null;
		JSONObject jsonObject;
		isOtherError = false;
		// When there is no connection, no request is sent and null is returned with isNetError
		// true.
		if (check_Internet()) {
			try {
				mGson = new Gson();
				jsonObject = HttpConnector.getJSONObject(strUrl, jsonobj);
				// The target type is the runtime class of responseObject, so any Gson-mappable
				// class can be passed.
				mResponseData = mGson.fromJson(jsonObject.toString(),
						responseObject.getClass());

			} catch (Exception e) {
				isOtherError = true;
				e.printStackTrace();
			}
		}

		return mResponseData;
	}

	public boolean check_Internet() {

		boolean check_InternetConnection = true;

		mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// A null active network means no connection at all. Otherwise the network must be
		// connected or connecting.
		if (mNetworkInfo == null || !mNetworkInfo.isConnectedOrConnecting()) {
			isNetError = true;
			check_InternetConnection = false;
		} else {
			isNetError = false;
		}

		return check_InternetConnection;
	}

}
