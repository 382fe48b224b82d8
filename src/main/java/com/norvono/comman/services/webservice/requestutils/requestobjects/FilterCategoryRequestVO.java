/*
 * Builds the JSON body for a category filter. The caller supplies email, category id, seller id
 * and an attributes object, and generateRequest adds a fixed type of "filter".
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import org.json.JSONObject;

public class FilterCategoryRequestVO extends ParentRequestVO{

    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_CATEGORY_ID = "category_id";
    public static final String PARAM_SELLER_ID = "seller_id";
    public static final String PARAM_ATTRIBUTES = "attributes";

    String email;
    String categoryId;
    String sellerId;

    /**
     * Held by reference and nested as is. Changes made to this object after construction but
     * before generateRequest show up in the request, and a null value drops the "attributes" key
     * under org.json.
     */
    JSONObject attributeJSON;

    public FilterCategoryRequestVO(String email,
                                   String categoryId,
                                   String sellerId,
                                   JSONObject attributeJSON) {
        this.email = email;
        this.categoryId = categoryId;
        this.sellerId = sellerId;
        this.attributeJSON = attributeJSON;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put(PARAM_CATEGORY_ID, categoryId);
            jsonObject.put(PARAM_SELLER_ID, sellerId);
            jsonObject.put(PARAM_EMAIL, email);
            jsonObject.put(PARAM_TYPE,"filter");
            jsonObject.put(PARAM_ATTRIBUTES, attributeJSON);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
