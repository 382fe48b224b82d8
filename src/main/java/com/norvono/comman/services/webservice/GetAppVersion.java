/*
 * Requests app version details from a server with name-value pairs and maps the reply's details
 * object into an AppVersionVO. A caller sends through sendRequest and passes the returned JSON to
 * parseAppVersion; the two methods do not call each other, so the caller chooses the order.
 * Parsing failures are swallowed and leave a partly filled AppVersionVO.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.AppVersionVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppVersion {

	public static final String PARAM_SELLER_ID = "seller_id";
	public static final String PARAM_SUPPLIER_ID = "supplierid";
	public static final String PARAM_DEVICE_VERSION = "device_version";
	public static final String PARAM_DEVICE_TYPE = "device_type";

	/**
	 * Name of the nested object that holds the version fields read by parseAppVersion.
	 */
	public static final String PARAM_DETAILS = "details";
	public static final String PARAM_VERSION_ID = "version_id";
	public static final String PARAM_BASE_URL = "baseurl";
	public static final String PARAM_UPDATE_STATUS = "update_status";
	public static final String PARAM_UPDATE_MESSAGE = "update_message";
	public static final String PARAM_CREATED_AT = "created_at";

	public static interface UpdateUI {
		public abstract void setData(Object obj);
	}

	/**
	 * To send request.
	 * 
	 * @param Url
	 *            :Url for the request.
	 * @param nameValuePairs
	 *            :Name-value pairs to be sent as url data.
	 * 
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws JSONException
	 * 
	 * @return <code>JSONObject</code> response object from server.
	 * 
	 */
	public JSONObject sendRequest(String Url,
			ArrayList<NameValuePair> nameValuePairs)
			throws MalformedURLException, SocketTimeoutException, IOException,
			JSONException, Exception {
		try {
			JSONObject responseObject;
			// The pairs are sent to HttpConnector with the URL, and the parsed reply is logged
			// before it is returned. Each catch prints and rethrows the same exception.
			responseObject = HttpConnector.getJSONObject(Url, nameValuePairs);
			Utility.debugger(responseObject.toString());
			return responseObject;
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			throw mue;
		} catch (SocketTimeoutException ste) {
			ste.printStackTrace();
			throw ste;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} catch (JSONException je) {
			je.printStackTrace();
			throw je;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
		}
	}

	/**
	 * To parse the JSON data of the app version service
	 * 
	 * @param appVersionJSONRes
	 *            :JSON object received as response from server
	 * @return <code>AppVersionVO</code> object.
	 */
	public AppVersionVO parseAppVersion(Context context,
			JSONObject appVersionJSONRes) {

		AppVersionVO mAppVersionVO = new AppVersionVO();
		try {
			try {
				// getInt throws when status is missing or not numeric. That skips every field
				// below and returns an empty AppVersionVO.
				final int jsonStatus = appVersionJSONRes.getInt("status");
				final JSONObject detailJSONObject = appVersionJSONRes
						.getJSONObject(PARAM_DETAILS);
				// Fields are set one after another with no per-field try, so the first missing key
				// ends parsing. For example, without baseurl, version_id through device_version
				// are set and the last three stay unset.
				mAppVersionVO.setVersion_id(detailJSONObject
						.getString(PARAM_VERSION_ID));
				mAppVersionVO.setSeller_id(detailJSONObject
						.getString(PARAM_SELLER_ID));
				mAppVersionVO.setDevice_type(detailJSONObject
						.getString(PARAM_DEVICE_TYPE));
				mAppVersionVO.setDevice_version(detailJSONObject
						.getString(PARAM_DEVICE_VERSION));
				mAppVersionVO.setBaseurl(detailJSONObject.getString(PARAM_BASE_URL));
				mAppVersionVO.setUpdate_status(detailJSONObject
						.getString(PARAM_UPDATE_STATUS));
				mAppVersionVO.setUpdate_message(detailJSONObject
						.getString(PARAM_UPDATE_MESSAGE));
				mAppVersionVO.setCreated_at(detailJSONObject
						.getString(PARAM_CREATED_AT));

			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		} catch (Throwable e) {
			// failures are swallowed; the partly filled object is returned
		}
		return mAppVersionVO;
	}

}
