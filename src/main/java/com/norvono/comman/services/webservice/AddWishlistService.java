/*
 * Sends a list of products to the add-to-wishlist endpoint in one request. The anonymous
 * ParentRequestVO builds a data object holding the seller id, email, user id and a products array,
 * and passes it to RequestFactory. The resulting JSON is posted through
 * GetAllCartService.uploadCartData, and its response is handed back unchanged.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ParentRequestVO;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ProductVO;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds products to the user's wishlist on the server (add_to_wishlist).
 */
public class AddWishlistService {

    /**
     * The parameters are final because the anonymous request object reads them; unlike the delete
     * services, the seller id comes from the caller rather than Tags.SUPPLIER_ID.
     */
    public ServerResponseVO addWishlist(Context context, final ArrayList<ProductVO> mProductVOs, final String mStringEmail,
                                        final String mStringUserID, final String mStringSupplierId) {
        // Returned as is when anything fails, so callers get an empty response object rather than
        // null.
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        String url = AllURL.NEW_CRM1_URL + Tags.AddWishlistWebservice;
        try {
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(new ParentRequestVO() {
                @Override
                public JSONObject generateRequest() {
                    JSONObject dataJSONTemp = new JSONObject();
                    try {
                        dataJSONTemp.put("seller_id", mStringSupplierId);
                        dataJSONTemp.put("email", mStringEmail);
                        dataJSONTemp.put("userid", mStringUserID);
                        JSONArray productsArray = new JSONArray();
                        // One JSON object per product, in list order. An empty list sends an empty
                        // array, while a null list throws here, is caught below, and the request
                        // goes out without a products key.
                        for (ProductVO mProductVO : mProductVOs) {
                            JSONObject productJSON = new JSONObject();
                            productJSON.put("productid", mProductVO.getProduct_id());
                            productJSON.put("sku", mProductVO.getSku());
                            productJSON.put("name", mProductVO.getName());
                            productJSON.put("image", mProductVO.getImage());
                            productJSON.put("upc", mProductVO.getUpc());
                            productsArray.put(productJSON);
                        }
                        dataJSONTemp.put("products", productsArray);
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
