/*
 * Builds the product detail body from a product id, seller id, user id and email, all taken from
 * the constructor.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import org.json.JSONObject;

public class ProductDetialInfo extends ParentRequestVO {

    public static final String PARAM_PRODUCT_ID = "productid";
    public static final String PARAM_USER_ID = "userid";
    public static final String PARAM_SELLER_ID = "seller_id";

    String productId;
    String sku;
    String userId;
    /**
     * Sent under "seller_id". It is the caller's value rather than Tags.SUPPLIER_ID, so whatever
     * the caller passes decides the seller in the request.
     */
    String supplierId;
    String mStringEmail;

    public ProductDetialInfo(String productId,String sku,String userId,String supplierId,String mStringEmail){
        this.productId = productId;
        this.sku       = sku;
        this.userId   = userId;
        this.supplierId = supplierId;
        this.mStringEmail = mStringEmail;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject reqJsonObject = new JSONObject();
        try {
            // Under org.json a null product id, seller id, user id or email removes that key
            // instead of sending null.
            reqJsonObject.put(PARAM_PRODUCT_ID,productId);
            reqJsonObject.put(PARAM_SELLER_ID,supplierId);
            reqJsonObject.put(PARAM_USER_ID, userId);
            reqJsonObject.put("email",mStringEmail);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return reqJsonObject;
    }
}
