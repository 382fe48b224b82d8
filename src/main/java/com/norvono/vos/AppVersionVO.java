/*
 * Holds eight string fields for an app version record, set together through the full constructor
 * or one by one through setters, and read back through matching getters. No value is parsed,
 * checked or converted, so status and timestamp stay exactly as the caller supplied them.
 */
package com.norvono.vos;

public class AppVersionVO {
    /**
     * The fields are package-private, so other classes in com.norvono.vos can read or write them
     * without the accessors. Each one starts null when the no-argument constructor is used.
     */
    String version_id,seller_id,device_type,device_version,baseurl,update_status,
            update_message,created_at;

    public AppVersionVO() {
    }

    /**
     * Arguments are copied one to one in field-declaration order. All eight are strings, so
     * passing them in a different order swaps values without any compile error.
     */
    public AppVersionVO(String version_id, String seller_id, String device_type, String device_version,
                        String baseurl, String update_status, String update_message, String created_at) {
        this.version_id = version_id;
        this.seller_id = seller_id;
        this.device_type = device_type;
        this.device_version = device_version;
        this.baseurl = baseurl;
        this.update_status = update_status;
        this.update_message = update_message;
        this.created_at = created_at;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public String getBaseurl() {
        return baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public String getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }

    public String getUpdate_message() {
        return update_message;
    }

    public void setUpdate_message(String update_message) {
        this.update_message = update_message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
