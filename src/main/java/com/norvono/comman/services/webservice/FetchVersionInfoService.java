package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.requestobjects.FetchDeviceInfo;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Version check at start: posts the FetchDeviceInfo fields as a form through
 * GetAppVersion.sendRequest and parses the answer with
 * GetAppVersion.parseAppVersion; data is the AppVersionVO.
 */
public class FetchVersionInfoService extends GetAppVersion {

	public ServerResponseVO fetchVersionInformation(Context context, String url) {
		ServerResponseVO serverResponseVO = new ServerResponseVO();
		try {
			JSONObject requestJSON = new FetchDeviceInfo().generateRequest();
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Each value is sent as text through getString, e.g. the number 1 as "1"; the order of
			// the keys is not fixed.
			Iterator<String> keys = requestJSON.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				nameValuePairs.add(new BasicNameValuePair(key, requestJSON.getString(key)));
			}
			JSONObject responseJSON = sendRequest(url, nameValuePairs);
			// status and details sit in "data" (or at the top level)
			JSONObject dataJSON = responseJSON.optJSONObject(Tags.PARAM_DATA);
			if (dataJSON == null) {
				dataJSON = responseJSON;
			}
			// getString throws when the status is missing, which leaves status and data unset; a
			// missing msg becomes "".
			serverResponseVO.setStatus(dataJSON.getString(Tags.PARAM_STATUS));
			serverResponseVO.setMsg(dataJSON.optString(Tags.PARAM_MSG));
			serverResponseVO.setData(parseAppVersion(context, dataJSON));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverResponseVO;
	}
}
