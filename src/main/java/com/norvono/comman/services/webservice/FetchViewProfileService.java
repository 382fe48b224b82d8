/*
 * Loads a user's profile. MyOrdersInfo builds the seller and user ids, RequestFactory wraps them,
 * and the body is POSTed to the caller's URL. The answer's status and msg are then copied into a
 * ServerResponseVO.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.MyOrdersInfo;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Fetches the user's profile (view_profile); data is the whole response, a GetLoginData JSON.
 */
public class FetchViewProfileService {

    public ServerResponseVO fetchViewProfileInfo(Context context, String url, String mStringUserID) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            // MyOrdersInfo carries exactly the keys needed: seller_id, userid
            JSONObject requestJSON = new RequestFactory().getFinalRequestObject(new MyOrdersInfo(Tags.SUPPLIER_ID, mStringUserID));
            Utility.debugger("jvs fetchViewProfileInfo URL " + url + " req " + requestJSON);
            // A null response skips the copy below and returns the empty VO.
            JSONObject responseJSON = HttpConnector.getJSONObject(url, requestJSON);
            Utility.debugger("jvs fetchViewProfileInfo response " + responseJSON);
            if (responseJSON != null) {
                // getJSONObject and getString throw when data, status or msg is missing. The catch
                // then returns the VO with only the fields set before the throw, and data stays
                // unset.
                serverResponseVO.setStatus(responseJSON.getJSONObject("data").getString("status"));
                serverResponseVO.setMsg(responseJSON.getJSONObject("data").getString("msg"));
                serverResponseVO.setData(responseJSON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponseVO;
    }
}
