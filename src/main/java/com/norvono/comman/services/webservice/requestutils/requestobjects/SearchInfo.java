/*
 * Holds a search term together with the user's id and email, and turns them into the request data
 * {seller_id, userid, email, q}. The search text goes under q, and RequestFactory wraps the result
 * under the data key.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class SearchInfo extends ParentRequestVO {
    // members
    String mStringSearch,
            mStringUserId,
            mStringEmail;

    public SearchInfo(String mStringSearch,String mStringUserId,String mStringEmail){
        this.mStringSearch   = mStringSearch;
        this.mStringUserId   = mStringUserId;
        this.mStringEmail    = mStringEmail;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
            dataJSONTemp.put("userid",mStringUserId);
            dataJSONTemp.put("email",mStringEmail);
            // org.json's put with a null value removes the key, so a null search term sends no q
            // at all.
            dataJSONTemp.put("q",mStringSearch);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
