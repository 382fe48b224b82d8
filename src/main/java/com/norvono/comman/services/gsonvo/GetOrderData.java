/*
 * Carries the wishlist answer: data holds a GetOrder with text status and msg plus a list of
 * ProductList entries. None of these classes is Parcelable.
 */
package com.norvono.comman.services.gsonvo;

import java.util.List;

/**
 * Holds wishlist (order list) data
 */
public class GetOrderData {

    public GetOrder data;

    public GetOrderData() {
    }

    public GetOrder getData() {
        return data;
    }

    public void setData(GetOrder data) {
        this.data = data;
    }

    public static class GetOrder {
        /**
         * Empty strings by default, so a GetOrder whose status and msg were never set reads as
         * empty text, not null.
         */
        public String status = "";
        public String msg = "";
        /**
         * No default, so product is null when nothing set it; callers iterating it need a null
         * check.
         */
        public List<ProductList> product;

        public GetOrder() {
        }

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public List<ProductList> getProduct() {
            return product;
        }

        public void setProduct(List<ProductList> product) {
            this.product = product;
        }
    }

    public static class ProductList {
        /**
         * All product fields are text, including productid and upc.
         */
        public String sku, name, image, productid, supplier_id, upc;
        public String msg;
        /**
         * Here status is a boolean, unlike the text status of GetOrder; both flags start false
         * until their setters run.
         */
        public boolean status, isAvailable;

        public ProductList() {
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

        // the JSON key is "productid"; both getters give the same value
        public String getProduct_id() {
            return productid;
        }

        public void setProduct_id(String product_id) {
            this.productid = product_id;
        }

        public String getProductid() {
            return productid;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setUpc(String upc) {
            this.upc = upc;
        }

        public void setIsAvailable(boolean isAvailable) {
            this.isAvailable = isAvailable;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        /**
         * This msg belongs to one product and is separate from GetOrder.msg.
         */
        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
