/*
 * Hands each queued intent's request string to UpdateCartService on IntentService's background
 * worker thread, one intent at a time.
 */
package com.norvono.comman.services.webservice;

import android.app.IntentService;
import android.content.Intent;

import com.norvono.vos.ProductDetailVO;

import java.util.ArrayList;

public class UpdatecartIntentService extends IntentService {

	ArrayList<ProductDetailVO> productDetailVOs;
	String mStringUserID, mStringEmail;
	public static final String EXTRA_REQUEST_STRING = "request_string";

	public UpdatecartIntentService() {
		// The class name labels the worker thread.
		super(UpdatecartIntentService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		UpdateCartService updatecartService=new UpdateCartService();
		// If the extra is missing, null is passed on.
		updatecartService.updateCart(this, intent.getStringExtra(EXTRA_REQUEST_STRING));
	}

}
