/*
 * Builds the body for a state lookup from the fixed seller id and the country code given at
 * construction, under the keys seller_id and countrycode. A failed put is logged and the partial
 * object is returned.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class GetStateInfo extends ParentRequestVO {
    // members
    String mStringCountryCode;

    public GetStateInfo(String mStringCountryCode){
        this.mStringCountryCode = mStringCountryCode;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
            dataJSONTemp.put("countrycode",mStringCountryCode);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
