/*
 * Holds one user's profile and address data as public string fields, together with a numeric row
 * id, an int selection flag, a private boolean status and a message string, each also reachable
 * through a getter and a setter. Every string field starts as an empty string and the numbers
 * start at zero, so a newly built object reads as blank rather than null. Identity rests on
 * qes_app_user_id alone: equals and hashCode read only that field, so two objects with the same id
 * match in hash-based collections whatever their other fields hold. The class implements Android's
 * Parcelable interface.
 */
package com.norvono.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetailsVO implements Parcelable {

	/**
	 * Starts at 0; being public, it can be changed directly as well as through setRaw_id.
	 */
	public int raw_id = 0;

	public void setApp_user_state_name(String app_user_state_name) {
		this.app_user_state_name = app_user_state_name;
	}

	/**
	 * Starts as an empty string like the other text fields, so getApp_user_state_name returns that
	 * rather than null until a value is set.
	 */
	public String app_user_state_name = "";

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	/**
	 * All of these are public and start empty; setters may still store null, and of these fields
	 * only qes_app_user_id, the one that equality and hashing use, is read with a null check.
	 */
	public String qes_app_user_id = "", app_user_firstname = "", app_user_lastname = "", app_user_email = "", app_user_company_name = "", app_user_address1 = "",
			app_user_address2 = "", app_user_city_id = "", app_user_state_id = "", app_user_country_id = "", app_user_zip_id = "", app_user_mobileno = "",
			app_user_contactno = "", country_name = "", region_id = "", city_name = "", is_active = "", country_id = "", country_code = "", address_id = "", msg = "";
	/**
	 * The only private field, so isStatus and setStatus are the only way to reach it; it defaults
	 * to false until set.
	 */
	private boolean status;
	/**
	 * Held as an int rather than a boolean and starts at 0, so callers set and compare it as a
	 * number through getIs_selected and setIs_selected.
	 */
	public int is_selected=0;

	
	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the status
	 */
	public boolean isStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * @return the is_selected
	 */
	public int getIs_selected() {
		return is_selected;
	}

	/**
	 * @param is_selected
	 *            the is_selected to set
	 */
	public void setIs_selected(int is_selected) {
		this.is_selected = is_selected;
	}

	public int getRaw_id() {
		return raw_id;
	}

	public void setRaw_id(int raw_id) {
		this.raw_id = raw_id;
	}

	public String getApp_user_state_name() {
		return app_user_state_name;
	}

	public String getQes_app_user_id() {
		return qes_app_user_id;
	}

	public void setQes_app_user_id(String qes_app_user_id) {
		this.qes_app_user_id = qes_app_user_id;
	}

	public String getApp_user_firstname() {
		return app_user_firstname;
	}

	public void setApp_user_firstname(String app_user_firstname) {
		this.app_user_firstname = app_user_firstname;
	}

	public String getApp_user_lastname() {
		return app_user_lastname;
	}

	public void setApp_user_lastname(String app_user_lastname) {
		this.app_user_lastname = app_user_lastname;
	}

	public String getApp_user_email() {
		return app_user_email;
	}

	public void setApp_user_email(String app_user_email) {
		this.app_user_email = app_user_email;
	}

	public String getApp_user_company_name() {
		return app_user_company_name;
	}

	public void setApp_user_company_name(String app_user_company_name) {
		this.app_user_company_name = app_user_company_name;
	}

	public String getApp_user_address1() {
		return app_user_address1;
	}

	public void setApp_user_address1(String app_user_address1) {
		this.app_user_address1 = app_user_address1;
	}

	public String getApp_user_address2() {
		return app_user_address2;
	}

	public void setApp_user_address2(String app_user_address2) {
		this.app_user_address2 = app_user_address2;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getApp_user_city_id() {
		return app_user_city_id;
	}

	public void setApp_user_city_id(String app_user_city_id) {
		this.app_user_city_id = app_user_city_id;
	}

	public String getApp_user_state_id() {
		return app_user_state_id;
	}

	public void setApp_user_state_id(String app_user_state_id) {
		this.app_user_state_id = app_user_state_id;
	}

	public String getApp_user_country_id() {
		return app_user_country_id;
	}

	public void setApp_user_country_id(String app_user_country_id) {
		this.app_user_country_id = app_user_country_id;
	}

	public String getApp_user_zip_id() {
		return app_user_zip_id;
	}

	public void setApp_user_zip_id(String app_user_zip_id) {
		this.app_user_zip_id = app_user_zip_id;
	}

	public String getApp_user_mobileno() {
		return app_user_mobileno;
	}

	public void setApp_user_mobileno(String app_user_mobileno) {
		this.app_user_mobileno = app_user_mobileno;
	}

	public String getApp_user_contactno() {
		return app_user_contactno;
	}

	public void setApp_user_contactno(String app_user_contactno) {
		this.app_user_contactno = app_user_contactno;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getIs_active() {
		return is_active;
	}

	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}

	@Override
	public int describeContents() {
		// Returning 0 reports that the contents hold no special objects, such as file descriptors,
		// in the Parcelable sense.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public int hashCode() {
		// Hashes only the field that equals compares, so equal objects always share a hash; for
		// example a null qes_app_user_id adds 0, giving 31 * 1 + 0 = 31 for every object whose id
		// is null.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((qes_app_user_id == null) ? 0 : qes_app_user_id.hashCode());
		return result;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	@Override
	public boolean equals(Object obj) {

		UserDetailsVO temVO = (UserDetailsVO) obj;
		// Null-safe id test: two null ids count as equal, one null and one non-null as unequal,
		// and otherwise String.equals decides; names, addresses and flags play no part, so two
		// records with the same id but different addresses are equal.
		if (qes_app_user_id == null ? temVO.qes_app_user_id == null : qes_app_user_id.equals(temVO.qes_app_user_id)) {
			return true;
		} else {
			return false;
		}

	}

}
