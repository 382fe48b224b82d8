/*
 * Sends a cancel request for one order and maps the JSON answer onto GetOrderDetailsData with
 * Gson. RequestFactory wraps the order fields (seller_id, orderid and status "canceled") under its
 * data key, so the body reads {data:{...}}. The URL is the NEW_CRM1_URL base plus the
 * update-orders endpoint name.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.norvono.comman.services.gsonvo.GetOrderDetailsData;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ParentRequestVO;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;

import org.json.JSONObject;

/**
 * Cancels one order of the user (update_order with status canceled).
 */
public class FetchCancelOrderService {

	/**
	 * @return the parsed answer, or null if the request fails
	 */
	public GetOrderDetailsData cancelOrders(Context mContext, String mStringOrderId) {
		GetOrderDetailsData mResponse = null;
		// NEW_CRM1_URL is a static field read on each call, so a base rewritten at runtime is
		// picked up here.
		String mStringUrl = AllURL.NEW_CRM1_URL + Tags.UpdateOrdersWebservice;
		try {
			// The anonymous request object reads mStringOrderId when RequestFactory calls
			// generateRequest. A failed put is only logged, which leaves the data object partly
			// filled.
			JSONObject mJsonObject = new RequestFactory().getFinalRequestObject(new ParentRequestVO() {
				@Override
				public JSONObject generateRequest() {
					JSONObject dataJSONTemp = new JSONObject();
					try {
						dataJSONTemp.put("seller_id", Tags.SUPPLIER_ID);
						dataJSONTemp.put("orderid", mStringOrderId);
						dataJSONTemp.put("status", "canceled");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return dataJSONTemp;
				}
			});
			Utility.debugger("jvs cancelOrders URL " + mStringUrl + " req " + mJsonObject);
			JSONObject jsonObjectResponse = HttpConnector.getJSONObject(mStringUrl, mJsonObject);
			// If HttpConnector returns null, toString throws here and the catch below keeps the
			// result null.
			mResponse = new Gson().fromJson(jsonObjectResponse.toString(), GetOrderDetailsData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResponse;
	}
}
