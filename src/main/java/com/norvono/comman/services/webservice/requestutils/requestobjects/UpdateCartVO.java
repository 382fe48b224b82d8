/*
 * Turns a list of cart products into an update request. seller_id, email and userid sit at the
 * top, and a products array holds each ProductDetailVO's updateCartJson in list order.
 * UpdateCartService receives the finished body as a string.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.vos.ProductDetailVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateCartVO extends ParentRequestVO {
    // members
    ArrayList<ProductDetailVO> mProductDetailVOs;
    String mStringEmail,
            mStringUserID,
            mStringSellerId;

    public UpdateCartVO(ArrayList<ProductDetailVO> mProductDetailVOs,String mStringEmail,String mStringUserID,String mStringSellerId){
        this.mProductDetailVOs = mProductDetailVOs;
        this.mStringEmail      = mStringEmail;
        this.mStringUserID     = mStringUserID;
        this.mStringSellerId   = mStringSellerId;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            // Here the seller id comes from the constructor instead of Tags.SUPPLIER_ID, as most
            // other request objects use.
            dataJSONTemp.put("seller_id",mStringSellerId);
            dataJSONTemp.put("email",mStringEmail);
            dataJSONTemp.put("userid",mStringUserID);
            JSONArray productsArray = new JSONArray();
            // A null list throws here and the catch keeps the body without a products key; an
            // empty list sends products as [].
            for (ProductDetailVO mProductDetailVO : mProductDetailVOs) {
                productsArray.put(mProductDetailVO.updateCartJson());
            }
            dataJSONTemp.put("products",productsArray);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
