/*
 * Checks a verification code for an email by sending {email, code, seller_id, userid} in the
 * {data:{...}} envelope to the caller's URL. The POST and parsing go through
 * GetAllCartService.uploadCartData.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ParentRequestVO;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Checks the verification code of a new account (verify_code).
 */
public class FetchVerificationCodeService {

    public ServerResponseVO fetchVerificationCode(Context context, String url, String mStringEmail, String mStringCode, String mStringGuestID) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(new ParentRequestVO() {
                @Override
                public JSONObject generateRequest() {
                    JSONObject dataJSONTemp = new JSONObject();
                    try {
                        dataJSONTemp.put("email", mStringEmail);
                        dataJSONTemp.put("code", mStringCode);
                        dataJSONTemp.put("seller_id", Tags.SUPPLIER_ID);
                        // The guest id goes under userid, the same key the profile and
                        // notification requests use for a user id.
                        dataJSONTemp.put("userid", mStringGuestID);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return dataJSONTemp;
                }
            });
            // Failures are logged and leave the empty VO, so callers see a blank status rather
            // than null.
            serverResponseVO = new GetAllCartService().uploadCartData(context, requestJSON, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponseVO;
    }
}
