/*
 * Holds the display values of one product item: price, image url, name, ids, discount, special
 * price and SKU, plus two raw JSON strings for the product details and the item itself.
 */
package com.norvono.vos;

/**
 * One product item of a home-screen or related-items row.
 */
public class StoreProduct {
    /**
     * price is a double that defaults to 0.0, while discount and specialprice are strings, so any
     * arithmetic combining them needs parsing first.
     */
    double price;
    /**
     * productDetailsJson and itemJson hold JSON as plain text, and nothing in this class parses or
     * validates them.
     */
    String imgUrl, name, product_id, discount, specialprice, sku, productDetailsJson, itemJson;

    public StoreProduct() {
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setSpecialprice(String specialprice) {
        this.specialprice = specialprice;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductDetailsJson() {
        return productDetailsJson;
    }

    public void setProductDetailsJson(String productDetailsJson) {
        this.productDetailsJson = productDetailsJson;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }
}
