/*
 * Holds one category as a tree node: an id, a name, an active flag kept as a string, a nesting
 * level and a list of child categories that addCategoryToList appends to.
 */
package com.norvono.vos;

import java.util.ArrayList;

public class CategoryVO {

    String stringCategoryId;
    String stringCategoryName;
    /**
     * Starts at 0, and nothing here derives it from a parent node, so callers must set it when
     * they nest categories.
     */
    int level = 0;
    String stringIsActive;
    /**
     * Created empty so addCategoryToList works on a fresh object; setArrayListCategory replaces
     * this list rather than copying entries into it.
     */
    ArrayList<CategoryVO> arrayListCategory = new ArrayList<CategoryVO>(0);

    public CategoryVO() {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getStringIsActive() {
        return stringIsActive;
    }

    public void setStringIsActive(String stringIsActive) {
        this.stringIsActive = stringIsActive;
    }

    public ArrayList<CategoryVO> getArrayListCategory() {
        return arrayListCategory;
    }

    public void setArrayListCategory(ArrayList<CategoryVO> arrayListCategory) {
        this.arrayListCategory = arrayListCategory;
    }

    public String getStringCategoryName() {
        return stringCategoryName;
    }

    public void setStringCategoryName(String stringCategoryName) {
        this.stringCategoryName = stringCategoryName;
    }

    public String getStringCategoryId() {
        return stringCategoryId;
    }

    public void setStringCategoryId(String stringCategoryId) {
        this.stringCategoryId = stringCategoryId;
    }

    public void addCategoryToList(CategoryVO obj){
        arrayListCategory.add(obj);
    }
}
