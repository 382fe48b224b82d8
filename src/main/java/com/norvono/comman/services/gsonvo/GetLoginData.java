/*
 * Carries a login response in three nested Parcelable levels. GetLoginData holds a GetLogin, which
 * holds the status, message and cart_items strings plus one UserDetails with the user's name,
 * contact, address and country fields. Writing goes from outer to inner: each writeToParcel writes
 * its own fields and hands the nested object to the Parcel. Each Parcel constructor reads the same
 * values back in the same order. The String constructor builds a response that carries only a
 * message and an empty user.
 */
package com.norvono.comman.services.gsonvo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds Login Data
 */
public class GetLoginData implements Parcelable {

    /**
     * This is the only state of the outer object; it is null after the no-argument constructor
     * until setData or direct assignment fills it.
     */
    public GetLogin data;

    public GetLoginData() {
    }

    /**
     * Builds a GetLogin holding only the given message and an empty UserDetails, so
     * getData().getUser() is not null; status and cart_items stay empty strings.
     */
    public GetLoginData(String mStringMsg) {
        data = new GetLogin(mStringMsg);
    }

    public GetLogin getData() {
        return data;
    }

    public void setData(GetLogin data) {
        this.data = data;
    }


    public static class GetLogin implements Parcelable {
        public String status = "";
        public String msg = "";
        /**
         * Held as text as received; it is empty until set.
         */
        public String cart_items = "";
        /**
         * Null after the no-argument constructor; writeParcelable then writes a null marker and
         * the Parcel constructor reads null back.
         */
        public UserDetails user;

        public GetLogin() {
        }

        /**
         * Unlike the no-argument constructor, this one creates a UserDetails, so user is never
         * null for objects built here.
         */
        public GetLogin(String msg) {
            this.msg = msg;
            this.user=new UserDetails();
        }

        public String getCart_items() {
            return cart_items;
        }

        public void setCart_items(String cart_items) {
            this.cart_items = cart_items;
        }

        public UserDetails getUser() {
            return user;
        }

        public void setUser(UserDetails user) {
            this.user = user;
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

        /**
         * readParcelable calls this after it reads this class's name from the Parcel.
         */
        public static Creator<GetLogin> CREATOR = new Creator<GetLogin>() {
            @Override
            public GetLogin createFromParcel(Parcel source) {
                return new GetLogin(source);
            }

            @Override
            public GetLogin[] newArray(int size) {
                return new GetLogin[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes status, msg, cart_items, then the user, and the Parcel constructor must read them
         * in this order; the user is written as a nested Parcelable together with its class name.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(status);
            dest.writeString(msg);
            dest.writeString(cart_items);
            dest.writeParcelable(user, flags);
        }

        /**
         * Mirrors writeToParcel; the UserDetails class loader is given so readParcelable can
         * resolve the class name written before the user's fields.
         */
        public GetLogin(Parcel in) {
            this.status = in.readString();
            this.msg = in.readString();
            this.cart_items = in.readString();
            this.user = in.readParcelable(UserDetails.class.getClassLoader());
        }
    }

    /**
     * Every field starts as an empty string, so a freshly built or partly filled user returns ""
     * from its getters rather than null, until a Parcel round trip restores a written null.
     */
    public static class UserDetails implements Parcelable {
        public String is_active = "";
        /**
         * Several fields are declared on each line, and their declaration order differs from the
         * order used in writeToParcel, so check the Parcel layout against writeToParcel and the
         * Parcel constructor, not against these lines.
         */
        public String country_status = "", qes_app_user_id = "", app_user_firstname = "", app_user_lastname = "", app_user_email = "";
        public String app_user_company_name = "", app_user_address1 = "", app_user_address2 = "", app_user_city_id = "";
        public String app_user_state_name = "", app_user_state_id = "", app_user_country_id = "", app_user_zip_id = "";
        public String app_user_mobileno = "", app_user_contactno = "", country_name = "", country_code_iso_2 = "";
        public String country_code_iso_3 = "", city_name = "";

        public String getCountry_status() {
            return country_status;
        }

        public void setCountry_status(String country_status) {
            this.country_status = country_status;
        }

        public String getCountry_code_iso_3() {
            return country_code_iso_3;
        }

        public void setCountry_code_iso_3(String country_code_iso_3) {
            this.country_code_iso_3 = country_code_iso_3;
        }

        public String getCountry_code_iso_2() {
            return country_code_iso_2;
        }

        public void setCountry_code_iso_2(String country_code_iso_2) {
            this.country_code_iso_2 = country_code_iso_2;
        }

        /**
         * Leaves every field at its empty-string default; GetLogin(String) uses it to give a
         * message-only response a non-null user.
         */
        public UserDetails() {

        }

        public String getApp_user_state_name() {
            return app_user_state_name;
        }

        public void setApp_user_state_name(String app_user_state_name) {
            this.app_user_state_name = app_user_state_name;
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

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getApp_user_mobileno() {
            return app_user_mobileno;
        }

        public void setApp_user_mobileno(String app_user_mobileno) {
            this.app_user_mobileno = app_user_mobileno;
        }

        public String getApp_user_company_name() {
            return app_user_company_name;
        }

        public void setApp_user_company_name(String app_user_company_name) {
            this.app_user_company_name = app_user_company_name;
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

        /**
         * Android finds this public static CREATOR by name to rebuild a UserDetails from a Parcel;
         * readParcelable calls it after resolving the class.
         */
        public static Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
            @Override
            public UserDetails createFromParcel(Parcel source) {
                return new UserDetails(source);
            }

            @Override
            public UserDetails[] newArray(int size) {
                return new UserDetails[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all twenty fields as strings in a fixed order: user id, names, email, company,
         * both address lines, city id, state name and id, country id, zip, both phone numbers,
         * country name, city name, is_active, both ISO codes, then country_status. To add a field,
         * write it here and read it at the same position in the Parcel constructor. If it is
         * written at the end but read earlier, every later value shifts by one.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(qes_app_user_id);
            dest.writeString(app_user_firstname);
            dest.writeString(app_user_lastname);
            dest.writeString(app_user_email);
            dest.writeString(app_user_company_name);
            dest.writeString(app_user_address1);
            dest.writeString(app_user_address2);
            dest.writeString(app_user_city_id);
            dest.writeString(app_user_state_name);
            dest.writeString(app_user_state_id);
            dest.writeString(app_user_country_id);
            dest.writeString(app_user_zip_id);
            dest.writeString(app_user_mobileno);
            dest.writeString(app_user_contactno);
            dest.writeString(country_name);
            dest.writeString(city_name);
            dest.writeString(is_active);
            dest.writeString(country_code_iso_2);
            dest.writeString(country_code_iso_3);
            dest.writeString(country_status);
        }

        /**
         * Reads the twenty strings back in the order writeToParcel wrote them; values that were
         * null when written come back as null, replacing the empty-string defaults.
         */
        public UserDetails(Parcel in) {
            this.qes_app_user_id = in.readString();
            this.app_user_firstname = in.readString();
            this.app_user_lastname = in.readString();
            this.app_user_email = in.readString();
            this.app_user_company_name = in.readString();
            this.app_user_address1 = in.readString();
            this.app_user_address2 = in.readString();
            this.app_user_city_id = in.readString();
            this.app_user_state_name = in.readString();
            this.app_user_state_id = in.readString();
            this.app_user_country_id = in.readString();
            this.app_user_zip_id = in.readString();
            this.app_user_mobileno = in.readString();
            this.app_user_contactno = in.readString();
            this.country_name = in.readString();
            this.city_name = in.readString();
            this.is_active = in.readString();
            this.country_code_iso_2 = in.readString();
            this.country_code_iso_3 = in.readString();
            this.country_status = in.readString();

        }
    }

    /**
     * Rebuilds the outer wrapper by delegating to the Parcel constructor, which in turn reads the
     * nested GetLogin.
     */
    public static Creator<GetLoginData> CREATOR = new Creator<GetLoginData>() {
        @Override
        public GetLoginData createFromParcel(Parcel source) {
            return new GetLoginData(source);
        }

        @Override
        public GetLoginData[] newArray(int size) {
            return new GetLoginData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the nested GetLogin, including its class name, so a null data writes just a null
     * marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    public GetLoginData(Parcel in) {
        // Mirrors writeToParcel: readParcelable resolves the stored class name with GetLogin's
        // class loader and calls that class's CREATOR, returning null if null was written.
        data = in.readParcelable(GetLogin.class.getClassLoader());
    }

}
