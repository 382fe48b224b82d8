package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ResendPasswordInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Sends the account verification code again (send_code, is_forgot 0).
 */
public class FetchResendVerificationPasswordService {

    public ServerResponseVO forgotPassword(Context context, String url, String mStringEmail) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(new ResendPasswordInfo(mStringEmail));
            Utility.debugger("jvs forgotPassword URL " + url + " req " + requestJSON);
            JSONObject responseJSON = HttpConnector.getJSONObject(url, requestJSON);
            Utility.debugger("jvs forgotPassword response " + responseJSON);
            if (responseJSON != null) {
                serverResponseVO.setStatus(responseJSON.getJSONObject("data").getString("status"));
                serverResponseVO.setMsg(responseJSON.getJSONObject("data").getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponseVO;
    }
}
