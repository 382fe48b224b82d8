/*
 * Builds the same keys as ForgotPasswordInfo, with the email from the caller and the seller id
 * from Tags. The only difference is that is_forgot is set to 0 rather than 1.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class ResendPasswordInfo extends ParentRequestVO {
    // members
    String mStringEmail;

    public ResendPasswordInfo(String mStringEmail){
        this.mStringEmail   = mStringEmail;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            dataJSONTemp.put("email",mStringEmail);
            dataJSONTemp.put("seller_id", Tags.SUPPLIER_ID);
            dataJSONTemp.put("is_forgot",0);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
