/*
 * Builds the category product body from a category id, product id, user id and email, and adds the
 * seller id from Tags.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class GetCategoryProductInfo extends ParentRequestVO {
    public static final String PARAM_CATEGORY_ID       = "categoryid";
    public static final String PARAM_PRODUCT_ID        = "productid";
    /**
     * page_number is always sent as a fixed empty string, so this class gives callers no way to
     * choose a page.
     */
    public static final String PARAM_PAGE_NUMBER       = "page_number";
    // members
    String mStringCategoryId,
            mStringProductId,
            mStringUserId,
            mStringEmail;


    /**
     * Parameter order is category id, product id, user id, email. All are Strings, so swapped
     * arguments compile but land under the wrong keys.
     */
    public GetCategoryProductInfo(String mStringCategoryId,String mStringProductId,String mStringUserId,String mStringEmail){
        this.mStringCategoryId  = mStringCategoryId;
        this.mStringProductId   = mStringProductId;
        this.mStringUserId      = mStringUserId;
        this.mStringEmail       = mStringEmail;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
            dataJSONTemp.put(PARAM_CATEGORY_ID,mStringCategoryId);
            dataJSONTemp.put(PARAM_PRODUCT_ID,mStringProductId);
            dataJSONTemp.put("userid",mStringUserId);
            dataJSONTemp.put("email",mStringEmail);
            dataJSONTemp.put(PARAM_PAGE_NUMBER,"");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
