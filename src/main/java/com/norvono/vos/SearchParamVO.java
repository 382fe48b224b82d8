/*
 * A value object for one search parameter whose equality and hash depend only on the param string,
 * so duplicates collapse in hashed collections.
 */
package com.norvono.vos;

public class SearchParamVO {

    String param;
    public String getParam() {
        return param;
    }
    public void setParam(String param) {
        this.param = param;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchParamVO that = (SearchParamVO) o;
        // Both null counts as equal, and otherwise the strings must match exactly.
        return !(param != null ? !param.equals(that.param) : that.param != null);

    }
    @Override
    public int hashCode() {
        return param != null ? param.hashCode() : 0;
    }
}
