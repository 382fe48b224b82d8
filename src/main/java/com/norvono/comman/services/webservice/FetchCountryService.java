/*
 * Fetches the country list from the server. A fixed country request body is built, posted to the
 * URL given by the caller, and the status, message and full reply are copied into a
 * ServerResponseVO. Unlike the address services, failures are rethrown to the caller, not
 * swallowed, so callers must handle them.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetCountryInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchCountryService {

    /**
     * Public JSON key names, offered as constants so callers reading the country data need not
     * hard-code them.
     */
    public static final String PARAM_ISO3_CODE="iso3_code";
    public static final String PARAM_COUNTRY_ID="country_id";
    public static final String PARAM_ISO2_CODE="iso2_code";
    public static final String PARAM_DETAILS="detail";
    public static final String PARAM_NAME="name";


    /**
     * The body carries no caller data: GetCountryInfo takes no arguments and RequestFactory wraps
     * it.
     */
    public JSONObject generateRequestJSON() {
        RequestFactory mRequestFactory = new RequestFactory();
        GetCountryInfo mGetCountryInfo = new GetCountryInfo();
        return mRequestFactory.getFinalRequestObject(mGetCountryInfo);

    }

    /**
     * Returns a VO only on success; when the reply is null, it comes back empty with no status,
     * and when "data", "status" or "msg" is missing, the JSONException propagates.
     */
    public ServerResponseVO fetchCountryInfo(Context context, String url) throws MalformedURLException,
            SocketTimeoutException, IOException, JSONException, Exception {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            JSONObject requestJSON = generateRequestJSON();
            Utility.debugger("jvs jvs view URL "+url);
            JSONObject responseJSON = sendRequest(url, requestJSON, context);
            Utility.debugger("jvs responseJSON fetchCountryInfo " + responseJSON);
            if (responseJSON != null) {
                // Status and message live under the nested "data" object; the whole reply is
                // stored as the VO's data so callers can read the country entries themselves.
                serverResponseVO.setStatus(responseJSON.getJSONObject("data").getString("status"));
                serverResponseVO.setMsg(responseJSON.getJSONObject("data").getString("msg"));
                serverResponseVO.setData(responseJSON);
            }
            return serverResponseVO;

        } catch (Exception e) {
            e.printStackTrace();
            serverResponseVO = new ServerResponseVO();
            throw e;
        }

    }

    /**
     * Posts the body through HttpConnector after logging it. Each exception type is logged by name
     * and rethrown unchanged, subclasses of IOException ahead of IOException.
     */
    public JSONObject sendRequest(String url, JSONObject requestObject, Context context) throws MalformedURLException,
            SocketTimeoutException, IOException, JSONException, Exception {
        try {
            Utility.debugger("jvs URL req" + requestObject.toString());
            return HttpConnector.getJSONObject(url, requestObject);

        } catch (MalformedURLException mue) {
            Utility.debugger("MalformedURLException");
            mue.printStackTrace();
            throw mue;
        } catch (SocketTimeoutException ste) {
            Utility.debugger("SocketTimeoutException");
            ste.printStackTrace();
            throw ste;
        } catch (IOException ioe) {
            Utility.debugger("IOException");
            ioe.printStackTrace();
            throw ioe;
        } catch (JSONException je) {
            Utility.debugger("JSONException");
            je.printStackTrace();
            throw je;
        } catch (Exception e) {
            Utility.debugger("Exception");
            e.printStackTrace();
            throw e;
        }
    }


}
