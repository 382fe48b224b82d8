/*
 * Fetches a user's address list. generateRequestJson wraps the user id and email in a
 * GetAllAddressInfo and lets RequestFactory build the final request, sendRequest sends it through
 * HttpConnector, and parseAllAddressListNew turns the reply into a ServerResponseVO whose data is
 * a list with one UserDetailsVO per address. getAllAddress chains these three steps in that order
 * and returns a ServerResponseVO even when a step fails. The PARAM_ constants hold the JSON key
 * names.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetAllAddressInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.UserDetailsVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllAddressService {

    /**
     * Keys looked up in each address object by parseAllAddressListNew; street and street1 fill the
     * two address lines, region fills the state name, and country_id is read into two fields.
     */
    public static final String PARAM_ADDRESS = "address";
    public static final String PARAM_ADDRESS_ID = "address_id";
    public static final String PARAM_ADDRESS_ONE = "street";
    public static final String PARAM_ADDRESS_TWO = "street1";
    public static final String PARAM_CITY_ID = "city";
    public static final String PARAM_COMPANY = "company";
    public static final String PARAM_COUNTRY_ID = "country_id";
    public static final String PARAM_COUNTRY_NAME = "country_name";
    public static final String PARAM_CUSTOMER_ID = "app_customer_id";
    public static final String PARAM_FIRST_NAME = "firstname";
    public static final String PARAM_LAST_NAME = "lastname";
    public static final String PARAM_MOBILE = "telephone";
    public static final String PARAM_STATE = "region";
    public static final String PARAM_STATE_ID = "region_id";
    public static final String PARAM_STATE_NAME = "region_name";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_ZIP_CODE = "postcode";


    /**
     * Builds the request body from the user id and email; the outer envelope of the request comes
     * from RequestFactory.getFinalRequestObject.
     */
    public JSONObject generateRequestJson(String mStringUserID , String mStringEmail) {
        // get the final full requestObject

        RequestFactory mRequestFactory = new RequestFactory();
        GetAllAddressInfo mGetAllAddressInfo = new GetAllAddressInfo(mStringUserID , mStringEmail);
        return mRequestFactory.getFinalRequestObject(mGetAllAddressInfo);

    }

    /**
     * Despite the throws clause, any Exception from building, sending or parsing is caught here,
     * printed, and replaced by a new empty ServerResponseVO. The result is therefore never null,
     * and callers must check its status to tell a failure from a reply.
     */
    public ServerResponseVO getAllAddress(Context context, String url, String mStringUserID
            , String mStringEmail) throws MalformedURLException, SocketTimeoutException, IOException, JSONException,
            Exception {
        ServerResponseVO mServerResponseVO = null;
        try {
            // request send to the server..... get the request object
            JSONObject request = generateRequestJson(mStringUserID , mStringEmail);
            JSONObject response = sendRequest(url, request, context);

            // parse the response......
            mServerResponseVO = parseAllAddressListNew(context, response);
        } catch (Exception e) {
            e.printStackTrace();
            mServerResponseVO = new ServerResponseVO();
        }
        return mServerResponseVO;
    }
    /*
     * responce parsing
     */


    /*
     * parse json code
     * @return the ServerResponseVO containing the parsed information in the form of pojo
     */
    public ServerResponseVO parseAllAddressListNew(Context context, JSONObject addressJSONRes) {
        // Expects a top-level object with a data object that holds an integer status, a msg string
        // and, when status is non-zero, an address array. The status is stored as a string, so 1
        // becomes "1".
        JSONObject dataJSON;
        ArrayList<UserDetailsVO> addressVOArrayList = new ArrayList<UserDetailsVO>();
        ServerResponseVO mServerResponseVO = new ServerResponseVO();

        try {

            // A null response, or a missing data, status or msg key, throws here and ends in the
            // outer catch, which returns the ServerResponseVO with only the fields set before the
            // error.
            dataJSON = addressJSONRes.getJSONObject("data");
            int status = dataJSON.getInt("status");

            mServerResponseVO.setStatus(String.valueOf(status));
            mServerResponseVO.setMsg(dataJSON.getString("msg"));

            // A status of 0 returns at once with status and msg set and no data list. Any other
            // value, including a negative one, goes on to read the address array, which must then
            // be present.
            if (status == 0) {
                UserDetailsVO mAddressDetailVO = new UserDetailsVO();
                mAddressDetailVO.setStatus(false);
                mAddressDetailVO.setMsg(dataJSON.getString("msg"));
                return mServerResponseVO;
            } else {
                UserDetailsVO mAddressDetailVO = new UserDetailsVO();
                mAddressDetailVO.setStatus(true);
            }

            JSONArray addressJSONArray = null;
            addressJSONArray = dataJSON.getJSONArray("address");
            // Each element yields one UserDetailsVO, which is added even when some or all of its
            // keys are missing; an empty array yields an empty list. An element that is not an
            // object throws to the outer catch.
            for (int loopInt = 0; loopInt < addressJSONArray.length(); loopInt++) {
                UserDetailsVO addressVO = new UserDetailsVO();
                JSONObject addressJSON = addressJSONArray.getJSONObject(loopInt);

                // Each field is read in its own try, so a missing key leaves only that field unset
                // and prints the error, and the loop carries on with the next key.
                try {
                    addressVO.setApp_user_firstname(addressJSON.getString(PARAM_FIRST_NAME));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setApp_user_lastname(addressJSON.getString(PARAM_LAST_NAME));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setApp_user_city_id(addressJSON.getString(PARAM_CITY_ID));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setApp_user_state_name(addressJSON.getString(PARAM_STATE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setApp_user_state_id(addressJSON.getString(PARAM_STATE_ID));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The same country_id value is stored twice, once through setCountry_id and
                    // once through setApp_user_country_id.
                    addressVO.setCountry_id(addressJSON.getString(PARAM_COUNTRY_ID));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setApp_user_country_id(addressJSON.getString(PARAM_COUNTRY_ID));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setCountry_name(addressJSON.getString(PARAM_COUNTRY_NAME));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    addressVO.setApp_user_address1(addressJSON.getString(PARAM_ADDRESS_ONE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setApp_user_address2(addressJSON.getString(PARAM_ADDRESS_TWO));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setApp_user_company_name(addressJSON.getString(PARAM_COMPANY));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setApp_user_zip_id(addressJSON.getString(PARAM_ZIP_CODE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setAddress_id(addressJSON.getString(PARAM_ADDRESS_ID));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    addressVO.setApp_user_mobileno(addressJSON.getString(PARAM_MOBILE));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                addressVOArrayList.add(addressVO);

            } // for loop
            // The list is attached only after every element has been read, so an error partway
            // through the array leaves data unset rather than partly filled.
            mServerResponseVO.setData(addressVOArrayList);
        } catch (Exception exception) {
            exception.printStackTrace();
            UserDetailsVO mAddressDetailVO = new UserDetailsVO();
            mAddressDetailVO.setStatus(false);
            mAddressDetailVO.setMsg("exception");

        }
        // Reached both on success and after the outer catch; after an error the object may still
        // carry status and msg if they were read before it.
        return mServerResponseVO;
    }




    /*
     * it send the request to the server and then get the response from the server
     */

    /*
     * method sendRequest
     * @parameter url
     * @throws MalformedURLException,SocketTimeoutException,IOException,JSONException,Exception
     * @return the JSON response from the server
     */

    public JSONObject sendRequest(String url) throws MalformedURLException, SocketTimeoutException, IOException,
            JSONException, Exception {
        // Fetches JSON from the url alone, with no request body, through the one-argument
        // HttpConnector.getJSONObject, and logs it with Utility.debugger. Each catch prints the
        // exception and rethrows it unchanged, so the caller sees the original exception type.
        JSONObject response = null;
        try {
            response = HttpConnector.getJSONObject(url);
            Utility.debugger(response.toString());
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
            throw mue;
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            throw ste;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } catch (JSONException je) {
            je.printStackTrace();
            throw je;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return response;
    }


    /*
     * method sendRequest
     * @parameter url,request,context
     * @return the JSON response from the server
     * @throws MalformedURLException,SocketTimeoutException,IOException,JSONException,Exception
     */


    public JSONObject sendRequest(String url, JSONObject request, Context context) throws MalformedURLException,
            SocketTimeoutException, IOException, JSONException, Exception {
        // The request must be non-null, since it is logged with toString before it is sent; a null
        // request throws here and is rethrown by the last catch.
        JSONObject response = null;
        try {
            Utility.debugger("jvs URL req" + request.toString());
            // Sends the request with the two-argument HttpConnector.getJSONObject. Each failure is
            // logged by its type name, printed and rethrown unchanged, so the catch in
            // getAllAddress receives the original exception.
            response = HttpConnector.getJSONObject(url, request);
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
        return response;
    }

    /**
     * Single-method callback that receives a result as an untyped Object, so an implementation has
     * to cast it to the type it expects.
     */
    public interface UpdateUI {
        public void setData(Object data);
    }
}
