package com.norvono.vos;

import java.util.ArrayList;

/**
 * Carries pricing results alongside the inherited product details; every value here is set from
 * outside, and no method derives one value from another.
 */
public class TaxChargeVO2 extends ProductDetailVO {

	/**
	 * Numeric fields start at 0.0, and the String fields and list start at null until their
	 * setters run; all are package-private, so code in the same package can read or write them
	 * directly.
	 */
	double subTotal;
	double taxAmount;
	String couponStatus;
	String couponMessage;
	String shippingMessage;
	ArrayList<ShippingTypeVO> sippingTypeVOs;
	double shipmentAmount;
	double discount;
	/**
	 * Kept apart from taxAmount, so setting one leaves the other unchanged.
	 */
	double shippingTaxRate;

	public double getShippingTaxRate() {
		return shippingTaxRate;
	}

	public void setShippingTaxRate(double shippingTaxRate) {
		this.shippingTaxRate = shippingTaxRate;
	}

	public String getCouponStatus() {
		return couponStatus;
	}

	public void setCouponStatus(String couponStatus) {
		this.couponStatus = couponStatus;
	}

	public String getCouponMessage() {
		return couponMessage;
	}

	public void setCouponMessage(String couponMessage) {
		this.couponMessage = couponMessage;
	}

	public String getShippingMessage() {
		return shippingMessage;
	}

	public void setShippingMessage(String shippingMessage) {
		this.shippingMessage = shippingMessage;
	}

	public ArrayList<ShippingTypeVO> getSippingTypeVOs() {
		return sippingTypeVOs;
	}

	/**
	 * Stores the list reference as given and getSippingTypeVOs hands back that same reference, so
	 * later changes made through either holder show up here.
	 */
	public void setSippingTypeVOs(ArrayList<ShippingTypeVO> sippingTypeVOs) {
		this.sippingTypeVOs = sippingTypeVOs;
	}

	public double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}

	public double getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public double getShipmentAmount() {
		return shipmentAmount;
	}

	public void setShipmentAmount(double shipmentAmount) {
		this.shipmentAmount = shipmentAmount;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

}
