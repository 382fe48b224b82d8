/*
 * Builds the JSON body for an address update. The constructor captures fourteen strings, and
 * generateRequest copies them into a new JSONObject together with the seller id from Tags and a
 * fixed type of "update". The fields are package-private and not final, and each call builds a
 * fresh object from their current values. Same-package code that changes a field before the call
 * therefore changes what is sent.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class EditAddressInfo extends ParentRequestVO {
    // constants
    public static final String PARAM_ADDRESS_ID      = "address_id";
    public static final String PARAM_CUSTOMER_ID     = "userid";
    public static final String PARAM_STATE_NAME      = "region";
    public static final String PARAM_STATE_ID        = "region_id";
    public static final String PARAM_CITY_ID         = "city";
    public static final String PARAM_ADD_ONE         = "street";
    public static final String PARAM_ADD_TWO         = "street1";
    public static final String PARAM_ZIP_CODE        = "postcode";
    public static final String PARAM_FIRST_NAME      = "firstname";
    public static final String PARAM_LAST_NAME       = "lastname";
    public static final String PARAM_MOBILE          = "telephone";
    public static final String PARAM_COMPANY         = "company";
    public static final String PARAM_COUNTRY_ID      = "country_id";
    public static final String PARAM_TYPE            = "type";
    // members
    String mStringAddressId,
            mStringEmail,
            mStringUserID,
            mStringState,
            mStringCity,
            mStringAdd1,
            mStringAdd2,
            mStringCompanyName,
            mStringZipCode,
            mStringFirstName,
            mStringLastName,
            mStringMobileNo,
            mStringCountryID,
            mStringStateID;

    /**
     * All parameters are positional Strings, so swapping two still compiles but sends values under
     * the wrong keys. The state name must be fourth and the state id last, which end up as
     * "region" and "region_id".
     */
    public EditAddressInfo(String mStringAddressId,
                           String mStringEmail,
                           String mStringUserID,
                           String mStringState,
                           String mStringCity,
                           String mStringAdd1,
                           String mStringAdd2,
                           String mStringCompanyName,
                           String mStringZipCode,
                           String mStringFirstName,
                           String mStringLastName,
                           String mStringMobileNo,
                           String mStringCountryID,
                           String mStringStateID
    ){
        this.mStringAddressId        = mStringAddressId;
        this.mStringEmail            = mStringEmail;
        this.mStringUserID           = mStringUserID;
        this.mStringState            = mStringState;
        this.mStringCity             = mStringCity;
        this.mStringAdd1             = mStringAdd1;
        this.mStringAdd2             = mStringAdd2;
        this.mStringCompanyName      = mStringCompanyName;
        this.mStringZipCode          = mStringZipCode;
        this.mStringFirstName        = mStringFirstName;
        this.mStringLastName         = mStringLastName;
        this.mStringMobileNo         = mStringMobileNo;
        this.mStringCountryID        = mStringCountryID;
        this.mStringStateID          = mStringStateID;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        // With org.json, putting a null value removes the key rather than storing null, so any
        // null argument is left out of the body.
        try {
            dataJSONTemp.put(PARAM_ADDRESS_ID,mStringAddressId);
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
            dataJSONTemp.put("email",mStringEmail);
            dataJSONTemp.put(PARAM_TYPE,"update");
            dataJSONTemp.put(PARAM_CUSTOMER_ID,mStringUserID);
            dataJSONTemp.put(PARAM_STATE_NAME,mStringState);
            dataJSONTemp.put(PARAM_ADD_ONE,mStringAdd1);
            dataJSONTemp.put(PARAM_ADD_TWO,mStringAdd2);
            dataJSONTemp.put(PARAM_CITY_ID,mStringCity);
            dataJSONTemp.put(PARAM_ZIP_CODE,mStringZipCode);
            dataJSONTemp.put(PARAM_FIRST_NAME,mStringFirstName);
            dataJSONTemp.put(PARAM_LAST_NAME,mStringLastName);
            dataJSONTemp.put(PARAM_MOBILE,mStringMobileNo);
            dataJSONTemp.put(PARAM_COUNTRY_ID,mStringCountryID);
            dataJSONTemp.put(PARAM_STATE_ID,mStringStateID);
            dataJSONTemp.put(PARAM_COMPANY,mStringCompanyName);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
