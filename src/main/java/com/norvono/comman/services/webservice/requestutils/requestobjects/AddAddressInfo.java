package com.norvono.comman.services.webservice.requestutils.requestobjects;

import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class AddAddressInfo extends ParentRequestVO {
    // members
    String mStringEmail,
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

    public AddAddressInfo(String mStringEmail,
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
        try {
            dataJSONTemp.put("seller_id",Tags.SUPPLIER_ID);
            dataJSONTemp.put("email",mStringEmail);
            dataJSONTemp.put(EditAddressInfo.PARAM_TYPE,"add");
            dataJSONTemp.put(EditAddressInfo.PARAM_CUSTOMER_ID,mStringUserID);
            dataJSONTemp.put(EditAddressInfo.PARAM_STATE_NAME,mStringState);
            dataJSONTemp.put(EditAddressInfo.PARAM_ADD_ONE,mStringAdd1);
            dataJSONTemp.put(EditAddressInfo.PARAM_ADD_TWO,mStringAdd2);
            dataJSONTemp.put(EditAddressInfo.PARAM_CITY_ID,mStringCity);
            dataJSONTemp.put(EditAddressInfo.PARAM_ZIP_CODE,mStringZipCode);
            dataJSONTemp.put(EditAddressInfo.PARAM_FIRST_NAME,mStringFirstName);
            dataJSONTemp.put(EditAddressInfo.PARAM_LAST_NAME,mStringLastName);
            dataJSONTemp.put(EditAddressInfo.PARAM_MOBILE,mStringMobileNo);
            dataJSONTemp.put(EditAddressInfo.PARAM_COUNTRY_ID,mStringCountryID);
            dataJSONTemp.put(EditAddressInfo.PARAM_STATE_ID,mStringStateID);
            dataJSONTemp.put(EditAddressInfo.PARAM_COMPANY,mStringCompanyName);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
