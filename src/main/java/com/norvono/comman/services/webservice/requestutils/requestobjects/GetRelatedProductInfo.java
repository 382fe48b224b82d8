/*
 * Builds the related-products body from a product id, user id and email, plus the seller id from
 * Tags. Its keys match GetCategoryProductInfo except that no category id is sent.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class GetRelatedProductInfo extends ParentRequestVO {
    // members
    String mStringProductId,
            mStringUserId,
            mStringEmail;


    public GetRelatedProductInfo(String mStringProductId,String mStringUserId,String mStringEmail){
        this.mStringProductId   = mStringProductId;
        this.mStringUserId      = mStringUserId;
        this.mStringEmail       = mStringEmail;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
            dataJSONTemp.put("productid",mStringProductId);
            // As in GetCategoryProductInfo, page_number is fixed to an empty string, so callers
            // cannot pick a page here either.
            dataJSONTemp.put("page_number","");
            dataJSONTemp.put("userid",mStringUserId);
            dataJSONTemp.put("email",mStringEmail);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
