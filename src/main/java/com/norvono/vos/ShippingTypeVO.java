/*
 * Describes one shipping option with a title, a code, a price and a tax amount, exposed through
 * plain getters and setters; the price and tax amount read 0.0 until they are set.
 */
package com.norvono.vos;

public class ShippingTypeVO {
    String shippingTitle;
    double shippingPrice,shippingTaxAmount;
    String shippingCode;

    public double getShippingTaxAmount() {
        return shippingTaxAmount;
    }

    public void setShippingTaxAmount(double shippingTaxAmount) {
        this.shippingTaxAmount = shippingTaxAmount;
    }

    public String getShippingTitle() {
        return shippingTitle;
    }

    @Override
    public String toString() {
        // Only the title and price are printed, both in quotes, so title Express with price 5.0
        // gives ShippingTypeVO{shippingTitle='Express', shippingPrice='5.0'}, and the code and tax
        // are left out.
        return "ShippingTypeVO{" +
                "shippingTitle='" + shippingTitle + '\'' +
                ", shippingPrice='" + shippingPrice + '\'' +
                '}';
    }

    public void setShippingTitle(String shippingTitle) {
        this.shippingTitle = shippingTitle;
    }

    public double getShippingPrice() {
        return shippingPrice;
    }



    public void setShippingPrice(double shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public String getShippingCode() {
        return shippingCode;
    }

    public void setShippingCode(String shippingCode) {
        this.shippingCode = shippingCode;
    }
}
