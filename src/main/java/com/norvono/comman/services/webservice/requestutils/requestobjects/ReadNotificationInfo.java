/*
 * Builds a three-key body from a caller's user id and notification id, plus the seller id from
 * Tags.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class ReadNotificationInfo extends ParentRequestVO {
    public static final String PARAM_NOTIFICATION_ID = "notificationid";
    // members
    String mStringUserId,
            mStringNotificationId;


    /**
     * User id comes first, then notification id. Both are Strings, so swapping them compiles but
     * sends each under the other's key.
     */
    public ReadNotificationInfo(String mStringUserId,String mStringNotificationId){
        this.mStringUserId   = mStringUserId;
        this.mStringNotificationId  = mStringNotificationId;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            dataJSONTemp.put("userid",mStringUserId);
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
            dataJSONTemp.put(PARAM_NOTIFICATION_ID,mStringNotificationId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
