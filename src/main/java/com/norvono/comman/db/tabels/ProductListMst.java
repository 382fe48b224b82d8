/*
 * Names the product_mst table and its columns, with a query that fetches all columns of the rows
 * whose sku_id matches a bound parameter.
 */
package com.norvono.comman.db.tabels;

public interface ProductListMst {
   String TABLE_NAME = "product_mst";
   String PRODUCT_NAME = "product_name";
   String SKU_ID = "sku_id";
   String PRODUCT_ID = "product_id";
   String IMAGE_PATH = "image_path";
   String SUPPLIER_ID = "supplier_id";

   //query
   String GET_PRODUCT = "Select * from " + TABLE_NAME + " where " + SKU_ID + " = ?";
}
