/*
 * Fetches one user's notification list. MyOrdersInfo and RequestFactory turn the seller and user
 * ids into a {data:{...}} body, which is POSTed to the list endpoint under NEW_CRM1_URL. Gson then
 * maps the whole JSON answer onto GetNotificationData.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.norvono.comman.services.gsonvo.GetNotificationData;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.MyOrdersInfo;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;

import org.json.JSONObject;

/**
 * Fetches the user's notifications (list_notification).
 */
public class FetchNotificationListService {

	/**
	 * @return the parsed answer, or null if the request fails
	 */
	public GetNotificationData listNotification(Context mContext, String mStringUserId) {
		GetNotificationData mResponse = null;
		String mStringUrl = AllURL.NEW_CRM1_URL + Tags.NotificationListWebservice;
		try {
			// MyOrdersInfo carries exactly the keys needed: seller_id, userid
			JSONObject mJsonObject = new RequestFactory().getFinalRequestObject(new MyOrdersInfo(Tags.SUPPLIER_ID, mStringUserId));
			Utility.debugger("jvs listNotification URL " + mStringUrl + " req " + mJsonObject);
			JSONObject jsonObjectResponse = HttpConnector.getJSONObject(mStringUrl, mJsonObject);
			// The delete-notification service parses into the same GetNotificationData type. A
			// null response or a Gson error leaves the result null.
			mResponse = new Gson().fromJson(jsonObjectResponse.toString(), GetNotificationData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResponse;
	}
}
