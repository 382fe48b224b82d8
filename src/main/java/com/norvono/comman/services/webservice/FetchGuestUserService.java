/*
 * Asks the server for a device's guest user. generateRequestJSON wraps the device id and token in
 * the {data:{...}} envelope. fetchGuestUser POSTs that body, copies status and msg from the
 * answer's data object into a ServerResponseVO and keeps the full response as its data.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GuestUserInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Creates (or fetches) the guest user of this device
 */
public class FetchGuestUserService {

    /**
     * Builds the body only and keeps no state; fetchGuestUser calls it, and it can also be called
     * on its own.
     */
    public JSONObject generateRequestJSON(String mStringDeviceId, String mStringDeviceToken) {
        RequestFactory mRequestFactory = new RequestFactory();
        GuestUserInfo mGuestUserInfo = new GuestUserInfo(mStringDeviceId, mStringDeviceToken);
        return mRequestFactory.getFinalRequestObject(mGuestUserInfo);
    }

    /**
     * Exceptions are not caught here but reach the caller: a missing data, status or msg key makes
     * getJSONObject or getString throw.
     */
    public ServerResponseVO fetchGuestUser(Context context, String url, String mStringDeviceId, String mStringDeviceToken) throws Exception {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        JSONObject requestJSON = generateRequestJSON(mStringDeviceId, mStringDeviceToken);
        Utility.debugger("jvs guest user URL " + url);
        JSONObject responseJSON = HttpConnector.getJSONObject(url, requestJSON);
        Utility.debugger("jvs responseJSON fetchGuestUser " + responseJSON);
        // A null response leaves the VO empty instead of throwing.
        if (responseJSON != null) {
            serverResponseVO.setStatus(responseJSON.getJSONObject("data").getString("status"));
            serverResponseVO.setMsg(responseJSON.getJSONObject("data").getString("msg"));
            // data holds the whole response, so a reader must go into its data object again to
            // reach the user fields.
            serverResponseVO.setData(responseJSON);
        }
        return serverResponseVO;
    }
}
