/*
 * Downloads the category list and caches the raw reply in the local database. The supplier id is
 * read from shared preferences when the service is created, falling back to Tags.SUPPLIER_ID. Each
 * intent then builds a fixed category request, posts it, and stores the reply text under a
 * response id formed from a page id and that supplier id. A URL-only request helper is also
 * offered.
 */
package com.norvono.comman.services.webservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetCategoryInfo;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ResponseVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchCategoriesIntentService extends IntentService {

    GetLoginData mGetLoginData;
    PostParseGet mPostParseGet;
    /**
     * Set once in onCreate, so a supplier change saved while the service stays alive is not seen
     * until it is created again.
     */
    private String mStringSupplierId = "";
    SharedPreferences mSharedPreferencesSupplier;

    public FetchCategoriesIntentService() {
        super(FetchCategoriesIntentService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGetLoginData = new GetLoginData();
        mPostParseGet = new PostParseGet(this);
        mSharedPreferencesSupplier = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
    }

    /**
     * GetCategoryInfo is built with no arguments, so the body does not depend on the user or the
     * supplier.
     */
    public JSONObject generateRequestJson() {
        RequestFactory mRequestFactory = new RequestFactory();
        GetCategoryInfo mGetCategoryInfo = new GetCategoryInfo();
        return mRequestFactory.getFinalRequestObject(mGetCategoryInfo);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The login is loaded here, but the request below does not use it.
        mGetLoginData = mPostParseGet.getUserDataObj(this);
        ResponseVO responseVO = new ResponseVO();
        // Page id "21" and the supplier id together form the cache key: for supplier "7" the
        // response id is "217", so each supplier's categories are cached apart.
        responseVO.setPageId("21");
        responseVO.setRequestParams(mStringSupplierId);
        responseVO.setResponseId("21" + mStringSupplierId);
        DBService mDbService = new DBService();

        try {

            JSONObject requestJSON = generateRequestJson();
            // If sendRequest returns null, toString throws a NullPointerException that the catch
            // absorbs, and nothing is written.
            responseVO.setResponse(sendRequest(AllURL.NEW_CRM1_URL + Tags.GetCategoryWebservice, requestJSON).toString());
            // Written only after a reply was received and turned into text; on any failure the
            // earlier cached entry is left in place.
            mDbService.setResponseInDB(FetchCategoriesIntentService.this, responseVO);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs the body, posts it through HttpConnector and returns the parsed JSON; each exception is
     * logged by type and rethrown.
     */
    public JSONObject sendRequest(String url, JSONObject requestObject) throws MalformedURLException,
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

    /**
     * Same handling as the overload above, but it sends only the URL with no body and logs no type
     * names before rethrowing.
     */
    public JSONObject sendRequest(String url)
            throws MalformedURLException, SocketTimeoutException, IOException, JSONException, Exception {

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
