/*
 * Puts a ForgotPasswordInfo for the email into the standard {data:{...}} envelope and hands it to
 * GetAllCartService.uploadCartData. The ServerResponseVO that call returns becomes the result.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ForgotPasswordInfo;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Sends the forgot-password code to the email (send_code, is_forgot 1).
 */
public class FetchForgotPasswordService {

    public ServerResponseVO forgotPassword(Context context, String url, String mStringEmail) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(new ForgotPasswordInfo(mStringEmail));
            // The caller supplies the full URL. If building or sending throws, the empty
            // ServerResponseVO created first is returned, never null.
            serverResponseVO = new GetAllCartService().uploadCartData(context, requestJSON, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponseVO;
    }
}
