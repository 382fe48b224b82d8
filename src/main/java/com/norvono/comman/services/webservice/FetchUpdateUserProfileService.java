/*
 * Sends a user profile update of fourteen string fields to a URL supplied by the caller.
 * generateRequestJSON packs the fields into an UpdateUserProfileInfo through RequestFactory.
 * fetchUpdateUserProfileInfo logs each field, posts the body with sendRequest, and copies
 * data.status and data.msg into a ServerResponseVO, keeping the raw reply as data. Unlike the
 * read-notification service, failures here are printed and swallowed, so callers must check the
 * returned VO instead of catching exceptions. The class holds no state between calls.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.UpdateUserProfileInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchUpdateUserProfileService {

	/**
	 * The arguments go to UpdateUserProfileInfo by position, and all of them are Strings. Swapping
	 * two, such as state and state id, still compiles but sends the wrong values.
	 */
	public JSONObject generateRequestJSON(String mStringUserId,
			String mStringFirstName, String mStringLastName, String mStringAdd1,
			String mStringAdd2, String mStringMobileNo, String mStringCountry,
			String mStringCountryID, String mStringState,
			String mStringStateID, String mStringCity, String mStringZipCode,
			String mStringCompanyName, String mStringContactNo) {
		RequestFactory mRequestFactory = new RequestFactory();

		UpdateUserProfileInfo mUpdateUserProfileInfo = new UpdateUserProfileInfo(
				mStringUserId, mStringFirstName, mStringLastName, mStringAdd1,
				mStringAdd2, mStringMobileNo, mStringCountry, mStringCountryID,
				mStringState, mStringStateID, mStringCity, mStringZipCode,
				mStringCompanyName, mStringContactNo);

		return mRequestFactory
				.getFinalRequestObject(mUpdateUserProfileInfo);
	}

	/**
	 * Returns an empty VO when the reply is null or the request throws. If the reply has "status"
	 * but no "msg", the status is set, the exception is swallowed, and msg and data stay unset.
	 */
	public ServerResponseVO fetchUpdateUserProfileInfo(Context context,
			String url, String mStringUserId, String mStringFirstName,
			String mStringLastName, String mStringAdd1, String mStringAdd2,
			String mStringMobileNo, String mStringCountry,
			String mStringCountryID, String mStringState,
			String mStringStateID, String mStringCity, String mStringZipCode,
			String mStringCompanyName, String mStringContactNo) {
		ServerResponseVO mServerResponseVO = new ServerResponseVO();
		try {
			JSONObject jsonRequestObject = generateRequestJSON(mStringUserId,
					mStringFirstName, mStringLastName, mStringAdd1,
					mStringAdd2, mStringMobileNo, mStringCountry,
					mStringCountryID, mStringState, mStringStateID, mStringCity,
					mStringZipCode, mStringCompanyName, mStringContactNo);

			Utility.debugger("jvs update URL " + url);
			
			// Each field is written to the debug log before sending; the user id is the one field
			// not logged.
			Utility.debugger("jvs mStringFirstName " + mStringFirstName);
			Utility.debugger("jvs mStringLastName " + mStringLastName);
			Utility.debugger("jvs mStringAdd1 " + mStringAdd1);
			Utility.debugger("jvs mStringAdd2 " + mStringAdd2);
			Utility.debugger("jvs mStringMobileNo " + mStringMobileNo);
			Utility.debugger("jvs mStringCountry " + mStringCountry);
			Utility.debugger("jvs mStringCountryID " + mStringCountryID);
			
			Utility.debugger("jvs mStringState " + mStringState);
			Utility.debugger("jvs mStringStateID " + mStringStateID);
			Utility.debugger("jvs mStringCity " + mStringCity);
			Utility.debugger("jvs mStringZipCode " + mStringZipCode);
			Utility.debugger("jvs mStringCompanyName " + mStringCompanyName);
			Utility.debugger("jvs mStringContactNo " + mStringContactNo);

			JSONObject responseJSONObject = sendRequest(url, jsonRequestObject,
					context);
			Utility.debugger("jvs responseJSON fetchUpdateUserProfileInfo " + responseJSONObject);
			if (responseJSONObject != null) {
				mServerResponseVO.setStatus(responseJSONObject.getJSONObject(
						"data").getString("status"));
				mServerResponseVO.setMsg(responseJSONObject.getJSONObject(
						"data").getString("msg"));

				// Here data holds the raw reply JSON rather than a parsed object.
				mServerResponseVO.setData(responseJSONObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mServerResponseVO;
	}

	/**
	 * Logs the request body, then posts it. The IOException subclasses are caught ahead of
	 * IOException so each gets its own log line before being rethrown unchanged.
	 */
	public JSONObject sendRequest(String url, JSONObject jsonobj,
			Context context) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException, Exception {

		JSONObject response = null;
		try {
			Utility.debugger("jvs URL req" + jsonobj.toString());
			response = HttpConnector.getJSONObject(url, jsonobj);
		} catch (MalformedURLException mue) {
			Utility.debugger("MalformedURLException");
			mue.printStackTrace();

			throw mue;
		} catch (SocketTimeoutException ste) {
			Utility.debugger("SocketTimeoutException");
			ste.printStackTrace();

			throw ste;
		} catch (IOException ie) {
			Utility.debugger("IOException");
			ie.printStackTrace();

			throw ie;
		} catch (JSONException je) {
			Utility.debugger("JSONException");
			je.printStackTrace();

			throw je;
		} catch (Exception e) {
			Utility.debugger("Exception");
			e.printStackTrace();

			throw e;
		}
		return response;
	}
}
