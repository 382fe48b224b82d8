/*
 * Fetches the user's cart from a web service, turns each returned product into a ProductDetailVO,
 * and replaces the local cart rows for the current supplier with that list; it also posts
 * single-product cart additions. getAllCart builds the request with generateRequestJson, posts it
 * through the three-argument sendRequest, and hands the reply to parseAllCartData, which fills the
 * response and then writes to DBService. addCart builds its own body and sends it through
 * uploadCartData, which returns the reply's data block as a string. getAllCart, parseAllCartData
 * and uploadCartData print any failure and return an empty or partly filled ServerResponseVO
 * instead of throwing, while the sendRequest overloads log the failure and rethrow it.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetAllCartInfo;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ServerResponseVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCartService {

	// TAGS
	public static final String PARAM_PRODUCTS = "products";
	/**
	 * Keys read from each object of the products array in parseAllCartData.
	 */
	public static final String PARAM_SKU = "sku";
	public static final String PARAM_UPC = "upc";
	public static final String PARAM_AVAILABLE_STOCK = "available_stock";
	public static final String PARAM_STATUS = "status";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_PRODUCT_ID = "productid";
	public static final String PARAM_TYPE_ID = "typeid";
	public static final String PARAM_UNIQUE_ID = "uniqueid";
	public static final String PARAM_USER_ID = "user_id";
	public static final String PARAM_ITEM_ID = "itemid";
	public static final String PARAM_IMAGE = "image";
	/**
	 * Holds the string seller_id; addCart sends Tags.SUPPLIER_ID under it, and parseAllCartData
	 * takes the supplier from Tags, not from the reply.
	 */
	public static final String PARAM_SUPPLIER_ID = "seller_id";
	public static final String PARAM_EMAIL = "email";

	public static final String PARAM_ATTRIBUTE_ID = "attribute_id";
	public static final String PARAM_ATTRIBUTE_STRING = "attribute_string";
	public static final String PARAM_CART_MSG = "msg";
	/**
	 * Same key as PARAM_STATUS, so each product's status is read twice: once as an int for the
	 * boolean status and once as a string for cart_status.
	 */
	public static final String PARAM_CART_STATUS = "status";

	public static final String PARAM_PRICE = "price";

	public static final String PARAM_MAXIMUM_QTY = "maximum_quantity";
	public static final String PARAM_MINIMUM_QTY = "minimum_quantity";
	public static final String PARAM_QTY = "qty";
	public static final String PARAM_DISCOUNT = "discount";

	public static final String PARAM_VALUE = "value";
	public static final String PARAM_ATTRIBUTES = "attributes";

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

	public JSONObject generateRequestJson(String mStringUserID,
			String mStringEmail) {

		// User id and email are wrapped in GetAllCartInfo, and RequestFactory turns that into the
		// final request object.
		RequestFactory mRequestFactory = new RequestFactory();

		GetAllCartInfo mGetAllCartInfo = new GetAllCartInfo(mStringUserID,mStringEmail);
		return mRequestFactory.getFinalRequestObject(mGetAllCartInfo);
	}

	/**
	 * To send request to server.
	 * 
	 * @param GetAllCartServiceURL
	 *            URL of service
	 * @throws SocketTimeoutException
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws JSONException
	 * 
	 * @return parsed <code>ServerResponseVO</code>, or an empty one if the
	 *         request fails
	 */

	public ServerResponseVO getAllCart(Context context, String GetAllCartServiceURL,
			String mStringUserID, String mStringEmail)
			throws MalformedURLException, SocketTimeoutException, IOException,
			JSONException, Exception {
		// Set to a new, empty ServerResponseVO in the inner catch before the rethrow; the outer
		// catch then lets that empty object reach the final return.
		ServerResponseVO mServerResponseVO = null;
		JSONObject requestJSON;
		JSONObject responseJSON;
		try {
			try {
				requestJSON = generateRequestJson(mStringUserID, mStringEmail);
				responseJSON = sendRequest(GetAllCartServiceURL, requestJSON,
						context);
				Utility.debugger("cart: getAllCart response " + responseJSON);
				// Parsing also rewrites the local cart table, so a successful call leaves the
				// database matching the server's list.
				mServerResponseVO = parseAllCartData(context, responseJSON, mStringUserID, mStringEmail);
				return mServerResponseVO;
			} catch (Exception e) {
				e.printStackTrace();
				mServerResponseVO = new ServerResponseVO();
				// The rethrow lands in the outer Throwable catch, so despite the throws clause the
				// caller gets the empty object set just above.
				throw e;
			}
		} catch (Throwable e) {
			// failures are swallowed; the empty response is returned
		}
		return mServerResponseVO;
	}

	/**
	 * To parse the JSON data of the cart service and store the items in the
	 * local cart.
	 * 
	 * @param productDetailJSONRes
	 *            :JSON object received as response from server
	 * @return <code>ServerResponseVO</code> holding the list of
	 *         <code>ProductDetailVO</code> as data.
	 */
	public ServerResponseVO parseAllCartData(Context context,
			JSONObject productDetailJSONRes, String mStringUserID, String mStringEmail) {
		JSONArray productDetailJSONArray;
		JSONObject productDetailJSON = null;
		ProductDetailVO productDetailVO = new ProductDetailVO();

		ArrayList<ProductDetailVO> productDetailVOArrayList = new ArrayList<ProductDetailVO>();
		ServerResponseVO serverResponseVO = new ServerResponseVO();

		try {
			try {
				// A missing data object, a missing or non-integer status, or a missing msg throws
				// here into the outer catch. Status is stored before msg is read, so a missing msg
				// still leaves status set.
				final JSONObject jsonObject = productDetailJSONRes
						.getJSONObject("data");
				final int jsonStatus = jsonObject.getInt("status");
				serverResponseVO.setStatus(String.valueOf(jsonStatus));
				serverResponseVO.setMsg(jsonObject.getString("msg"));
				// A zero status returns before the products array is read and before any DBService
				// call, so the local cart stays as it was. Any nonzero status goes on to parsing.
				if (jsonStatus == 0) {
					productDetailVO = new ProductDetailVO();
					productDetailVO.setStatus(false);
					productDetailVO.setMsg(jsonObject.getString("msg"));
					return serverResponseVO;
				} else {
					productDetailVO = new ProductDetailVO();
					productDetailVO.setStatus(true);
				}
				// A missing products key throws, which skips both setData and the database update.
				// The response then holds only status and msg.
				productDetailJSONArray = jsonObject.getJSONArray(PARAM_PRODUCTS);
				for (int i = 0; i < productDetailJSONArray.length(); i++) {
					productDetailVO = new ProductDetailVO();
					// A non-object element throws out of the whole loop. The items parsed so far
					// then never reach the response or the database.
					productDetailJSON = productDetailJSONArray.getJSONObject(i);

					// Each field is read in its own try, so a missing or mistyped key leaves only
					// that field at its default, and the product is still added.
					try {
						productDetailVO.setSku(productDetailJSON
								.getString(PARAM_SKU));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						productDetailVO.setUpcNumber(productDetailJSON
								.getString(PARAM_UPC));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						productDetailVO.setAvailableStock(productDetailJSON
								.getInt(PARAM_AVAILABLE_STOCK));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						final int status = productDetailJSON.getInt(PARAM_STATUS);
						// Only a status of exactly 1 sets true; 0, 2 or any other integer sets
						// false, and a missing or non-numeric value leaves the default.
						if (status == 1) {
							productDetailVO.setStatus(true);
						} else {
							productDetailVO.setStatus(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						productDetailVO.setTypeId(productDetailJSON
								.getString(PARAM_TYPE_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						productDetailVO.setProduct_name(productDetailJSON
								.getString(PARAM_NAME));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						productDetailVO.setItemId(productDetailJSON
								.getString(PARAM_ITEM_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						productDetailVO.setImage(productDetailJSON
								.getString(PARAM_IMAGE));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						productDetailVO.setProductId(productDetailJSON
								.getString(PARAM_PRODUCT_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// The supplier comes from Tags.SUPPLIER_ID, the same value passed to
						// deleteAllCartItem below.
						productDetailVO.setSupplierId(Tags.SUPPLIER_ID);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						productDetailVO
								.setAttribute_string(productDetailJSON
										.getString(PARAM_ATTRIBUTE_STRING));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						productDetailVO.setCart_msg(productDetailJSON
								.getString(PARAM_CART_MSG));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						productDetailVO.setCart_status(productDetailJSON
								.getString(PARAM_CART_STATUS));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Discount is read as a string and parsed, so "2.5" gives 2.5; an
						// unparseable value leaves the discount unset.
						productDetailVO.setDiscount(Double
								.parseDouble(productDetailJSON
										.getString(PARAM_DISCOUNT)));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						
						// The one price key fills both the package price and the each price, so
						// "10.00" sets both to 10.0.
						productDetailVO.setSelectedPackagePrice(Double
								.parseDouble(productDetailJSON
										.getString(PARAM_PRICE)));
						productDetailVO.setEachPrice(Double
								.parseDouble(productDetailJSON
										.getString(PARAM_PRICE)));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						productDetailVO.setMinimumQty(productDetailJSON
								.getString(PARAM_MINIMUM_QTY));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						productDetailVO.setMaximumQty(productDetailJSON
								.getString(PARAM_MAXIMUM_QTY));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Second write of available stock. When the string form parses as an
						// integer it overwrites the value set by getInt above; when it does not,
						// the earlier value stays.
						productDetailVO
								.setAvailableStock(Integer.parseInt(productDetailJSON
										.getString(PARAM_AVAILABLE_STOCK)));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						productDetailVO.setSelectedQuantity(productDetailJSON
								.getInt(PARAM_QTY));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						productDetailVO.setMagentoId(productDetailJSON
								.getString(PARAM_UNIQUE_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// The user id comes from the caller, not the reply, so every parsed item
						// is tagged with the requesting account.
						productDetailVO.setUid(mStringUserID);
					} catch (Exception e) {
						e.printStackTrace();
					}

					productDetailVOArrayList.add(productDetailVO);
				}
				// Data is set before the database work, so the parsed list is already in the
				// response even if a database call later throws.
				serverResponseVO.setData(productDetailVOArrayList);
				DBService dbService = new DBService();
				// Clearing this user's items for the supplier runs first, so the rows written next
				// replace the device's cart for that user and supplier instead of joining it.
				dbService.deleteAllCartItem(context, mStringUserID, Tags.SUPPLIER_ID);
				dbService.addOrUpdateMultipleItemToCart(context,
						productDetailVOArrayList);
			} catch (Exception e) {
				e.printStackTrace();
				productDetailVO = new ProductDetailVO();
				productDetailVO.setStatus(false);
				productDetailVO.setMsg("exception");
				throw e;
			}
		} catch (Throwable e) {
			// failures are swallowed; the partly filled response is returned
		}
		return serverResponseVO;
	}

	/**
	 * Posts a prepared body to the URL in apiName, then copies data.msg, data.status and the whole
	 * data object, as a JSON string, into the response. These reads run in order, so a reply
	 * without status keeps msg but has no status or data; a failed send leaves the response empty.
	 */
	public ServerResponseVO uploadCartData(Context context,
			JSONObject mJsonObject, String apiName) {
		ServerResponseVO serverResponseVO = new ServerResponseVO();
		JSONObject responseJSON = null;
		try {
			responseJSON = sendRequest(apiName, mJsonObject, context);

			Utility.debugger("jvs uploadCartData response "
					+ responseJSON);
			serverResponseVO.setMsg(responseJSON.getJSONObject("data")
					.getString("msg"));
			serverResponseVO.setStatus(responseJSON.getJSONObject("data")
					.getString("status"));
			serverResponseVO.setData(responseJSON.getJSONObject("data")
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverResponseVO;
	}

	/**
	 * Sends one product to the user's cart on the server (addcart):
	 * {"data":{"products":[generateCartJson()],"userid","email","seller_id"}}.
	 */
	public ServerResponseVO addCart(Context context, ProductDetailVO productDetailVO,
			String mStringUserID, String mStringEmail) {
		// If a put throws JSONException, the partly built requestJSON is still sent below.
		JSONObject requestJSON = new JSONObject();
		try {
			JSONObject dataJSON = new JSONObject();
			dataJSON.put(PARAM_PRODUCTS, new JSONArray().put(productDetailVO.generateCartJson()));
			dataJSON.put("userid", mStringUserID);
			dataJSON.put(PARAM_EMAIL, mStringEmail);
			dataJSON.put(PARAM_SUPPLIER_ID, Tags.SUPPLIER_ID);
			requestJSON.put("data", dataJSON);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The endpoint is the NEW_CRM1_URL base joined with the AddCartWebservice path from Tags.
		return uploadCartData(context, requestJSON, AllURL.NEW_CRM1_URL + Tags.AddCartWebservice);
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
		// Each catch prints the trace and rethrows the same object, so callers still see the
		// original exception type.
		try {
			JSONObject responseObject = HttpConnector.getJSONObject(Url);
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

		// Logs the request body before posting it with the URL. On failure each catch adds a debug
		// line naming the exception kind, then rethrows it unchanged.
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
	 * Single-method callback that passes a result of any type to its implementer.
	 */
	public static interface UpdateUI {
		public abstract void setData(Object obj);
	}

}
