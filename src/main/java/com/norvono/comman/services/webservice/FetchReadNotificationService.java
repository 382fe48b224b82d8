/*
 * Marks one notification as read for a user by posting a JSON request to a URL supplied by the
 * caller. readNotification builds the body through generateRequestJSON, which wraps a
 * ReadNotificationInfo with RequestFactory, and sends it through sendRequest to HttpConnector. It
 * then copies data.status and data.msg from the reply into a ServerResponseVO and keeps the whole
 * reply as its data. The class holds no fields, so each call is independent.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ReadNotificationInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchReadNotificationService {

	public JSONObject generateRequestJSON(String mStringUserId,
			String mStringNotificationID) {
		RequestFactory mRequestFactory = new RequestFactory();

		ReadNotificationInfo mReadNotificationInfo = new ReadNotificationInfo(
				mStringUserId, mStringNotificationID);

		return mRequestFactory
				.getFinalRequestObject(mReadNotificationInfo);
	}

	/**
	 * A null reply returns a VO with nothing set. Any failure, including a reply whose "data"
	 * object lacks "status" or "msg", is printed and rethrown, so the caller gets an exception
	 * instead of a partly filled VO.
	 */
	public ServerResponseVO readNotification(Context context, String url,
			String mStringUserId, String mStringNotificationID)
			throws MalformedURLException, SocketTimeoutException, IOException,
			JSONException, Exception {

		ServerResponseVO mServerResponseVO = new ServerResponseVO();

		try {
			JSONObject request = generateRequestJSON(mStringUserId,
					mStringNotificationID);
			Utility.debugger("jvs readNotification URL " + url);
			JSONObject response = sendRequest(url, request, context);
			Utility.debugger("jvs readNotification response " + response);
			if (response != null) {
				mServerResponseVO.setStatus(response.getJSONObject("data")
						.getString("status"));
				mServerResponseVO.setMsg(response.getJSONObject("data")
						.getString("msg"));

				mServerResponseVO.setData(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mServerResponseVO = new ServerResponseVO();
			throw e;
		}
		return mServerResponseVO;
	}

	/**
	 * Each catch logs the exception kind and rethrows it unchanged, so the result is null only
	 * when HttpConnector itself returns null. MalformedURLException and SocketTimeoutException are
	 * subclasses of IOException, so they must be caught before it to get their own log line.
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
