/*
 * Fetches a category tree from a server, turns its JSON into nested CategoryVO lists, and keeps
 * the raw response text in a local database through DBService. getAllCategories picks the path
 * from the isOnline flag. When online, it posts a freshly built request body. Otherwise it first
 * looks for a stored response by the ResponseVO's id and goes to the network only when none is
 * found. Both paths read data.status, then parse data.details with recursiveParse, which calls
 * itself for each non-empty children array.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetCategoryInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.CategoryVO;
import com.norvono.vos.ResponseVO;
import com.norvono.vos.ServerResponseVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCategoriesService {
    public static final String DB_CATEGOTY_KEY = "category_list";
    /**
     * Keys of the expected response shape: a data object holding status, plus msg on failure or a
     * details array of categories, each with category_id, name, is_active, level and a nested
     * children array.
     */
    public static final String PARAM_DATA = "data";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_DETAILS = "details";
    public static final String PARAM_CATEGORY_ID = "category_id";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_MSG = "msg";
    public static final String PARAM_IS_ACTIVE = "is_active";
    public static final String PARAM_LEVEL = "level";
    public static final String PARAM_SUB_CATEGORY = "children";

    /**
     * A new RequestFactory and GetCategoryInfo are created on every call, so no request state is
     * carried between calls.
     */
    public JSONObject generateRequestJson() {
        RequestFactory mRequestFactory = new RequestFactory();
        GetCategoryInfo mGetCategoryInfo = new GetCategoryInfo();
        return mRequestFactory.getFinalRequestObject(mGetCategoryInfo);
    }

    /**
     * Returns a ServerResponseVO whose status, data or msg are filled from whichever response was
     * used. Exceptions inside both branches are caught and logged, so a failure returns the object
     * with those fields left unset rather than throwing.
     */
    public ServerResponseVO getAllCategories(Context mContext, ResponseVO mResponseVO, String url, boolean isOnline) throws Exception {
        JSONObject responseJSON;
        ServerResponseVO mServerResponseVO = new ServerResponseVO();
        DBService mDbService = new DBService();

        if (isOnline) {
            try {
                JSONObject request_object = generateRequestJson();
                responseJSON = sendRequest(url, request_object, mContext);

                // The raw text is put on mResponseVO before the status is checked, but it is only
                // written to the database in the success case below.
                mResponseVO.setResponse(responseJSON.toString());
                String status = responseJSON.getJSONObject(PARAM_DATA).getString(PARAM_STATUS);
                mServerResponseVO.setStatus(status);
                // Status is compared as the string "1"; any other value, such as "0", takes the
                // msg branch.
                if (status.equalsIgnoreCase("1")) {
                    mServerResponseVO.setData(parseJson(responseJSON.getJSONObject(PARAM_DATA)));
                    mDbService.setResponseInDB(mContext, mResponseVO);
                } else {
                    mServerResponseVO.setMsg(responseJSON.getJSONObject(PARAM_DATA).getString(PARAM_MSG));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Use the cached response if there is one, otherwise fetch it and cache it
            try {
                // fromDB stays null when no ResponseVO was passed, which forces the network fetch
                // below.
                ResponseVO fromDB = null;
                if (mResponseVO != null) {
                    fromDB = mDbService.getResponseFromDB(mContext,
                            mResponseVO.getResponseId());
                }

                if (fromDB != null) {

                    responseJSON = new JSONObject(
                            fromDB.getResponse());
                } else {
                    try {
                        Utility.debugger("URL :: " + url);
                        // Uses the overload that sends no request body, unlike the online path.
                        responseJSON = sendRequest(url);
                        // The fetched response is stored whatever its status, so a later call with
                        // the same response id reads it from the database instead of the network.
                        if (responseJSON != null) {
                            mResponseVO.setResponse(responseJSON.toString());
                            mDbService.setResponseInDB(mContext,
                                    mResponseVO);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The rethrown exception is caught by the outer handler at the end of this
                        // branch, so it is logged twice and the method still returns normally.
                        throw e;
                    }
                }
                // Same status handling as the online path, applied to either the cached or the
                // freshly fetched JSON.
                try {
                    String status = responseJSON.getJSONObject(PARAM_DATA).getString(PARAM_STATUS);
                    mServerResponseVO.setStatus(status);
                    if (status.equalsIgnoreCase("1")) {
                        mServerResponseVO.setData(parseJson(responseJSON.getJSONObject(PARAM_DATA)));
                    } else {
                        mServerResponseVO.setMsg(responseJSON.getJSONObject(PARAM_DATA).getString(PARAM_MSG));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mServerResponseVO;
    }

    /**
     * Each handler logs and rethrows the same exception, so callers see its original type.
     * SocketTimeoutException and MalformedURLException are subclasses of IOException, so their
     * handlers must come before the IOException one to compile.
     */
    public JSONObject sendRequest(String url, JSONObject requestObject, Context mContext) throws MalformedURLException, SocketTimeoutException, IOException, JSONException, Exception {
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

    /**
     * Returns an empty list rather than null when details is missing or not an array.
     */
    public ArrayList<CategoryVO> parseJson(JSONObject responsObject) {
        ArrayList<CategoryVO> mArrayList = new ArrayList<CategoryVO>(0);
        try {
            JSONArray jsonArray = responsObject.getJSONArray(PARAM_DETAILS);
            mArrayList.addAll(recursiveParse(jsonArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayList;
    }

    /**
     * Builds one CategoryVO per array entry, in array order. For example, details
     * [{category_id:"5", name:"A", children:[{category_id:"7", children:[]}]}] gives one item "5"
     * holding one child "7", and "7" has no child list set.
     */
    public ArrayList<CategoryVO> recursiveParse(JSONArray jsonArray) {
        ArrayList<CategoryVO> mArrayList = new ArrayList<CategoryVO>(0);
        for (int i = 0; i < jsonArray.length(); i++) {
            CategoryVO categoryVO = new CategoryVO();
            // Each field is read in its own try, so a missing or mistyped field leaves only that
            // property unset and the entry is still added.
            try {
                categoryVO.setStringCategoryId(jsonArray.getJSONObject(i).getString(
                        PARAM_CATEGORY_ID));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                categoryVO.setStringCategoryName(jsonArray.getJSONObject(i).getString(
                        PARAM_NAME));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                categoryVO.setStringIsActive(jsonArray.getJSONObject(i).getString(
                        PARAM_IS_ACTIVE));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                categoryVO.setLevel(jsonArray.getJSONObject(i).getInt(
                        PARAM_LEVEL));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Utility.debugger("Sub Category: " + jsonArray.getJSONObject(i).getJSONArray(
                        PARAM_SUB_CATEGORY).length());
                JSONArray tempJSJsonArray = jsonArray.getJSONObject(i).getJSONArray(
                        PARAM_SUB_CATEGORY);
                // Empty children arrays are skipped, so leaf categories keep whatever default list
                // CategoryVO starts with instead of an empty one.
                if (tempJSJsonArray.length() > 0) {
                    categoryVO.setArrayListCategory(recursiveParse(tempJSJsonArray));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mArrayList.add(categoryVO);
        }
        return mArrayList;
    }

    /**
     * Same log-and-rethrow pattern as the overload above, without the debug output.
     */
    public JSONObject sendRequest(String url) throws MalformedURLException, SocketTimeoutException, IOException, JSONException, Exception {
        try {
            return HttpConnector.getJSONObject(url);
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
    }
}
