/*
 * Loads the store home page for a user. It builds a request from the user id and email, posts it
 * to the server or reads a cached copy from the database, and turns the response into a sorted
 * list of categories with their products. Parsing also saves side data from the response into
 * shared preferences and the database: app type, platform, payment details, cart URL and currency.
 * getStoreData stores the context that parseJson later uses, so it has to run first, and the sku
 * list that parsing fills is then read through getCartData. fetchRecentlyViewed and performLogin
 * work on their own with the context they are given.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.gsonvo.StoreCategoryVO;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.HomeScreenInfo;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.PaymentVO;
import com.norvono.vos.ResponseVO;
import com.norvono.vos.StoreProduct;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service class
 *
 */
public class StoreHomePageService {
	/**
	 * Keys of the JSON response. The price, image, name, productid, discount, specialprice and sku
	 * keys are the ones both product parsers read from each item.
	 */
	public static final String PARAM_INDEX = "index", PARAM_TITLE = "title",
			PARAM_CATEGORY_ID = "category_id", PARAM_PRODUCT_DETAILS = "product_details",
			PARAM_NAME = "name", PARAM_PRODUCT_ID = "productid",
			PARAM_PRICE = "price", PARAM_SKU = "sku",
			PARAM_IMAGE = "image", PARAM_DISCOUNT  = "discount", 
			PARAM_SPECIALPRICE = "specialprice", PARAM_ITEM_LIST = "item_list",
			PARAM_CURRENCY = "currency", PARAM_CURRENCY_SYMBOL = "currency_symbol",
			

			PARAM_RECENTLY_VIEWED = "recently_viewed",
			PARAM_TOP_BANNER = "top_banner", PARAM_BOTTOM_BANNER = "bottom_banner",
			PARAM_BEST_SELLER = "best_seller", PARAM_OFFER = "offers",
			PARAM_PAYMENT_METHODS = "payment_methods", PARAM_PAYMENT_CART_URL = "cart_url",
			PARAM_INFO = "info", PARAM_MERCHANT_ID = "merchant_id",
			PARAM_ACCESS_CODE ="access_code", PARAM_WORKING_KEY = "working_key"; 
	
	/**
	 * Set by getStoreData and used by parseJson for its preference and database writes. It is null
	 * until getStoreData has run, so calling parseJson first fails with a NullPointerException on
	 * a response whose status is not 0.
	 */
	Context mContext;
	/**
	 * Skus from the latest parsed response's sku_arr. parseJson clears and refills this same list
	 * and getCartData returns the field itself, so any holder of the returned list sees later
	 * refills.
	 */
	ArrayList<String> mStringsList = new ArrayList<String>(0);
	
	/**
	 * Method for Generating Request Json
	 * @param mStringUserId
	 * @param mStringEmail
	 * @return
	 */
	public JSONObject generateRequestJson(String mStringUserId,String mStringEmail)
	{
		RequestFactory mRequestFactory=new RequestFactory();
		HomeScreenInfo mHomeScreenInfo=new HomeScreenInfo(mStringUserId, mStringEmail);
		// The layout of the request body comes from RequestFactory; this method only supplies the
		// user id and email through HomeScreenInfo.
		return mRequestFactory.getFinalRequestObject(mHomeScreenInfo);
	}
	
	/**
	 * If Fetchonline is true then it will fetch data online
	 * else it uses the response cached in the db, fetching online if none is cached.
	 * Errors are swallowed and the list parsed so far is returned.
	 * @param requestUrl = request url
	 * @param mStringUserId = value of user Id
	 * @param mStringEmail = value of email address
	 * @param responseVO
	 * @param fetchOnLine
	 * @return
	 * @throws Exception
	 */
	public ArrayList<StoreCategoryVO> getStoreData(Context mContext,
			String requestUrl,String mStringUserId,String mStringEmail,
			ResponseVO responseVO,boolean fetchOnLine) throws Exception
	{
		ArrayList<StoreCategoryVO> categoryList = new ArrayList<StoreCategoryVO>(0);
		// Must be set before any parseJson call below, because parsing writes preferences and
		// payment rows through this field.
		this.mContext=mContext;
		DBService dbService =new DBService();
		
		ResponseVO tempVO = null;

		// Online path: post, parse, then cache. The raw response is written to the database even
		// when parsing finds nothing, because parseJson handles its own JSON errors. responseVO
		// must be non-null here, unlike in the cached path, which checks it.
		if(fetchOnLine)
		{
			try
			{
				JSONObject requestJSON=generateRequestJson(mStringUserId,mStringEmail);
				
				Utility.debugger("jvs request home................"+requestJSON);
				Utility.debugger("jvs url home................"+requestUrl);
				
				
				JSONObject responseObject = sendRequest(requestUrl,requestJSON,mContext);
				
				Utility.debugger("jvs response home................"+responseObject);
				
				categoryList = parseJson(categoryList, responseObject);
					
				// The cache holds the unparsed response text, so a later cached load parses it
				// again and redoes every preference write.
				responseVO.setResponse(responseObject.toString());
				dbService.setResponseInDB(mContext, responseVO);
				
				return categoryList;
			}
			catch(Exception e)
			{
				throw e;
			}
			finally{
				return categoryList;
			}
		}else{
			try
			{
				JSONObject requestJSON=generateRequestJson(mStringUserId,mStringEmail);
				// The cache is keyed by the response id carried in responseVO. With a null
				// responseVO the lookup is skipped and the network request in the else branch is
				// made.
				if(responseVO!=null)tempVO = dbService.getResponseFromDB(mContext, responseVO.getResponseId());
				// Example: if a cached row exists for the id, its stored text is parsed and
				// returned with no network call. With no row, the else branch fetches and caches
				// exactly as the online path does.
				if(tempVO!=null) 	
				{
					JSONObject jsonObject=new JSONObject(tempVO.getResponse());
					categoryList = parseJson(categoryList, jsonObject);
					return categoryList;
				}else{
					
					try
					{
							JSONObject responseObject = sendRequest(requestUrl,requestJSON,mContext);
							categoryList = parseJson(categoryList, responseObject);
							
							responseVO.setResponse(responseObject.toString());
							dbService.setResponseInDB(mContext, responseVO);
							return categoryList;
						
					}catch (Exception e) {
						throw e;
					}finally{
						return categoryList;
					}
					
				}
				
			}catch (Exception e) {
			}finally{
				return categoryList;
			}
			
		}
	}




	/**
	 * Sends the request json to the given url
	 * @param URLadd =request url
	 * @param requestJSON =request json for sending to server
	 * @return
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONObject sendRequest(String URLadd,JSONObject requestJSON,Context mContext) 
			throws MalformedURLException, SocketTimeoutException, IOException,JSONException, Exception
	{
		JSONObject JsonObj = null;
		// Each handler logs which kind of failure occurred and rethrows the same exception
		// unchanged. SocketTimeoutException and MalformedURLException are subclasses of
		// IOException, so their handlers must stay above the IOException one or the code no longer
		// compiles.
		try
		{
			Utility.debugger("jvs URL req"+requestJSON.toString());
			JsonObj = HttpConnector.getJSONObject(URLadd,requestJSON);

			return JsonObj;
		}catch (MalformedURLException mue) {
			
			Utility.debugger("MalformedURLException");
			mue.printStackTrace();
			throw mue;
		}catch (SocketTimeoutException ste) {
			
			Utility.debugger("SocketTimeoutException");
			ste.printStackTrace();
			throw ste;
		}catch (IOException ioe) {
			
			Utility.debugger("IOException");
			ioe.printStackTrace();
			throw ioe;
		}catch (JSONException je) {
			
			Utility.debugger("JSONException");
			je.printStackTrace();
			throw je;
		}catch (Exception e) {
			
			Utility.debugger("Exception");
			throw e;
		}
	}

	/**
	 * Fetches the json from the given url
	 * @param URLadd =request url
	 * @return
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws JSONException
	 * @throws Exception
	 */
	public JSONObject sendRequest(String URLadd) 
				throws MalformedURLException, SocketTimeoutException, 
					IOException,JSONException, Exception
	{
		JSONObject JsonObj = null;
		try
		{
			
			// Body-less form of the request, used by performLogin, which ignores the returned
			// object. The handlers below rethrow the same way as the overload above, without the
			// debug log lines.
			JsonObj = HttpConnector.getJSONObject(URLadd);
			return JsonObj;
		}catch (MalformedURLException mue) {
			mue.printStackTrace();
			throw mue;
		}catch (SocketTimeoutException ste) {
			ste.printStackTrace();
			throw ste;
		}catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		}catch (JSONException je) {
			je.printStackTrace();
			throw je;
		}catch (Exception e) {
			throw e;
		}
	}

	/**
	 * THis method is use for parsing categrey data from JsonObject into VO
	 * @param categoryList
	 * @param responseObj
	 * @return ArrayList <StoreCategoryVO>
	 */
	public ArrayList<StoreCategoryVO> parseJson(ArrayList<StoreCategoryVO> categoryList,
			JSONObject responseObj)
	{
		try {
			
			
			
			// Nothing is parsed or saved when data.status is 0, and the list passed in is returned
			// as it is. A missing data object or status throws JSONException, which the outer
			// catch turns into the same unchanged return.
			if(!(responseObj.getJSONObject("data").getInt("status")==0))
			{
				// app_type, platform, details and sku_arr are required. If any of them is missing,
				// the JSONException skips everything after it, including the category parsing.
				String applicationType=responseObj.getJSONObject("data").getString("app_type");
				SharedPreferences mSharedPreferencesIntro = mContext.getSharedPreferences(
						Tags.TAG_SHARED_PREFERENCE_APP_TYPE,Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditorIntro=mSharedPreferencesIntro.edit();
				mEditorIntro.putString(Tags.APPKEY, applicationType);
				mEditorIntro.commit();
				
				
				//save platform type
				String platFormType=responseObj.getJSONObject("data").getString("platform");
				SharedPreferences mSharedPreferencesPlatform = mContext.getSharedPreferences(
						Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM,Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditorPlatform = mSharedPreferencesPlatform.edit();
				mEditorPlatform.putString(Tags.PLATFORMKEY, platFormType);
				mEditorPlatform.commit();
				
				//parsing sku array
				int i;
				JSONObject detailObject = responseObj.getJSONObject("data").getJSONObject("details");
				JSONArray keyArray = detailObject.names();
				JSONArray mSkuArray=responseObj.getJSONObject("data").getJSONArray("sku_arr");
				
				// Cleared first so that a second parse replaces the skus instead of appending to
				// them. For example, sku_arr ["A","B"] leaves exactly two entries.
				mStringsList.clear();
				for(i=0;i<mSkuArray.length();i++)
				{
					mStringsList.add(mSkuArray.getString(i));
				}
				
				// The payment, cart URL and currency blocks each have their own try, so a missing
				// field skips only that block and category parsing still runs.
				try
				{
					// saving payment methods
					JSONArray mPaymentJsonArray=responseObj.getJSONObject("data").getJSONArray("payment_methods");
					// The whole payment_methods array is stored as one JSON object under the fixed
					// supplier id from Tags, before any per-method details are read.
					DBService mDbService=new DBService();
					JSONObject mJsonObjectPayment=new JSONObject();
					mJsonObjectPayment.put("payment_methods", mPaymentJsonArray);
					
					PaymentVO mPaymentVO=new PaymentVO();
					mPaymentVO.setSupplierID(Tags.SUPPLIER_ID);
					mPaymentVO.setParamJSON(mJsonObjectPayment.toString());
					
					mDbService.insertPaymentTypes(mContext, mPaymentVO);
					
					for(i=0;i<mPaymentJsonArray.length();i++)
					{
						// optJSONObject yields null when info is absent or is not an object, and
						// instanceof is false for null, so such methods are skipped. Only a
						// non-empty info object is read.
						JSONObject jObj=mPaymentJsonArray.getJSONObject(i).optJSONObject("info");
						
						if(jObj instanceof JSONObject)
						{
							if(jObj.length()!=0)
							{

								String merchantId=mPaymentJsonArray.getJSONObject(i).getJSONObject("info").getString("merchant_id");
								String accessCode =mPaymentJsonArray.getJSONObject(i).getJSONObject("info").getString("access_code");
								String workingKey =mPaymentJsonArray.getJSONObject(i).getJSONObject("info").getString("working_key");

								// Every method writes to the same three keys, so when several
								// methods carry info the last one wins. A method missing any of
								// the three fields throws, which ends the loop for the remaining
								// methods.
								SharedPreferences sharedPreferences = mContext.getSharedPreferences(
										"SHARED_PREFRENCE_CCAVENUE_DATA", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString(Tags.MERCHANT_ID,merchantId);
								editor.putString(Tags.ACCESS_CODE, accessCode);
								editor.putString(Tags.WORKING_KEY, workingKey);
								editor.commit();
							}
						}
											
					}
					
					
				}catch (Exception e) {
				}
				
				try
				{
					// saving cart urls
					SharedPreferences sharedPreferences = mContext.getSharedPreferences(
							"PREFRENCE_URLS", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					String cartUrl=responseObj.getJSONObject("data").getString("cart_url");
					
					editor.putString("PREFRENCE_CART_URL",cartUrl);
					editor.commit();
				}catch (Exception e) {

				}
				
				try
				{
					// saving currency
					SharedPreferences sharedPreferences = mContext.getSharedPreferences(
							"SHARED_PREFRENCE_CURRENCY", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					String currency=responseObj.getJSONObject("data").getString("currency");
					
					editor.putString("SHARED_PREFRENCE_CURRENCY_VALUE",currency );
					editor.commit();
				}catch (Exception e) {
				}
				
				try
				{
					// saving currency symbol
					SharedPreferences sharedPreferences = mContext.getSharedPreferences(
							"SHARED_PREFRENCE_CURRENCY_SYMBOL", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					String currency_symbol=responseObj.getJSONObject("data").getString("currency_symbol");
					
					editor.putString("SHARED_PREFRENCE_CURRENCY_SYMBOL_VALUE",currency_symbol );
					editor.commit();
				}catch (Exception e) {
				}
				
				
				
				// each category is parsed on its own thread
				ArrayList<Thread> threadList = new ArrayList<Thread>(keyArray.length());
				JSONObject temJsonObject1;
				// Only the first element of each category's array is used. For example, details
				// {"offers":[{...},{...}]} yields one category, built from the first object. Each
				// thread appends to categoryList itself, so the list is shared across threads
				// until the joins below.
				for (i = 0; i < keyArray.length(); i++)
				{
					temJsonObject1 = detailObject.getJSONArray(
							keyArray.get(i).toString()).getJSONObject(0);
							MainRunnable runnable = new MainRunnable(categoryList, temJsonObject1);
							Thread t = new Thread(runnable);
							threadList.add(t);
							t.start();
				}
				// Waits for every category thread before sorting and returning. If one join is
				// interrupted, the loop moves on to the next thread.
				for(i=0;i<threadList.size();i++)
				{
					try {
						threadList.get(i).join();
					} catch (InterruptedException e) {
					}
				}
				// Threads add categories in whatever order they finish, so sorting by
				// StoreCategoryVO's natural ordering gives the same order for the same response.
				Collections.sort(categoryList);
			}
		} catch (JSONException e) {
		}
		return categoryList;
	}

	/**
	 * Builds one StoreCategoryVO from a category object and appends it to the shared list. One
	 * instance runs on its own thread for each category key.
	 */
	class MainRunnable implements Runnable {
		ArrayList<StoreCategoryVO> categoryVOs;
		JSONObject temJsonObject1;
		MainRunnable(ArrayList<StoreCategoryVO> categoryList, JSONObject temJsonObject1) {
			categoryVOs = categoryList;
			this.temJsonObject1 =temJsonObject1;
		}
		public void run() {
			StoreCategoryVO tempVO = new StoreCategoryVO();
			JSONArray productArray=null;
			
			// index, title and category_id are each optional. A missing one leaves the
			// StoreCategoryVO default, and the category is still added.
			try {
				tempVO.setIndex(temJsonObject1.getInt("index"));
			} catch (JSONException e) {
			}
			try {
				tempVO.setTitle(temJsonObject1.getString("title"));
			} catch (JSONException e) {
			}
			try {
				tempVO.setCategory_id(temJsonObject1.getString("category_id"));
			} catch (JSONException e) {
			}
			
			// Without an item_list, the category is added with an empty product list.
			try {
				productArray=temJsonObject1.getJSONArray("item_list");
			} catch (Exception e) {
			}
			
			ArrayList<StoreProduct> productList = new ArrayList<StoreProduct>(0);
			if(productArray!=null)
			{
			for (int j = 0; j < productArray.length(); j++)
			{
				StoreProduct temProduct = new StoreProduct();
				
				JSONObject tempJsonObject2 = null;
				// If an item is not an object, tempJsonObject2 stays null. Every later getter then
				// throws a NullPointerException caught by its own catch, and a product with no
				// fields set is still added.
				try {
					
					tempJsonObject2 = productArray.getJSONObject(j);
				} catch (JSONException e) {
				}
				
				// Each product field is read in its own try, so a missing or mistyped field leaves
				// only that setter uncalled. getDouble also accepts a numeric string for the
				// price.
				try {
					
					temProduct.setPrice(tempJsonObject2.getDouble(PARAM_PRICE));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setImgUrl(tempJsonObject2.getString(PARAM_IMAGE));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setName(tempJsonObject2.getString(PARAM_NAME));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setProduct_id(tempJsonObject2.getString(
							PARAM_PRODUCT_ID));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setDiscount(tempJsonObject2.getString(PARAM_DISCOUNT));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setSpecialprice(tempJsonObject2.getString(PARAM_SPECIALPRICE));
				} catch (Exception e) {
				}
				try {
					
					temProduct.setSku(tempJsonObject2.getString(PARAM_SKU));
				} catch (Exception e) {
				}
				
				try {
					// Both the details JSON and the item JSON hold the full item object as text.
					temProduct.setProductDetailsJson(tempJsonObject2.toString());
				}

				catch (Exception e) {
				}
				
				try {
					temProduct.setItemJson(tempJsonObject2.toString());
				}

				catch (Exception e) {
				}
				
				
				productList.add(temProduct);
			}
			}
			tempVO.setProductList(productList);
			// the list is shared by all category threads
			synchronized (categoryVOs) {
				categoryVOs.add(tempVO);
			}
		}

	}
	/**
	 * Returns the skus parsed from the last response.
	 * @return
	 */
	public ArrayList<String> getCartData()
	{
		return mStringsList;
	}
	/**
	 * Reads the recently viewed products from the response cached in the db.
	 * @param mContext
	 * @param responseVO
	 * @return
	 */
	public ArrayList<StoreProduct> fetchRecentlyViewed(Context mContext,ResponseVO responseVO)
	{
		ArrayList<StoreProduct> productList = new ArrayList<StoreProduct>(0);
	
		// Uses the context passed in rather than the field, so this works without a prior
		// getStoreData call, and it writes no preferences.
		DBService dbService =new DBService();
		
		ResponseVO tempVO = null;
		// Returns an empty list when responseVO is null or nothing is cached for its id. It is
		// also empty when the cached text lacks data.details.recently_viewed[0].item_list: any
		// missing level throws JSONException, and the empty list is returned.
		if(responseVO!=null)tempVO = dbService.getResponseFromDB(mContext, responseVO.getResponseId());
		if(tempVO!=null) 	
		{
			try 
			{
				JSONObject mRecentlyViewedJson=new JSONObject(tempVO.getResponse());
				// Only the first recently_viewed entry is read, which has the same shape as a home
				// page category.
				JSONArray mRecentlyViewedJsonArray=mRecentlyViewedJson.getJSONObject("data").
						getJSONObject("details").getJSONArray("recently_viewed").
						getJSONObject(0).getJSONArray("item_list");
		
			if(mRecentlyViewedJsonArray!=null)
			{
			for (int j = 0; j < mRecentlyViewedJsonArray.length(); j++)
			{
				StoreProduct temProduct = new StoreProduct();
				
				JSONObject tempJsonObject2 = null;
				try {
					
					tempJsonObject2 = mRecentlyViewedJsonArray.getJSONObject(j);
				} catch (JSONException e) {
				}
				
				// Each field is optional in the same way as in MainRunnable, and the product is
				// added even if every setter fails.
				try {
					
					temProduct.setPrice(tempJsonObject2.getDouble(PARAM_PRICE));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setDiscount(tempJsonObject2.getString(PARAM_DISCOUNT));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setSpecialprice(tempJsonObject2.getString(PARAM_SPECIALPRICE));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setImgUrl(tempJsonObject2.getString(PARAM_IMAGE));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setName(tempJsonObject2.getString(PARAM_NAME));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setProduct_id(tempJsonObject2.getString(
							PARAM_PRODUCT_ID));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setSku(tempJsonObject2.getString(
							PARAM_SKU));
				} catch (Exception e) {
				}
				
				try {
					
					temProduct.setProductDetailsJson(tempJsonObject2.toString());
				} catch (Exception e) {
				}
				try {
					
					temProduct.setItemJson(tempJsonObject2.toString());
				} catch (Exception e) {
				}
				productList.add(temProduct);
			}
			}
		 } catch (JSONException e) {

			}
			 
		}
		return productList;
	}
	
	/**
	 * this method is used for login to server
	 * @param mContext
	 * @param supplierId
	 */
	public void performLogin(Context mContext,String supplierId)
	{ 
		DBService dbService =new DBService();
		try {
			// The login URL is looked up per supplier in the database and requested with no body.
			// The reply is discarded, and any failure is ignored.
			String urlString=dbService.getSupplierLoginUrl(mContext, supplierId);
			
			sendRequest(urlString);
			
		} catch (Exception e) {
		}
		
	}
	
	
}
