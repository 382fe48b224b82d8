/*
 * Builds a body holding only seller_id, read from Tags. The no-argument constructor has nothing to
 * capture, and the body matches GetCategoryInfo key for key.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class GetCountryInfo extends ParentRequestVO {

    public GetCountryInfo(){}

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
