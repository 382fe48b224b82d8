/*
 * Runs in the background: onCreate reads the stored supplier id once, then each intent loads the
 * logged-in user and asks StoreHomePageService to fetch home screen data. The request is tagged
 * with a ResponseVO whose keys combine page "4", supplier id and user id.
 */
package com.norvono.comman.services.webservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ResponseVO;

public class FetchHomeScreenDataIntentService extends IntentService {

	SharedPreferences mSharedPreferencesSupplier;
	private String mStringSupplierId = "";
	GetLoginData mGetLoginData;
	PostParseGet mPostParseGet;

	public FetchHomeScreenDataIntentService() {

		super(FetchHomeScreenDataIntentService.class.getName());
	}

	@Override
	public void onCreate() {

		super.onCreate();
		mGetLoginData = new GetLoginData();

		mPostParseGet = new PostParseGet(this);
		mSharedPreferencesSupplier = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);

		// An empty string is used when no supplier id was saved, so the keys then hold only the
		// user id.
		mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Replaces the empty object made in onCreate. Nothing is sent if the data or its user is
		// missing.
		mGetLoginData = mPostParseGet.getUserDataObj(this);

		StoreHomePageService storeHomePageService = new StoreHomePageService();
		ResponseVO mResponseVO = new ResponseVO();
		if (mGetLoginData != null) {
			if (mGetLoginData != null && mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null) {
				mResponseVO.setRequestParams(mStringSupplierId + mGetLoginData.getData().getUser().getQes_app_user_id());
				// For example, supplier "12" and user "7" give response id "4127".
				mResponseVO.setResponseId("4" + mStringSupplierId + mGetLoginData.getData().getUser().getQes_app_user_id());
				mResponseVO.setPageId("4");
				try {
					storeHomePageService.getStoreData(this, AllURL.NEW_CRM1_URL + Tags.HomeScreenWebservice, mGetLoginData.getData()
							.getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email(), mResponseVO, true);
				} catch (Exception e) {
					// Failures are only logged, and the intent finishes without a retry.
					e.printStackTrace();
				}
			}
		}

	}
}
