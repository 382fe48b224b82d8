/*
 * Background worker that handles queued intents one at a time, loading the stored user login data
 * and reading the product id passed in each intent. A supplier id is read from private preferences
 * once in onCreate, which the platform calls before any onHandleIntent.
 */
package com.norvono.comman.services.webservice;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.ProductDetailVO;

import java.util.ArrayList;

public class FetchRelatedProductService extends IntentService {

	PostParseGet mPostParseGet;
	GetLoginData mGetLoginData;
	ArrayList<ProductDetailVO> arrayListProductDetails;

	private String mStringSupplierId = "";

	SharedPreferences mSharedPreferencesSupplier;

	public FetchRelatedProductService() {
		// The name passed here labels the worker thread.
		super(FetchRelatedProductService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mGetLoginData = new GetLoginData();
		mPostParseGet = new PostParseGet(this);
		arrayListProductDetails = new ArrayList<ProductDetailVO>();

		mSharedPreferencesSupplier = getSharedPreferences(
				Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Activity.MODE_PRIVATE);
		// Read only once per service instance, so later preference changes are missed until the
		// service is recreated.
		mStringSupplierId = mSharedPreferencesSupplier.getString(
				Tags.TAG_SUP_ID, "");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Replaces the blank object built in onCreate with fresh login data on every intent.
		mGetLoginData = mPostParseGet.getUserDataObj(this);

		String criteria = intent.getStringExtra(Tags.INTENT_PARAM_PRODUCT_ID);

		ProductDetailService mProductDetailService = new ProductDetailService();

	}
}
