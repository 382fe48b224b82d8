/*
 * Builds and reads an order payload shaped as an object whose "data" array holds one order object.
 * That order carries scalar fields plus billing_address, shipping_address and products arrays. The
 * string constructor parses an existing payload into these fields, and the no-argument constructor
 * seeds blank defaults. Scalar setters write straight into the shared order object, while the
 * address and product setters rebuild separate arrays. Those arrays reach the order only when
 * generateFinalObject runs, so that call must come after every setter whose data should be sent.
 */
package com.norvono.vos;

import com.norvono.comman.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequestVO {

    /**
     * Outer wrapper holding the "data" array; generateFinalObject replaces it on every call.
     */
    JSONObject mainJSONObject;
    JSONArray mainJSONArray;
    /**
     * The single order entry that every scalar setter writes into; it is changed in place, so
     * objects returned earlier by generateFinalObject also show later changes.
     */
    JSONObject orderJSONObject;
    JSONArray billingAddressArray;
    JSONArray shippingAddressArray;
    JSONArray productsArray;
    /**
     * These hold the lists last passed to the address and product setters; nothing in this class
     * reads them back, and the JSON arrays above are what gets sent.
     */
    ArrayList<ProductDetailVO> productDetailVOs;
    ArrayList<UserDetailsVO> shippingAddressVos;
    ArrayList<UserDetailsVO> billAddressVos;


    /**
     * These replace references without updating the other fields; for example, an order object set
     * here is not placed in mainJSONArray until generateFinalObject runs.
     */
    public void setMainJSONObject(JSONObject obj){
        mainJSONObject = obj;
    }
    public void setMainJSONArray(JSONArray arr){
        mainJSONArray = arr;
    }
    public void setOrderJSONObject(JSONObject obj){
        orderJSONObject = obj;
    }

    /**
     * Expects the first element of "data" to be the order and reads the three arrays from it. A
     * missing key throws JSONException, after which only mainJSONObject is reset to empty and any
     * fields not yet assigned stay null.
     */
    public PaymentRequestVO(String string) {
        try {
            mainJSONObject = new JSONObject(string);
            mainJSONArray = mainJSONObject.getJSONArray("data");
            orderJSONObject = (JSONObject) mainJSONArray.get(0);
            billingAddressArray = orderJSONObject.getJSONArray("billing_address");
            shippingAddressArray = orderJSONObject.getJSONArray("shipping_address");
            productsArray = orderJSONObject.getJSONArray("products");
        } catch (JSONException e) {
            e.printStackTrace();
            mainJSONObject = new JSONObject();
        }
    }

    /**
     * Seeds eleven order keys with blank text or zero amounts; shipping_msg and coupon_msg stay
     * absent until their own setters run.
     */
    public PaymentRequestVO(){
        try{
            mainJSONObject = new JSONObject();
            mainJSONArray = new JSONArray();
            orderJSONObject = new JSONObject();
            // The order object is not added to this array here; generateFinalObject builds a fresh
            // wrapper that holds it.
            mainJSONObject.put("data",mainJSONArray);
            billingAddressArray = new JSONArray();
            shippingAddressArray = new JSONArray();
            productsArray = new JSONArray();

            setCouponCode("");
            setDiscount(0.0);
            seteMail("");
            setGrandTotal(0.0);
            setPaymentMethod("");
            setShippingAmount(0.0);
            setShippingMethod("");
            setSubTotal(0.0);
            setSuppilierId("");
            setUserId("");
            setTax(0.0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /*-------------------Starts Order Information Data ------------------------*/

    public void seteMail(String eMail){
        try{
            orderJSONObject.put("email",eMail);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Logs the outer wrapper's text through Utility.debugger after each email change.
        Utility.debugger(mainJSONObject.toString());
    }
    /**
     * Writes the key "supplierid"; JSONObject.put overwrites any earlier value, as it does in
     * every scalar setter here.
     */
    public void setSuppilierId(String suppilierId){
        try{
            orderJSONObject.put("supplierid",suppilierId);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setUserId(String userId){
        try{
            orderJSONObject.put("userid",userId);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setPaymentMethod(String paymentMethod){
        try{
            orderJSONObject.put("payment_method",paymentMethod);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setShippingMethod(String shippingMethod){
        try{
            orderJSONObject.put("shipping_method",shippingMethod);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setCouponCode(String couponCode){
        try{
            orderJSONObject.put("coupon_code",couponCode);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setShippingMessage(String shippingMessage){
        try{
            orderJSONObject.put("shipping_msg",shippingMessage);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setCouponMessage(String couponMessage){
        try{
            orderJSONObject.put("coupon_msg",couponMessage);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Each amount is stored as whatever Utility.getDecimalFormateForCheckoutWithoutCurrency
     * returns for pattern "0.00", so subtotal, tax, shipping, discount and grand total all share
     * one format.
     */
    public void setSubTotal(double subTotal){
        try{
            orderJSONObject.put("subtotal", Utility.getDecimalFormateForCheckoutWithoutCurrency(subTotal,"0.00"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setTax(double tax){
        try{
            orderJSONObject.put("tax",Utility.getDecimalFormateForCheckoutWithoutCurrency(tax,"0.00"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setShippingAmount(double shippingAmount){
        try{
            orderJSONObject.put("shipping",Utility.getDecimalFormateForCheckoutWithoutCurrency(shippingAmount,"0.00"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void setDiscount(double discount) {
        try{
            orderJSONObject.put("discount",Utility.getDecimalFormateForCheckoutWithoutCurrency(discount,"0.00"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * No total is computed here; the grand total is whatever the caller passes, independent of the
     * subtotal, tax, shipping and discount already set.
     */
    public void setGrandTotal(double grandTotal){
        try{
            orderJSONObject.put("grandtotal",Utility.getDecimalFormateForCheckoutWithoutCurrency(grandTotal,"0.00"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /*-------------------Starts Billing Address Data ------------------------*/
    public void setBillAddressVos(ArrayList<UserDetailsVO>  userDetailsVOs) {
        // Only the first address in the list is used; an empty or null list throws inside the try
        // below, leaving billingAddressArray as the fresh empty array.
        billAddressVos = userDetailsVOs;
        // Rebuilt from scratch so each call replaces the previous billing entry instead of adding
        // a second one.
        billingAddressArray = new JSONArray();
        JSONObject billJsonObject = new JSONObject();
        try {
            billJsonObject.put("firstname", billAddressVos.get(0).getApp_user_firstname());
            billJsonObject.put("lastname", billAddressVos.get(0).getApp_user_lastname());
            billJsonObject.put("street", billAddressVos.get(0).getApp_user_address1());
            billJsonObject.put("city", billAddressVos.get(0).getApp_user_city_id());
            billJsonObject.put("postcode", billAddressVos.get(0).getApp_user_zip_id());
            billJsonObject.put("telephone", billAddressVos.get(0).getApp_user_mobileno());
            billJsonObject.put("country_id", billAddressVos.get(0).getCountry_code());
            // A non-empty state id wins: region_id carries it and region is blank. Otherwise the
            // state name goes in region and region_id is blank. For example, state id "12" gives
            // region "" and region_id "12". A null state id throws here and drops the whole
            // address.
            if(!billAddressVos.get(0).getApp_user_state_id().equalsIgnoreCase("")) {
                billJsonObject.put("region", "");
                billJsonObject.put("region_id", billAddressVos.get(0).getApp_user_state_id());
            }else{
                billJsonObject.put("region", billAddressVos.get(0).getApp_user_state_name());
                billJsonObject.put("region_id", "");
            }
            billingAddressArray.put(billJsonObject);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /*-------------------Starts Shipping Address Data ------------------------*/

    public void setShippingAddressVos(ArrayList<UserDetailsVO>  userDetailsVOs) {
        // Mirrors the billing setter field for field, again using only the first list entry and
        // replacing any earlier shipping array.
        shippingAddressVos = userDetailsVOs;
        shippingAddressArray = new JSONArray();
        JSONObject shippingJsonObject = new JSONObject();
        try {

            shippingJsonObject.put("firstname",shippingAddressVos.get(0).getApp_user_firstname());
            shippingJsonObject.put("lastname",shippingAddressVos.get(0).getApp_user_lastname());
            shippingJsonObject.put("street",shippingAddressVos.get(0).getApp_user_address1());
            shippingJsonObject.put("city",shippingAddressVos.get(0).getApp_user_city_id());
            shippingJsonObject.put("postcode",shippingAddressVos.get(0).getApp_user_zip_id());
            shippingJsonObject.put("telephone",shippingAddressVos.get(0).getApp_user_mobileno());
            shippingJsonObject.put("country_id",shippingAddressVos.get(0).getCountry_code());
            // Same region rule as billing: a non-empty state id is sent as region_id, otherwise
            // the state name is sent as region.
            if(!shippingAddressVos.get(0).getApp_user_state_id().equalsIgnoreCase("")) {
                shippingJsonObject.put("region","");
                shippingJsonObject.put("region_id",shippingAddressVos.get(0).getApp_user_state_id());
            }else{
                shippingJsonObject.put("region",shippingAddressVos.get(0).getApp_user_state_name());
                shippingJsonObject.put("region_id","");
            }
            shippingAddressArray.put(shippingJsonObject);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /*-------------------Starts Products Data ------------------------*/

    public void setProductDetailVOs(ArrayList<ProductDetailVO> productDetailVOs) {

        // Replaced on every call, so passing a list resends the full cart rather than appending to
        // earlier products.
        productsArray = new JSONArray();
        this.productDetailVOs = productDetailVOs;
        // A failure while building one product is caught inside the iteration, so that product is
        // skipped and the rest are still added.
        for(int i=0; i<productDetailVOs.size(); i++){
            JSONObject productJson = new JSONObject();
            try{
                productJson.put("productid",productDetailVOs.get(i).getProductId());
                // sku, upc and name are always sent blank; only productid, image, type, attribute
                // string, attributes, quantity and price carry product data.
                productJson.put("sku","");
                productJson.put("upc","");
                productJson.put("name","");
                productJson.put("image",productDetailVOs.get(i).getImage());
                productJson.put("typeid",productDetailVOs.get(i).getTypeId());
                productJson.put("attribute_string",productDetailVOs.get(i).getAttribute_string());
                JSONArray attributeJSONArray = new JSONArray();
                    // Each attribute's value is the id of the entry found under that attribute's
                    // key in the first package's attribute map. If the lookup fails for one
                    // attribute, only that attribute is left out of the array.
                    for(AttributeVO attributeVO : productDetailVOs.get(i).getAttributeList()){
                        try{
                            JSONObject attributeJSON = new JSONObject();
                            attributeJSON.put("attribute_id",attributeVO.getId());
                            attributeJSON.put("value",productDetailVOs.get(i).getPackageList().get(0).getAttributeMap().get(attributeVO.getKey()).getId());
                            attributeJSONArray.put(attributeJSON);
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                productJson.put("attributes",attributeJSONArray);
                // Quantity and price are read from the product's current selection at the moment
                // this setter runs.
                productJson.put("qty",productDetailVOs.get(i).getSelectedQuantity());
                productJson.put("price",productDetailVOs.get(i).getSelectedPackagePrice());
                productsArray.put(productJson);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Attaches the current address and product arrays to the order, overwriting any arrays that
     * came from parsing. It then wraps the order in a new data array and a new outer object. The
     * order object itself is shared rather than copied, and the method can be called more than
     * once.
     */
    public JSONObject generateFinalObject(){
        try{
            orderJSONObject.put("shipping_address",shippingAddressArray);
            orderJSONObject.put("billing_address",billingAddressArray);
            orderJSONObject.put("products",productsArray);
            mainJSONObject = new JSONObject();
            mainJSONArray = new JSONArray();
            mainJSONArray.put(orderJSONObject);
            mainJSONObject.put("data",mainJSONArray);
        }catch (Exception e){
            e.printStackTrace();
        }
        return mainJSONObject;
    }
}
