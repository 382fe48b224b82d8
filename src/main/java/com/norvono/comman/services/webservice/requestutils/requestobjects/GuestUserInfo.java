/*
 * Builds a device-only request body. The device id and token come from the caller, and the device
 * type and seller id come from Tags, so no email, password or user id is ever sent.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class GuestUserInfo extends ParentRequestVO {

    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_SELLER_ID = "seller_id";
    public static final String PARAM_FIRST_NAME = "first_name";
    public static final String PARAM_LAST_NAME = "last_name";
    public static final String PARAM_DEVICE_ID = "device_id";
    public static final String PARAM_DEVICE_TYPE = "device_type";
    public static final String PARAM_DEVICE_TOKEN = "device_token";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_USER_ID = "userid";


    // members
    String mStringDeviceID,
            mStringDeviceToken;

    /**
     * The order is device id, then token. Both are plain Strings, so swapping them still compiles
     * but sends each value under the other's key.
     */
    public GuestUserInfo(String mStringDeviceID,
                         String mStringDeviceToken){
        this.mStringDeviceID    = mStringDeviceID;
        this.mStringDeviceToken = mStringDeviceToken;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            // Only four of the declared PARAM_ keys are written here. The body identifies the
            // caller solely by device values.
            dataJSONTemp.put(PARAM_DEVICE_ID,mStringDeviceID);
            dataJSONTemp.put(PARAM_DEVICE_TYPE,Tags.AppDeviceType);
            dataJSONTemp.put(PARAM_DEVICE_TOKEN,mStringDeviceToken);
            dataJSONTemp.put(PARAM_SELLER_ID,Tags.SUPPLIER_ID);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
