/*
 * Names the notification_mst table and its columns as constants, plus a query that selects every
 * column of every row in that table.
 */
package com.norvono.comman.db.tabels;

public interface Notification_Mst {
   String TABLE_NAME = "notification_mst";
   String NOTIFICATION_ID = "notification_id";
   String USER_ID = "user_id";
   String TITLE = "title";
   String MESSAGE = "message";
   String CREATED_DATE = "created_date";
   String IS_READ = "is_read";
   String SUPPLIER_ID = "supplier_id";
   String LINK = "link";

   String GET_NOTIFICATION = "Select * from " + TABLE_NAME;
}
