/*
 * Asks the server to remove one product from the user's wishlist, posting through
 * GetAllCartService.uploadCartData to the URL the caller passes, with the fixed seller id from
 * Tags.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ProductDetialInfo;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Removes one product from the user's wishlist (delete_wishlist).
 */
public class DeleteWishlistService {

    public ServerResponseVO deleteWishlist(Context context, String url, String mStringEmail, String mStringUserID, String mStringProductId) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            // ProductDetialInfo carries exactly the keys needed: productid, seller_id, userid, email
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(
                    new ProductDetialInfo(mStringProductId, "", mStringUserID, Tags.SUPPLIER_ID, mStringEmail));
            // The server's answer is passed back as is; this method does not look at its status.
            serverResponseVO = new GetAllCartService().uploadCartData(context, requestJSON, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty response object comes back when building or posting the request throws.
        return serverResponseVO;
    }
}
