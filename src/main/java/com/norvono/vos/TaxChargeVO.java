/*
 * Adds a tax amount, a shipment charge and a shipment method name to the inherited product detail
 * fields, each kept in a plain field with its own getter and setter.
 */
package com.norvono.vos;

public class TaxChargeVO extends ProductDetailVO {

	double mTax;
	double mShipment;
	String shipmentMethod;

	public String getShipmentMethod() {
		return shipmentMethod;
	}

	public void setShipmentMethod(String shipmentMethod) {
		this.shipmentMethod = shipmentMethod;
	}

	public double getmTax() {
		return mTax;
	}

	public void setmTax(double mTax) {
		this.mTax = mTax;
	}

	public double getmShipment() {
		return mShipment;
	}

	public void setmShipment(double mShipment) {
		this.mShipment = mShipment;
	}

}
