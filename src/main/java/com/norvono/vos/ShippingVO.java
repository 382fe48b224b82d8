/*
 * Groups one supplier ID, a parameter string kept as raw JSON text and the list of shipping
 * options offered for that supplier.
 */
package com.norvono.vos;

import java.util.ArrayList;

public class ShippingVO {

    String supplierID;
    String paramJSON;
    ArrayList<ShippingTypeVO> sippingTypeVOs;

    public ArrayList<ShippingTypeVO> getSippingTypeVOs() {
        // Returns the stored list itself, so changes made through it show up in this object.
        return sippingTypeVOs;
    }

    public void setSippingTypeVOs(ArrayList<ShippingTypeVO> sippingTypeVOs) {
        this.sippingTypeVOs = sippingTypeVOs;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getParamJSON() {
        return paramJSON;
    }

    public void setParamJSON(String paramJSON) {
        this.paramJSON = paramJSON;
    }
}
