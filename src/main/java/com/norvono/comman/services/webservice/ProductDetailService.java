package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.gsonvo.StoreCategoryVO;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetCategoryProductInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.PackageVO;
import com.norvono.vos.ProductCategoryVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ResponseVO;
import com.norvono.vos.SearchVO;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.StoreProduct;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailService {

	/**
	 * Callback through which loaded results reach the UI as an untyped object.
	 */
	public interface UpdateUI {

		void setData(Object data);
	}

	public static final String PARAM_CURRENCY = "currency";
	public static final String PARAM_CATEGORY = "category";
	public static final String PARAM_PRODUCT_NAME = "product_name";
	public static final String PARAM_SKU = "sku";
	public static final String PARAM_PRODUCT_ID = "productid";
	public static final String PARAM_TYPE_ID = "typeid";
	public static final String PARAM_PRODUCT_DESCRIPTION = "shortdescription";
	public static final String PARAM_PRICE = "price";
	public static final String PARAM_DISCOUNT = "discount";
	public static final String PARAM_STOCK_STATUS = "stock_status";
	public static final String PARAM_MINIMUM_QTY = "minimum_quantity";
	public static final String PARAM_MAXIMUM_QTY = "maximum_quantity";
	public static final String PARAM_PRODUCT_DETAILS = "product_details";
	public static final String PARAM_DETAILS = "details";
	public static final String PARAM_OFFER = "offer";
	public static final String PARAM_PRODUCT_IMAGES= "product_image";
	public static final String PARAM_OTHER_ITEMS = "other_items";
	public static final String PARAM_ITEM_LIST = "item_list";
	public static final String PARAM_INDEX = "index";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_PACKAGE_DETAILS = "package_details";
	public static final String PARAM_PACK_PRICE = "pack_price";
	public static final String PARAM_PACK_TYPE = "type";
	public static final String PARAM_PACK_ID = "purchasetypeid";
	public static final String PARAM_PACK_ATTRIBUTE_ID ="attribute_id";
	public static final String PARAM_PACK_QTY  = "pack_qty";
	public static final String PARAM_CATEGORY_ID  = "category_id";
	public static final String PARAM_CATEGORY_NAME  = "category_name";
	/**
	 * Same key as PARAM_IMAGE, so both read the "image" field.
	 */
	public static final String PARAM_PRODUCT_SMALL_IMAGE  = "image";
	public static final String PARAM_IMAGE  = "image";
	public static final String PARAM_NAME  = "name";
	public static final String PARAM_ID  = "id";
	public static final String PARAM_UPC  = "upc";
	public static final String PARAM_SRP= "srp";
	public static final String PARAM_IS_IN_WISHLIST = "is_in_wishlist";
	public static final String PARAM_MIN_PRICE = "min_price";
	public static final String PARAM_MAX_PRICE = "max_price";
	public static final String PARAM_TOTAL_COOUNT = "total_count";

	
	
	
	/**
	 * Fills the given VO in place from a stored item JSON. Name, wishlist flag, image, sku,
	 * productid, typeid, description, price and discount are read from the top level. Upc, srp,
	 * quantity limits, stock status, images and packages come from the nested product_details
	 * object.
	 */
	public void setProductDetailVOValues(Context mContext,
			String stringJson, ProductDetailVO productDetailVO)
			throws Exception {

		JSONObject productDetailJSON = null;
		JSONObject pdj = null; // PDJ : ProductDetailJSON

		try {
			productDetailJSON = new JSONObject(stringJson);

			// Only the parse above and this lookup can fail the whole method. Both run before any
			// field is written, and the exception then reaches the caller because there is no
			// finally here.
			pdj = productDetailJSON.getJSONObject(PARAM_PRODUCT_DETAILS);

			// Each field has its own try, so a missing or mistyped key leaves only that field at
			// its default and the later fields still parse. getString turns numbers into text,
			// while getDouble fails on non-numeric text.
			try{
				productDetailVO.setProduct_name(productDetailJSON.getString(PARAM_NAME));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try{
				productDetailVO
						.setIs_in_wishlist(productDetailJSON.getString(PARAM_IS_IN_WISHLIST));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			try{
				productDetailVO
						.setSmallImageUrl(productDetailJSON.getString(PARAM_PRODUCT_SMALL_IMAGE));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try{
				productDetailVO.setUpcNumber(pdj.getString(PARAM_UPC));
			}catch (Exception e) {
			e.printStackTrace();
			}
			
			
			try{
				productDetailVO.setSku(productDetailJSON
						.getString(PARAM_SKU));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			try{
				productDetailVO.setSrp(pdj
						.getDouble(PARAM_SRP));
				
			}catch (Exception e) {
			e.printStackTrace();
			}
			
			
			try{
				productDetailVO.setProductId(productDetailJSON
						.getString(PARAM_PRODUCT_ID));
			}catch (Exception e) {
			e.printStackTrace();
			}
			
			try{
				productDetailVO.setTypeId(productDetailJSON
						.getString(PARAM_TYPE_ID));
			}catch (Exception e) {
			e.printStackTrace();
			}
			
			
			try{
				productDetailVO.setDescription(productDetailJSON
						.getString(PARAM_PRODUCT_DESCRIPTION));
			}catch (Exception e) {
			e.printStackTrace();
			}
			
			try{
				productDetailVO.setMinimumQty((pdj
						.getString(PARAM_MINIMUM_QTY)));
			}catch (Exception e) {
			e.printStackTrace();
			}
			
			
			try{
				productDetailVO.setMaximumQty((pdj
						.getString(PARAM_MAXIMUM_QTY)));
			}catch (Exception e) {
			e.printStackTrace();
			}
			

			try {
				productDetailVO.setStockStatus(pdj
						.getString(PARAM_STOCK_STATUS));
			} catch (Exception e) {
			e.printStackTrace();
			}
			
			
			try{
			productDetailVO
					.setEachPrice(productDetailJSON.getDouble(PARAM_PRICE));
			}catch (Exception e) {
			e.printStackTrace();
			}
			
			
			try{
				productDetailVO.setDiscount((productDetailJSON
						.getDouble(PARAM_DISCOUNT)));
			}catch (Exception e) {
				e.printStackTrace();
			}
			try{
				JSONArray imageArrayJSON = pdj.getJSONArray(PARAM_PRODUCT_IMAGES);
				ArrayList<String> imageUrlList = new ArrayList<String>(0);

				for (int index = 0; index < imageArrayJSON.length(); index++) {
					imageUrlList.add(imageArrayJSON.getString(index));
				}
				productDetailVO.setImageUrls(imageUrlList);
			}catch (Exception e) {
			e.printStackTrace();
			}
			
		try{
			
				// The package array is kept twice: as text wrapped as {"package_details":[...]}
				// and as PackageVO objects below. An empty array gives an empty list.
				JSONArray packageArrayJSON = pdj.getJSONArray(PARAM_PACKAGE_DETAILS);
				JSONObject packageJSONDetailObject = new JSONObject();
				packageJSONDetailObject.put(PARAM_PACKAGE_DETAILS,
						packageArrayJSON);
				String packageJSONObject = packageJSONDetailObject.toString();
				productDetailVO.setPackageDetails(packageJSONObject);

				ArrayList<PackageVO> packageList = new ArrayList<PackageVO>(0);

				// An entry that is not an object ends the loop, and the package list is then not
				// set, though the text form above already is.
				for (int index = 0; index < packageArrayJSON.length(); index++) {
					JSONObject pcjson = packageArrayJSON.getJSONObject(index);
					PackageVO tempVO = new PackageVO();
					try {
						tempVO.setPackagePrice(pcjson.getDouble(PARAM_PRICE));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setDiscount(pcjson.getDouble(PARAM_DISCOUNT));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						tempVO.setMinimumQty((pcjson
								.getString(PARAM_MINIMUM_QTY)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setMaximumQty((pcjson
								.getString(PARAM_MAXIMUM_QTY)));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						tempVO.setPackageName(pcjson.getString(PARAM_PACK_TYPE));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setPackageID(pcjson.getString(PARAM_PACK_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Package stock status is read as an int, unlike the product-level one,
						// which is read as text. A non-numeric value leaves it unset.
						tempVO.setStockStatus(pcjson.getInt(PARAM_STOCK_STATUS));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						tempVO.setAttributeId(pcjson.getString(PARAM_PACK_ATTRIBUTE_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					packageList.add(tempVO);
				}
					productDetailVO.setPackageList(packageList);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
			productDetailVO = new ProductDetailVO();
			productDetailVO.setStatus(false);
			productDetailVO.setMsg("exception");
			throw e;
		}
	}


	
	public ProductDetailVO getOfflineProductDetailVO(Context mContext,
			String response) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException, Exception {
		JSONObject tempJsonObject = null;
		ProductDetailVO productDetailVO = null;
		try {
			tempJsonObject = new JSONObject(response);
			productDetailVO = parseResponseOfflineItem(mContext,
					tempJsonObject);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The finally return means this method does not throw. It returns null when response
			// is not valid JSON. Otherwise it returns what parseResponseOfflineItem gives, which
			// never throws.
			return productDetailVO;
		}
	}


	/**
	 * Same field layout as setProductDetailVOValues, plus related items read from
	 * product_details.other_items. Builds and returns a new VO instead of filling one.
	 */
	public ProductDetailVO parseResponseOfflineItem(final Context mContext,
			final JSONObject productDetailJSON) {
		ProductDetailVO productDetailVO = new ProductDetailVO();

		try {

			// Product details
			JSONObject pdj = null; // PDJ : ProductDetailJSON

			try {
				pdj = productDetailJSON.getJSONObject(PARAM_PRODUCT_DETAILS);
			} catch (Exception e) {
				throw e;
			}

			

			try{
				productDetailVO.setProduct_name(productDetailJSON.getString(PARAM_NAME));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO
						.setIs_in_wishlist(productDetailJSON.getString(PARAM_IS_IN_WISHLIST));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO
						.setSmallImageUrl(productDetailJSON.getString(PARAM_PRODUCT_SMALL_IMAGE));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			try{
				productDetailVO.setUpcNumber((pdj
						.getString(PARAM_UPC)));
			}catch (Exception e) {
				e.printStackTrace();
			}
			

			try{
				productDetailVO.setSku(productDetailJSON.getString(PARAM_SKU));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO.setSrp((pdj.getDouble(PARAM_SRP)));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			

			try{
				productDetailVO.setProductId(productDetailJSON
						.getString(PARAM_PRODUCT_ID));
			}catch (Exception e) {
				e.printStackTrace();
			}
			

			try{
				productDetailVO.setTypeId(productDetailJSON
						.getString(PARAM_TYPE_ID));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try{
				productDetailVO.setDescription(productDetailJSON
						.getString(PARAM_PRODUCT_DESCRIPTION));
			}catch (Exception e) {
				e.printStackTrace();
			}
			

			try{
				productDetailVO.setMinimumQty((pdj
						.getString(PARAM_MINIMUM_QTY)));
			}catch (Exception e) {
				e.printStackTrace();
			}
			

			try{
				productDetailVO.setMaximumQty((pdj
						.getString(PARAM_MAXIMUM_QTY)));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try{
				productDetailVO.setStockStatus((pdj
						.getString(PARAM_STOCK_STATUS)));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try{
				productDetailVO
						.setEachPrice(productDetailJSON.getDouble(PARAM_PRICE));
			}catch (Exception e) {
				e.printStackTrace();
			}
			

			try{
				productDetailVO
						.setDiscount(productDetailJSON.getDouble(PARAM_DISCOUNT));
			}catch (Exception e) {
				e.printStackTrace();
			}
			

			try{
				JSONArray imageArrayJSON = pdj
						.getJSONArray(PARAM_PRODUCT_IMAGES);
				ArrayList<String> imageUrlList = new ArrayList<String>(0);
	
				for (int index = 0; index < imageArrayJSON.length(); index++) {
					imageUrlList.add(imageArrayJSON.getString(index));
				}
				productDetailVO.setImageUrls(imageUrlList);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				// The array is stored both as wrapped text and as parsed PackageVO objects, as in
				// setProductDetailVOValues.
				JSONArray packageArrayJSON = pdj
						.getJSONArray(PARAM_PACKAGE_DETAILS);
				JSONObject packageJSONDetailObject = new JSONObject();
	
				packageJSONDetailObject.put(PARAM_PACKAGE_DETAILS,
						packageArrayJSON);
				String packageJSONObject = packageJSONDetailObject.toString();
				productDetailVO.setPackageDetails(packageJSONObject);
	
				ArrayList<PackageVO> packageList = new ArrayList<PackageVO>(0);
	
				for (int index = 0; index < packageArrayJSON.length(); index++) {
	
					JSONObject pcjson = packageArrayJSON.getJSONObject(index);
					PackageVO tempVO = new PackageVO();
	
					try {
						tempVO.setPackagePrice(pcjson.getDouble(PARAM_PRICE));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setDiscount(pcjson.getDouble(PARAM_DISCOUNT));
					} catch (Exception e) {
						e.printStackTrace();
					}
	
					try {
						tempVO.setMinimumQty((pcjson
								.getString(PARAM_MINIMUM_QTY)));
					} catch (Exception e) {
						e.printStackTrace();
					}
	
					try {
						tempVO.setMaximumQty((pcjson
								.getString(PARAM_MAXIMUM_QTY)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setPackageName(pcjson.getString(PARAM_PACK_TYPE));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setPackageID(pcjson.getString(PARAM_PACK_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						tempVO.setStockStatus(pcjson.getInt(PARAM_STOCK_STATUS));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						tempVO.setAttributeId(pcjson.getString(PARAM_PACK_ATTRIBUTE_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					packageList.add(tempVO);
				}
					productDetailVO.setPackageList(packageList);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			//Other Items
			
			try{
			JSONObject otherItemsJSON = pdj
					.getJSONObject(PARAM_OTHER_ITEMS);
			// names() returns null for an empty object, hence the check below. An empty
			// other_items gives an empty related list.
			JSONArray keyArray = otherItemsJSON.names();
			ArrayList<StoreCategoryVO> otherItemList = new ArrayList<StoreCategoryVO>(
					0);
			if (keyArray != null) {
				for (int index = 0; index < keyArray.length(); index++) {
	
					JSONArray otherItemArray = otherItemsJSON.getJSONArray(keyArray.getString(index).toString());
					// Only the first object of each key's array is read. An empty array, or a
					// missing index, title or item_list, drops the whole related list, because the
					// list is assigned only after the loop.
					JSONObject temJsonObject1 = otherItemArray.getJSONObject(0);
					StoreCategoryVO tempVO = new StoreCategoryVO();
	
					tempVO.setIndex(temJsonObject1.getInt(PARAM_INDEX));
					tempVO.setTitle(temJsonObject1.getString(PARAM_TITLE));
	
					// add Item list
					JSONArray productArray = temJsonObject1
							.getJSONArray(PARAM_ITEM_LIST);
					ArrayList<StoreProduct> productList = new ArrayList<StoreProduct>(
							0);
					for (int j = 0; j < productArray.length(); j++) {
						StoreProduct temProduct = new StoreProduct();
						JSONObject tempJsonObject2 = productArray
								.getJSONObject(j);
						try {
							temProduct
									.setPrice(tempJsonObject2.getDouble(PARAM_PRICE));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							temProduct.setDiscount(tempJsonObject2
									.getString(PARAM_DISCOUNT));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							temProduct.setImgUrl(tempJsonObject2
									.getString(PARAM_PRODUCT_SMALL_IMAGE));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							temProduct.setName(tempJsonObject2
									.getString(PARAM_NAME));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// getInt accepts integers and numeric text: 123 and "123" give "123",
							// and "12.7" gives "12". Anything else leaves the SKU unset.
							temProduct.setSku(String.valueOf(tempJsonObject2
									.getInt(PARAM_SKU)));
						} catch (Exception e) {
							e.printStackTrace();
						}
						productList.add(temProduct);
					}
					tempVO.setProductList(productList);
					otherItemList.add(tempVO);
	
				}
	
			}
			productDetailVO.setRelatedItemList(otherItemList);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			productDetailVO = new ProductDetailVO();
			productDetailVO.setStatus(false);
			productDetailVO.setMsg("exception");
			throw e;
		} finally {
			// The return in finally drops the rethrown exception, so this method never throws. A
			// missing product_details object yields a VO with status false and message
			// "exception".
			return productDetailVO;
		}
	}
	



	

	/**
	 * Returns the product details from the response cached in the local DB if
	 * there is one. Otherwise, or when fetchOnline is set, the details are
	 * requested from the server and the response is stored in the local DB.
	 */
	public ProductDetailVO getProductDetailVO(final Context mContext,
			final String url, final ResponseVO responseVO,
			final boolean fetchOnline) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException, Exception {

		JSONObject responseJSON;
		ProductDetailVO productDetailVO = null;
		ResponseVO tempVO = null;
		DBService dbService = new DBService();

		try {
			// This path needs a non-null responseVO, because the raw response is written back
			// without a check. parseResponse does not throw, so a response with status 0 is stored
			// as well.
			if (fetchOnline) { // hit online only
				responseJSON = sendRequest(url);
				productDetailVO = parseResponse(mContext, responseJSON);
				// update the local db
				responseVO.setResponse(responseJSON.toString());
				dbService.setResponseInDB(mContext, responseVO);
			} else {
				
				// A null responseVO skips the DB lookup. The request is then made and nothing is
				// stored.
				if (responseVO != null) {
					tempVO = dbService.getResponseFromDB(mContext,
							responseVO.getResponseId());
				}

				if (tempVO == null) {
					responseJSON = sendRequest(url);
					productDetailVO = parseResponse(mContext, responseJSON);
					// update the local db
					if (responseVO != null) {
						responseVO.setResponse(responseJSON.toString());
						dbService.setResponseInDB(mContext, responseVO);
					}
				} else {
					// Stored text is parsed exactly like a live response. Only fetchOnline
					// bypasses it.
					JSONObject jsonObject = new JSONObject(tempVO.getResponse());
					productDetailVO = parseResponse(mContext, jsonObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			productDetailVO = new ProductDetailVO();
			productDetailVO.setStatus(false);
			productDetailVO.setMsg("exception");
			throw e;
		} finally {
			// Because this finally block returns, the exception rethrown above never reaches the
			// caller. A failed request, DB read or parse comes back as a ProductDetailVO with
			// status false and message "exception".
			return productDetailVO;
		}
	}
	
	/**
	 * Builds the request body from category, product, user id and email. The final envelope is
	 * left to RequestFactory.
	 */
	public JSONObject generateRequestJson(String mStringCategoryId , String mStringProductId , String mStringUserId , String mStringEmail){
		
		RequestFactory mRequestFactory = new RequestFactory();
		GetCategoryProductInfo mGetCategoryProductInfo = new GetCategoryProductInfo( mStringCategoryId ,  mStringProductId ,  mStringUserId ,  mStringEmail);
		return mRequestFactory.getFinalRequestObject(mGetCategoryProductInfo);
	}

	public ServerResponseVO getCategoryProduct(final Context mContext,
			final String url , String mStringCategoryId , String mStringProductId , String mStringUserId , String mStringEmail) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException, Exception {

		JSONObject responseJSON;
		JSONObject requestJSON;
		ServerResponseVO mServerResponseVO = null;

		try {
			requestJSON = generateRequestJson(mStringCategoryId ,  mStringProductId ,  mStringUserId , mStringEmail);
			responseJSON = sendRequest(url , requestJSON , mContext);
			mServerResponseVO = parseCategoryProductListNew(mContext,
					responseJSON);
		} catch (Exception e) {
			e.printStackTrace();
			mServerResponseVO = new ServerResponseVO();
			throw e;
		} finally {
			// The finally return drops the exception rethrown above. A failure before parsing
			// returns an empty ServerResponseVO, and parse failures return the object built by
			// parseCategoryProductListNew.
			return mServerResponseVO;
		}
	}
	/**
	 * Parses a live response shaped as data.status, data.msg and data.details. Unlike the
	 * stored-item parsers, every product field here comes from details.product_details.
	 * other_items is read from details, beside product_details rather than inside it.
	 */
	public ProductDetailVO parseResponse(final Context mContext,
			final JSONObject responseJSON) {
		JSONObject data = null; // data
		JSONObject details = null; // details
		ProductDetailVO productDetailVO = null;
		// check the status
		try {
			data = responseJSON.getJSONObject("data");
			int status = data.getInt("status");
			// Status 0 returns early with the server's message. A missing msg throws instead and
			// ends as the "exception" VO.
			if (status == 0) {
				// failure
				productDetailVO = new ProductDetailVO();
				productDetailVO.setStatus(false);
				productDetailVO.setMsg(data.getString("msg"));
				return productDetailVO;
			}

			productDetailVO = new ProductDetailVO();
			productDetailVO.setStatus(true);

			// A missing details or product_details object fails the whole parse, and the partly
			// filled VO is replaced by the failure VO.
			details = data.getJSONObject(PARAM_DETAILS);
			JSONObject pdj = details.getJSONObject(PARAM_PRODUCT_DETAILS); // PDJ : ProductDetailJSON

			try{
				productDetailVO.setProduct_name(pdj.getString(PARAM_NAME));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO
						.setIs_in_wishlist(pdj.getString(PARAM_IS_IN_WISHLIST));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO
						.setSmallImageUrl(pdj.getString(PARAM_PRODUCT_SMALL_IMAGE));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO
						.setSmallImageUrl(pdj.getString(PARAM_PRODUCT_SMALL_IMAGE));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO.setUpcNumber(pdj.getString(PARAM_UPC));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO.setSku(pdj.getString(PARAM_SKU));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO.setSrp(pdj.getDouble(PARAM_SRP));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO.setProductId(pdj
						.getString(PARAM_PRODUCT_ID));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO.setTypeId(pdj
						.getString(PARAM_TYPE_ID));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO.setDescription(pdj
						.getString(PARAM_PRODUCT_DESCRIPTION));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// Read as an int, then turned into text, so 5, 5.0 and "5" all become "5". The
			// stored-item parsers use getString, where 5.0 would stay "5.0". A non-numeric value
			// leaves the field unset.
			try{
				productDetailVO.setMinimumQty(String.valueOf(pdj
						.getInt(PARAM_MINIMUM_QTY)));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO.setMaximumQty(String.valueOf(pdj
						.getInt(PARAM_MAXIMUM_QTY)));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO.setStockStatus(pdj
						.getString(PARAM_STOCK_STATUS));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO
						.setEachPrice(pdj.getDouble(PARAM_PRICE));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				productDetailVO
						.setDiscount(pdj.getDouble(PARAM_DISCOUNT));
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				JSONArray imageArrayJSON = pdj
						.getJSONArray(PARAM_PRODUCT_IMAGES);
				ArrayList<String> imageUrlList = new ArrayList<String>(0);
	
				for (int index = 0; index < imageArrayJSON.length(); index++) {
					imageUrlList.add(imageArrayJSON.getString(index));
				}
				productDetailVO.setImageUrls(imageUrlList);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			try{
				// The array is stored both as wrapped text and as parsed PackageVO objects. An
				// entry that is not an object stops the list from being set, though the text form
				// is already stored.
				JSONArray packageArrayJSON = pdj
						.getJSONArray(PARAM_PACKAGE_DETAILS);
				JSONObject packageJSONDetailObject = new JSONObject();
	
				packageJSONDetailObject.put(PARAM_PACKAGE_DETAILS,
						packageArrayJSON);
				String packageJSONObject = packageJSONDetailObject.toString();
				productDetailVO.setPackageDetails(packageJSONObject);
	
				ArrayList<PackageVO> packageList = new ArrayList<PackageVO>(0);
	
				for (int index = 0; index < packageArrayJSON.length(); index++) {
	
					JSONObject pcjson = packageArrayJSON.getJSONObject(index);
					PackageVO tempVO = new PackageVO();
	
					try {
						tempVO.setPackagePrice(pcjson.getDouble(PARAM_PRICE));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setDiscount(pcjson.getDouble(PARAM_DISCOUNT));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setMinimumQty((pcjson
								.getString(PARAM_MINIMUM_QTY)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setMaximumQty((pcjson
								.getString(PARAM_MAXIMUM_QTY)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setPackageName(pcjson.getString(PARAM_PACK_TYPE));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setPackageID(pcjson.getString(PARAM_PACK_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setStockStatus(pcjson.getInt(PARAM_STOCK_STATUS));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						tempVO.setAttributeId(pcjson.getString(PARAM_PACK_ATTRIBUTE_ID));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					packageList.add(tempVO);
				}
				productDetailVO.setPackageList(packageList);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			//Other Items
			
			try{
				JSONObject otherItemsJSON = details
						.getJSONObject(PARAM_OTHER_ITEMS);
				// names() returns null for an empty object, so an empty other_items gives an empty
				// related list.
				JSONArray keyArray = otherItemsJSON.names();
				ArrayList<StoreCategoryVO> otherItemList = new ArrayList<StoreCategoryVO>(
						0);
				if (keyArray != null) {
					for (int index = 0; index < keyArray.length(); index++) {
	
						JSONArray otherItemArray = otherItemsJSON.getJSONArray(keyArray.getString(index).toString());
						// Only the first object of each array is read. An empty array, or a
						// missing index, title or item_list, drops the whole related list.
						JSONObject temJsonObject1 = otherItemArray.getJSONObject(0);
						StoreCategoryVO tempVO = new StoreCategoryVO();
	
						tempVO.setIndex(temJsonObject1.getInt(PARAM_INDEX));
						tempVO.setTitle(temJsonObject1.getString(PARAM_TITLE));
	
						// add Item list
						JSONArray productArray = temJsonObject1
								.getJSONArray(PARAM_ITEM_LIST);
						ArrayList<StoreProduct> productList = new ArrayList<StoreProduct>(
								0);
						for (int j = 0; j < productArray.length(); j++) {
							StoreProduct temProduct = new StoreProduct();
							JSONObject tempJsonObject2 = productArray
									.getJSONObject(j);
							try {
								temProduct
										.setPrice(tempJsonObject2.getDouble(PARAM_PRICE));
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								temProduct.setDiscount(tempJsonObject2
										.getString(PARAM_DISCOUNT));
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								temProduct.setImgUrl(tempJsonObject2
										.getString(PARAM_PRODUCT_SMALL_IMAGE));
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								temProduct.setName(tempJsonObject2
										.getString(PARAM_NAME));
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								// getInt accepts integers and numeric text: 123 and "123" give
								// "123", and "12.7" gives "12". Anything else leaves the SKU
								// unset.
								temProduct.setSku(String.valueOf(tempJsonObject2
										.getInt(PARAM_SKU)));
							} catch (Exception e) {
								e.printStackTrace();
							}
							productList.add(temProduct);
						}
						tempVO.setProductList(productList);
						otherItemList.add(tempVO);
	
					}
				}
				productDetailVO.setRelatedItemList(otherItemList);
			}catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
			productDetailVO = new ProductDetailVO();
			productDetailVO.setStatus(false);
			productDetailVO.setMsg("exception");
			throw e;
		} finally {
			// The return in finally drops the exception rethrown above, so this method never
			// throws. A missing data, status or details key yields a VO with status false and
			// message "exception". A status of 0 yields the server's own message instead.
			return productDetailVO;
		}
	}
	
	public ArrayList<ProductDetailVO> parseCategoryProductList(final Context mContext,
			final JSONObject productDetailJSONRes) {
		JSONObject data = null; // data
		JSONObject details = null; // details
		ProductDetailVO productDetailVO = new ProductDetailVO();
		ArrayList<ProductDetailVO> productDetailVOArrayList = new ArrayList<ProductDetailVO>();
		// check the status
		try {
			data = productDetailJSONRes.getJSONObject("data");
			int status = data.getInt("status");
			// Status 0 returns an empty list, the same result as a successful response with no
			// items.
			if (status == 0) {
				// failure
				productDetailVO = new ProductDetailVO();
				productDetailVO.setStatus(false);
				productDetailVO.setMsg(data.getString("msg"));
				return productDetailVOArrayList;
			}

			productDetailVO.setStatus(true);

			try{
				details = data.getJSONObject(PARAM_DETAILS);
			}catch (Exception e) {
				throw e;
			}
			
			try {
				productDetailVO.setCategoryId(details
						.getString(PARAM_CATEGORY_ID));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				productDetailVO.setTotal_count(details
						.getString(PARAM_TOTAL_COOUNT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			
			// One set is passed to every item and keeps growing with categories from all items
			// parsed so far. Duplicates are dropped only as far as ProductCategoryVO's equals and
			// hashCode treat them as equal.
			HashSet<ProductCategoryVO> productCategorySet = new HashSet<ProductCategoryVO>(0);
			JSONArray productDetailJSONArray = details
					.getJSONArray(PARAM_ITEM_LIST);
			for (int i = 0; i < productDetailJSONArray.length(); i++) {
				ProductDetailVO tempProductDetailVO = new ProductDetailVO();
				JSONObject productDetailJSON = productDetailJSONArray
						.getJSONObject(i);

				try{
					tempProductDetailVO.setProduct_name(productDetailJSON.getString(PARAM_NAME));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				try{
					tempProductDetailVO
						.setIs_in_wishlist(productDetailJSON.getString(PARAM_IS_IN_WISHLIST));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
				try{
					tempProductDetailVO.setSmallImageUrl(productDetailJSON.getString(PARAM_PRODUCT_SMALL_IMAGE));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
							
				// The same image key fills both the small image and the main image.
				try{
					tempProductDetailVO.setImageMain(productDetailJSON.getString(PARAM_PRODUCT_SMALL_IMAGE));
				}catch (Exception e) {
					e.printStackTrace();
				}

				try{
					tempProductDetailVO.setSku(productDetailJSON
							.getString(PARAM_SKU));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try{
					tempProductDetailVO.setTypeId(productDetailJSON
						.getString(PARAM_TYPE_ID));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try{
					tempProductDetailVO.setProductId(productDetailJSON
						.getString(PARAM_PRODUCT_ID));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try{
					tempProductDetailVO.setDescription(productDetailJSON
						.getString(PARAM_PRODUCT_DESCRIPTION));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try{
					tempProductDetailVO
						.setEachPrice(productDetailJSON.getDouble(PARAM_PRICE));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try{
					tempProductDetailVO
						.setDiscount(productDetailJSON.getDouble(PARAM_DISCOUNT));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				// product_details is kept as raw text for the item and is not parsed here.
				try{
					tempProductDetailVO.setProductDetailsJson((productDetailJSON
							.getJSONObject(PARAM_PRODUCT_DETAILS).toString()));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				// A category entry that is not an object, or that lacks id or name, ends this
				// item's category loop. Categories already added to the shared set stay in it.
				try{
					// Add category
				JSONArray jsonCategoryList = productDetailJSON
						.getJSONArray(PARAM_CATEGORY);
				ArrayList<ProductCategoryVO> productCategoryVOs = new ArrayList<ProductCategoryVO>(
						0);

				for (int j = 0; j < jsonCategoryList.length(); j++) {
					JSONObject jsonCategory = jsonCategoryList
							.getJSONObject(j);
					ProductCategoryVO productCategoryVO = new ProductCategoryVO();
					productCategoryVO.setCategotyId(jsonCategory
							.getString(PARAM_ID));
					productCategoryVO.setCategoryName(jsonCategory
							.getString(PARAM_NAME));
					productCategoryVOs.add(productCategoryVO);
					productCategorySet.add(productCategoryVO);

				}
				tempProductDetailVO.setCategoryVOs(productCategoryVOs);
				}catch (Exception e) {
					e.printStackTrace();
				}
				

				try{
					// Add all JSON
				tempProductDetailVO.setItemJson(productDetailJSON.toString());
				tempProductDetailVO.setProductCategoryVOs(productCategorySet);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				productDetailVOArrayList.add(tempProductDetailVO);
			}

		} catch (Exception e) {
			e.printStackTrace();
			productDetailVO = new ProductDetailVO();
			productDetailVO.setStatus(false);
			productDetailVO.setMsg("exception");
			throw e;
		} finally {
			// The return in finally drops the rethrown exception. The caller gets whatever items
			// were added before the failure, possibly none.
			return productDetailVOArrayList;
		}
	}
	
	public ServerResponseVO parseCategoryProductListNew(final Context mContext,
			final JSONObject productDetailJSONRes) {
		JSONObject data = null; // data
		JSONObject details = null; // details
		ProductDetailVO productDetailVO = new ProductDetailVO();
		ArrayList<ProductDetailVO> productDetailVOArrayList = new ArrayList<ProductDetailVO>();
		ServerResponseVO mServerResponseVO = new ServerResponseVO();
		// check the status
		try {
			data = productDetailJSONRes.getJSONObject("data");
			int status = data.getInt("status");
			// Status and msg are copied before the status check, so a failure response carries the
			// server's message. A missing msg fails the whole parse and sets status "0".
			mServerResponseVO.setStatus(String.valueOf(status));
			mServerResponseVO.setMsg(data.getString("msg"));
			

			
			if (status == 0) {
				// failure
				productDetailVO = new ProductDetailVO();
				productDetailVO.setStatus(false);
				productDetailVO.setMsg(data.getString("msg"));
				return mServerResponseVO;
			}

			SearchVO mSearchVo = new SearchVO();
			productDetailVO.setStatus(true);

			try{
				details = data.getJSONObject(PARAM_DETAILS);
			}catch (Exception e) {
				throw e;
			}
			
			
			// A missing or non-numeric price bound defaults to 0.
			try{
				mSearchVo.setMaxPrice(details
						.getDouble(PARAM_MAX_PRICE));
			}catch (Exception e) {
				mSearchVo.setMaxPrice(0);
				e.printStackTrace();
			}	
			
			try{
				mSearchVo.setMinPrice(details
						.getDouble(PARAM_MIN_PRICE));
			}catch (Exception e) {
				mSearchVo.setMinPrice(0);
				e.printStackTrace();
			}
			
			
			// Shared across all items, as in parseCategoryProductList, and also handed to the
			// SearchVO as the overall category set.
			HashSet<ProductCategoryVO> productCategorySet = new HashSet<ProductCategoryVO>(0);
			JSONArray productDetailJSONArray = details
					.getJSONArray(PARAM_ITEM_LIST);
			for (int i = 0; i < productDetailJSONArray.length(); i++) {
				ProductDetailVO tempProductDetailVO = new ProductDetailVO();
				JSONObject productDetailJSON = productDetailJSONArray
						.getJSONObject(i);

				try{
					tempProductDetailVO.setProduct_name(productDetailJSON.getString(PARAM_NAME));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				try{
					tempProductDetailVO
						.setIs_in_wishlist(productDetailJSON.getString(PARAM_IS_IN_WISHLIST));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
				try{
					tempProductDetailVO.setSmallImageUrl(productDetailJSON.getString(PARAM_PRODUCT_SMALL_IMAGE));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
							
				try{
					tempProductDetailVO.setImageMain(productDetailJSON.getString(PARAM_PRODUCT_SMALL_IMAGE));
				}catch (Exception e) {
					e.printStackTrace();
				}

				try{
					tempProductDetailVO.setSku(productDetailJSON
							.getString(PARAM_SKU));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try{
					tempProductDetailVO.setTypeId(productDetailJSON
						.getString(PARAM_TYPE_ID));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try{
					tempProductDetailVO.setProductId(productDetailJSON
						.getString(PARAM_PRODUCT_ID));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try{
					tempProductDetailVO.setDescription(productDetailJSON
						.getString(PARAM_PRODUCT_DESCRIPTION));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try{
					tempProductDetailVO
						.setEachPrice(productDetailJSON.getDouble(PARAM_PRICE));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				try{
					tempProductDetailVO
						.setDiscount(productDetailJSON.getDouble(PARAM_DISCOUNT));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				try{
					tempProductDetailVO.setProductDetailsJson((productDetailJSON
							.getJSONObject(PARAM_PRODUCT_DETAILS).toString()));
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				try{
					// Add category
				JSONArray jsonCategoryList = productDetailJSON
						.getJSONArray(PARAM_CATEGORY);
				ArrayList<ProductCategoryVO> productCategoryVOs = new ArrayList<ProductCategoryVO>(
						0);

				for (int j = 0; j < jsonCategoryList.length(); j++) {
					JSONObject jsonCategory = jsonCategoryList
							.getJSONObject(j);
					ProductCategoryVO productCategoryVO = new ProductCategoryVO();
					
					// Categories with an empty id are skipped. getString throws on a missing id,
					// which ends this item's category loop.
					if (jsonCategory
							.getString(PARAM_ID)!=null && !jsonCategory
							.getString(PARAM_ID).equalsIgnoreCase("")) {
					
					productCategoryVO.setCategotyId(jsonCategory
							.getString(PARAM_ID));
					productCategoryVO.setCategoryName(jsonCategory
							.getString(PARAM_NAME));
					productCategoryVOs.add(productCategoryVO);
					productCategorySet.add(productCategoryVO);
				}}
				tempProductDetailVO.setCategoryVOs(productCategoryVOs);
				}catch (Exception e) {
					e.printStackTrace();
				}
				

				try{
					// Add all JSON
				tempProductDetailVO.setItemJson(productDetailJSON.toString());
				tempProductDetailVO.setProductCategoryVOs(productCategorySet);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				productDetailVOArrayList.add(tempProductDetailVO);
			}
			
			mSearchVo.setProductDetailVOs(productDetailVOArrayList);
			mSearchVo.setProductCategoryVOs(productCategorySet);
			mServerResponseVO.setData(mSearchVo);

		} catch (Exception e) {
			e.printStackTrace();
			mServerResponseVO.setStatus("0");
			productDetailVO = new ProductDetailVO();
			productDetailVO.setStatus(false);
			productDetailVO.setMsg("exception");
			throw e;
		} finally {
			// The return in finally drops the rethrown exception. On a top-level failure the
			// caller gets this object with status "0", with the server's msg only if it was read
			// before the failure, and with no data set.
			return mServerResponseVO;
		}
	}
	
	
	
	
	public JSONObject sendRequest(final String url) throws MalformedURLException,
			SocketTimeoutException, IOException, JSONException, Exception {
		JSONObject res = null;
		try {
            res = HttpConnector.getJSONObject(url);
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
		return res;
	}
	
	
	public JSONObject sendRequest(final String url , JSONObject mJsonRequest , Context mContext ) throws MalformedURLException,
	SocketTimeoutException, IOException, JSONException, Exception {
		JSONObject res = null;
		try {
			// The full request JSON is logged. mJsonRequest must be non-null, or this line throws
			// before any network call.
			Utility.debugger("jvs URL req" + mJsonRequest.toString());
			
            res = HttpConnector.getJSONObject(url, mJsonRequest);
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
		return res;
	}
}
