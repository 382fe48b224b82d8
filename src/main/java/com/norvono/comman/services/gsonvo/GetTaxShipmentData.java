package com.norvono.comman.services.gsonvo;

/**
 * Tax and shipment answer of the review screen (only constructed by callers)
 */
public class GetTaxShipmentData {

    public GetTaxShipmentData() {
    }
}
