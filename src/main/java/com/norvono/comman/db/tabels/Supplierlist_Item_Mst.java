/*
 * Names the supplierlist_item_mst table and its columns, including the store image, login URL and
 * cart URL; it defines no queries.
 */
package com.norvono.comman.db.tabels;

public interface Supplierlist_Item_Mst {
   String TABLE_NAME = "supplierlist_item_mst";
   String STORE_NAME = "store_name";
   String IS_APPROVED = "is_approved";
   String SUPPLIER_ID = "supplier_id";
   String STORE_IMAGE = "store_image";
   String LOGIN_URL = "login_url";
   String CART_URL = "cart_url";
}
