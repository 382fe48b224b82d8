/*
 * Holds one store category (id, title, product list) and its list position; equality, hash code
 * and sort order all depend only on that position index.
 */
package com.norvono.comman.services.gsonvo;

import com.norvono.vos.StoreProduct;

import java.util.ArrayList;

public class StoreCategoryVO implements Comparable {

    /**
     * Sole key for equals, hashCode and compareTo, so two categories at the same index count as
     * equal whatever their id or title.
     */
    private int index;//position in list
    private String category_id;
    private String title;

    private ArrayList<StoreProduct> productList;

    @Override
    public boolean equals(Object o) {
        return ((StoreCategoryVO) o).getIndex() == index;
    }

    @Override
    public int hashCode() {
        int result = index;
        return result;
    }

    public int getIndex() {
        return index;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<StoreProduct> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<StoreProduct> productList) {
        this.productList = productList;
    }

    /**
     * Sorts ascending by index: with this at 2 and another at 5, another is larger, so it returns
     * -1 and this sorts first.
     */
    @Override
    public int compareTo(Object another) {
        return ((StoreCategoryVO) another).getIndex() == index ? 0 : ((StoreCategoryVO) another).getIndex() > index ? -1 : 1;
    }
}
