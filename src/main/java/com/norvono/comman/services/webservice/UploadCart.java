package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.ShippingTypeVO;
import com.norvono.vos.TaxChargeVO2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the order payload ({"data":[order]}, from PaymentRequestVO) to the
 * cart server: totals for the review screen, placing the order and the
 * PayPal / CCAvenue payment requests.
 */
public class UploadCart {

	public static final String PARAM_ORDER_ID = "order_id";
	public static final String PARAM_URL = "url";
	public static final String PARAM_COUPON_STATUS = "coupon_status";

	/**
	 * Totals of the order; data is a TaxChargeVO2 when status is "1".
	 */
	public ServerResponseVO uploadCartPhase1(Context context, JSONObject mJsonObject, String url) {
		ServerResponseVO serverResponseVO = new ServerResponseVO();
		try {
			JSONObject dataJSON = sendRequest(url, mJsonObject);
			serverResponseVO.setStatus(dataJSON.getString(PaymentRequestParams.STATUS));
			serverResponseVO.setMsg(dataJSON.optString(PaymentRequestParams.MSG));
			if (serverResponseVO.getStatus().equalsIgnoreCase("1")) {
				TaxChargeVO2 mTaxChargeVO2 = new TaxChargeVO2();
				mTaxChargeVO2.setSubTotal(dataJSON.optDouble(PaymentRequestParams.SUBTOTAL, 0));
				mTaxChargeVO2.setTaxAmount(dataJSON.optDouble(PaymentRequestParams.TAX, 0));
				mTaxChargeVO2.setDiscount(dataJSON.optDouble(PaymentRequestParams.DISCOUNT, 0));
				mTaxChargeVO2.setCouponStatus(dataJSON.optString(PARAM_COUPON_STATUS, ""));
				mTaxChargeVO2.setCouponMessage(dataJSON.optString(PaymentRequestParams.COUPAN_MSG, ""));
				mTaxChargeVO2.setShippingMessage(dataJSON.optString(PaymentRequestParams.SHIPPING_MSG, ""));
				ArrayList<ShippingTypeVO> mShippingTypeVOs = new ArrayList<ShippingTypeVO>();
				JSONArray shippingJSONArray = dataJSON.optJSONArray(PaymentRequestParams.SHIPPING);
				for (int i = 0; shippingJSONArray != null && i < shippingJSONArray.length(); i++) {
					JSONObject shippingJSON = shippingJSONArray.getJSONObject(i);
					ShippingTypeVO mShippingTypeVO = new ShippingTypeVO();
					mShippingTypeVO.setShippingCode(shippingJSON.optString(PaymentRequestParams.CODE));
					mShippingTypeVO.setShippingTitle(shippingJSON.optString("title"));
					mShippingTypeVO.setShippingPrice(shippingJSON.optDouble(PaymentRequestParams.PRICE, 0));
					mShippingTypeVO.setShippingTaxAmount(shippingJSON.optDouble(PaymentRequestParams.TAX, 0));
					mShippingTypeVOs.add(mShippingTypeVO);
				}
				mTaxChargeVO2.setSippingTypeVOs(mShippingTypeVOs);
				serverResponseVO.setData(mTaxChargeVO2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverResponseVO;
	}

	/**
	 * Places the order; data is the order id, url a payment page if any.
	 */
	public ServerResponseVO uploadCart(Context context, JSONObject mJsonObject, String url) {
		return uploadOrder(mJsonObject, url);
	}

	/**
	 * PayPal request; data is the approval page loaded by the web view, url non-empty.
	 */
	public ServerResponseVO uploadCartPaypal(Context context, JSONObject mJsonObject, String url) {
		return uploadOrder(mJsonObject, url);
	}

	/**
	 * CCAvenue request (the order carries its order_id); url is the transaction URL.
	 */
	public ServerResponseVO uploadCartCCAvenue(Context context, JSONObject mJsonObject, String url) {
		return uploadOrder(mJsonObject, url);
	}

	private ServerResponseVO uploadOrder(JSONObject mJsonObject, String url) {
		ServerResponseVO serverResponseVO = new ServerResponseVO();
		try {
			JSONObject dataJSON = sendRequest(url, mJsonObject);
			serverResponseVO.setStatus(dataJSON.getString(PaymentRequestParams.STATUS));
			serverResponseVO.setMsg(dataJSON.optString(PaymentRequestParams.MSG));
			serverResponseVO.setData(dataJSON.optString(PARAM_ORDER_ID));
			serverResponseVO.setUrl(dataJSON.optString(PARAM_URL));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverResponseVO;
	}

	/**
	 * POSTs the order JSON and returns the "data" object of the answer.
	 */
	private JSONObject sendRequest(String url, JSONObject mJsonObject) throws Exception {
		Utility.debugger("jvs uploadCart URL " + url + " req " + mJsonObject);
		JSONObject responseJSON = HttpConnector.getJSONObject(url, mJsonObject);
		Utility.debugger("jvs uploadCart response " + responseJSON);
		return responseJSON.getJSONObject(PaymentRequestParams.DATA);
	}
}
