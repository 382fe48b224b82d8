/*
 * Builds a three-key body of category id, seller id and email, all from the caller. Unlike
 * FilterCategoryRequestVO, it sends no type and no attributes.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import org.json.JSONObject;

public class FilterRequestVO extends ParentRequestVO{

    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_CATEGORY_ID = "category_id";
    public static final String PARAM_SELLER_ID = "seller_id";

    String email;
    String categoryId;
    String sellerId;

    public FilterRequestVO(String email,
                           String categoryId,
                           String sellerId) {
        this.email = email;
        this.categoryId = categoryId;
        this.sellerId = sellerId;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject jsonObject = new JSONObject();

        try {

            // The seller id comes from the constructor rather than Tags.SUPPLIER_ID, so the caller
            // decides which seller is sent.
            jsonObject.put(PARAM_CATEGORY_ID, categoryId);
            jsonObject.put(PARAM_SELLER_ID, sellerId);
            jsonObject.put(PARAM_EMAIL, email);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
