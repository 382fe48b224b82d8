/*
 * Fetches the user's wishlist from a web service and turns each returned product into a
 * ProductList holding SKU, UPC, name, image and product id. getAllWishlist builds the request with
 * generateRequestJson, posts it through the three-argument sendRequest, and passes the reply to
 * parseAllWishlist, whose result it returns. Parsing only fills the response; it writes nothing to
 * local storage. Failures while building, sending or parsing are printed and become an empty or
 * partly filled ServerResponseVO instead of reaching the caller.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.gsonvo.GetOrderData.ProductList;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetAllWishlistInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllWishlistService {

	// TAGS
	public static final String PARAM_PRODUCTS = "products";
	public static final String PARAM_SKU = "sku";
	public static final String PARAM_UPC = "upc";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_IMAGE = "image";
	public static final String PARAM_PRODUCT_ID = "productid";

	/**
	 * To generate JSON request.
	 * 
	 * @param mStringUserID
	 *            user id
	 * @param mStringEmail
	 *            user email
	 * 
	 * @return <code>JSONObject</code> request object
	 */

	public JSONObject generateRequestJson(String mStringUserID,String mStringEmail) {

		RequestFactory mRequestFactory = new RequestFactory();

		// User id and email are wrapped in GetAllWishlistInfo, and RequestFactory turns that into
		// the final request object.
		GetAllWishlistInfo mGetAllWishlistInfo = new GetAllWishlistInfo(mStringUserID,mStringEmail);
		return mRequestFactory.getFinalRequestObject(mGetAllWishlistInfo);
	}

	/**
	 * To send request to server.
	 * 
	 * @param GetAllWishlistServiceURL
	 *            URL of service
	 * @throws SocketTimeoutException
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws JSONException
	 * 
	 * @return parsed <code>ServerResponseVO</code>, or an empty one if the
	 *         request fails
	 */

	public ServerResponseVO getAllWishlist(Context context,
			String GetAllWishlistServiceURL, String mStringUserID,String mStringEmail)
			throws MalformedURLException, SocketTimeoutException, IOException,
			JSONException, Exception {
		// Set to a new, empty ServerResponseVO in the inner catch before the rethrow; the outer
		// catch then lets that empty object reach the final return.
		ServerResponseVO mServerResponseVO = null;
		JSONObject requestJSON;
		JSONObject responseJSON;
		try {
			try {
				requestJSON = generateRequestJson(mStringUserID,mStringEmail);
				responseJSON = sendRequest(GetAllWishlistServiceURL,
						requestJSON, context);
				mServerResponseVO = parseAllWishlist(context, responseJSON);
				return mServerResponseVO;
			} catch (Exception e) {
				e.printStackTrace();
				mServerResponseVO = new ServerResponseVO();
				throw e;
			}
		} catch (Throwable e) {
			// failures are swallowed; the empty response is returned
		}
		return mServerResponseVO;
	}

	/**
	 * To parse the JSON data of the wishlist service
	 * 
	 * @param productDetailJSONRes
	 *            :JSON object received as response from server
	 * @return <code>ServerResponseVO</code> holding the list of
	 *         <code>ProductList</code> as data.
	 */
	public ServerResponseVO parseAllWishlist(Context context,
			JSONObject productDetailJSONRes) {
		JSONArray productDetailJSONArray;
		JSONObject productDetailJSON = null;

		ProductList mProductList = new ProductList();
		ArrayList<ProductList> productListArrayList = new ArrayList<ProductList>();
		ServerResponseVO serverResponseVO = new ServerResponseVO();

		try {
			try {
				// A reply without data, an integer status or msg throws into the outer catch.
				// Status is stored before msg is read, so a missing msg still leaves status set.
				final JSONObject jsonObject = productDetailJSONRes
						.getJSONObject("data");
				final int jsonStatus = jsonObject.getInt("status");
				serverResponseVO.setStatus(String.valueOf(jsonStatus));
				serverResponseVO.setMsg(jsonObject.getString("msg"));
				//if status is zero, there are no products available
				if (jsonStatus == 0) {
					mProductList = new ProductList();
					mProductList.setStatus(false);
					mProductList.setMsg(jsonObject.getString("msg"));
					return serverResponseVO;
				} else {
					mProductList = new ProductList();
					mProductList.setStatus(true);
				}
				// A missing products key, or an element that is not an object, throws out of the
				// loop. No data list is then set, and items parsed earlier are dropped.
				productDetailJSONArray = jsonObject.getJSONArray(PARAM_PRODUCTS);
				for (int i = 0; i < productDetailJSONArray.length(); i++) {
					mProductList = new ProductList();
					productDetailJSON = productDetailJSONArray.getJSONObject(i);
					// Each field is read in its own try, so a product missing, for example, its
					// image is still added with only that field unset.
					try {
						mProductList.setSku(productDetailJSON
								.getString(PARAM_SKU));
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mProductList.setUpc(productDetailJSON.getString(PARAM_UPC));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mProductList.setName(productDetailJSON
								.getString(PARAM_NAME));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mProductList.setImage(productDetailJSON
								.getString(PARAM_IMAGE));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mProductList.setProduct_id(productDetailJSON.getString(PARAM_PRODUCT_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Items are appended in array order, so the data list keeps the server's
					// ordering.
					productListArrayList.add(mProductList);
				}
				serverResponseVO.setData(productListArrayList);
			} catch (Exception e) {
				e.printStackTrace();
				mProductList = new ProductList();
				mProductList.setStatus(false);
				mProductList.setMsg("exception");
				throw e;
			}
		} catch (Throwable e) {
			// failures are swallowed; the partly filled response is returned
		}
		return serverResponseVO;
	}

	/**
	 * To send request.
	 * 
	 * @param Url
	 *            :Url for the request.
	 * 
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws JSONException
	 * 
	 * @return <code>JSONObject</code> response object from server.
	 * 
	 */
	public JSONObject sendRequest(String Url) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException, Exception {
		// Logs the response text before returning it. Every catch prints and rethrows the same
		// exception, so its type reaches the caller.
		try {
			JSONObject responseObject;
			responseObject = HttpConnector.getJSONObject(Url);
			Utility.debugger(responseObject.toString());
			return responseObject;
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
		} finally {
		}
	}

	public JSONObject sendRequest(String Url, JSONObject object,
			Context context) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException, Exception {

		// Logs the request body, posts it with the URL through HttpConnector, and on failure adds
		// a debug line naming the exception kind before rethrowing it unchanged.
		try {
			Utility.debugger("jvs URL req" + object.toString());
			
			JSONObject responseObject = HttpConnector.getJSONObject(Url, object);
			return responseObject;
		} catch (MalformedURLException mue) {
			Utility.debugger("MalformedURLException");
			mue.printStackTrace();
			throw mue;
		} catch (SocketTimeoutException ste) {
			Utility.debugger("SocketTimeoutException");
			ste.printStackTrace();
			throw ste;
		} catch (IOException ioe) {
			Utility.debugger("IOException");
			ioe.printStackTrace();
			throw ioe;
		} catch (JSONException je) {
			Utility.debugger("JSONException");
			je.printStackTrace();
			throw je;
		} catch (Exception e) {
			Utility.debugger("Exception");
			e.printStackTrace();
			throw e;
		} finally {
		}
	}

	/**
	 * Single-method callback that receives a result of any type.
	 */
	public static interface UpdateUI {
		public abstract void setData(Object obj);
	}

}
