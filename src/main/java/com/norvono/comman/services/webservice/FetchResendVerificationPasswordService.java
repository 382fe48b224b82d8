/*
 * Builds the resend-code request from the email through RequestFactory and ResendPasswordInfo and
 * posts it to the given URL with GetAllCartService.uploadCartData.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ResendPasswordInfo;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Sends the account verification code again (send_code, is_forgot 0).
 */
public class FetchResendVerificationPasswordService {

    public ServerResponseVO resendVerificationPassword(Context context, String url, String mStringEmail) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(new ResendPasswordInfo(mStringEmail));
            serverResponseVO = new GetAllCartService().uploadCartData(context, requestJSON, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building or sending throws, the empty ServerResponseVO created first is returned, so
        // callers must check its status rather than expect an exception.
        return serverResponseVO;
    }
}
