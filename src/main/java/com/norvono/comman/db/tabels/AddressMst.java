/*
 * Names the address_mst table and each of its columns as string constants, so code that touches
 * addresses can share one spelling of each name; the class holds no state and no methods.
 */
package com.norvono.comman.db.tabels;

public class AddressMst {
    public static final String TABLE_NAME = "address_mst";
    public static final String ID = "id";
    public static final String ADDRESS_ID = "address_id";
    public static final String ADDRESS_ONE = "address_line_one";
    public static final String ADDRESS_TWO = "address_line_two";
    public static final String CITY_NAME = "city_name";
    public static final String COMPANY_NAME = "company_name";
    public static final String COUNTRY_ID = "country_id";
    public static final String REGION_ID = "region_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String MOBILE_NUMBER = "mobile_number";
    public static final String STATE_NAME = "state_name";
    public static final String USER_ID = "user_id";
    public static final String COUNTRY_NAME = "country_name";
    public static final String ZIPCODE = "zipcode";
    public static final String CONTACT_NUMBER= "contact_number";
    public static final String IS_SELECTED = "is_selected";

    /**
     * The constant's name and its column text differ: the column is iso_code_2, and any lookup
     * must use that value rather than the constant's name.
     */
    public static final String COUNTRY_CODE = "iso_code_2";
}
