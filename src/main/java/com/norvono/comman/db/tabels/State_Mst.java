/*
 * Names the state_mst table and its five columns, including a country_id column that has the same
 * text as the one in country_mst.
 */
package com.norvono.comman.db.tabels;

public class State_Mst {
    public static final String TABLE_NAME = "state_mst";
    public static final String STATE_ID = "state_id";
    public static final String NAME = "name";
    public static final String COUNTRY_ID = "country_id";
    public static final String CODE = "code";
    public static final String STATUS = "status";
}
