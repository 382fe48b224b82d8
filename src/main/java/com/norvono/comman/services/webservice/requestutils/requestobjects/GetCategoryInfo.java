/*
 * Builds a body whose only key is seller_id, read from Tags. The constructor takes nothing because
 * no value varies from one call to the next.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class GetCategoryInfo extends ParentRequestVO {

    public GetCategoryInfo(){
    }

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
