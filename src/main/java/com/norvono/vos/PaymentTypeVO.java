/*
 * Pairs a payment label with a payment value, both plain strings that stay null until set;
 * PaymentVO keeps a list of these.
 */
package com.norvono.vos;

public class PaymentTypeVO {

    String paymentLbl;
    String paymentValue;

    public String getPaymentLbl() {
        return paymentLbl;
    }

    public void setPaymentLbl(String paymentLbl) {
        this.paymentLbl = paymentLbl;
    }

    public String getPaymentValue() {
        return paymentValue;
    }

    public void setPaymentValue(String paymentValue) {
        this.paymentValue = paymentValue;
    }
}
