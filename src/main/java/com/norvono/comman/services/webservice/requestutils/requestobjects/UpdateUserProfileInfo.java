/*
 * Carries the editable profile fields of one user and maps them, with the fixed seller id, to the
 * profile-update data object. The constructor sets the fields once and generateRequest reads them;
 * RequestFactory wraps the result under the data key.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class UpdateUserProfileInfo extends ParentRequestVO {
    // members
    String mStringUserId,
            mStringFirstName,
            mStringLastName,
            mStringAdd1,
            mStringAdd2,
            mStringMobileNo,
            mStringCountry,
            mStringCountryID,
            mStringState,
            mStringStateID,
            mStringCity,
            mStringZipCode,
            mStringCompanyName,
            mStringContactNo;

    /**
     * Takes fourteen strings in a fixed order, many of them neighbours of the same type. Swapping
     * two arguments still compiles and silently sends each value under the other's key, for
     * example the state name under countryname.
     */
    public UpdateUserProfileInfo(String mStringUserId,
                                 String mStringFirstName,
                                 String mStringLastName,
                                 String mStringAdd1,
                                 String mStringAdd2,
                                 String mStringMobileNo,
                                 String mStringCountry,
                                 String mStringCountryID,
                                 String mStringState,
                                 String mStringStateID,
                                 String mStringCity,
                                 String mStringZipCode,
                                 String mStringCompanyName,
                                 String mStringContactNo
    ){
        this.mStringUserId       = mStringUserId;
        this.mStringFirstName    = mStringFirstName;
        this.mStringLastName     = mStringLastName;
        this.mStringAdd1         = mStringAdd1;
        this.mStringAdd2         = mStringAdd2;
        this.mStringMobileNo     = mStringMobileNo;
        this.mStringCountry      = mStringCountry;
        this.mStringCountryID    = mStringCountryID;
        this.mStringState        = mStringState;
        this.mStringStateID      = mStringStateID;
        this.mStringCity         = mStringCity;
        this.mStringZipCode      = mStringZipCode;
        this.mStringCompanyName  = mStringCompanyName;
        this.mStringContactNo    = mStringContactNo;
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null field leaves that key out of the
            // body instead of sending null.
            dataJSONTemp.put("userid",mStringUserId);
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
            dataJSONTemp.put("firstname",mStringFirstName);
            dataJSONTemp.put("lastname",mStringLastName);
            // Key names do not follow field names: the company name is sent as compname and the
            // contact number as contactno.
            dataJSONTemp.put("compname",mStringCompanyName);
            dataJSONTemp.put("address1",mStringAdd1);
            dataJSONTemp.put("address2",mStringAdd2);
            dataJSONTemp.put("mobileno",mStringMobileNo);
            dataJSONTemp.put("contactno",mStringContactNo);
            // The city value goes under cityid and the zip code under zipid, in whatever form the
            // caller passed them.
            dataJSONTemp.put("cityid",mStringCity);
            // State and country are each sent twice, once by name and once by id, under separate
            // keys.
            dataJSONTemp.put("statename",mStringState);
            dataJSONTemp.put("stateid",mStringStateID);
            dataJSONTemp.put("countryname",mStringCountry);
            dataJSONTemp.put("countryid",mStringCountryID);
            dataJSONTemp.put("zipid",mStringZipCode);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
