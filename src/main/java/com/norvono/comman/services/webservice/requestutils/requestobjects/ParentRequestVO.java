/*
 * Base type whose subclasses each turn their stored fields into a JSON request body.
 */
package com.norvono.comman.services.webservice.requestutils.requestobjects;

import org.json.JSONObject;

public abstract class ParentRequestVO {

    public abstract JSONObject generateRequest();
}
