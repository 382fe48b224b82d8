/*
 * Runs three steps in order on the service's worker thread. It refreshes product detail data for
 * the SKU and product id in the intent, then refreshes store home page data for an eligible user,
 * then starts FetchHomeScreenDataIntentService. The supplier id that keys both requests is read
 * from shared preferences in onCreate, with an empty string as the default.
 */
package com.norvono.comman.services.webservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.vos.ResponseVO;

public class FetchProductDetailIntentService extends IntentService {

	SharedPreferences mSharedPreferencesSupplier;
	private String mStringSupplierId = "";
	GetLoginData mGetLoginData;
	PostParseGet mPostParseGet;

	public FetchProductDetailIntentService() {

		super(FetchProductDetailIntentService.class.getName());
	}

	@Override
	public void onCreate() {

		super.onCreate();
		mGetLoginData = new GetLoginData();
		mPostParseGet = new PostParseGet(FetchProductDetailIntentService.this);
		mSharedPreferencesSupplier = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);

		// Read once per service instance, so a supplier change made while the instance is alive is
		// not picked up.
		mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		mGetLoginData = mPostParseGet.getUserDataObj(this);

		Utility.debugger("jvs detail calledd..................");

		String mStringSku = intent.getStringExtra(Tags.INTENT_PARAM_SKU);
		String mStringProductId = intent.getStringExtra(Tags.INTENT_PARAM_PRODUCT_ID);

		ResponseVO mRequestGetConfigure = new ResponseVO();
		mRequestGetConfigure.setPageId("12");
		// The request keys are plain concatenations, with page id "12" prefixed to the response
		// id. For example, supplier "7", SKU "AB" and product "9" give params "7AB9" and response
		// id "127AB9". A missing extra is concatenated as "null".
		mRequestGetConfigure.setRequestParams(mStringSupplierId + mStringSku + mStringProductId);
		mRequestGetConfigure.setResponseId("12" + mStringSupplierId + mStringSku + mStringProductId);
		MultiAttributeProductService multiAttributeProductService = new MultiAttributeProductService();
		// Any failure in the detail fetch is printed and skipped, so the home refresh and the
		// service start below still run.
		try {
			multiAttributeProductService.getProductDetailVONamePare(this, mRequestGetConfigure, mStringProductId, mGetLoginData.getData()
					.getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Home data is refreshed only for a logged-in user whose is_active is not "2". It is keyed
		// with page id "4" plus supplier and user id.
		if (mGetLoginData != null && mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null
				&& !mGetLoginData.getData().getUser().getIs_active().equalsIgnoreCase("2")) {

			StoreHomePageService storeHomePageService = new StoreHomePageService();
			ResponseVO mResponseVO = new ResponseVO();
			mResponseVO.setRequestParams(mStringSupplierId + mGetLoginData.getData().getUser().getQes_app_user_id());
			mResponseVO.setResponseId("4" + mStringSupplierId + mGetLoginData.getData().getUser().getQes_app_user_id());
			mResponseVO.setPageId("4");
			try {
				storeHomePageService.getStoreData(this, AllURL.NEW_CRM1_URL + Tags.HomeScreenWebservice, mGetLoginData.getData().getUser()
						.getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email(), mResponseVO, true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Started every time, whatever happened in the steps above.
		Intent mObjIntent = new Intent(this, FetchHomeScreenDataIntentService.class);
		startService(mObjIntent);

	}
}
