package com.norvono.comman.services.webservice;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ProductVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is Intent service which is used to fetch all products 
 * 
 */
public class FetchProductsIntentService extends IntentService {

	private AlarmManager alarmMgr;
	private PendingIntent alarmIntent;

	public FetchProductsIntentService() {

		super(FetchProductsIntentService.class.getName());
	}

	/**
	 * Downloads the common product list, stores it, then schedules itself to run again.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		JSONObject jsonObjectResponse;
		// A failed download or parse is only logged. The alarm and the flag below are still set,
		// so the next attempt comes a day later.
		try {
			jsonObjectResponse = HttpConnector.getJSONObject(AllURL.COMMAN_PRODUCT_LIST);
			Utility.debugger(jsonObjectResponse.toString());
			ArrayList<ProductVO> mProductVOs = new ArrayList<ProductVO>(0);
			mProductVOs.addAll(parseProductResponse(jsonObjectResponse));
			DBService mDBService = new DBService();
			mDBService.insertCommanProducts(this, mProductVOs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set the alarm here.

		alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		Intent mIntent = new Intent(this, FetchProductsIntentService.class);
		// The same intent with request code 0 yields the same PendingIntent, so each run replaces
		// the pending alarm instead of adding another. The elapsed-realtime alarm wakes the device
		// but does not survive a reboot.
		alarmIntent = PendingIntent.getService(this, 0, mIntent, 0);

		// Fetch the products again after one day
		alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, alarmIntent);

		// The flag only ever changes from false to true. It records that a run finished, not that
		// the fetch succeeded.
		SharedPreferences prefs = getSharedPreferences("productFetchPrefrence", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=prefs.edit();
		if (!prefs.getBoolean("isProductFetchDone", false)) {
			// run on first time
			edit.putBoolean("isProductFetchDone", true);
			edit.commit();
		}
		

	}

	public static final String PARAM_PRODUCT_ARRAY = "product";
	public static final String PARAM_PRODUCT_ID = "productid";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_IMAGE = "image";
	public static final String PARAM_SKU = "sku";
	public static final String PARAM_SUPPLIER_ID = "supplier_id";

	/**
	 * Returns an empty list when data.status is 0 or "data" is missing. A missing image, sku, name
	 * or productid stops parsing at that product. The products read so far are kept but left
	 * unsorted.
	 */
	public ArrayList<ProductVO> parseProductResponse(JSONObject responseObj) {
		ProductVO mProductVO;
		ArrayList<ProductVO> mProductVOs = new ArrayList<ProductVO>(0);
		try {
			JSONArray jsonProductArray;

			// getInt also accepts a numeric string, so "0" stops parsing just as 0 does.
			if (responseObj.getJSONObject("data").getInt("status") != 0) {
				jsonProductArray = responseObj.getJSONObject("data").getJSONArray(PARAM_PRODUCT_ARRAY);
				for (int i = 0; i < jsonProductArray.length(); i++) {

					JSONObject jsonProduct = jsonProductArray.getJSONObject(i);
					mProductVO = new ProductVO();
					mProductVO.setImage(jsonProduct.getString(PARAM_IMAGE));
					mProductVO.setSku(jsonProduct.getString(PARAM_SKU));
					mProductVO.setName(jsonProduct.getString(PARAM_NAME));
					mProductVO.setProduct_id(jsonProduct.getString(PARAM_PRODUCT_ID));
					try {
						// supplier_id must be an array; its entries go to
						// Utility.getStringFromArraylist with a comma separator.
						JSONArray mJsonArray = jsonProduct.getJSONArray(PARAM_SUPPLIER_ID);
						ArrayList<String> mArrayListStrings = new ArrayList<String>(0);
						for (int j = 0; j < mJsonArray.length(); j++) {
							mArrayListStrings.add(mJsonArray.getString(j));
						}
						mProductVO.setSupplier_id(Utility.getStringFromArraylist(mArrayListStrings, ","));


					} catch (Exception e) {
						e.printStackTrace();
						// A product without a valid supplier_id array is still kept, with the
						// value built from an empty list.
						mProductVO.setSupplier_id(Utility.getStringFromArraylist(new ArrayList<String>(0), ","));
					}

					mProductVOs.add(mProductVO);
				}
				// Uses ProductVO's natural ordering and runs only after every product has parsed.
				Collections.sort(mProductVOs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mProductVOs;

	}

	/**
	 * Logs each failure and rethrows it unchanged to the caller.
	 */
	public JSONObject sendRequest(String url) throws MalformedURLException, SocketTimeoutException, IOException, JSONException, Exception {
		JSONObject jsonObject;
		try {

			jsonObject = HttpConnector.getJSONObject(url);
			Utility.debugger(jsonObject.toString());
			return jsonObject;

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
