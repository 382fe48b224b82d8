/*
 * Fetches the signed-in user's wishlist from the server in the background and stores it in the
 * local database. onCreate prepares the helpers; onHandleIntent then reads the saved login data,
 * calls the wishlist web service with the user's id and email, and inserts any returned products
 * under that id.
 */
package com.norvono.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetOrderData;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;

public class FetchWishlistDataIntentService extends IntentService {

    ArrayList<GetOrderData.ProductList> mProductLists;
    GetLoginData mGetLoginData;
    ServerResponseVO mServerResponseVOWishlist;
    PostParseGet mPostParseGet;

    public FetchWishlistDataIntentService() {
        super(FetchWishlistDataIntentService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGetLoginData = new GetLoginData();
        mPostParseGet = new PostParseGet(this);
        mProductLists = new ArrayList<GetOrderData.ProductList>();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Login data is read fresh for each intent, replacing the empty object made in onCreate.
        mGetLoginData = mPostParseGet.getUserDataObj(this);
        GetAllWishlistService mGetAllWishlistService = new GetAllWishlistService();
        try {
            mServerResponseVOWishlist = mGetAllWishlistService.getAllWishlist(this, AllURL.NEW_CRM1_URL
                            + Tags.GetWishlistWebservice,
                    mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().
                            getApp_user_email());
            // The cast expects the response data to be a list of products; any other type throws
            // and is caught below.
            mProductLists = (ArrayList<GetOrderData.ProductList>) mServerResponseVOWishlist.getData();
            // A null or empty list skips the database call, so nothing is written.
            if (mProductLists != null && mProductLists.size() > 0) {
                DBService mDbService = new DBService();
                mDbService.insertAllWishlist(this,mProductLists,
                        mGetLoginData.getData().getUser().getQes_app_user_id());
            }
        } catch (Exception e) {
            // Any failure, such as missing user data, ends here and the intent finishes without
            // storing anything.
            e.printStackTrace();
        }

    }
}
