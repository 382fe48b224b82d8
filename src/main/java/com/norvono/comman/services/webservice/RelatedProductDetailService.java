/*
 * Builds a related-products request, sends it to the server through HttpConnector, and turns the
 * JSON reply into a ServerResponseVO whose data is a list of StoreCategoryVO, each holding its
 * StoreProduct items. getCategoryProduct runs the whole path in order: generateRequestJson, then
 * sendRequest, then parseCategoryProductList. The PARAM_ constants name the JSON keys the parsers
 * read. MainRunnable parses one category object in the same shape and appends it to a list the
 * caller supplies. The class keeps no instance state, so every call works only on its arguments.
 */
package com.norvono.comman.services.webservice;

import android.content.Context;

import com.norvono.comman.services.gsonvo.StoreCategoryVO;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.GetRelatedProductInfo;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.StoreProduct;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedProductDetailService {

    /**
     * Wraps the three ids in a GetRelatedProductInfo and returns whatever RequestFactory builds
     * from it. No network work happens here, and the result is the body that sendRequest posts.
     */
    public  JSONObject generateRequestJson(String mStringProductId, String mStringUserId, String mStringEmail){
        RequestFactory mRequestFactory = new RequestFactory();
        GetRelatedProductInfo mGetRelatedProductInfo = new GetRelatedProductInfo(mStringProductId, mStringUserId, mStringEmail);

        return mRequestFactory.getFinalRequestObject(mGetRelatedProductInfo);
    }


    /**
     * Gets the related products of a product.
     * Any exception is swallowed and an empty response is returned.
     *
     * @param context the context
     * @param baseAddress the base address
     * @param mStringProductId the product id
     * @param mStringUserId the user id
     * @param mStringEmail the email
     * @return the server response vo
     * @throws MalformedURLException the malformed url exception
     * @throws SocketTimeoutException the socket timeout exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws JSONException the jSON exception
     * @throws Exception the exception
     */
    public ServerResponseVO getCategoryProduct(Context context, String baseAddress, String mStringProductId, String mStringUserId, String mStringEmail)
            throws MalformedURLException,
            SocketTimeoutException,
            IOException,
            JSONException,
            Exception{

        // Holds the caught exception only so it can be rethrown from inside the catch block.
        Exception temException = null;
        // Created before the try so the finally block has a non-null object to return, even when
        // generateRequestJson itself throws.
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        try{

            JSONObject mRequestJSONObject = generateRequestJson(mStringProductId, mStringUserId, mStringEmail);
            Utility.debugger("jvs related item request ....." + mRequestJSONObject.toString());
            // sendRequest logs and rethrows every failure unchanged, so any network or JSON error
            // arrives in the catch below.
            JSONObject responseJSON = sendRequest(baseAddress, mRequestJSONObject, context);
            // parseCategoryProductList catches its own exceptions. A malformed reply therefore
            // produces a partly filled VO here, not an exception.
            serverResponseVO =  parseCategoryProductList(context, responseJSON);
            Utility.debugger("jvs related item response....." + serverResponseVO.toString());

        }catch (Exception cException) {
            temException = cException;

            try{
                cException.printStackTrace();
                // Replaces any VO assigned in the try. A failure after parsing, such as in the
                // second debugger call, still yields an empty response rather than the parsed one.
                serverResponseVO = new ServerResponseVO();
                throw temException;
            }finally{
            }

        }finally {
            // returning here discards the rethrown exception
            return serverResponseVO;
        }
    }


    /**
     * Send request.
     *
     * @param baseUrl the base url
     * @param requestJSON the request json
     * @return the jSON object
     * @throws MalformedURLException the malformed url exception
     * @throws SocketTimeoutException the socket timeout exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws JSONException the jSON exception
     * @throws Exception the exception
     */
    public JSONObject sendRequest(String baseUrl,JSONObject requestJSON, Context context) throws MalformedURLException,SocketTimeoutException,
            IOException,
            JSONException,
            Exception{

        // Kept only so each catch clause can rethrow the exception it caught.
        Exception temException = null;
        JSONObject mResponseJSONObject = null;


        // Each catch logs the exception type through Utility.debugger, prints the trace and
        // rethrows the same object, so callers see the original type. MalformedURLException and
        // SocketTimeoutException are subclasses of IOException, so their clauses must stay above
        // the IOException clause or they would be unreachable and fail to compile.
        try{
            Utility.debugger("jvs URL req" + requestJSON.toString());
            // Sends the request JSON to baseUrl. The returned object is passed back as is, with no
            // check of its content.
            mResponseJSONObject = HttpConnector.getJSONObject(baseUrl, requestJSON);	// send the request to the server

        }catch (MalformedURLException ex) {
            temException = ex;
            Utility.debugger("MalformedURLException");
            try{
                ex.printStackTrace();
                throw temException;
            }finally{
            }

        }catch (SocketTimeoutException ex) {
            temException = ex;
            Utility.debugger("SocketTimeoutException");
            try{
                ex.printStackTrace();
                throw temException;
            }finally{
            }

        }catch (IOException ex) {
            temException = ex;
            Utility.debugger("IOException");
            try{
                ex.printStackTrace();
                throw temException;
            }finally{
            }

        }catch (JSONException ex) {
            temException = ex;
            Utility.debugger("JSONException");
            try{
                ex.printStackTrace();
                throw temException;
            }finally{
            }

        }catch (Exception ex) {
            temException = ex;
            Utility.debugger("Exception");
            try{
                ex.printStackTrace();
                throw temException;
            }finally{
            }

        }
        // Reached only when no exception was thrown, and it carries whatever HttpConnector
        // returned.
        return mResponseJSONObject;
    }

    /**
     * Parses the related product categories.
     *
     * @param context the context
     * @param productDetailJSONRes the related product json res
     * @return the server response vo
     */
    public ServerResponseVO parseCategoryProductList(Context context, JSONObject productDetailJSONRes) {
        ServerResponseVO serverResponseVO = new ServerResponseVO();
        // Attached to the VO only at the end of the try. If an earlier step throws, the response
        // is left with no data set at all.
        ArrayList<StoreCategoryVO> categoryVOs = new ArrayList<StoreCategoryVO>(0);
        try {
            // The whole reply must sit under a top-level "data" object. If it is missing, the
            // outer catch takes over and the VO is returned with not even a status.
            JSONObject temJsonObject = productDetailJSONRes.getJSONObject(RelatedProductDetailService.PARAM_DATA);

            int statusCode = temJsonObject.getInt("status");
            serverResponseVO.setStatus(String.valueOf(statusCode));
            // A status of 0 is treated as failure: the server's msg is copied and the VO is
            // returned with no data. For example, {"data":{"status":0,"msg":"x"}} gives status "0"
            // and msg "x". Any other status value goes on to parse the items.
            if(statusCode == 0){
                serverResponseVO.setMsg(temJsonObject.getString("msg"));
                return  serverResponseVO;
            }
            //details->related items->categorory_id, index, title, item_list[{image,name,price}]
            JSONObject detailsJsonObject = temJsonObject.getJSONObject(RelatedProductDetailService.PARAM_DETAILS);
            JSONArray relatedItemJson = detailsJsonObject.getJSONArray(RelatedProductDetailService.PARAM_RELATED_ITEMS);

            for(int i = 0; i <  relatedItemJson.length(); i++) {
                // Each category has its own try. A missing category_id, index, title or item_list
                // skips only that category; for example, three categories with the second lacking
                // a title produce a list of two.
                try {
                    JSONObject temJsonObject1 = relatedItemJson.getJSONObject(i);

                    StoreCategoryVO tempVO = new StoreCategoryVO();
                    tempVO.setCategory_id(temJsonObject1.getString(RelatedProductDetailService.PARAM_CATEGORY_ID));
                    tempVO.setIndex(temJsonObject1.getInt(RelatedProductDetailService.PARAM_INDEX));
                    tempVO.setTitle(temJsonObject1.getString(RelatedProductDetailService.PARAM_TITLE));

                    ArrayList<StoreProduct> productList = new ArrayList<StoreProduct>(0);
                    JSONArray productArray = temJsonObject1.getJSONArray(RelatedProductDetailService.PARAM_ITEM_LIST);
                    for (int j = 0; j < productArray.length(); j++)
                    {
                        StoreProduct temProduct = new StoreProduct();
                        // This read is outside the per-field tries. An element of item_list that
                        // is not an object throws to the category catch and drops the whole
                        // category.
                        JSONObject tempJsonObject2 = productArray.getJSONObject(j);

                        // Each product field is read in its own try, so a missing or mistyped key
                        // leaves that property at its default and the product is still added.
                        try {
                            temProduct.setPrice(tempJsonObject2.getDouble(RelatedProductDetailService.PARAM_PRICE));

                        } catch (Exception e) {
                        }
                        try {
                            // The discount is read as a double and stored as its string form, so a
                            // JSON value of 5 becomes "5.0".
                            temProduct.setDiscount(String.valueOf(tempJsonObject2.getDouble(RelatedProductDetailService.PARAM_DISCOUNT)));
                        } catch (Exception e) {
                        }
                        try {
                            temProduct.setImgUrl(tempJsonObject2.getString(RelatedProductDetailService.PARAM_IMAGE));
                        } catch (Exception e) {
                        }
                        try {
                            temProduct.setName(tempJsonObject2.getString(RelatedProductDetailService.PARAM_NAME));
                        } catch (Exception e) {
                        }
                        try {
                            temProduct.setProduct_id(tempJsonObject2.getString(RelatedProductDetailService.PARAM_PRODUCT_ID));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            temProduct.setSku(tempJsonObject2.getString(RelatedProductDetailService.PARAM_SKU));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The raw item JSON is stored twice, once as the product details and
                            // once as the item JSON.
                            temProduct.setProductDetailsJson(tempJsonObject2.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            temProduct.setItemJson(tempJsonObject2.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        productList.add(temProduct);

                    }

                    tempVO.setProductList(productList);
                    categoryVOs.add(tempVO);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached only for a non-zero status with details and related_items present. Even if
            // every category was skipped, data is set to an empty list.
            serverResponseVO.setData(categoryVOs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            // The VO is returned in every case, holding whatever was set before any failure.
            return serverResponseVO;
        }
    }

    /**
     * Send request.
     *
     * @param baseUrl the base url
     * @return the jSON object
     * @throws MalformedURLException the malformed url exception
     * @throws SocketTimeoutException the socket timeout exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws JSONException the jSON exception
     * @throws Exception the exception
     */
    public JSONObject sendRequest(String baseUrl) throws MalformedURLException,SocketTimeoutException,
            IOException,
            JSONException,
            Exception{

        // Follows the same catch-and-rethrow pattern as the two-argument overload but logs nothing
        // through Utility.debugger. It passes only the URL to HttpConnector.getJSONObject.
        Exception temException = null;
        JSONObject mResponseJSONObject = null;

        try{
            mResponseJSONObject = HttpConnector.getJSONObject(baseUrl);	// send the request to the server

        }catch (MalformedURLException ex) {
            temException = ex;
            try{
                ex.printStackTrace();
                throw temException;
            }finally{
            }

        }catch (SocketTimeoutException ex) {
            temException = ex;
            try{
                ex.printStackTrace();
                throw temException;
            }finally{
            }

        }catch (IOException ex) {
            temException = ex;
            try{
                ex.printStackTrace();
                throw temException;
            }finally{
            }

        }catch (JSONException ex) {
            temException = ex;
            try{
                ex.printStackTrace();
                throw temException;
            }finally{
            }

        }catch (Exception ex) {
            temException = ex;
            try{
                ex.printStackTrace();
                throw temException;
            }finally{
            }

        }
        return mResponseJSONObject;
    }

    /**
     * The Interface UpdateUI.
     */
    public interface UpdateUI {
        /**
         * Receives the result as a plain Object, so an implementer must cast it to the type it
         * expects.
         */
        public void setData(Object objects);
    }

    /**
     * The nesting keys the parsers follow are data, details, related_items and then item_list
     * inside each category. status and msg are read as literal strings instead.
     */
    public static final String PARAM_DATA = "data";
    public static final String PARAM_DETAILS = "details";
    public static final String PARAM_RELATED_ITEMS = "related_items";
    public static final String PARAM_CATEGORY_ID = "category_id";
    public static final String PARAM_CATEGORY_NAME = "category_name";
    public static final String PARAM_INDEX = "index";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_ITEM_LIST = "item_list";
    public static final String PARAM_PRODUCT_IMAGES = "product_image";


    /**
     * These are the per-product keys. The product id key is "productid" with no underscore, unlike
     * category_id at the category level.
     */
    public static final String PARAM_PRICE = "price";
    public static final String PARAM_IMAGE = "image";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_PRODUCT_ID = "productid";
    public static final String PARAM_PRODUCT_NAME = "product_name";
    public static final String PARAM_SKU = "sku";
    public static final String PARAM_PACKAGE_DETAILS = "package_details";

    public static final String PARAM_OTHER_ITEMS = "other_items";

    public static final String PARAM_SRP = "srp";
    public static final String PARAM_DISCOUNT = "discount";
    public static final String PARAM_CURRENCY = "currency";
    public static final String PARAM_PRODUCT_SMALL_IMAGE = "smallimageurl";
    public static final String PARAM_PRODUCT_DESCRIPTION = "shortdescription";
    public static final String PARAM_PRODUCT_DETAILS = "product_details";

    public static final String PARAM_PACK_ID = "purchasetypeid";
    public static final String PARAM_PACK_QTY = "pack_qty";
    public static final String PARAM_PACK_PRICE = "pack_price";

    public static final String PARAM_UPC = "upc";
    public static final String PARAM_TYPE_ID = "typeid";
    public static final String PARAM_STOCK_STATUS = "stock_status";
    public static final String PARAM_OFFER = "offer";
    public static final String PARAM_TOTAL_COOUNT = "total_count";
    public static final String PARAM_MINIMUM_QTY = "minimum_quantity";
    public static final String PARAM_MAXIMUM_QTY= "maximum_quantity";
    public static final String PARAM_PACK_TYPE= "type";

    /**
     * Parses one category object of the related_items shape into a StoreCategoryVO and appends it
     * to the caller's list. Being an inner class, each instance also holds a reference to its
     * enclosing service.
     */
    class MainRunnable implements Runnable {

        /**
         * The list belongs to the caller. When run completes normally, it adds exactly one entry
         * to it.
         */
        ArrayList<StoreCategoryVO> categoryVOs;
        JSONObject temJsonObject1;

        MainRunnable(ArrayList<StoreCategoryVO> categoryList, JSONObject temJsonObject1) {
            this.categoryVOs = categoryList;
            this.temJsonObject1 = temJsonObject1;
        }

        @Override
        public void run() {
            StoreCategoryVO tempVO = new StoreCategoryVO();

            JSONArray productArray = null;

            // Unlike the loop in parseCategoryProductList, each category field is read in its own
            // try. A missing index, title or category_id leaves that field at its default instead
            // of dropping the category.
            try {
                tempVO.setIndex(temJsonObject1.getInt(RelatedProductDetailService.PARAM_INDEX));
            } catch (JSONException e1) {
            }
            try {
                tempVO.setTitle(temJsonObject1.getString(RelatedProductDetailService.PARAM_TITLE));
            } catch (JSONException e1) {
            }
            try {
                tempVO.setCategory_id(temJsonObject1.getString(RelatedProductDetailService.PARAM_CATEGORY_ID));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                productArray = temJsonObject1.getJSONArray(RelatedProductDetailService.PARAM_ITEM_LIST);
            } catch (Exception e) {
            }

            ArrayList<StoreProduct> productList = new ArrayList<StoreProduct>(0);
            for (int j = 0; j < productArray.length(); j++) {
                StoreProduct temProduct = new StoreProduct();

                // If element j is not an object, tempJsonObject2 stays null. Every field read
                // below then throws a NullPointerException that its own try catches, so a product
                // with all default fields is still added.
                JSONObject tempJsonObject2 = null;
                try {
                    tempJsonObject2 = productArray.getJSONObject(j);
                } catch (JSONException e) {
                }
                try {
                    temProduct.setPrice(tempJsonObject2.getDouble(RelatedProductDetailService.PARAM_PRICE));

                } catch (Exception e) {
                }
                try {
                    temProduct.setDiscount(String.valueOf(tempJsonObject2.getDouble(RelatedProductDetailService.PARAM_DISCOUNT)));
                } catch (Exception e) {
                }
                try {
                    temProduct.setImgUrl(tempJsonObject2.getString(RelatedProductDetailService.PARAM_IMAGE));
                } catch (Exception e) {
                }
                try {
                    temProduct.setName(tempJsonObject2.getString(RelatedProductDetailService.PARAM_NAME));
                } catch (Exception e) {
                }
                try {
                    temProduct.setProduct_id(tempJsonObject2.getString(RelatedProductDetailService.PARAM_PRODUCT_ID));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    temProduct.setSku(tempJsonObject2.getString(RelatedProductDetailService.PARAM_SKU));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    temProduct.setProductDetailsJson(tempJsonObject2.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    temProduct.setItemJson(tempJsonObject2.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                productList.add(temProduct);
            }
            tempVO.setProductList(productList);
            // Added only after all its products are parsed, so the caller never sees a half-built
            // category from this run.
            categoryVOs.add(tempVO);
        }

    }
}
