/*
 * Builds a two-key JSON body from app-wide Tags values only, so it needs no state. The supplier id
 * goes under "supplierid" rather than the "seller_id" key the other request classes here use,
 * alongside the app device type.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class FetchDeviceInfo extends ParentRequestVO {

    public FetchDeviceInfo(){
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            dataJSONTemp.put("supplierid",Tags.SUPPLIER_ID);
            dataJSONTemp.put("device_type",Tags.AppDeviceType);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
