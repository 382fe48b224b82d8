/*
 * Runs a product search and turns the reply into a SearchVO. fetchSearchResult first records the
 * search term locally through DBService, then posts a SearchInfo request built by
 * generateRequestJson. On a status of "1" it reads the total count, price range and each item in
 * data.details into ProductDetailVOs. It also gathers every category seen across all items into
 * one set. It never throws: any failure comes back as status "0". There are two sendRequest
 * overloads, one posting a JSON body and one posting name-value parameters; only the JSON one is
 * used here.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.SearchInfo;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ProductCategoryVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.SearchVO;
import com.norvono.vos.ServerResponseVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchSearchResult {
	/**
	 * Keys read from the reply: status, msg and data at the top, details fields under
	 * data.details, and item fields under each item_list entry.
	 */
	public static final String PARAM_STATUS = "status";
	public static final String PARAM_MSG = "msg";
	public static final String PARAM_DATA = "data";

	public static final String PARAM_DETAILS = "details";
	public static final String PARAM_TOTAL_COUNT = "total_count";
	public static final String PARAM_MAX_PRICE = "max_price";
	public static final String PARAM_MIN_PRICE = "min_price";
	public static final String PARAM_ITEM_LIST = "item_list";

	public static final String PARAM_ID = "id";
	public static final String PARAM_SKU = "sku";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_PRICE = "price";
	public static final String PARAM_UPC = "upc";

	public static final String PARAM_TYPE = "type";
	public static final String PARAM_CATEGORY = "category";
	public static final String PARAM_IS_IN_WISHLIST = "is_in_wishlist";
	public static final String PARAM_IMAGE = "image";
	public static final String PARAM_VISIBLITY = "visibility";

	public JSONObject generateRequestJson(String mStringSearch,
			String mStringUserId, String mStringEmail) {
		RequestFactory mRequestFactory = new RequestFactory();

		SearchInfo mSearchInfo = new SearchInfo(mStringSearch,
				mStringUserId, mStringEmail);

		return mRequestFactory
				.getFinalRequestObject(mSearchInfo);
	}

	/**
	 * The search term is stored before the network call, so it is recorded even when the request
	 * fails.
	 */
	public ServerResponseVO fetchSearchResult(Context context, String url,
			String mStringSearch, String mStringUserId, String mStringEmail) {
		DBService dbService = new DBService();
		dbService.insertSearchParams(context, mStringSearch,
				Tags.SUPPLIER_ID);

		ServerResponseVO mServerResponseVO = new ServerResponseVO();
		ProductDetailVO mProductDetailVO = new ProductDetailVO();
		try {
			JSONObject request = generateRequestJson(mStringSearch,
					mStringUserId, mStringEmail);

			JSONObject response = sendRequest(url, request, context);

			// Success is data.status equal to "1", ignoring case. A null reply or a reply without
			// "data" throws here and ends in the outer catch with status "0" and an empty msg.
			if (response.getJSONObject(PARAM_DATA).getString(PARAM_STATUS)
					.equalsIgnoreCase("1")) {
				mServerResponseVO
						.setStatus(response.getJSONObject(PARAM_DATA)
								.getString(PARAM_STATUS));
				mServerResponseVO.setMsg(response.getJSONObject(PARAM_DATA)
						.getString(PARAM_MSG));

				JSONObject details = response.getJSONObject(PARAM_DATA)
						.getJSONObject(PARAM_DETAILS);

				SearchVO mSearchVO = new SearchVO();

				// A missing or non-numeric value makes getInt or getDouble throw, so the total
				// falls back to 0 and each price to 0.0.
				try {
					mSearchVO.setTotalCount(details.getInt(PARAM_TOTAL_COUNT));
				} catch (Exception e) {
					mSearchVO.setTotalCount(0);
					e.printStackTrace();
				}
				try {
					mSearchVO.setMaxPrice(details.getDouble(PARAM_MAX_PRICE));
				} catch (Exception e) {
					mSearchVO.setMaxPrice(0.0);
					e.printStackTrace();
				}
				try {
					mSearchVO.setMinPrice(details.getDouble(PARAM_MIN_PRICE));
				} catch (Exception e) {
					mSearchVO.setMinPrice(0.0);
					e.printStackTrace();
				}
				// This set is shared by all items. Whether two equal categories from different
				// items collapse into one depends on ProductCategoryVO's equals and hashCode.
				HashSet<ProductCategoryVO> mCategories = new HashSet<ProductCategoryVO>(
						0);

				// If item_list is missing, the outer catch turns the whole result into status "0"
				// with an empty msg, even though the server sent "1".
				JSONArray itemList = details.getJSONArray(PARAM_ITEM_LIST);

				ArrayList<ProductDetailVO> productDetailVOs = new ArrayList<ProductDetailVO>(
						0);
				for (int i = 0; i < itemList.length(); i++) {
					JSONObject item = itemList.getJSONObject(i);

					// A fresh VO for each item keeps the list entries distinct.
					mProductDetailVO = new ProductDetailVO();

					// Each field has its own try, so one bad key leaves only that field unset. For
					// example, an item without "upc" is still added with its id, name and price.
					try {
						mProductDetailVO.setProductId(item.getString(PARAM_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mProductDetailVO.setProduct_name(item
								.getString(PARAM_NAME));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mProductDetailVO.setIs_in_wishlist(item
								.getString(PARAM_IS_IN_WISHLIST));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						mProductDetailVO.setSku(item.getString(PARAM_SKU));
					} catch (Exception e) {
						e.printStackTrace();

					}
					try {
						mProductDetailVO.setEachPrice(item
								.getDouble(PARAM_PRICE));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						mProductDetailVO.setImage(item.getString(PARAM_IMAGE));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mProductDetailVO.setTypeId(item.getString(PARAM_TYPE));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						mProductDetailVO.setUpcNumber(item
								.getString(PARAM_UPC));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// The raw item text is kept alongside the parsed fields.
						mProductDetailVO.setItemJson(item.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// If the category array is missing, the item's categories stay unset. If entry
					// j lacks "id" or "name", the loop stops and the item's categories stay unset,
					// but entries 0 to j-1 have already been added to the shared set.
					try {
						JSONArray categoryArray = item
								.getJSONArray(PARAM_CATEGORY);
						ArrayList<ProductCategoryVO> categories = new ArrayList<ProductCategoryVO>(
								0);
						for (int j = 0; j < categoryArray.length(); j++) {

							JSONObject mCategoryObject = categoryArray
									.getJSONObject(j);

							ProductCategoryVO mProductCategoryVO = new ProductCategoryVO();
							mProductCategoryVO.setCategotyId(mCategoryObject
									.getString("id"));
							mProductCategoryVO.setCategoryName(mCategoryObject
									.getString(("name")));
							categories.add(mProductCategoryVO);

							// The same category object goes into both the item's list and the
							// shared set.
							mCategories.add(mProductCategoryVO);
						}
						mProductDetailVO.setCategoryVOs(categories);
					} catch (Exception e) {
						e.printStackTrace();
					}
					productDetailVOs.add(mProductDetailVO);
				}
				mSearchVO.setProductDetailVOs(productDetailVOs);
				mSearchVO.setProductCategoryVOs(mCategories);

				// Here data is a SearchVO, not the raw reply JSON.
				mServerResponseVO.setData(mSearchVO);
			} else {
				mServerResponseVO.setStatus("0");
				mServerResponseVO.setMsg(response.getJSONObject(PARAM_DATA)
						.getString(PARAM_MSG));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any uncaught failure, including a bad reply structure, resets status to "0" and msg
			// to "". Fields set earlier on the VO are left as they were.
			mServerResponseVO.setStatus("0");
			mServerResponseVO.setMsg("");
		}
		return mServerResponseVO;
	}

	/**
	 * Same logging and rethrow pattern as the parameter overload below. The subclasses of
	 * IOException are caught ahead of it.
	 */
	public JSONObject sendRequest(String url, JSONObject jsonobj,
			Context context) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException, Exception {

		JSONObject response = null;
		try {
			Utility.debugger("jvs URL req" + jsonobj.toString());
			response = HttpConnector.getJSONObject(url, jsonobj);
		} catch (MalformedURLException mue) {
			Utility.debugger("MalformedURLException");
			mue.printStackTrace();

			throw mue;
		} catch (SocketTimeoutException ste) {
			Utility.debugger("SocketTimeoutException");
			ste.printStackTrace();

			throw ste;
		} catch (IOException ie) {
			Utility.debugger("IOException");
			ie.printStackTrace();

			throw ie;
		} catch (JSONException je) {
			Utility.debugger("JSONException");
			je.printStackTrace();

			throw je;
		} catch (Exception e) {
			Utility.debugger("Exception");
			e.printStackTrace();

			throw e;
		}
		return response;
	}

	public JSONObject sendRequest(String url, ArrayList<NameValuePair> urlParams,
			Context context) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException, Exception {

		JSONObject response = null;
		try {
			response = HttpConnector.getJSONObject(url, urlParams);
			// A null reply makes toString throw a NullPointerException here. It matches only the
			// last catch, which logs "Exception" and rethrows it.
			Utility.debugger("response object "+response.toString());
		} catch (MalformedURLException mue) {
			Utility.debugger("MalformedURLException");
			mue.printStackTrace();

			throw mue;
		} catch (SocketTimeoutException ste) {
			Utility.debugger("SocketTimeoutException");
			ste.printStackTrace();

			throw ste;
		} catch (IOException ie) {
			Utility.debugger("IOException");
			ie.printStackTrace();

			throw ie;
		} catch (JSONException je) {
			Utility.debugger("JSONException");
			je.printStackTrace();

			throw je;
		} catch (Exception e) {
			Utility.debugger("Exception");
			e.printStackTrace();

			throw e;
		}
		return response;
	}
}
