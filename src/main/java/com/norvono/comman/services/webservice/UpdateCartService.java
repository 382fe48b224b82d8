package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;

import org.json.JSONObject;

/**
 * Sends changed cart quantities to the server (updatecart); the answer is not used.
 */
public class UpdateCartService {

    /**
     * @param mStringRequest the request already built by RequestFactory from an UpdateCartVO
     */
    public void updateCart(Context context, String mStringRequest) {
        String url = AllURL.NEW_CRM1_URL + Tags.UpdateCartWebservice;
        try {
            Utility.debugger("jvs updateCart URL " + url + " req " + mStringRequest);
            JSONObject responseJSON = HttpConnector.getJSONObject(url, new JSONObject(mStringRequest));
            Utility.debugger("jvs updateCart response " + responseJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
