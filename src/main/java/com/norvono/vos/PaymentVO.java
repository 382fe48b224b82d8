/*
 * Groups a supplier id, a parameter JSON string and a list of PaymentTypeVO entries. The list
 * stays null until setPaymentTypeVOs is called, and its getter returns that same list, so changes
 * made through it show up here.
 */
package com.norvono.vos;

import java.util.ArrayList;

public class PaymentVO {
    String supplierID,paramJSON;
    ArrayList<PaymentTypeVO> paymentTypeVOs;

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

    public ArrayList<PaymentTypeVO> getPaymentTypeVOs() {
        return paymentTypeVOs;
    }

    public void setPaymentTypeVOs(ArrayList<PaymentTypeVO> paymentTypeVOs) {
        this.paymentTypeVOs = paymentTypeVOs;
    }
}
