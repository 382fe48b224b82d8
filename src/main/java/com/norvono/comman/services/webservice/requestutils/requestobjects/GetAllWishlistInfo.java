/*
 * Builds the wishlist lookup body from a caller-supplied user id and email, plus the seller id
 * from Tags.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class GetAllWishlistInfo extends ParentRequestVO {
    // members
    String mStringUserId,
            mStringEmail;


    public GetAllWishlistInfo(String mStringUserId,String mStringEmail){
        this.mStringUserId   = mStringUserId;
        this.mStringEmail    = mStringEmail;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            // Under org.json a null user id or email removes that key instead of sending null, so
            // the body can shrink to seller_id alone.
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
            dataJSONTemp.put("email",mStringEmail);
            dataJSONTemp.put("userid",mStringUserId);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
