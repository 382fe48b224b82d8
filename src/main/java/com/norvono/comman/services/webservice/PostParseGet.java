/*
 * Sends form posts to a web service, turns each JSON reply into an object, and keeps the signed-in
 * user's data in shared preferences. Each request method fills the shared nameValuePairs list with
 * a "module" field and its own fields, then hands it to postHttpURL. postHttpURL checks
 * connectivity, builds a multipart POST and parses the reply with Gson into the runtime type of
 * the object the caller passed in. Callers read the public flags isNetError and isOtherError after
 * a call to tell a missing network from any other failure. The preference methods read and write
 * one JSON string under a single key.
 */
package com.norvono.comman.services.webservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PostParseGet {
    /**
     * Needed by check_Internet to reach the connectivity service and passed to nothing else; a
     * null context makes every request fail with a NullPointerException before any network check.
     */
    public Context mContext;
    Gson mGson;
    /**
     * isNetError is rewritten by every check_Internet call, and isOtherError is reset at the start
     * of every postHttpURL call, so both describe only the most recent request made through this
     * instance.
     */
    public boolean isNetError = false, isOtherError = false;
    /**
     * Shared by all request methods: each one replaces it with a fresh list before filling it, so
     * calls on one instance from several threads would overwrite each other's parameters.
     */
    List<NameValuePair> nameValuePairs;
    /**
     * Both connectivity fields are refreshed on each check_Internet call and hold the values from
     * the last check.
     */
    ConnectivityManager mConnectivityManager;
    NetworkInfo mNetworkInfo;

    /**
     * The Gson instance made here is reused to parse every response from postHttpURL.
     */
    public PostParseGet(Context context) {
        mContext = context;
        mGson = new Gson();
    }

    /**
     * mObject is used only for its runtime class, which needs a no-argument constructor Gson can
     * target; the result must be cast back by the caller. Returns null when there is no network,
     * the parsed object on success, and otherwise whatever mFillObject held when an exception was
     * thrown.
     */
    public Object postHttpURL(String url, List<NameValuePair> nameValuePairs, Object mObject) {
        // Reset before the network check so a failure from an earlier call does not linger;
        // isNetError is handled separately inside check_Internet.
        isOtherError = false;
        Object mFillObject = null;
        // With no active network nothing is sent and isOtherError stays false, so callers tell
        // this case apart by isNetError.
        if (check_Internet()) {
            // Milliseconds, so 50 seconds; it is applied below only as the socket read timeout.
            int timeoutConnection = 50000;
            // A fresh instance of mObject's class is made first because its class is what Gson
            // parses into; if the class cannot be instantiated, this throws, the catch sets
            // isOtherError and null is returned.
            try {
                /********** Created Object for parse Response ******/
                mFillObject = mObject.getClass().newInstance();
                /********** url's Space Convert to %20 ***********/
                url = URLDecoder.decode(url, "UTF-8");
                // Decoding first and then encoding only spaces keeps already-escaped URLs from
                // being escaped twice: "a%20b c" decodes to "a b c" and becomes "a%20b%20c". Since
                // URLDecoder also turns "+" into a space, "a+b" comes out as "a%20b".
                url = url.replaceAll(" ", "%20");
                HttpPost httppost = new HttpPost(url);

                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);

                // A new client is built per call, so no connection or cookie state is carried from
                // one request to the next.
                HttpClient httpclient = new DefaultHttpClient(httpParameters);

                // Every field goes into one multipart body, even when no file is attached.
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // With a null list no entity is attached and the POST is sent with an empty body.
                if (nameValuePairs != null) {
                    for (int index = 0; index < nameValuePairs.size(); index++) {
                        String paramName = nameValuePairs.get(index).getName();
                        String paramValue = nameValuePairs.get(index).getValue();
                        // Only a field named "pic", in any letter case, is treated as a file: its
                        // value is taken as a local file path and its contents are uploaded. Any
                        // failure while reading that file during the send falls into the catch
                        // below.
                        if (paramName.equalsIgnoreCase("pic")) {
                            entity.addPart(paramName, new FileBody(new File(paramValue)));
                        } else {
                            // Other fields go as UTF-8 text parts, so non-ASCII names and
                            // addresses arrive intact.
                            entity.addPart(nameValuePairs.get(index).getName(), new StringBody(nameValuePairs.get(index).getValue(), Charset.forName("UTF-8")));
                        }
                    }
                    httppost.setEntity(entity);
                }
                HttpResponse response;
                // Blocks the calling thread until the reply arrives or the read timeout expires,
                // so this must not run on the Android main thread.
                response = httpclient.execute(httppost);

                // The body is read whatever the HTTP status, so an error page also reaches Gson;
                // if that page is not valid JSON, parsing throws and isOtherError is set.
                String data = EntityUtils.toString(response.getEntity());
                // Replaces the empty instance with the parsed one; fields missing from the JSON
                // stay at their defaults, and an empty body makes Gson return null.
                mFillObject = mGson.fromJson(data, mFillObject.getClass());
            } catch (Exception e) {
                isOtherError = true;
                e.printStackTrace();

            }
        }
        return mFillObject;
    }

    /**
     * Counts a network that is still connecting as available, so a request may start before the
     * link is usable. Reading the active network needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean check_Internet() {
        boolean connected = false;
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no default network, for example airplane mode, and
        // counts as offline.
        if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
            connected = true;
            isNetError = false;
        } else {
            isNetError = true;
            connected = false;
        }
        return connected;
    }
    /********
     * Sign Up WebService***********
     */

    public Object GetSignupData(Object object, String mStringFirstName, String mStringLastName, String mStringID, String mStringPassword, String mStringToken) {
        // The "module" field selects the server operation, since almost every request here posts
        // to the same URL.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.SignupWebservice));
        nameValuePairs.add(new BasicNameValuePair("first_name", mStringFirstName));
        nameValuePairs.add(new BasicNameValuePair("last_name", mStringLastName));
        // The parameter mStringID is sent as the "email" field; device_type is fixed to "Android"
        // and supplierid comes from the constant in Tags rather than from the caller.
        nameValuePairs.add(new BasicNameValuePair("email", mStringID));
        nameValuePairs.add(new BasicNameValuePair("password", mStringPassword));
        nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
        nameValuePairs.add(new BasicNameValuePair("device_token", mStringToken));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Sign in WebService************
     */
    public Object GetSigninData(Object object, String mStringID, String mStringPassword, String mStringDeviceToken) {
        // Same field layout as sign-up minus the names, so the server can link the device token to
        // the account at login.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.SigninWebservice));
        nameValuePairs.add(new BasicNameValuePair("email", mStringID));
        nameValuePairs.add(new BasicNameValuePair("password", mStringPassword));
        nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
        nameValuePairs.add(new BasicNameValuePair("device_token", mStringDeviceToken));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        // Passes the device token to Utility.debugger before the request is sent.
        Utility.debugger("jvs device_token..............." + mStringDeviceToken);
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Forgot Password WebService**********
     */
    public Object GetForgotPassword(Object object, String mStringID) {
        // Only the email and the constant supplier id are sent, with no user id, since the user is
        // not signed in at this point.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.ForgotPasswordWebservice));
        nameValuePairs.add(new BasicNameValuePair("email", mStringID));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /***********
     * MyOrder WebService*************
     */

    public Object MyOrderDetailsData(Object object, String mStringuserID, String mStringSupplierId) {

        // Unlike most methods here, the supplier id comes from the caller instead of
        // Tags.SUPPLIER_ID.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.MyOrdersWebserviceNew));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringuserID));
        nameValuePairs.add(new BasicNameValuePair("supplierid", mStringSupplierId));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /***********
     * Update MyOrder WebService*************
     */

    public Object UpdateOrderDetailsData(Object object, String mStringSupplierId, String mStringOrderID, String mStringStatus) {

        // The order is picked by orderid and the new value goes as "status"; all three values come
        // from the caller as strings.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.UpdateOrdersWebservice));
        nameValuePairs.add(new BasicNameValuePair("supplierid", mStringSupplierId));
        nameValuePairs.add(new BasicNameValuePair("orderid", mStringOrderID));
        nameValuePairs.add(new BasicNameValuePair("status", mStringStatus));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /***************
     * Order Shipment WebService***********
     */
    public Object ShipmentOptionsData(Object object, String mStringuserID, String mStringTotalAmt) {
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.GetShipmentOptionsWebservice));
        // The value of the parameter named mStringuserID is sent under the "supplierid" key;
        // total_amount is passed through as the caller's string with no number formatting here.
        nameValuePairs.add(new BasicNameValuePair("supplierid", mStringuserID));
        nameValuePairs.add(new BasicNameValuePair("total_amount", mStringTotalAmt));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /***************
     * email Verification WebService***********
     */
    public Object VerificationEmail(Object object, String mStringID, String mStringCode) {

        // Pairs the email with the code the user entered; the reply is parsed into the caller's
        // object like every other request.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.VerifyEmailWebservice));
        nameValuePairs.add(new BasicNameValuePair("email", mStringID));
        nameValuePairs.add(new BasicNameValuePair("code", mStringCode));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Resend Verification code WebService**********
     */
    public Object ResendVerificationCode(Object object, String mStringID) {
        // Same fields as the forgot-password request, told apart only by the module value.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.RecentVerificationWebservice));
        nameValuePairs.add(new BasicNameValuePair("email", mStringID));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Add Product to Cart WebService**********
     */
    public Object AddProductToCart(Object object, String mStringURL, String mStringTypeID, String mStringIDProductID, String mStringIDQty, String mStringAttributeId, String mStringIDPurchaseTypeID, String mStringSku, String mStringUserID, String mStringSupplierID) {
        // Has no "module" field and posts to the caller's URL instead of NEW_CRM1_URL, so the
        // endpoint alone picks the operation.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("typeid", mStringTypeID));
        nameValuePairs.add(new BasicNameValuePair("productid", mStringIDProductID));
        nameValuePairs.add(new BasicNameValuePair("qty", mStringIDQty));
        nameValuePairs.add(new BasicNameValuePair("attribute_id", mStringAttributeId));
        nameValuePairs.add(new BasicNameValuePair("purchasetypeid", mStringIDPurchaseTypeID));
        nameValuePairs.add(new BasicNameValuePair("sku", mStringSku));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringUserID));
        nameValuePairs.add(new BasicNameValuePair("supplierid", mStringSupplierID));
        return postHttpURL(mStringURL, this.nameValuePairs, object);

    }

    /********
     * Update Profile WebService**********
     */
    public Object GetProfileData(Object object, String mStringUserID, String mStringFirstname, String mStringLastname, String mStringCompame, String mStringAddressOne, String mStringAddressTwo, String mStringMobileNo, String mStringCityId, String mStringStateName, String mStringStateId, String mStringCountryName, String mStringCountryId, String mStringZip) {
        // Posts every profile field on each call, so a field the caller passes as empty is sent as
        // empty.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.UpdateUserProfileWebservice));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringUserID));
        nameValuePairs.add(new BasicNameValuePair("firstname", mStringFirstname));
        nameValuePairs.add(new BasicNameValuePair("lastname", mStringLastname));
        nameValuePairs.add(new BasicNameValuePair("compname", mStringCompame));
        nameValuePairs.add(new BasicNameValuePair("address1", mStringAddressOne));
        nameValuePairs.add(new BasicNameValuePair("address2", mStringAddressTwo));
        nameValuePairs.add(new BasicNameValuePair("mobileno", mStringMobileNo));
        nameValuePairs.add(new BasicNameValuePair("cityid", mStringCityId));
        nameValuePairs.add(new BasicNameValuePair("statename", mStringStateName));
        nameValuePairs.add(new BasicNameValuePair("stateid", mStringStateId));
        nameValuePairs.add(new BasicNameValuePair("countryname", mStringCountryName));
        nameValuePairs.add(new BasicNameValuePair("countryid", mStringCountryId));
        // The parameter mStringZip is sent under the "zipid" key.
        nameValuePairs.add(new BasicNameValuePair("zipid", mStringZip));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));

        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Show Profile WebService**********
     */
    public Object ShowProfile(Object object, String mStringID) {
        // Reads the profile for one user id; the reply's shape is defined by the caller's object
        // class.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.ViewUserProfileWebservice));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringID));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * LogOut WebService**********
     */
    public Object LogOut(Object object, String mStringUserID) {
        // Sends only the module and user id, with no supplier id and no device token.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.SignOutWebservice));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringUserID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Search Order Product By Sku Number WebService**********
     */
    public Object SearchOrderProduct(Object object, String mStringSkuNumber) {
        // Looks up a product by SKU under the constant supplier id, while SearchProduct and
        // Productdetais take the supplier id from the caller.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.ProductInfoWebservice));
        nameValuePairs.add(new BasicNameValuePair("sku", mStringSkuNumber));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Search Keyword for Product WebService**********
     */
    public Object SearchProduct(Object object, String mStringSupplierId, String mStringSearchWord) {
        nameValuePairs = new ArrayList<>();
        // The search words go under "q" and are encoded as UTF-8 text in the multipart body.
        nameValuePairs.add(new BasicNameValuePair("module", Tags.HomeSearchWebservice));
        nameValuePairs.add(new BasicNameValuePair("supplierid", mStringSupplierId));
        nameValuePairs.add(new BasicNameValuePair("q", mStringSearchWord));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Product list Response WebService**********
     */
    public Object GetProductList(Object object, String mStringUserId) {
        // Lists the products tied to the given user id; no supplier id is sent.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.ProductListWebservice));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringUserId));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    public Object GetSuppliers(Object object, String mStringuserID) {
        // Takes a user id and, like the product list, sends no supplier id.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.SupplierListWebservice));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringuserID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    public Object GetAboutUs(Object object, String mStringSupplierId) {
        // The supplier id comes from the caller, so this can show details for a supplier other
        // than the one in Tags.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.GetAboutUsWebservice));
        nameValuePairs.add(new BasicNameValuePair("supplierid", mStringSupplierId));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * NOtification List WebService**********
     */
    public Object GetNotificationList(Object object, String mStringuserID) {
        // Lists notifications for the given user id; no supplier id is sent.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.NotificationListWebservice));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringuserID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Delete Notification Api WebService**********
     */
    public Object DeleteNotification(Object object, String mStringNotificationID, String mStringuserID) {
        nameValuePairs = new ArrayList<>();
        // The notification is identified by both its id and the user id, under the constant
        // supplier id.
        nameValuePairs.add(new BasicNameValuePair("module", Tags.DeleteNotificationWebservice));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        nameValuePairs.add(new BasicNameValuePair("notificationid", mStringNotificationID));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringuserID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Change Notification Status WebService**********
     */
    public Object UpdateNotificationStatus(Object object, String mStringNotificationID, String mStringuserID) {
        nameValuePairs = new ArrayList<>();
        // Same fields as the delete request in a different order; multipart fields are read by
        // name, so only the module value tells the two apart.
        nameValuePairs.add(new BasicNameValuePair("module", Tags.UpdateNotificationWebservice));
        nameValuePairs.add(new BasicNameValuePair("notificationid", mStringNotificationID));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringuserID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Request Supplier WebService**********
     */
    public Object SupplierRequestAccess(Object object, String mStringuserID, String mStringSupplierId) {
        nameValuePairs = new ArrayList<>();
        // Both ids come from the caller, linking this user to the chosen supplier.
        nameValuePairs.add(new BasicNameValuePair("module", Tags.SupplierRequestAccessWebservice));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringuserID));
        nameValuePairs.add(new BasicNameValuePair("supplierid", mStringSupplierId));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Check Sku Supplier WebService**********
     */
    public Object VerifySkuSupplier(Object object, String mStringSupplierId, String mStringSku) {
        nameValuePairs = new ArrayList<>();
        // Checks a SKU against the caller's supplier id and returns the reply in the caller's
        // object.
        nameValuePairs.add(new BasicNameValuePair("module", Tags.VerifySkuSupplierWebservice));
        nameValuePairs.add(new BasicNameValuePair("supplierid", mStringSupplierId));
        nameValuePairs.add(new BasicNameValuePair("sku", mStringSku));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Get Category WebService**********
     */
    public Object GetCategoriesData(Object object, String mStringSupplierId) {
        nameValuePairs = new ArrayList<>();
        // Only the module and the caller's supplier id are sent.
        nameValuePairs.add(new BasicNameValuePair("module", Tags.GetCategoryWebservice));
        nameValuePairs.add(new BasicNameValuePair("supplierid", mStringSupplierId));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Change Password WebService**********
     */
    public Object ChangePasswordData(Object object, String mStringUserId, String mStringOldPassword, String mStringNewPassword, String mStringConfirmpassword) {
        nameValuePairs = new ArrayList<>();
        // All three password strings are sent as given, so any check that the new and confirm
        // values match is left to the server or the caller.
        nameValuePairs.add(new BasicNameValuePair("module", Tags.ChangePasswordWebservice));
        nameValuePairs.add(new BasicNameValuePair("userid", mStringUserId));
        nameValuePairs.add(new BasicNameValuePair("current_password", mStringOldPassword));
        nameValuePairs.add(new BasicNameValuePair("new_password", mStringNewPassword));
        nameValuePairs.add(new BasicNameValuePair("confirm_password", mStringConfirmpassword));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Product Information Response WebService**********
     */
    public Object Productdetais(Object object, String mStringSupplierId, String mStringSku) {
        // Takes the same fields as VerifySkuSupplier, with a different module value.
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.ProductDetailsWebservice));
        nameValuePairs.add(new BasicNameValuePair("supplierid", mStringSupplierId));
        nameValuePairs.add(new BasicNameValuePair("sku", mStringSku));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Get Country List WebService**********
     */
    public Object GetCountry(Object object) {
        nameValuePairs = new ArrayList<>();
        // Needs no caller input beyond the object whose class the reply is parsed into.
        nameValuePairs.add(new BasicNameValuePair("module", Tags.GetAllCountriesWebservice));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Get State List WebService**********
     */
    public Object GetState(Object object, String mStringCountryId) {
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("module", Tags.GetStatesWebservice));
        nameValuePairs.add(new BasicNameValuePair("supplierid", Tags.SUPPLIER_ID));
        // The parameter mStringCountryId is sent under the "countrycode" key.
        nameValuePairs.add(new BasicNameValuePair("countrycode", mStringCountryId));
        return postHttpURL(AllURL.NEW_CRM1_URL, this.nameValuePairs, object);
    }

    /********
     * Get UserData fromPreferences**********
     */
    public GetLoginData getUserDataObj(Context mActivity) {
        // Reads the same preference file and key that every setUserDataObj variant writes, so all
        // of them share one stored user record.
        SharedPreferences prefs = mActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_MYID,
                Context.MODE_PRIVATE);
        // Gives an empty string when nothing has been stored yet, and Gson parses an empty string
        // to null.
        String restoredText = prefs.getString(Tags.INTENT_TAG_MYID_OBJECT, "");
        GetLoginData mGetMyID = new Gson().fromJson(restoredText, GetLoginData.class);
        // Swaps that null for a new GetLoginData, so before any save the caller gets an empty
        // object instead of null; a stored string that is not valid JSON still makes the Gson call
        // above throw.
        if (restoredText.equalsIgnoreCase("")) {
            mGetMyID = new GetLoginData();
        }
        return mGetMyID;
    }

    /********
     * set UserData in Preferences**********
     */
    public void setUserDataObj(Context mActivity, GetLoginData mGetLoginData) {
        // Serializing with Gson gives the field layout that getUserDataObj parses back into
        // GetLoginData.
        String Json = new Gson().toJson(mGetLoginData);
        SharedPreferences
                mMPreferences = mActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_MYID,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mMPreferences.edit();
        myEditor.putString(Tags.INTENT_TAG_MYID_OBJECT, Json);
        // commit writes to storage synchronously before returning, so a read right after this call
        // sees the new data.
        myEditor.commit();
    }

    /**
     * Stores the JSON object's text directly, which getUserDataObj can read back only if its
     * fields match GetLoginData.
     */
    public void setUserDataObj(Activity mActivity, JSONObject mGetLoginData) {
        SharedPreferences
                mMPreferences = mActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_MYID,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mMPreferences.edit();
        // Overwrites any record stored before, whichever setter wrote it.
        myEditor.putString(Tags.INTENT_TAG_MYID_OBJECT, mGetLoginData.toString());
        myEditor.commit();
    }

    /**
     * Stores the object's toString output, which getUserDataObj can read back only when that text
     * is JSON shaped like GetLoginData; a null argument throws here before anything is written.
     */
    public void setUserDataObjs(Activity mActivity, Object mGetLoginData) {
        SharedPreferences
                mMPreferences = mActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_MYID,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mMPreferences.edit();
        myEditor.putString(Tags.INTENT_TAG_MYID_OBJECT, mGetLoginData.toString());
        // Like the other setters, the result of commit is ignored, so a failed write is not
        // reported to the caller.
        myEditor.commit();
    }


}
