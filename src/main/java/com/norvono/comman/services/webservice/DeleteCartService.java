/*
 * Removes one cart item on the server. Only when the server answers with status 1 does it mirror
 * the removal in the local database and broadcast the cart_count action so listeners can refresh.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;
import android.content.Intent;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ParentRequestVO;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Removes one item from the user's cart on the server (deletecart).
 */
public class DeleteCartService {

    /**
     * The product id and the item id together identify the row, both on the server and in the
     * local delete.
     */
    public ServerResponseVO deleteCart(Context context, String url, String mStringEmail, String mStringUserID, String mStringProductId, String mStringItemId) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(new ParentRequestVO() {
                @Override
                public JSONObject generateRequest() {
                    JSONObject dataJSONTemp = new JSONObject();
                    try {
                        dataJSONTemp.put("seller_id", Tags.SUPPLIER_ID);
                        dataJSONTemp.put("email", mStringEmail);
                        dataJSONTemp.put("userid", mStringUserID);
                        dataJSONTemp.put("productid", mStringProductId);
                        dataJSONTemp.put("itemid", mStringItemId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return dataJSONTemp;
                }
            });
            serverResponseVO = new GetAllCartService().uploadCartData(context, requestJSON, url);
            // Comparing from the literal keeps a null status from throwing. Any other status
            // leaves the local cart untouched, so the local cart only changes after the server has
            // accepted the delete.
            if ("1".equals(serverResponseVO.getStatus())) {
                // the local cart (badge, review, order) drops the row too
                new DBService().deleteSingleCartItem(context, mStringUserID, Tags.SUPPLIER_ID, mStringProductId, mStringItemId);
                context.sendBroadcast(new Intent(context.getString(R.string.cart_count)));
            }
        } catch (Exception e) {
            // A failure in the local delete or the broadcast is caught here too, and the server's
            // answer is still returned.
            e.printStackTrace();
        }
        return serverResponseVO;
    }
}
