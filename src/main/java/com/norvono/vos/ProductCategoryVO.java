/*
 * Holds one selectable category with an id, a name and a selection flag, and compares instances by
 * id and name only.
 */
package com.norvono.vos;

public class ProductCategoryVO {
    String categotyId,categoryName;
    boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getCategotyId() {
        return categotyId;
    }

    public void setCategotyId(String categotyId) {
        this.categotyId = categotyId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Equality ignores isSelected, so a selected and an unselected copy of the same category count
     * as equal in lists and sets; a null field matches only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductCategoryVO that = (ProductCategoryVO) o;

        if (categotyId != null ? !categotyId.equals(that.categotyId) : that.categotyId != null) return false;
        return !(categoryName != null ? !categoryName.equals(that.categoryName) : that.categoryName != null);

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null hashing to 0, so equal objects always
        // share a hash code.
        int result = categotyId != null ? categotyId.hashCode() : 0;
        result = 31 * result + (categoryName != null ? categoryName.hashCode() : 0);
        return result;
    }
}
