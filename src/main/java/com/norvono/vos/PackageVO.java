/*
 * Carries one package or product variant: identifiers, quantities, prices, stock state, a raw
 * detail JSON string and two attribute maps keyed by string. Every field is a plain value with a
 * getter and setter, and nothing checks one field against another, so callers decide which of the
 * overlapping fields to fill. Identity rests on packageID alone. Hash-based collections therefore
 * treat two instances with the same id as one entry, even when their prices or stock differ.
 */
package com.norvono.vos;

import java.util.HashMap;

public class PackageVO {

    String packageID;
    String packageName;
    int packageQty;
    double packagePrice;
    /**
     * minimumQty and maximumQty are strings kept apart from the int minimumQuantity and
     * maximumQuantity below; setting one pair never updates the other.
     */
    String minimumQty;
    String maximumQty;
    OfferVO offerVO;
    String purchaseTypeId;
    String type;
    String sku;
    String productId;
    String upc;
    int minimumQuantity;
    int maximumQuantity;
    int availableStock;
    double price;
    double specialPrice;
    double groupPrice;
    /**
     * attributeMap maps a key to one SubAttributeVO, while subAttributesMap adds a level: an outer
     * key leads to its own inner map. Both start null, and their getters return the stored map
     * itself rather than a copy, so edits made through a getter change this object.
     */
    HashMap<String,SubAttributeVO> attributeMap;
    HashMap<String,HashMap<String,SubAttributeVO>> subAttributesMap;
    double discount;
    int stockStatus;
    String attributeId;
    String subProductId;
    /**
     * Both strings share one declaration; packageDetialJSON is stored as given and never parsed
     * here.
     */
    String packageDetialJSON,uniqueID;

    public String getPackageDetialJSON() {
        return packageDetialJSON;
    }

    public void setPackageDetialJSON(String packageDetialJSON) {
        this.packageDetialJSON = packageDetialJSON;
    }

    public String getSubProductId() {
        return subProductId;
    }

    public void setSubProductId(String subProductId) {
        this.subProductId = subProductId;
    }

    public int getMaximumQuantity() {
        return maximumQuantity;
    }

    public void setMaximumQuantity(int maximumQuantity) {
        this.maximumQuantity = maximumQuantity;
    }

    public HashMap<String, HashMap<String, SubAttributeVO>> getSubAttributesMap() {
        return subAttributesMap;
    }

    public void setSubAttributesMap(HashMap<String, HashMap<String, SubAttributeVO>> subAttributesMap) {
        this.subAttributesMap = subAttributesMap;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPackageQty() {
        return packageQty;
    }

    public void setPackageQty(int packageQty) {
        this.packageQty = packageQty;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getMinimumQty() {
        return minimumQty;
    }

    public void setMinimumQty(String minimumQty) {
        this.minimumQty = minimumQty;
    }

    public String getMaximumQty() {
        return maximumQty;
    }

    public void setMaximumQty(String maximumQty) {
        this.maximumQty = maximumQty;
    }

    public OfferVO getOfferVO() {
        return offerVO;
    }

    public void setOfferVO(OfferVO offerVO) {
        this.offerVO = offerVO;
    }

    public String getPurchaseTypeId() {
        return purchaseTypeId;
    }

    public void setPurchaseTypeId(String purchaseTypeId) {
        this.purchaseTypeId = purchaseTypeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public int getAvailableStock() {
        return availableStock;
    }

    public void setAvailableStock(int availableStock) {
        this.availableStock = availableStock;
    }

    public int getMinimumQuantity() {
        return minimumQuantity;
    }

    public void setMinimumQuantity(int minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public HashMap<String,SubAttributeVO> getAttributeMap() {
        return attributeMap;
    }

    public void setAttributeMap(HashMap<String,SubAttributeVO> attributeMap) {
        this.attributeMap = attributeMap;
    }

    public double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(double groupPrice) {
        this.groupPrice = groupPrice;
    }

    /**
     * Writes straight into attributeMap, so setAttributeMap must have supplied a map first; while
     * the field is still null, the put throws NullPointerException. A repeated key overwrites the
     * earlier value, as HashMap.put does.
     */
    public void addAttribute(String key,SubAttributeVO value){

        attributeMap.put(key,value);
    }

    /**
     * Two packages are equal when they are the same class and their packageID strings match or are
     * both null; all other fields are ignored. For example, two instances with packageID "A1" but
     * prices 5.0 and 7.5 are equal. Because getClass is compared, a subclass instance never equals
     * a plain PackageVO.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PackageVO that = (PackageVO) o;

        if (packageID != null ? !packageID.equals(that.packageID) : that.packageID != null) return false;

        return true;
    }

    /**
     * Hashes packageID only, using 0 for null, so equal objects get equal hashes. Changing
     * packageID while the object sits in a hash-based collection leaves it stored under its old
     * hash.
     */
    @Override
    public int hashCode() {
        return packageID != null ? packageID.hashCode() : 0;
    }
}
