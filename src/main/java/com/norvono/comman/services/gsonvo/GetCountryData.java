/*
 * Wraps a country-list response (a status, a message and a list of country entries) in objects
 * that Android can pass through a Parcel. GetCountryData holds one GetCountry, which holds the
 * list of CountryDetail items. Each level writes its own fields and hands the next level to the
 * Parcel. Each level also has a Parcel constructor that reads the same fields back in the same
 * order. Public fields and setters let code fill the objects, and the no-argument constructors
 * create them empty.
 */
package com.norvono.comman.services.gsonvo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds Country Data
 */
public class GetCountryData implements Parcelable {

    /**
     * Null until set; writeToParcel still writes it, as a null marker.
     */
    public GetCountry data;

    public GetCountryData() {
    }

    public GetCountry getData() {
        return data;
    }

    public void setData(GetCountry data) {
        this.data = data;
    }


    public static class GetCountry implements Parcelable {
        /**
         * These start as empty strings so an unset status or message reads as "", though a round
         * trip through a Parcel can bring back null if null was written.
         */
        public String status = "";
        public String msg = "";
        public List<CountryDetail> detail;

        public GetCountry() {
        }

        public List<CountryDetail> getDetails() {
            return detail;
        }

        public void setDetails(List<CountryDetail> detail) {
            this.detail = detail;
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

        public static Creator<GetCountry> CREATOR = new Creator<GetCountry>() {
            @Override
            public GetCountry createFromParcel(Parcel source) {
                return new GetCountry(source);
            }

            @Override
            public GetCountry[] newArray(int size) {
                return new GetCountry[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(status);
            dest.writeString(msg);
            dest.writeTypedList(this.detail);
        }

        public GetCountry(Parcel in) {
            this.status = in.readString();
            this.msg = in.readString();
            // A fresh list is always passed to readTypedList, so after a round trip detail is a
            // list, never null, even if it was null when written.
            detail = new ArrayList<>();
            in.readTypedList(detail,CountryDetail.CREATOR);
        }
    }

    public static class CountryDetail implements Parcelable{

        public String country_id;
        public String name = "";
        /**
         * This field is private unlike its siblings, so outside code reaches it only through
         * getIso2_code and setIso2_code.
         */
        private String iso2_code = "";
        public String iso3_code = "";

        public CountryDetail() {
        }

        /**
         * Reads country_id, iso2_code, iso3_code, then name, the exact order writeToParcel uses; a
         * change to either method must be mirrored in the other or the fields will shift.
         */
        public CountryDetail(Parcel in) {
            country_id = in.readString();
            iso2_code = in.readString();
            iso3_code = in.readString();
            name = in.readString();
        }

        public String getCountry_id() {
            return country_id;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIso2_code() {
            return iso2_code;
        }

        public void setIso2_code(String iso2_code) {
            this.iso2_code = iso2_code;
        }

        public String getIso3_code() {
            return iso3_code;
        }

        public void setIso3_code(String iso3_code) {
            this.iso3_code = iso3_code;
        }

        public static Creator<CountryDetail> CREATOR = new Creator<CountryDetail>() {
            @Override
            public CountryDetail createFromParcel(Parcel in) {
                return new CountryDetail(in);
            }

            @Override
            public CountryDetail[] newArray(int size) {
                return new CountryDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(country_id);
            dest.writeString(iso2_code);
            dest.writeString(iso3_code);
            dest.writeString(name);
        }
    }

    public static Creator<GetCountryData> CREATOR = new Creator<GetCountryData>() {
        @Override
        public GetCountryData createFromParcel(Parcel source) {
            return new GetCountryData(source);
        }

        @Override
        public GetCountryData[] newArray(int size) {
            return new GetCountryData[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    public GetCountryData(Parcel in) {
        // readParcelable first reads the class name that writeParcelable stored, then uses the
        // given class loader to find that class's CREATOR and rebuild the object.
        data = in.readParcelable(GetLoginData.GetLogin.class.getClassLoader());
    }

}
