/*
 * Logs a device out by POSTing its id in the {data:{...}} envelope. It then copies status, msg and
 * the returned guest identity from the answer into a ServerResponseVO. Any failure, from building
 * the request to a missing key, is logged and the VO is returned as filled so far. The raw
 * response is not stored as data.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.LogoutInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Logs the device out (logout); the answer carries the new guest identity.
 */
public class FetchLogoutInfoService {

    public ServerResponseVO fetchLogoutInformation(Context context, String url, String mStringDeviceID) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(new LogoutInfo(mStringDeviceID));
            Utility.debugger("jvs fetchLogoutInformation URL " + url + " req " + requestJSON);
            JSONObject responseJSON = HttpConnector.getJSONObject(url, requestJSON);
            Utility.debugger("jvs fetchLogoutInformation response " + responseJSON);
            if (responseJSON != null) {
                serverResponseVO.setStatus(responseJSON.getJSONObject("data").getString("status"));
                serverResponseVO.setMsg(responseJSON.getJSONObject("data").getString("msg"));
                // the new guest user sits in data.user (or directly in data)
                JSONObject userJSON = responseJSON.getJSONObject("data").optJSONObject("user");
                // optJSONObject returns null both when user is absent and when it is not an
                // object, so in either case the fields are read from data.
                if (userJSON == null) {
                    userJSON = responseJSON.getJSONObject("data");
                }
                // optString gives an empty string for a missing key. An answer without these keys
                // therefore still carries status and msg, with an empty id and active flag.
                serverResponseVO.setQes_app_user_id(userJSON.optString("qes_app_user_id"));
                serverResponseVO.setIs_active(userJSON.optString("is_active"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponseVO;
    }
}
