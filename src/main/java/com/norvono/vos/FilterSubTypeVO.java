/*
 * Holds one filter option: its id, display name, product count and a selected flag, with getters
 * and setters and no checks on any value.
 */
package com.norvono.vos;

public class FilterSubTypeVO {
    String optionID, optionName;
    int productCount;
    /**
     * Defaults to false, so a new option starts unselected; the setter is setIsSelected while the
     * getter is isSelected.
     */
    boolean isSelected;

    public FilterSubTypeVO() {
    }

    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
