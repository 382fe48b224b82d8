/*
 * Holds a product's identifying and display strings plus an availability flag, and orders products
 * by the text of their SKU.
 */
package com.norvono.vos;

public class ProductVO implements Comparable<ProductVO> {
    String sku, name, image, product_id, supplier_id, upc;
    boolean isAvailable;

    public ProductVO() {
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    // FetchProductsIntentService sorts the common product list by SKU
    @Override
    public int compareTo(ProductVO another) {
        // Uses String's lexicographic, case-sensitive order, so "A10" sorts before "A9" and "Z"
        // before "a". String.valueOf turns a null sku into the text "null", which sorts like any
        // other string, for example after "abc".
        return String.valueOf(sku).compareTo(String.valueOf(another.sku));
    }
}
