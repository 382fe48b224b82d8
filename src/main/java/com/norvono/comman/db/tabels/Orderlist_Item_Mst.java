/*
 * Names the orderlist_item_mst table, its columns and two queries: one fetches all columns for a
 * single SKU, the other lists only the sku_id column.
 */
package com.norvono.comman.db.tabels;

public interface Orderlist_Item_Mst {
   String TABLE_NAME = "orderlist_item_mst";
   String PRODUCT_NAME = "product_name";
   String SKU_ID = "sku_id";
   String PRODUCT_ID = "product_id";
   String IMAGE_PATH = "image_path";
   String SUPPLIER_ID = "supplier_id";
   String USER_ID = "userid";

   //query
   String GET_ORDER_LIST_PRODUCTS = "Select * from " + TABLE_NAME + " where " + SKU_ID + " = ?";
   String GET_ORDER_SKUS = "Select "+SKU_ID+" from " + TABLE_NAME;
}
