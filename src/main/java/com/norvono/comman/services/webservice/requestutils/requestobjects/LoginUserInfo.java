/*
 * Builds the login body from a caller-supplied email, user id, password, device id and device
 * token. It adds the device type and seller id from Tags, giving seven keys in all.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class LoginUserInfo extends ParentRequestVO {

    // members
    String mStringEmail,
            mStringPassword,
            mStringDeviceID,
            mStringDeviceToken,
    mStringUserID;

    /**
     * Parameter order is email, user id, password, device id, token, which is not the field
     * declaration order where user id comes last. Follow this list when calling, since all are
     * Strings and a swap still compiles.
     */
    public LoginUserInfo(String mStringEmail,
                         String mStringUserID,
                         String mStringPassword,
                         String mStringDeviceID,
                         String mStringDeviceToken){
        this.mStringEmail   = mStringEmail;
        this.mStringPassword= mStringPassword;
        this.mStringDeviceID= mStringDeviceID;
        this.mStringDeviceToken= mStringDeviceToken;
        this.mStringUserID = mStringUserID;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            // Under org.json a null user id drops the "userid" key, so a caller without one still
            // gets a body with the other keys.
            dataJSONTemp.put("userid",mStringUserID);
            dataJSONTemp.put("email",mStringEmail);
            dataJSONTemp.put("password",mStringPassword);
            dataJSONTemp.put("device_id",mStringDeviceID);
            dataJSONTemp.put("device_type",Tags.AppDeviceType);
            dataJSONTemp.put("device_token",mStringDeviceToken);
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
