/*
 * Builds a two-key body from the caller's device id and the seller id from Tags. No user id or
 * email is sent, so the device id is the only caller-specific value.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class LogoutInfo extends ParentRequestVO {
    // members
    String mStringDeviceID;

    public LogoutInfo(String mStringDeviceID){
        this.mStringDeviceID= mStringDeviceID;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            dataJSONTemp.put("device_id",mStringDeviceID);
            dataJSONTemp.put("seller_id", Tags.SUPPLIER_ID);

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
