/*
 * Replaces the device's local cart with the server copy for the signed-in user. Each intent runs
 * on the IntentService worker thread: it loads the stored login, fetches every cart item, clears
 * the local cart for that user and the default supplier, inserts the fetched items, and broadcasts
 * a cart-count action so listeners can refresh.
 */
package com.norvono.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;

public class FetchCartDataIntentService extends IntentService {
    GetLoginData mGetLoginData;
    ServerResponseVO mServerResponseVO;
    /**
     * Filled from the server reply on each intent; the empty list made in onCreate is replaced.
     */
    ArrayList<ProductDetailVO> mProductLists;
    PostParseGet mPostParseGet;

    public FetchCartDataIntentService() {
        super(FetchCartDataIntentService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGetLoginData = new GetLoginData();
        mPostParseGet = new PostParseGet(this);
        mProductLists = new ArrayList<>();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Login data is reloaded for every intent, so a sign-in or sign-out between runs is picked
        // up.
        mGetLoginData = mPostParseGet.getUserDataObj(this);
        GetAllCartService mGetAllCartService = new GetAllCartService();
        try {
            if (mGetLoginData != null && mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null) {
                mServerResponseVO = mGetAllCartService.getAllCart(this, AllURL.NEW_CRM1_URL + Tags.GetAllCartWebservice,
                        mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email());
                // The cast relies on GetAllCartService storing a list of ProductDetailVO as the
                // VO's data.
                mProductLists = (ArrayList<ProductDetailVO>) mServerResponseVO.getData();
                DBService dbService = new DBService();
                // The delete runs before the insert so the local cart ends up matching the server
                // instead of merging with stale rows. An exception between the two steps leaves
                // the cart empty.
                dbService.deleteAllCartItem(FetchCartDataIntentService.this, mGetLoginData.getData().getUser().getQes_app_user_id(), Tags.SUPPLIER_ID);
                dbService.addOrUpdateMultipleItemToCart(FetchCartDataIntentService.this, mProductLists);
                // The broadcast is sent only after both database steps succeed, and only for a
                // signed-in user.
                Intent mIntentCartCount = new Intent();
                mIntentCartCount.setAction(getString(R.string.cart_count));
                sendBroadcast(mIntentCartCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
