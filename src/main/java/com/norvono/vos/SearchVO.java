/*
 * Holds one search result: the matching product details, the categories they fall in, a total
 * count, the full price range and the price range used as a filter. Setting the full minimum or
 * maximum price also resets the matching filter bound. A narrower filter must therefore be set
 * through setFilterMinPrice or setFilterMaxPrice after setMinPrice or setMaxPrice, or it is
 * overwritten.
 */
package com.norvono.vos;

import java.util.ArrayList;
import java.util.HashSet;

public class SearchVO {
    ArrayList<ProductDetailVO> productDetailVOs;
    /**
     * Being a HashSet, categories that are equal by ProductCategoryVO's equals and hashCode are
     * kept only once.
     */
    HashSet<ProductCategoryVO> productCategoryVOs;
    int totalCount;
    double minPrice;
    double maxPrice;
    double filterMinPrice;
    double filterMaxPrice;
    boolean isFilterApplied;

    public boolean isFilterApplied() {
        return isFilterApplied;
    }

    public void setIsFilterApplied(boolean isFilterApplied) {
        this.isFilterApplied = isFilterApplied;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getFilterMinPrice() {
        return filterMinPrice;
    }

    public void setFilterMinPrice(double filterMinPrice) {
        this.filterMinPrice = filterMinPrice;
    }

    public double getFilterMaxPrice() {
        return filterMaxPrice;
    }

    public void setFilterMaxPrice(double filterMaxPrice) {
        this.filterMaxPrice = filterMaxPrice;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        // Writes both fields with one value, so setMinPrice(10) after setFilterMinPrice(25) leaves
        // the filter minimum at 10.
        this.filterMinPrice = this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        // Like setMinPrice, this replaces any filter maximum set earlier.
        this.filterMaxPrice = this.maxPrice = maxPrice;
    }

    public ArrayList<ProductDetailVO> getProductDetailVOs() {
        return productDetailVOs;
    }

    public void setProductDetailVOs(ArrayList<ProductDetailVO> productDetailVOs) {
        this.productDetailVOs = productDetailVOs;
    }
    public HashSet<ProductCategoryVO> getProductCategoryVOs() {
        return productCategoryVOs;
    }

    public void setProductCategoryVOs(HashSet<ProductCategoryVO> productCategoryVOs) {
        // The argument is dereferenced before it is stored, so a null set throws
        // NullPointerException and the field keeps its old value.
        productCategoryVOs.iterator();
        this.productCategoryVOs = productCategoryVOs;
    }


}
