/*
 * Builds a two-key orders body from a seller id and user id, both supplied by the caller. Unlike
 * most request classes here, it does not read Tags.SUPPLIER_ID, so callers must pass the seller id
 * themselves.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import org.json.JSONObject;

public class MyOrdersInfo extends ParentRequestVO {

    public static final String PARAM_SELLER_ID = "seller_id";
    public static final String PARAM_USER_ID = "userid";

    String sellerId;
    String userId;

    public MyOrdersInfo(String sellerId, String userId) {
        this.sellerId = sellerId;
        this.userId = userId;
    }

    @Override
    public JSONObject generateRequest() {

        JSONObject requestObject = new JSONObject();

        try {

            requestObject.put(PARAM_SELLER_ID, sellerId);
            requestObject.put(PARAM_USER_ID, userId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestObject;
    }
}
