/*
 * Asks the server to delete one saved address. The request holds the address id, the fixed seller
 * id from Tags, the user's email and id, and a type of delete, and is posted through
 * GetAllCartService.uploadCartData to the URL the caller passes.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ParentRequestVO;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Deletes one address of the user (address, type delete).
 */
public class DeleteAddressService {

    /**
     * The String parameters are read inside the anonymous request object, so they must not be
     * reassigned in this method.
     */
    public ServerResponseVO deleteAddress(Context context, String url, String mStringEmail, String mStringUserID, String mStringAddressId) {
        // Stays an empty response if building or posting the request throws.
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(new ParentRequestVO() {
                @Override
                public JSONObject generateRequest() {
                    JSONObject dataJSONTemp = new JSONObject();
                    try {
                        dataJSONTemp.put("address_id", mStringAddressId);
                        dataJSONTemp.put("seller_id", Tags.SUPPLIER_ID);
                        dataJSONTemp.put("email", mStringEmail);
                        dataJSONTemp.put("userid", mStringUserID);
                        // The type value tells the address endpoint which action to take.
                        dataJSONTemp.put("type", "delete");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return dataJSONTemp;
                }
            });
            serverResponseVO = new GetAllCartService().uploadCartData(context, requestJSON, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponseVO;
    }
}
