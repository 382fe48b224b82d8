/*
 * Fetches one product's detail JSON from a web service or from a copy stored locally, and turns it
 * into a ServerResponseVO that carries a ProductDetailVO. The two get methods use fetchOnline and
 * the DBService cache to pick the source; the network path writes the raw response text back
 * through setResponseInDB under the caller's ResponseVO. parseResponse reads data.status and
 * data.msg and hands data.details to parseDirectJSONObject. That method fills scalar product
 * fields, then builds attribute lookup maps, then one PackageVO per package entry whose attribute
 * map depends on those lookups, so attributes must be parsed before packages. Parsing is lenient:
 * a field that fails is printed and skipped, keeping the VO's default.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ProductDetialInfo;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.AttributeVO;
import com.norvono.vos.PackageVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ResponseVO;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.SubAttributeVO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only constant JSON keys and methods that create their own DBService, RequestFactory and
 * VOs per call, so calls share no mutable state.
 */
public class MultiAttributeProductService {
	public static final String LOG_TAG = "MultiAttributeProductService >>> ";
	// **** Key Values used for parsing **** //
	public static final String PARAM_DATA = "data";

	/**
	 * Names the object under data that parseResponse hands to parseDirectJSONObject.
	 */
	public static final String PARAM_DETAILS = "details";
	public static final String PARAM_INDEX = "index";
	public static final String PARAM_PRODUCT_DETAILS = "product_details";

	public static final String PARAM_ITEM_LIST = "item_list";

	/**
	 * Read from each package entry and stored as the package's unique ID.
	 */
	public static final String PARAM_PRODUCT_CHILD_ID = "child_id";

	public static final String PARAM_PACKAGE_DETAILS = "package_details";

	/**
	 * Read from each package entry and stored as the package's sub product ID.
	 */
	public static final String PARAM_UNIQUE_ID = "uniqueid";

	// Params for Attributes & SubAttributes
	public static final String PARAM_ATTRIBUTE_LABLE = "attribute_label";

	public static final String PARAM_PACK_QTY = "pack_qty";

	public static final String PARAM_PRICE = "price";

	public static final String PARAM_PACK_PRICE = "pack_price";

	/**
	 * Names an object keyed by each attribute's key; each value is an array of options with id and
	 * title.
	 */
	public static final String PARAM_ATTRIBUTE_OPTIONS = "attribute_options";
	public static final String PARAM_ID = "id";
	/**
	 * parseDirectJSONObject copies this value into the product ID, the selected package ID and the
	 * Magento ID.
	 */
	public static final String PARAM_PRODUCT_ID = "productid";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_KEY = "key";

	public static final String PARAM_PURCHASE_TYPE_ID = "purchasetypeid";

	public static final String PARAM_PACK_TYPE = "type";

	public static final String PARAM_PACK_ATTRIBUTE_ID = "attribute_id";

	public static final String PARAM_MAIN_TITLE = "main_title";

	public static final String PARAM_STATUS = "status";

	public static final String PARAM_PRODUCT_NAME = "product_name";

	public static final String PARAM_PRODUCT_SMALL_IMAGE = "smallimageurl";

	public static final String PARAM_TOTAL_COOUNT = "total_count";

	public static final String PARAM_TYPE_ID = "typeid";

	public static final String PARAM_SPECIAL_PRICE = "specialprice";

	public static final String PARAM_PRODUCT_LONG_DESCRIPTION = "description";

	public static final String PARAM_PRODUCT_DESCRIPTION = "shortdescription";

	public static final String PARAM_PRODUCT_TYPE_CONFIGURABLE = "configurable";

	public static final String PARAM_PRODUCT_TYPE_SIMPLE = "simple";

	public static final String PARAM_PRODUCT_IMAGES = "product_image";
	
	public static final String PARAM_CART_QUANTITY = "cart_quantity";
	
	public static final String PARAM_CATEGORY_NAME = "category_name";

	public static final String PARAM_CATEGORY_ID = "category_id";
	public static final String PARAM_NAME = "name";
	public static final String PARAM_STOCK_STATUS = "stock_status";
	public static final String PARAM_IMAGE = "image";
	public static final String PARAM_UPC = "upc";
	public static final String PARAM_SKU = "sku";
	public static final String PARAM_SRP = "srp";
	public static final String PARAM_GROUP_PRICE = "group_price";
	public static final String PARAM_DISCOUNT = "discount";
	public static final String PARAM_MAX_PRICE = "max_price";
	public static final String PARAM_MIN_PRICE = "min_price";
	public static final String PARAM_OFFER = "offer";
	public static final String PARAM_CURRENCY = "currency";
	public static final String PARAM_MINIMUM_QTY = "minimum_quantity";
	public static final String PARAM_MAXIMUM_QTY = "maximum_quantity";
	public static final String PARAM_AVAILABLE_STOCK = "available_stock";
	public static final String PARAM_IS_IN_WISHLIST = "is_in_wishlist";
	public static final String PARAM_CATEGORY = "category";
	public static final String PARAM_OTHER_ITEMS = "other_items";
	
	/**
	 * Wraps product ID, user ID, the supplier ID tag and email in a ProductDetialInfo, which
	 * RequestFactory turns into the request body. With fetchOnline it posts that body to the
	 * detail service, parses the result, then caches the raw text. Otherwise it looks up the
	 * cached text by responseVO's response ID and falls back to the network path when nothing is
	 * cached. Exceptions inside the outer try never escape, because the outer catch takes any
	 * Throwable.
	 */
	public ServerResponseVO getProductDetailVONamePare(Context context,ResponseVO responseVO,String mStringProductId,String mStringUserId,String mStringEmail,boolean fetchOnline) throws MalformedURLException,SocketTimeoutException,IOException,JSONException,Exception{
		
		DBService dbService = new DBService();
		ProductDetailVO mProductDetailVO;
		ServerResponseVO mServerResponseVO = new ServerResponseVO();
		JSONObject requestJSON;
		ProductDetialInfo productDetailInfo = new ProductDetialInfo(mStringProductId, "",mStringUserId, Tags.SUPPLIER_ID , mStringEmail);
		
		RequestFactory mRequestFactory = new RequestFactory();
		requestJSON = mRequestFactory.getFinalRequestObject(productDetailInfo);
		Utility.debugger("jvs requestJSON "+requestJSON.toString());
		try{
			try{
				JSONObject responseJSON;
				if(fetchOnline){
					//--- Send the Request 
				 responseJSON = sendRequest(AllURL.NEW_CRM1_URL+Tags.ProductDetailsWebservice,requestJSON);
				 Utility.debugger("jvs detail url "+AllURL.NEW_CRM1_URL+Tags.ProductDetailsWebservice);
				 
				 // Parsing runs before the cache write, so a failure while caching still returns
				 // the parsed result.
				 mServerResponseVO = parseResponse(context,responseJSON);
				 responseVO.setResponse(responseJSON.toString());
				 dbService.setResponseInDB(context, responseVO);
				}else{
					ResponseVO tempVO = null;
					// With a null responseVO, tempVO stays null and the network branch runs; its
					// setResponse call then throws after parsing, and the outer catch returns the
					// parsed result.
					if(responseVO!=null)
				     tempVO = dbService.getResponseFromDB(context, responseVO.getResponseId());
					
					if(tempVO!=null){
						// The cache holds responseJSON.toString(), so rebuilding a JSONObject
						// gives the same structure parseResponse reads online.
						JSONObject jsonObject = new JSONObject(tempVO.getResponse()); 
						Utility.debugger("jvs tempVO "+tempVO.getResponse().toString());
						mServerResponseVO =parseResponse(context,jsonObject);
					}else{
						Utility.debugger("jvs detail url "+AllURL.NEW_CRM1_URL+Tags.ProductDetailsWebservice);
						responseJSON = sendRequest(AllURL.NEW_CRM1_URL+Tags.ProductDetailsWebservice,requestJSON);
						mServerResponseVO = parseResponse(context,responseJSON);
						responseVO.setResponse(responseJSON.toString());
						dbService.setResponseInDB(context, responseVO);
					}
				}
			}catch(Exception mException){
			  mException.printStackTrace();
			  mProductDetailVO = new ProductDetailVO();
			  mProductDetailVO.setStatus(false);
			  mProductDetailVO.setMsg("exception");
			  // Rethrown only to reach the outer Throwable catch, which swallows it.
			  throw mException;
			}
		}catch(Throwable mThrowable){
			// On failure the response gathered so far is returned
		}
		
		// When the failure happened before any parse assignment, this is the freshly created
		// ServerResponseVO with no status, message or data set.
		return mServerResponseVO;
	}
	
	
	/**
	 * Same cache-or-network flow as getProductDetailVONamePare, but the caller supplies the full
	 * URL and the request is sent through the body-less sendRequest(url).
	 */
	public ServerResponseVO getProductDetailVO(Context context,String url,ResponseVO responseVO,boolean fetchOnline) throws MalformedURLException,SocketTimeoutException,IOException,JSONException,Exception{
		
		DBService dbService = new DBService();
		ProductDetailVO mProductDetailVO;
		ServerResponseVO mServerResponseVO = new ServerResponseVO();
		
		
		try{
			try{
				JSONObject responseJSON;
				if(fetchOnline){
					Utility.debugger("jvs FetchOnline");
					//--- Send the Request 
				 responseJSON = sendRequest(url);
				 
				 mServerResponseVO = parseResponse(context,responseJSON);
				 responseVO.setResponse(responseJSON.toString());
				 dbService.setResponseInDB(context, responseVO);
				}else{
					ResponseVO tempVO = null;
					if(responseVO!=null)
				     tempVO = dbService.getResponseFromDB(context, responseVO.getResponseId());
					
					// Logs null when no cached response exists or responseVO was null.
					Utility.debugger("jvs tempVO "+tempVO);
					if(tempVO!=null){
						JSONObject jsonObject = new JSONObject(tempVO.getResponse()); 
						mServerResponseVO =parseResponse(context,jsonObject);
					}else{
						// Reached when nothing is cached for the response ID; the fresh response
						// is parsed and stored for later offline reads.
						responseJSON = sendRequest(url);
						mServerResponseVO = parseResponse(context,responseJSON);
						responseVO.setResponse(responseJSON.toString());
						dbService.setResponseInDB(context, responseVO);
					}
				}
			}catch(Exception mException){
			  mException.printStackTrace();
			  mProductDetailVO = new ProductDetailVO();
			  mProductDetailVO.setStatus(false);
			  mProductDetailVO.setMsg("exception");
			  throw mException;
			}
		}catch(Throwable mThrowable){
			// On failure the response gathered so far is returned
		}
		
		return mServerResponseVO;
	}
	
	/**
	 * Name pare Parameter 
	 * @param url
	 * @param nameValuePairs
	 * @return JSONObject
	 * 
	 * This method is used to send the request.
	 * 
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONObject sendRequestNamepare( String url, ArrayList<NameValuePair> nameValuePairs) throws MalformedURLException,SocketTimeoutException,IOException,JSONException,Exception{

		// Sends the name/value pairs to the URL through HttpConnector and returns the JSON it
		// produces. Each catch prints and rethrows the same exception, so callers see its original
		// type. The two IOException subclasses must stay above the IOException catch, or the code
		// will not compile.
		JSONObject responseObject;
		try{
			Utility.debugger("### sendRequest called");

			Utility.debugger("### Attribute URL "+url);
			//---- Request the server
			responseObject = HttpConnector.getJSONObject(url, nameValuePairs);
			// If HttpConnector returns null, this toString throws a NullPointerException, which
			// the generic catch prints and rethrows.
			Utility.debugger("### Response "+responseObject.toString());

		}catch(MalformedURLException mue){
			mue.printStackTrace();
			throw mue;
		}catch(SocketTimeoutException ste){
			ste.printStackTrace();
			throw ste;
		}catch(IOException ioe){
			ioe.printStackTrace();
			throw ioe;
		}catch(JSONException je){
			je.printStackTrace();
			throw je;
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}

		return responseObject;
	}

	/**
	 * 
	 * @param url
	 * @param requestObject
	 * @return
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONObject sendRequest( String url, JSONObject requestObject) throws MalformedURLException,SocketTimeoutException,IOException,JSONException,Exception{

		// Same catch-print-rethrow wrapper as sendRequestNamepare, but the request is a JSON
		// object handed to HttpConnector's JSONObject overload.
		JSONObject responseObject;
		try{
			Utility.debugger("jvs detail sendRequest called");

			//---- Request the server
			responseObject = HttpConnector.getJSONObject(url, requestObject);
			// Logs the whole response body; a null response throws here and is rethrown by the
			// generic catch.
			Utility.debugger("jvs detail Response "+responseObject.toString());

		}catch(MalformedURLException mue){
			mue.printStackTrace();
			throw mue;
		}catch(SocketTimeoutException ste){
			ste.printStackTrace();
			throw ste;
		}catch(IOException ioe){
			ioe.printStackTrace();
			throw ioe;
		}catch(JSONException je){
			je.printStackTrace();
			throw je;
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}

		return responseObject;
	}



	/**
	 * This method is used to send the request to the server.
	 * 
	 * @throws Exception
	 * @throws JSONException
	 * @throws IOException
	 * @throws SocketTimeoutException
	 * @throws MalformedURLException
	 */
	public JSONObject sendRequest(String url) throws MalformedURLException,SocketTimeoutException,IOException,JSONException,Exception{

		// Same wrapper again, calling HttpConnector with only the URL, so no request body is sent.
		JSONObject responseObject;
		try{
			Utility.debugger("### sendRequest called");
			//---- Request the server
			Utility.debugger("### Attribute URL "+url);
			
			responseObject = HttpConnector.getJSONObject(url);
			Utility.debugger("### Response "+responseObject.toString());

		}catch(MalformedURLException mue){
			mue.printStackTrace();
			throw mue;
		}catch(SocketTimeoutException ste){
			ste.printStackTrace();
			throw ste;
		}catch(IOException ioe){
			ioe.printStackTrace();
			throw ioe;
		}catch(JSONException je){
			je.printStackTrace();
			throw je;
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}

		return responseObject;
	}

	/**
	 * This method is used for parsing the JSON response.
	 * 
	 * @param context
	 * @param responseObj
	 * @return
	 */
	@SuppressWarnings("static-access")
	public ServerResponseVO parseResponse(Context context, JSONObject responseObj){
		// Status is stored as the string "0" or "1": only a numeric 0 maps to "0", and any other
		// value, such as 2 or -1, maps to "1".
		ProductDetailVO mProductDetailVO;
		ServerResponseVO mServerResponseVO = new ServerResponseVO();

		try {

			// A missing data object or status makes getJSONObject or getInt throw; the outer catch
			// then returns a VO with nothing set. A missing msg leaves the status set but no
			// message or data.
			if (responseObj.getJSONObject(PARAM_DATA).getInt(PARAM_STATUS) == 0) { 
				// ------- If status is equal to Zero
				mServerResponseVO.setStatus(0 + ""); 
				// ----- Set the Status
				mServerResponseVO.setMsg(responseObj.getJSONObject(PARAM_DATA).getString("msg"));
				// ---- Set the message

			}else{ 
				// ------- Any other status
				mServerResponseVO.setStatus(1 + ""); 
				// ----- Set the Status
				mServerResponseVO.setMsg(responseObj.getJSONObject(PARAM_DATA).getString("msg"));

				// Product details are found at data -> details
				JSONObject mJSONObjectProductDetails = responseObj.getJSONObject(PARAM_DATA).getJSONObject(PARAM_DETAILS);
				try {
					// A missing details object throws on the line above, outside this inner try,
					// so the outer catch leaves status and msg set but no data.
					mProductDetailVO = parseDirectJSONObject(context,mJSONObjectProductDetails);
					mServerResponseVO.setData(mProductDetailVO);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mServerResponseVO;

	}

	/**
	 * This method is used to parse the product details JSON and will return the
	 * VO.
	 * 
	 * @param context
	 * @param mParentJSONObject
	 * @return
	 */
	public ProductDetailVO parseDirectJSONObject(Context context,JSONObject mParentJSONObject) {

		// This list and the map of option maps are filled by the attribute section and read again
		// by the package section below.
		ArrayList<AttributeVO> mArrayListAttributeVOs = new ArrayList<AttributeVO>(0);

		@SuppressWarnings("unused")
		ArrayList<SubAttributeVO> mArrayListSubAttributeVOs = new ArrayList<SubAttributeVO>(0);;

		ArrayList<PackageVO> mArrayListPackageVOs = new ArrayList<PackageVO>(0);;

		// Maps each attribute key to its options in response order.
		HashMap<String, ArrayList<SubAttributeVO>> mHashMapOfAttributeVO = new HashMap<String, ArrayList<SubAttributeVO>>(0);

		// Maps each attribute key to a map from option ID to option, used to find the title of the
		// option each package selects.
		HashMap<String, HashMap<String, SubAttributeVO>> mHashMapSubAttributes = new HashMap<String, HashMap<String, SubAttributeVO>>(0);

		ProductDetailVO mProductDetailVO = new ProductDetailVO();

		try {
			// Set before any field is read, so the returned VO reports true even when every later
			// field fails.
			mProductDetailVO.setStatus(true);
		} catch (Exception mException) {
			mException.printStackTrace();
		}

		//---- PRODUCT NAME
		try {
			// Each field sits in its own try, so a missing or mistyped key leaves only that field
			// at its VO default.
			mProductDetailVO.setProduct_name(mParentJSONObject.getString("name"));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
		}

		// --------- IMAGE ------
		try {
			mProductDetailVO.setSmallImageUrl(mParentJSONObject.getString("image"));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
		}
		
		// --------- UPC ------
		try {
			mProductDetailVO.setUpcNumber(mParentJSONObject.getString("upc"));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
		}
		
		// --------- SKU ------
		try {
			mProductDetailVO.setSku(mParentJSONObject.getString("sku"));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
		}

		// --------- SRP ------
		try {
			mProductDetailVO.setSrp(mParentJSONObject.getDouble("srp"));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
		}
		
		// ------ PRODUCT ID ------
		try {
			// If productid is missing, the first getString throws and all three IDs stay unset;
			// packages then copy that unset product ID.
			mProductDetailVO.setProductId(mParentJSONObject.getString("productid"));
			mProductDetailVO.setSelectedPakageId(mParentJSONObject.getString(PARAM_PRODUCT_ID));
			mProductDetailVO.setMagentoId(mParentJSONObject.getString(PARAM_PRODUCT_ID));
		} catch (Exception e) {
			
			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}

		// -- TYPE ID ---------------------------------
		try {
			mProductDetailVO.setTypeId(mParentJSONObject.getString("typeid"));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
		}

		// ------- product LONG description ---------
		try {
			mProductDetailVO.setDescription(mParentJSONObject.getString("description"));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
		}

		// -------product short description -------------
		try {
			mProductDetailVO.setShortdescription(mParentJSONObject.getString("shortdescription"));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
		}

		try {
			// Read as an int and stored as text, for example 3 becomes "3"; a value getInt cannot
			// read leaves it unset.
			mProductDetailVO.setMinimumQty(String.valueOf(mParentJSONObject.getInt("minimum_quantity")));
		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}

		try {
			mProductDetailVO.setMaximumQty(String.valueOf(mParentJSONObject.getInt("maximum_quantity")));
		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}
		
		try {
			mProductDetailVO.setMain_title(mParentJSONObject.getString("main_title"));
		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}
		
		try {
			mProductDetailVO.setAvailableStock(mParentJSONObject.getInt("available_stock"));
		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}
		
		// ========= AVALABILITY =============
		
		try {
			// Stored as a string on the product, while each package's stock_status is read as an
			// int.
			mProductDetailVO.setStockStatus(mParentJSONObject.getString("stock_status"));
		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}
		// ======== PRICE ======================
		
		try {
			mProductDetailVO.setEachPrice(mParentJSONObject.getDouble("price"));
		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}
		
		try {
			mProductDetailVO.setIs_in_wishlist(mParentJSONObject.getString("is_in_wishlist"));
		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}

		// --------- SPECIAL PRICE ---------
		try {
			mProductDetailVO.setSpecialPrice(mParentJSONObject.getDouble("specialprice"));
		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}
		
		// ------------ GROUP PRICE ----------
		try {
			mProductDetailVO.setGroupPrice(mParentJSONObject.getDouble("group_price"));
		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}
		
		// ------------ DISCOUNT ----------
		try {
			mProductDetailVO.setDiscount(mParentJSONObject.getDouble("discount"));
		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}
		// ---------- PRODUCT IMAGES ---------------- //

		try {

			// The list is set only after the whole loop succeeds, so one unreadable element leaves
			// the product with no image list at all.
			JSONArray mJSONArrayIMages = mParentJSONObject.getJSONArray("product_image");

			ArrayList<String> mProductImages = new ArrayList<String>(0);

			for (int i = 0; i < mJSONArrayIMages.length(); i++) {

				mProductImages.add(mJSONArrayIMages.getString(i));
			}
			mProductDetailVO.setImageUrls(mProductImages);

		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
		}
		
		// ---------- Cart Quantity ----------------
		try {
			mProductDetailVO.setCartQuantity(mParentJSONObject.getInt(PARAM_CART_QUANTITY));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
		}


		// ----- ATTRIBUTES ---------- //

		try {

			// Both attribute_label and attribute_options must be present; if either is missing,
			// none of the attribute setters run and every package gets an empty attribute map.
			JSONArray mJSONArrayAttributes = mParentJSONObject.getJSONArray(PARAM_ATTRIBUTE_LABLE);
			JSONObject mJSONObject = mParentJSONObject.getJSONObject(PARAM_ATTRIBUTE_OPTIONS);

			mProductDetailVO.setAttributeLableJSON(mJSONArrayAttributes.toString());
			mProductDetailVO.setAttributeOptionJSON(mJSONObject.toString());

			// Each label entry must have id, title and key. For example, key "color" with options
			// [{"id":"12","title":"Red"}] yields an option with parent key "color", stored under
			// "color" in both maps, with "12" mapping to that option.
			for (int i = 0; i < mJSONArrayAttributes.length(); i++) {

				AttributeVO temp = new AttributeVO();
				temp.setId(mJSONArrayAttributes.getJSONObject(i).getString(PARAM_ID));
				temp.setTitle(mJSONArrayAttributes.getJSONObject(i).getString(PARAM_TITLE));
				temp.setKey(mJSONArrayAttributes.getJSONObject(i).getString(PARAM_KEY));

				// A label whose key has no options array throws here and skips the setters below.
				// Packages still see attributes added before the failure, because they read these
				// local collections directly.
				JSONArray subAttributes = mJSONObject.getJSONArray(temp.getKey());

				ArrayList<SubAttributeVO> tempSubArrayList = new ArrayList<SubAttributeVO>(0);

				HashMap<String, SubAttributeVO> subAttribtesMapTemp = new HashMap<String, SubAttributeVO>(0);

				for (int j = 0; j < subAttributes.length(); j++) {

					SubAttributeVO tempSubAttributeVO = new SubAttributeVO();

					tempSubAttributeVO.setId(subAttributes.getJSONObject(j).getString(PARAM_ID));

					tempSubAttributeVO.setTitle(subAttributes.getJSONObject(j).getString(PARAM_TITLE));

					tempSubAttributeVO.setParent_key(temp.getKey());
					tempSubArrayList.add(tempSubAttributeVO);
					// If two options share an ID, the later one replaces the earlier in this map,
					// while both stay in the list.
					subAttribtesMapTemp.put(tempSubAttributeVO.getId(), tempSubAttributeVO);

				}

				// A repeated attribute key replaces the earlier maps, but its AttributeVO is still
				// added to the list a second time.
				mHashMapSubAttributes.put(temp.getKey(), subAttribtesMapTemp);

				mHashMapOfAttributeVO.put(temp.getKey(), tempSubArrayList);
				mArrayListAttributeVOs.add(temp);
			}
			mProductDetailVO.setSubAttributesMap(mHashMapSubAttributes);
			mProductDetailVO.setAttributeList(mArrayListAttributeVOs);
			mProductDetailVO.setSubAttributeVOHashMap(mHashMapOfAttributeVO);

		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
		}

		// ---------- PACKAGES ------------- //
		try {

			// If package_details is missing, the product's package list is never set.
			JSONArray mJSONArrayPackages = mParentJSONObject.getJSONArray(PARAM_PACKAGE_DETAILS);

			for (int i = 0; i < mJSONArrayPackages.length(); i++) {

				
				PackageVO packageVo = new PackageVO();

				// ----------------------------------
				try {
					// The raw package JSON is kept alongside the fields parsed from it.
					packageVo.setPackageDetialJSON(mJSONArrayPackages.getJSONObject(i).toString());
				} catch (Exception mException) {
					mException.printStackTrace();
				}
				// ----------------------------------


				// ------ Purchase type ID ----
				try {
					packageVo.setPurchaseTypeId(mJSONArrayPackages.getJSONObject(i).getString(PARAM_PURCHASE_TYPE_ID));
				} catch (Exception mException) {
					mException.printStackTrace();
				}
				 // ------------------------------- 

				try {
					packageVo.setPackagePrice(mJSONArrayPackages.getJSONObject(i).getDouble("price"));
				} catch (Exception mException) {
					mException.printStackTrace();
				}
				
				// ------------------- pack special price ----------//

				try {
					packageVo.setSpecialPrice(mJSONArrayPackages.getJSONObject(i).getDouble("specialprice"));
				} catch (Exception mException) {
					mException.printStackTrace();
				}
				

				try {
					packageVo.setGroupPrice(mJSONArrayPackages.getJSONObject(i).getDouble("group_price"));
				} catch (Exception mException) {
					mException.printStackTrace();
				}

				try {
					packageVo.setDiscount(mJSONArrayPackages.getJSONObject(i).getDouble("discount"));
				} catch (Exception mException) {
					mException.printStackTrace();
				}
				
				try {
					packageVo.setMinimumQuantity(mJSONArrayPackages.getJSONObject(i).getInt("minimum_quantity"));
				} catch (Exception mException) {
					mException.printStackTrace();
				}
				
				try {
					packageVo.setMaximumQuantity(mJSONArrayPackages.getJSONObject(i).getInt("maximum_quantity"));
				} catch (Exception mException) {
					mException.printStackTrace();
				}  
				 
				try {
					mProductDetailVO.setMain_title(mParentJSONObject.getString("main_title"));
				} catch (Exception mException) {
					mException.printStackTrace();
				}

				try {
					// Read as an int here, unlike the product-level stock_status string.
					packageVo.setStockStatus(mJSONArrayPackages.getJSONObject(i).getInt("stock_status"));
				} catch (Exception mException) {
					mException.printStackTrace();
				}
				
				try {
					packageVo.setAvailableStock(mJSONArrayPackages.getJSONObject(i).getInt("available_stock"));
				} catch (Exception mException) {
					mException.printStackTrace();
				}
				
				
				try {
					packageVo.setUniqueID(mJSONArrayPackages.getJSONObject(i).getString(PARAM_PRODUCT_CHILD_ID));
					Utility.debugger("cart: Unique ID "+mJSONArrayPackages.getJSONObject(i).getString(PARAM_PRODUCT_CHILD_ID));
				} catch (Exception mException) {
					mException.printStackTrace();
				}

				try {
					packageVo.setSubProductId(mJSONArrayPackages.getJSONObject(i).getString(PARAM_UNIQUE_ID));
				} catch (Exception mException) {
					mException.printStackTrace();
				}
				
				// ========= Package takes the product ID of the parent product
				try {
					// Packages carry the parent product's ID, which is unset when productid was
					// missing.
					packageVo.setProductId(mProductDetailVO.getProductId());
				} catch (Exception mException) {
					mException.printStackTrace();
				}
				
				
				HashMap<String, SubAttributeVO> mHashMapSubAttributeVOTemp;
				mHashMapSubAttributeVOTemp = new HashMap<String, SubAttributeVO>(0);
				// Each package entry holds its chosen option ID under the attribute's key, for
				// example "color":"12"; the title "Red" is then looked up in
				// mHashMapSubAttributes. If the package lacks the key or the ID is not a known
				// option, the lookup throws and that attribute is left out of this package's map.
				for (int j = 0; j < mArrayListAttributeVOs.size(); j++) {
					SubAttributeVO tempSubAttributeVO;
					try{
						tempSubAttributeVO = new SubAttributeVO();
						
						tempSubAttributeVO.setParent_key(mArrayListAttributeVOs.get(j).getKey());
						tempSubAttributeVO.setId(mJSONArrayPackages.getJSONObject(i).getString(mArrayListAttributeVOs.get(j).getKey()));
						tempSubAttributeVO.setTitle(mHashMapSubAttributes.get(mArrayListAttributeVOs.get(j).getKey()).get(tempSubAttributeVO.getId()).getTitle());
						// Keyed by attribute key, so a package holds at most one option per
						// attribute.
						mHashMapSubAttributeVOTemp.put(mArrayListAttributeVOs.get(j).getKey(), tempSubAttributeVO);
					}catch(Exception e){
						e.printStackTrace();
					}
					
				}
				
				Utility.debugger("$$$ Webservice attributeMapTemp "+mHashMapSubAttributeVOTemp.toString());

				packageVo.setAttributeMap(mHashMapSubAttributeVOTemp);

				mArrayListPackageVOs.add(packageVo);
			}
			// Set after the loop, so the list keeps package_details order with one PackageVO per
			// entry.
			mProductDetailVO.setPackageList(mArrayListPackageVOs);

		} catch (Exception e) {

			try {
				e.printStackTrace();
			} catch (Exception mException) {
				mException.printStackTrace();
			}
			
			
		}

		// Never null; fields that failed to parse keep whatever defaults ProductDetailVO gives
		// them.
		return mProductDetailVO;
	}
}
