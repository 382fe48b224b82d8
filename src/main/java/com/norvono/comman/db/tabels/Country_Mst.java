/*
 * Names the country_mst table and its four columns as string constants, with no state or
 * behaviour.
 */
package com.norvono.comman.db.tabels;

public class Country_Mst {
    public static final String TABLE_NAME = "country_mst";
    public static final String COUNTRY_ID = "country_id";
    public static final String NAME = "name";
    public static final String ISO_CODE3 = "iso3_code";
    public static final String ISO_CODE2 = "iso2_code";
}
