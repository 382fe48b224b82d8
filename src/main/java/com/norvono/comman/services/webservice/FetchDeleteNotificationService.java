/*
 * Deletes one notification and parses the JSON answer into GetNotificationData with Gson.
 * ReadNotificationInfo supplies the user and notification ids, and RequestFactory wraps them as
 * {data:{...}}. The URL is the NEW_CRM1_URL base, read on each call, plus the delete-notification
 * endpoint name.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.norvono.comman.services.gsonvo.GetNotificationData;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ReadNotificationInfo;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;

import org.json.JSONObject;

/**
 * Deletes one notification of the user (delete_notification).
 */
public class FetchDeleteNotificationService {

	/**
	 * @return the parsed answer, or null if the request fails
	 */
	public GetNotificationData deleteNotification(Context mContext, String mStringUserId, String mStringNotificationId) {
		GetNotificationData mResponse = null;
		String mStringUrl = AllURL.NEW_CRM1_URL + Tags.DeleteNotificationWebservice;
		try {
			// ReadNotificationInfo decides which keys go inside data; RequestFactory only nests
			// them under Tags.PARAM_DATA.
			JSONObject mJsonObject = new RequestFactory().getFinalRequestObject(new ReadNotificationInfo(mStringUserId, mStringNotificationId));
			Utility.debugger("jvs deleteNotification URL " + mStringUrl + " req " + mJsonObject);
			JSONObject jsonObjectResponse = HttpConnector.getJSONObject(mStringUrl, mJsonObject);
			// Gson gets the whole response, not only its data object. A null response or a mapping
			// error lands in the catch.
			mResponse = new Gson().fromJson(jsonObjectResponse.toString(), GetNotificationData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResponse;
	}
}
