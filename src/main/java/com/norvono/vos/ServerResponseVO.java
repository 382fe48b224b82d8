/*
 * Holds a generic server reply: status and message, several optional ids and flags, a url, and an
 * untyped data payload.
 */
package com.norvono.vos;

public class ServerResponseVO {
    /**
     * is_active is kept as text rather than a boolean, so callers compare its string value.
     */
    String status, msg, address_id, is_active, qes_app_user_id, url;
    /**
     * Typed as Object, so readers must cast it to the shape they expect, and a wrong cast fails at
     * runtime with ClassCastException.
     */
    Object data;

    public ServerResponseVO() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getQes_app_user_id() {
        return qes_app_user_id;
    }

    public void setQes_app_user_id(String qes_app_user_id) {
        this.qes_app_user_id = qes_app_user_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
