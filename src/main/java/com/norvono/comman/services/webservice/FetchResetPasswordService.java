/*
 * Sends a new password and its confirmation for an email. An anonymous request object builds
 * {email, seller_id, new_password, confirm_password} and RequestFactory wraps it under the data
 * key. GetAllCartService.uploadCartData POSTs it to the caller's URL and parses the answer into a
 * ServerResponseVO.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ParentRequestVO;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Sets a new password after a forgot-password verification (reset_password).
 */
public class FetchResetPasswordService {

    public ServerResponseVO resetPassword(Context context, String url, String mStringEmail, String mStringNewPassword, String mStringConfirmPassword) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            // Both passwords are sent exactly as given; they are not compared with each other
            // here.
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(new ParentRequestVO() {
                @Override
                public JSONObject generateRequest() {
                    JSONObject dataJSONTemp = new JSONObject();
                    try {
                        dataJSONTemp.put("email", mStringEmail);
                        dataJSONTemp.put("seller_id", Tags.SUPPLIER_ID);
                        dataJSONTemp.put("new_password", mStringNewPassword);
                        dataJSONTemp.put("confirm_password", mStringConfirmPassword);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return dataJSONTemp;
                }
            });
            // If building or sending throws, the empty ServerResponseVO from the first line is
            // returned rather than null.
            serverResponseVO = new GetAllCartService().uploadCartData(context, requestJSON, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponseVO;
    }
}
