/*
 * Holds one product's catalogue, price, stock, cart and attribute data, mostly as getter and
 * setter pairs, and builds the JSON bodies for cart requests. generateCartJson or updateCartJson
 * each build one product object, replace the shared productsArray with a new array holding just
 * that object, and return it. generateFinalObject is called after either of them: it nests that
 * array as "products" inside orderJSONObject, under a fresh top-level "data" key. Equality and
 * hashing use only sku and magentoId. setTypeId also sets isConfigurable, so the two flags agree
 * whenever the type is set through it.
 */
package com.norvono.vos;

import com.norvono.comman.services.gsonvo.StoreCategoryVO;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetailVO {

	/**
	 * Identifiers and unitPrice are kept as strings. generateCartJson copies magentoId into
	 * "uniqueid" and productId into "productid".
	 */
	private String total_count, magentoId, itemId, supplierId, uid, unitPrice;
	private boolean isInCart, status;
	private String selectedPakageId;
	private int selectedQuantity,time_stamp;
	private double selectedPackagePrice;
	private int cartQuantity, rowid;
	int availableStock;
	private String productId,attribute_string,cart_msg, cart_status;
	private String minPrice, maxPrice;
	private String product_name, description, typeId, minimumQty, maximumQty, currency, msg, seller_id;
	private String categoryId, image, imageMain, sku, categoryName;
	private String totalcount, upcNumber, is_in_wishlist;
	/**
	 * A value of 0.0 for discount or eachPrice is written to the cart JSON as an empty string
	 * rather than "0.0".
	 */
	private double srp, specialPrice, eachPrice, groupPrice, discount;
	/**
	 * Public, so it can also be changed directly without going through setTypeId or
	 * setIsConfigurable.
	 */
	public boolean isConfigurable;
	private ArrayList<String> imageUrls;

	private String shortdescription;

	private String stockStatus;
	private ArrayList<ProductCategoryVO> categoryVOs;
	private ArrayList<PackageVO> packageList;
	private ArrayList<StoreCategoryVO> relatedItemList;
	HashMap<String, HashMap<String, SubAttributeVO>> subAttributesMap;
	private boolean isEachAvailable;
	private double minimumPrice, maximumPrice;
	private boolean isInOrderList;
	private String itemJson, productDetailsJson;
	private HashMap<String, ArrayList<SubAttributeVO>> subAttributeVOHashMap;
	private ArrayList<AttributeVO> attributeList;
	boolean isFilterApplied;
	public String attributeLableJSON;
	public String attributeOptionJSON;
	/**
	 * Starts as "" rather than null, so callers can concatenate or compare it before any setter
	 * runs.
	 */
	private String selectedPackageString = "";
	/**
	 * Both type constants are compared case-insensitively, in setTypeId and in generateCartJson.
	 */
	public static final String CONFIGURABLE = "configurable";
	public static final String SIMPLE = "simple";
	/**
	 * Public and defaults to "", like selectedPackageString.
	 */
	public String main_title="";
	private String packageDetails;
	public int getTime_stamp() {
		return time_stamp;
	}

	public void setTime_stamp(int time_stamp) {
		this.time_stamp = time_stamp;
	}

	
	public String getSelectedPackageString() {
		return selectedPackageString;
	}

	public void setSelectedPackageString(String selectedPackageString) {
		this.selectedPackageString = selectedPackageString;
	}

	public String getMagentoId() {
		return magentoId;
	}

	public void setMagentoId(String magentoId) {
		this.magentoId = magentoId;
	}
	
	/**
	 * Defaults to false until setIsUpdate is called. Nothing in this class reads it.
	 */
	private boolean isUpdate = false;
	
	public boolean isUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getAttributeLableJSON() {
		return attributeLableJSON;
	}

	public void setAttributeLableJSON(String attributeLableJSON) {
		this.attributeLableJSON = attributeLableJSON;
	}

	public String getAttributeOptionJSON() {
		return attributeOptionJSON;
	}

	public void setAttributeOptionJSON(String attributeOptionJSON) {
		this.attributeOptionJSON = attributeOptionJSON;
	}

	public boolean isConfigurable() {
		return isConfigurable;
	}

	public void setIsConfigurable(boolean isConfigurable) {
		this.isConfigurable = isConfigurable;
	}

	/**
	 * A set view of categories, kept separately from the categoryVOs list. Neither setter keeps
	 * the two in step.
	 */
	HashSet<ProductCategoryVO> productCategoryVOs;

	public HashSet<ProductCategoryVO> getProductCategoryVOs() {
		return productCategoryVOs;
	}

	public void setProductCategoryVOs(
			HashSet<ProductCategoryVO> productCategoryVOs) {
		this.productCategoryVOs = productCategoryVOs;
	}

	public ArrayList<ProductCategoryVO> getCategoryVOs() {
		return categoryVOs;
	}

	public int getAvailableStock() {
		return availableStock;
	}

	public void setAvailableStock(int availableStock) {
		this.availableStock = availableStock;
	}

	public void setCategoryVOs(ArrayList<ProductCategoryVO> categoryVOs) {
		this.categoryVOs = categoryVOs;
	}

	public boolean isFilterApplied() {
		return isFilterApplied;
	}

	public void setIsFilterApplied(boolean isFilterApplied) {
		this.isFilterApplied = isFilterApplied;
	}

	public HashMap<String, HashMap<String, SubAttributeVO>> getSubAttributesMap() {
		return subAttributesMap;
	}

	public void setSubAttributesMap(
			HashMap<String, HashMap<String, SubAttributeVO>> subAttributesMap) {
		this.subAttributesMap = subAttributesMap;
	}

	/**
	 * Only sku and magentoId decide equality. Two instances with the same pair are equal whatever
	 * their prices, quantities or cart flags, and both fields null on both sides counts as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ProductDetailVO that = (ProductDetailVO) o;

		if (sku != null ? !sku.equals(that.sku) : that.sku != null)
			return false;
		if (magentoId != null ? !magentoId.equals(that.magentoId) : that.magentoId != null)
			return false;

		return true;
	}

	/**
	 * Uses the same two fields as equals, with 0 for null, so equal objects hash alike. For
	 * example, sku "A" with magentoId null gives 31 * "A".hashCode().
	 */
	@Override
	public int hashCode() {
		int result = sku != null ? sku.hashCode() : 0;
		result = 31 * result + (magentoId != null ? magentoId.hashCode() : 0);
		return result;
	}

	public String getIs_in_wishlist() {
		return is_in_wishlist;
	}

	public void setIs_in_wishlist(String is_in_wishlist) {
		this.is_in_wishlist = is_in_wishlist;
	}

	public int getCartQuantity() {
		return cartQuantity;
	}

	public void setCartQuantity(int cartQuantity) {
		this.cartQuantity = cartQuantity;
	}

	public int getRowid() {
		return rowid;
	}

	public void setRowid(int rowid) {
		this.rowid = rowid;
	}

	public boolean isInCart() {
		return isInCart;
	}

	public void setIsInCart(boolean isInCart) {
		this.isInCart = isInCart;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getSelectedPakageId() {
		return selectedPakageId;
	}

	public void setSelectedPakageId(String selectedPakageId) {
		this.selectedPakageId = selectedPakageId;
	}

	public int getSelectedQuantity() {
		return selectedQuantity;
	}

	public void setSelectedQuantity(int selectedQuantity) {
		this.selectedQuantity = selectedQuantity;
	}

	public String getPackageDetails() {
		return packageDetails;
	}

	public void setPackageDetails(String packageDetails) {
		this.packageDetails = packageDetails;
	}

	public boolean isEachAvailable() {
		return isEachAvailable;
	}

	public void setIsEachAvailable(boolean isEachAvailable) {
		this.isEachAvailable = isEachAvailable;
	}

	public double getMaximumPrice() {
		return maximumPrice;
	}

	public void setMaximumPrice(double maximumPrice) {
		this.maximumPrice = maximumPrice;
	}

	public double getMinimumPrice() {
		return minimumPrice;
	}

	public void setMinimumPrice(double minimumPrice) {
		this.minimumPrice = minimumPrice;
	}

	public String getMaximumQty() {
		return maximumQty;
	}

	public void setMaximumQty(String maximumQty) {
		this.maximumQty = maximumQty;
	}

	public String getCart_msg() {
		return cart_msg;
	}

	public void setCart_msg(String cart_msg) {
		this.cart_msg = cart_msg;
	}

	public String getCart_status() {
		return cart_status;
	}

	public void setCart_status(String cart_status) {
		this.cart_status = cart_status;
	}

	public String getAttribute_string() {
		return attribute_string;
	}

	public void setAttribute_string(String attribute_string) {
		this.attribute_string = attribute_string;
	}

	public double getSelectedPackagePrice() {
		return selectedPackagePrice;
	}

	public String getShortdescription() {
		return shortdescription;
	}

	public void setShortdescription(String shortdescription) {
		this.shortdescription = shortdescription;
	}

	public void setSelectedPackagePrice(double selectedPackagePrice) {
		this.selectedPackagePrice = selectedPackagePrice;
	}

	public String getMain_title() {
		return main_title;
	}

	public void setMain_title(String main_title) {
		this.main_title = main_title;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public String getItemJson() {
		return itemJson;
	}

	public void setItemJson(String itemJson) {
		this.itemJson = itemJson;
	}

	public String getProductDetailsJson() {
		return productDetailsJson;
	}

	public void setProductDetailsJson(String productDetailsJson) {
		this.productDetailsJson = productDetailsJson;
	}

	public String getTypeId() {
		return typeId;
	}

	/**
	 * typeId must not be null, because equalsIgnoreCase is called on it first. "Configurable" or
	 * "CONFIGURABLE" also set isConfigurable to true, and any other value sets it to false.
	 */
	public void setTypeId(String typeId) {
		if (typeId.equalsIgnoreCase(ProductDetailVO.CONFIGURABLE)) {
			setIsConfigurable(true);
		} else {
			setIsConfigurable(false);
		}
		this.typeId = typeId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImageMain() {
		return imageMain;
	}

	public void setImageMain(String imageMain) {
		this.imageMain = imageMain;
	}

	public double getEachPrice() {
		return eachPrice;
	}

	public void setEachPrice(double eachPrice) {
		this.eachPrice = eachPrice;
	}

	public double getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(double specialPrice) {
		this.specialPrice = specialPrice;
	}

	public double getGroupPrice() {
		return groupPrice;
	}

	public void setGroupPrice(double groupPrice) {
		this.groupPrice = groupPrice;
	}

	public String getMinimumQty() {
		return minimumQty;
	}

	public void setMinimumQty(String minimumQty) {
		this.minimumQty = minimumQty;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getSku() {
		return sku;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getUpcNumber() {
		return upcNumber;
	}

	public void setUpcNumber(String upcNumber) {
		this.upcNumber = upcNumber;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public double getSrp() {
		return srp;
	}

	public void setSrp(double srp) {
		this.srp = srp;
	}

	/**
	 * Passes the current value to Utility.debugger on every read. The setter does the same on
	 * every write.
	 */
	public String getStockStatus() {
		Utility.debugger("Stock status " + stockStatus);
		return stockStatus;
	}

	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
		Utility.debugger(stockStatus);
	}

	public ArrayList<PackageVO> getPackageList() {
		return packageList;
	}

	public void setPackageList(ArrayList<PackageVO> packageList) {
		this.packageList = packageList;
	}

	public ArrayList<StoreCategoryVO> getRelatedItemList() {
		return relatedItemList;
	}

	public void setRelatedItemList(ArrayList<StoreCategoryVO> relatedItemList) {
		this.relatedItemList = relatedItemList;
	}

	/**
	 * Alias for the image field: setSmallImageUrl and setImage overwrite the same value.
	 */
	public String getSmallImageUrl() {
		return image;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.image = smallImageUrl;
	}

	public boolean isInOrderList() {
		return isInOrderList;
	}

	public void setIsInOrderList(boolean isInOrderList) {
		this.isInOrderList = isInOrderList;
	}

	public ArrayList<AttributeVO> getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(ArrayList<AttributeVO> attributeList) {
		this.attributeList = attributeList;
	}

	public HashMap<String, ArrayList<SubAttributeVO>> getSubAttributeVOHashMap() {
		return subAttributeVOHashMap;
	}

	public void setSubAttributeVOHashMap(
			HashMap<String, ArrayList<SubAttributeVO>> subAttributeVOHashMap) {
		this.subAttributeVOHashMap = subAttributeVOHashMap;
	}

	/**
	 * Relies on the constructor having created attributeList, unless setAttributeList has since
	 * replaced it with null.
	 */
	public void addAttribute(AttributeVO attributeVO) {

		attributeList.add(attributeVO);
	}

	/**
	 * Creates attributeList and subAttributeVOHashMap empty, so addAttribute and map lookups work
	 * at once. Also wires orderJSONObject under "data" in mainJSONObject and creates an empty
	 * productsArray.
	 */
	public ProductDetailVO() {
		
		attributeList = new ArrayList<AttributeVO>(0);
		subAttributeVOHashMap = new HashMap<String, ArrayList<SubAttributeVO>>(0);
		try {
			mainJSONObject = new JSONObject();
			orderJSONObject = new JSONObject();
			mainJSONObject.put("data",orderJSONObject);
			productsArray = new JSONArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Request-building state shared by the three JSON methods. productsArray is replaced by each
	 * build call, and orderJSONObject is reused by generateFinalObject.
	 */
	JSONObject mainJSONObject;
	JSONObject orderJSONObject;
	JSONArray productsArray;

	/**
	 * Builds the add-to-cart product object from the current fields. It also makes that object the
	 * only element of productsArray, ready for generateFinalObject. Exceptions are printed and the
	 * object built so far is returned.
	 */
	public JSONObject generateCartJson() {
		JSONObject productJson = new JSONObject();

		// A new array on every call, so a following generateFinalObject sends only this one
		// product.
		productsArray = new JSONArray();

		try {
			productJson.put("typeid", getTypeId());
			productJson.put("name", getProduct_name());
			if (getDiscount() == 0.0)
				productJson.put("discount", "");
			else
				productJson.put("discount", String.valueOf(getDiscount()));

			productJson.put("minimum_quantity", getMinimumQty());
			productJson.put("sku", getSku());
			// The quantity goes in as a string here, unlike updateCartJson, which puts the int
			// directly.
			productJson.put("qty", String.valueOf(getSelectedQuantity()));

			if (getEachPrice() == 0.0)
				productJson.put("price", "");
			else
				productJson.put("price", String.valueOf(getEachPrice()));

			productJson.put("image", getImage());

			// A stock of 0 becomes "", so an empty value stands for zero as well as for unknown.
			if (getAvailableStock() == 0)
				productJson.put("available_stock", "");
			else
				productJson
						.put("available_stock", String
								.valueOf(getAvailableStock()));

			productJson.put("uniqueid", getMagentoId());
			productJson.put("upc", getUpcNumber());
			productJson.put("status", "1");
			productJson.put("msg", "");
			productJson.put("productid", getProductId());
			// seller_id comes from Tags.SUPPLIER_ID, not from this object's seller_id or
			// supplierId fields.
			productJson.put("seller_id", Tags.SUPPLIER_ID);
			// getTypeId must be non-null here, or the outer catch ends the build before
			// "attributes" and "attribute_string" are written.
			if (getTypeId().equalsIgnoreCase(SIMPLE)) {
				JSONArray attributeJSONArray = new JSONArray();
				productJson.put("attributes", attributeJSONArray);
				productJson.put("attribute_string", "");
			}
			JSONArray attributeJSONArray = new JSONArray();
			String attributeString = "";
			PackageVO selctedPackageVO = null;
			// packageList must be set before this call. The match on selectedPakageId ignores
			// case, and the loop does not break, so the last matching package wins.
			for (PackageVO packageVO : packageList) {
				if (packageVO.getUniqueID().equalsIgnoreCase(selectedPakageId))
					selctedPackageVO = packageVO;
			}

			// For each attribute, the selected package's attributeMap is looked up by the
			// attribute's key. The option's id goes into the JSON array and its title into the
			// display string.
			for (AttributeVO attributeVO : getAttributeList()) {
				// Handles each attribute on its own. If no package matched, or the map has no
				// entry for the key, the lookup throws; that attribute is printed and skipped
				// while the rest are still added.
				try {
					JSONObject attributeJSON = new JSONObject();
					attributeJSON.put("attribute_id", attributeVO.getId());
					attributeJSON.put(
							"value",
							selctedPackageVO
									.getAttributeMap().get(
											attributeVO.getKey()).getId());
					attributeJSONArray.put(attributeJSON);
					attributeString += selctedPackageVO
							.getAttributeMap().get(attributeVO.getKey())
							.getTitle() + " - ";

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Each title was followed by " - ". Trimming drops the final space, and the cut at the
			// original length minus 2 drops the dash. For example, "Red - Large - " (length 14)
			// becomes "Red - Large " (length 12), keeping one trailing space.
			if (attributeString.length() > 0)
				attributeString = attributeString.trim().substring(0,
						attributeString.length() - 2);
			Utility.debugger("jvs attribute array......."
					+ attributeJSONArray.toString());
			Utility.debugger("jvs attribute String......." + attributeString);
			// Written after the loop, these replace any "attribute_string" and "attributes" values
			// put earlier for simple products.
			productJson.put("attribute_string", attributeString);
			productJson.put("attributes", attributeJSONArray);

			productsArray.put(productJson);


		} catch (Exception e) {
			e.printStackTrace();
		}

		return productJson;
	}
	
	/**
	 * Call after generateCartJson or updateCartJson. It sets orderJSONObject's "products" to the
	 * latest productsArray and wraps it in a new top-level object under "data", giving
	 * {"data":{"products":[...]}}. Because orderJSONObject is reused, a later call replaces
	 * "products" rather than adding to it.
	 */
	public JSONObject generateFinalObject(){
		try {
			orderJSONObject.put("products",productsArray);
			mainJSONObject = new JSONObject();
			mainJSONObject.put("data",orderJSONObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainJSONObject;
	}
	/**
	 * Builds the smaller cart-update object from only productId, the selected quantity as an int,
	 * and itemId. Like generateCartJson, it resets productsArray to hold just this object.
	 */
	public JSONObject updateCartJson() {
		JSONObject productJson = new JSONObject();

		productsArray = new JSONArray();

		try {

			productJson.put("productid", getProductId());
			productJson.put("qty", getSelectedQuantity());
			productJson.put("itemid", getItemId());
			productsArray.put(productJson);
		} catch (Exception e) {
			Utility.debugger("cart: updateCartJson error ");
			e.printStackTrace();
		}

		return productJson;
	}

}
