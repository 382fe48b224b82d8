/*
 * Builds a password request body from an email plus the seller id from Tags, with is_forgot set to
 * 1. ResendPasswordInfo sends the same keys with is_forgot set to 0.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class ForgotPasswordInfo extends ParentRequestVO {
    // members
    String mStringEmail;

    public ForgotPasswordInfo(String mStringEmail){
        this.mStringEmail   = mStringEmail;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            dataJSONTemp.put("email",mStringEmail);
            dataJSONTemp.put("seller_id", Tags.SUPPLIER_ID);
            dataJSONTemp.put("is_forgot",1);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
