/*
 * Updates an existing postal address on the server, identified by an address id plus the same
 * fields used when adding one. The fields become a request body, which is posted to a
 * caller-supplied URL, and the JSON reply is copied into a ServerResponseVO. Any failure is
 * printed and swallowed, so callers always get a VO back and must check its status.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.EditAddressInfo;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSingleAddressService {

    /**
     * The address id goes first, ahead of the thirteen address fields, and EditAddressInfo
     * receives them in that order before RequestFactory builds the final body.
     */
    public JSONObject generateRequestJSON(String mStringAddressId,String mStringEmail,String mStringUserID,String mStringState,String mStringCity,String mStringAdd1,String mStringAdd2,
                                          String mStringCompanyName,String mStringZipCode,String mStringFirstName,String mStringLastName,String  mStringMobileNo,String mStringCountryID,String  mStringStateID) {
        RequestFactory mRequestFactory = new RequestFactory();
        EditAddressInfo mEditAddressInfo = new EditAddressInfo(mStringAddressId, mStringEmail, mStringUserID, mStringState, mStringCity, mStringAdd1, mStringAdd2, mStringCompanyName, mStringZipCode, mStringFirstName, mStringLastName, mStringMobileNo, mStringCountryID, mStringStateID);
        return mRequestFactory.getFinalRequestObject(mEditAddressInfo);
    }
    /**
     * An exception anywhere leaves the VO as it stood at that moment: empty if the request failed,
     * or with status set but message missing if only "msg" was absent.
     */
    public ServerResponseVO editSingleAddress(Context context, String url,String mStringAddressId, String mStringEmail,String mStringUserID,String mStringState,String mStringCity,String mStringAdd1,String mStringAdd2,
                                             String mStringCompanyName,String mStringZipCode,String mStringFirstName,String mStringLastName,String  mStringMobileNo,String mStringCountryID,String  mStringStateID) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try {
            JSONObject requestJSON = generateRequestJSON(mStringAddressId, mStringEmail, mStringUserID,mStringState,mStringCity,mStringAdd1,mStringAdd2,mStringCompanyName,mStringZipCode,
                    mStringFirstName,mStringLastName,mStringMobileNo,mStringCountryID,mStringStateID);
            Utility.debugger("jvs jvs view URL "+url);
            JSONObject responseJSON = sendRequest(url, requestJSON, context);
            Utility.debugger("jvs responseJSON fetchSingleAddress " + responseJSON);
            if (responseJSON != null) {
                // Status and message are read from the nested "data" object; a missing "data"
                // throws and ends up in the catch below.
                serverResponseVO.setStatus(responseJSON.getJSONObject("data").getString("status"));
                serverResponseVO.setMsg(responseJSON.getJSONObject("data").getString("msg"));
                serverResponseVO.setData(responseJSON);
                // The address id is read only when the status matches Tags.STATUS_1 (case
                // ignored), so unsuccessful replies need not carry it.
                if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)){
                    serverResponseVO.setAddress_id(responseJSON.getJSONObject("data").getString("address_id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponseVO;
    }
    /**
     * Posts the prepared body through HttpConnector and returns the parsed reply. Each exception
     * is logged with its type name and rethrown as is, so editSingleAddress decides how to handle
     * it.
     */
    public JSONObject sendRequest(String url, JSONObject requestObject, Context context) throws MalformedURLException,
            SocketTimeoutException, IOException, JSONException, Exception {
        try {
            Utility.debugger("jvs URL req"+requestObject.toString());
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
