/*
 * Groups a filter's title and code with the list of FilterSubTypeVO options that belong to it.
 */
package com.norvono.vos;

import java.util.ArrayList;

public class FilterTypeVO {
    String title, code;
    /**
     * Stored and returned by reference and null until set, so changes made through the getter's
     * list also reach the list the setter received.
     */
    ArrayList<FilterSubTypeVO> filterSubTypeVOs;

    public FilterTypeVO() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<FilterSubTypeVO> getFilterSubTypeVOs() {
        return filterSubTypeVOs;
    }

    public void setFilterSubTypeVOs(ArrayList<FilterSubTypeVO> filterSubTypeVOs) {
        this.filterSubTypeVOs = filterSubTypeVOs;
    }
}
