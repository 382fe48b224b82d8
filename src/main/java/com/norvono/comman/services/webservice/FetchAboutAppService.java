/*
 * Posts a request holding the seller id to the about-us endpoint and parses the JSON answer with
 * Gson into GetSignupData, whose about_details carries the about-us HTML.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.norvono.comman.services.gsonvo.GetSignupData;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetCategoryInfo;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;

import org.json.JSONObject;

/**
 * Fetches the store's about-us HTML (get_aboutus).
 */
public class FetchAboutAppService {

	/**
	 * @return the parsed answer, or null if the request fails
	 */
	public GetSignupData aboutApp(Context mContext) {
		GetSignupData mResponse = null;
		String mStringUrl = AllURL.NEW_CRM1_URL + Tags.GetAboutUsWebservice;
		try {
			// GetCategoryInfo carries exactly the key needed: seller_id
			JSONObject mJsonObject = new RequestFactory().getFinalRequestObject(new GetCategoryInfo());
			Utility.debugger("jvs aboutApp URL " + mStringUrl + " req " + mJsonObject);
			JSONObject jsonObjectResponse = HttpConnector.getJSONObject(mStringUrl, mJsonObject);
			// If the connector returns null, toString throws and the catch leaves mResponse null,
			// the same as any other failure; a parsed answer may still carry a non-success status.
			mResponse = new Gson().fromJson(jsonObjectResponse.toString(), GetSignupData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResponse;
	}
}
