/*
 * Nests whatever a ParentRequestVO generates under the Tags.PARAM_DATA key, giving the
 * {data:{...}} body that all the Fetch services here send. If the put fails, the error is logged
 * and an empty object is returned.
 */
package com.norvono.comman.services.webservice.requestutils;

import com.norvono.comman.services.webservice.requestutils.requestobjects.ParentRequestVO;
import com.norvono.comman.utils.Tags;

import org.json.JSONObject;

public class RequestFactory {

    public JSONObject getFinalRequestObject(ParentRequestVO mParentRequestVO) {
        JSONObject finalJSON = new JSONObject();
        try {
            finalJSON.put(Tags.PARAM_DATA, mParentRequestVO.generateRequest());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return finalJSON;
    }
}
