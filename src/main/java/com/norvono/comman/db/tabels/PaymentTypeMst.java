/*
 * Names the paymenttype_mst table and its id, supplier_id and param_json columns as string
 * constants.
 */
package com.norvono.comman.db.tabels;

public class PaymentTypeMst {
    public static final String TABLE_NAME = "paymenttype_mst";
    public static final String ID = "id";
    public static final String SUPPLIER_ID = "supplier_id";
    public static final String PARAM_JSON = "param_json";
}
