/*
 * Posts a JSON request to a filter endpoint and turns the reply into a list of filter types, each
 * with its own option list, wrapped in a ServerResponseVO. fetchFilterData hands the request to
 * sendRequest, which passes it to HttpConnector and rethrows any failure. It then checks
 * data.status and passes the whole reply to parseResponse. Every exception ends in status "0" with
 * the generic error_response string, so callers read the status field rather than catching
 * anything.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.R;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.FilterSubTypeVO;
import com.norvono.vos.FilterTypeVO;
import com.norvono.vos.ServerResponseVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to send request and fetch filter data
 * 
 */

public class FetchFilterDataService {

	public static final String PARAM_STATUS = "status";
	public static final String PARAM_MSG = "msg";
	public static final String PARAM_DATA = "data";
	public static final String PARAM_ATTRIBUTES = "attributes";
	public static final String PARAM_LABLE = "label";
	public static final String PARAM_CODE = "code";
	public static final String PARAM_VALUES = "values";
	public static final String PARAM_OPTION_ID = "option_id";
	public static final String PARAM_OPTION_NAME = "option_name";
	public static final String PARAM_PRODUCT_COUNT = "product_count";

	/**
	 * Gives status "1" with data only when the server reports status "1" and at least one filter
	 * type is parsed. Any other server status copies the server's data.msg into the result.
	 */
	public ServerResponseVO fetchFilterData(Context mContext, String URL, JSONObject requestObject) {
		ServerResponseVO mServerResponseVO = new ServerResponseVO();
		JSONObject mJsonObjectResponse;
	
		try {
			
			Utility.debugger("jvs fetchFilterData url "+URL);

			Utility.debugger("jvs fetchFilterData request "+requestObject.toString());

			if (requestObject != null) {
				mJsonObjectResponse = sendRequest(URL, requestObject, mContext);
				Utility.debugger("jvs fetchFilterData response..." + mJsonObjectResponse.toString());
				
				if (mJsonObjectResponse != null) {
					// Status is compared as the string "1", ignoring case. A missing data object
					// or status key throws JSONException, which the catch below turns into the
					// generic error.
					if (mJsonObjectResponse.getJSONObject(PARAM_DATA).getString(PARAM_STATUS).equalsIgnoreCase("1")) {
						ArrayList<FilterTypeVO> filterTypeVOs;
						
						filterTypeVOs = parseResponse(mJsonObjectResponse);
						// An empty attribute list counts as a failure even though the server
						// reported success.
						if (filterTypeVOs != null && filterTypeVOs.size() > 0) {
							mServerResponseVO.setData(filterTypeVOs);
							mServerResponseVO.setStatus("1");
						} else {
							mServerResponseVO.setStatus("0");
							mServerResponseVO.setMsg(mContext.getResources().getString(R.string.error_response));
						}
					} else {
						mServerResponseVO.setStatus("0");
						mServerResponseVO.setMsg(mJsonObjectResponse.getJSONObject(PARAM_DATA).getString(PARAM_MSG));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			mServerResponseVO.setStatus("0");
			mServerResponseVO.setMsg(mContext.getResources().getString(R.string.error_response));
		}
		return mServerResponseVO;
	}

	/**
	 * Each element of data.attributes becomes a FilterTypeVO: label becomes the title, code stays
	 * code, and values become FilterSubTypeVOs. Each field is read in its own try, so a missing
	 * key leaves only that field unset. Never returns null. It returns an empty list when data or
	 * attributes is absent, and the types parsed so far when a later element fails. Example:
	 * [{label:"Color",code:"color",values:[{option_id:"5",option_name:"Red",product_count:3}]}]
	 * yields one type titled Color with one option counting 3.
	 */
	public ArrayList<FilterTypeVO> parseResponse(JSONObject responseObject) {
		FilterTypeVO mFilterTypeVO;
		FilterSubTypeVO mFilterSubTypeVO;
		ArrayList<FilterTypeVO> filterTypeVOs;
		ArrayList<FilterSubTypeVO> filterSubTypeVOs;
		JSONArray jsonAttributArray;
		JSONArray jsonArray;
		JSONObject jsonAttributObject;
		JSONObject jsonSubFilterObject;

		filterTypeVOs = new ArrayList<FilterTypeVO>(0);
		try {

			jsonAttributArray = responseObject.getJSONObject(PARAM_DATA).getJSONArray(PARAM_ATTRIBUTES);

			for (int i = 0; i < jsonAttributArray.length(); i++) {
				jsonAttributObject = jsonAttributArray.getJSONObject(i);
				
				Utility.debugger("  object " + jsonAttributObject.toString());

				mFilterTypeVO = new FilterTypeVO();
				filterSubTypeVOs = new ArrayList<FilterSubTypeVO>(0);
				
				try{
					mFilterTypeVO.setTitle(jsonAttributObject.getString(PARAM_LABLE));
				}catch(Exception e){
					e.printStackTrace();
				}

				try{
					mFilterTypeVO.setCode(jsonAttributObject.getString(PARAM_CODE));
				}catch(Exception e){
					e.printStackTrace();
				}

				// If values is missing or an option element throws, setFilterSubTypeVOs is skipped
				// and the options gathered so far are dropped. The filter type itself is still
				// added below.
				try {
					jsonArray = jsonAttributObject.getJSONArray(PARAM_VALUES);
					for (int j = 0; j < jsonArray.length(); j++) {
						jsonSubFilterObject = jsonArray.getJSONObject(j);
						mFilterSubTypeVO = new FilterSubTypeVO();

						try{
							mFilterSubTypeVO.setOptionID(jsonSubFilterObject.getString(PARAM_OPTION_ID));
						}catch(Exception e){
							e.printStackTrace();
						}
						try{
							mFilterSubTypeVO.setOptionName(jsonSubFilterObject.getString(PARAM_OPTION_NAME));
						}catch(Exception e){
							e.printStackTrace();
						}
						try{
							// org.json's getInt also accepts numeric strings such as "3". A
							// non-numeric value leaves the product count unset.
							mFilterSubTypeVO.setProductCount(jsonSubFilterObject.getInt(PARAM_PRODUCT_COUNT));
						}catch(Exception e){
							e.printStackTrace();
						}
						filterSubTypeVOs.add(mFilterSubTypeVO);

					}
					mFilterTypeVO.setFilterSubTypeVOs(filterSubTypeVOs);
				} catch (Exception e) {
					e.printStackTrace();
				}
				filterTypeVOs.add(mFilterTypeVO);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return filterTypeVOs;
	}

	/**
	 * Returns HttpConnector's reply unchanged. Each failure is printed and rethrown as the same
	 * exception, so callers see the original type. The subclasses MalformedURLException and
	 * SocketTimeoutException must be caught before IOException, or their clauses would be
	 * unreachable and fail to compile.
	 */
	public JSONObject sendRequest(String url, JSONObject requestObject, Context mContext) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException, Exception {
		JSONObject jsonObject;
		try {

			Utility.debugger(requestObject.toString());
			jsonObject = HttpConnector.getJSONObject(url, requestObject);
			return jsonObject;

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
		}

	}
}
