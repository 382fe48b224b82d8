/*
 * Names the search_mst table and its columns as public static final constants of a class.
 */
package com.norvono.comman.db.tabels;

public class Search_Mst {
    public static final String TABLE_NAME = "search_mst";
    public static final String PARAMS = "params";
    public static final String SUPPLIER_ID = "supplier_id";
    public static final String TIME_STAMP = "time_stamp";
}
