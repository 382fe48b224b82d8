/*
 * Builds the add-address request on top of EditAddressInfo. The constructor passes an empty
 * address id to the parent. generateRequest takes the parent's keys, drops the address id and sets
 * the type to add.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import org.json.JSONObject;

/**
 * The new address: the keys of EditAddressInfo without an address id, of type "add".
 */
public class AddAddressInfo extends EditAddressInfo {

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
        // The empty first argument fills the parent's address-id slot. Its key is removed in
        // generateRequest, so it never reaches the server.
        super("", mStringEmail, mStringUserID, mStringState, mStringCity, mStringAdd1, mStringAdd2, mStringCompanyName,
                mStringZipCode, mStringFirstName, mStringLastName, mStringMobileNo, mStringCountryID, mStringStateID);
    }

    @Override
    public JSONObject generateRequest() {
        JSONObject dataJSONTemp = super.generateRequest();
        // remove does nothing when the key is absent, so this step holds whatever the parent
        // writes.
        dataJSONTemp.remove(PARAM_ADDRESS_ID);
        try {
            // put replaces any value the parent already stored under PARAM_TYPE.
            dataJSONTemp.put(PARAM_TYPE,"add");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return dataJSONTemp;
    }
}
