package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ParentRequestVO;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Deletes one address of the user (address, type delete).
 */
public class DeleteAddressService {

    public ServerResponseVO deleteAddress(Context context, String url, String mStringEmail, String mStringUserID, String mStringAddressId) {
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
                        dataJSONTemp.put("type", "delete");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return dataJSONTemp;
                }
            });
            Utility.debugger("jvs deleteAddress URL " + url + " req " + requestJSON);
            JSONObject responseJSON = HttpConnector.getJSONObject(url, requestJSON);
            Utility.debugger("jvs deleteAddress response " + responseJSON);
            if (responseJSON != null) {
                serverResponseVO.setStatus(responseJSON.getJSONObject("data").getString("status"));
                serverResponseVO.setMsg(responseJSON.getJSONObject("data").getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponseVO;
    }
}
