/*
 * Models a supplier-list response as nested Parcelable objects: a status, a message and a list of
 * suppliers, each with an id, store name, store image, approval flag and login URL.
 * GetSupplierData holds one GetProduct, which writes its two strings and then the supplier list as
 * a typed list; each SupplierList writes its five strings. Every Parcel constructor reads the
 * values back in the order its writeToParcel wrote them, so the two must change together. Two
 * SupplierList entries count as equal when their store names match.
 */
package com.norvono.comman.services.gsonvo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer wrapper's only state is data, written and read as a single nested Parcelable.
 */
public class GetSupplierData implements Parcelable {

    public GetProduct data;

    public GetSupplierData() {
    }

    public GetProduct getData() {
        return data;
    }

    public void setData(GetProduct data) {
        this.data = data;
    }

    /**
     * Holds the status, message and supplier list of the response.
     */
    public static class GetProduct implements Parcelable {

        public String status = "";
        public String msg = "";
        /**
         * Null until set; writing a null list writes only a null marker, and reading always fills
         * a new ArrayList, so the list is non-null after a round trip.
         */
        public List<SupplierList> supplier;

        public GetProduct() {
        }

        public List<SupplierList> getSupplier() {
            return supplier;
        }

        public void setSupplier(List<SupplierList> supplier) {
            this.supplier = supplier;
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

        public static Creator<GetProduct> CREATOR = new Creator<GetProduct>() {
            @Override
            public GetProduct createFromParcel(Parcel source) {
                return new GetProduct(source);
            }

            @Override
            public GetProduct[] newArray(int size) {
                return new GetProduct[size];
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
            // The order here (status, then msg, then the list) must match the Parcel constructor.
            dest.writeTypedList(supplier);
            
        }

        public GetProduct(Parcel in) {
            this.status = in.readString();
            this.msg = in.readString();
            supplier = new ArrayList<>();
            in.readTypedList(supplier, SupplierList.CREATOR);
            
        }
    }

    /**
     * Each field starts as an empty string; only store_name is used for equality.
     */
    public static class SupplierList implements Parcelable {
        public String supplier_id = "";
        public String store_name = "";
        public String store_image = "";
        public String is_approved = "";
        public String login_url = "";

        public SupplierList() {
        }

        public String getLogin_url() {
            return login_url;
        }

        public void setLogin_url(String login_url) {
            this.login_url = login_url;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_image() {
            return store_image;
        }

        public void setStore_image(String store_image) {
            this.store_image = store_image;
        }

        public String getIs_approved() {
            return is_approved;
        }

        public void setIs_approved(String is_approved) {
            this.is_approved = is_approved;
        }

        public static Creator<SupplierList> CREATOR = new Creator<SupplierList>() {
            @Override
            public SupplierList createFromParcel(Parcel source) {
                return new SupplierList(source);
            }

            @Override
            public SupplierList[] newArray(int size) {
                return new SupplierList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Equality looks only at store_name: two entries with a different supplier_id, image,
         * approval or URL but the same store name are equal, so list methods such as contains or
         * indexOf find a supplier by its store name.
         */
        @Override
        public boolean equals(Object o) {

            // This also handles null, since null is not an instance of any class, and returns
            // false for it.
            if (!(o instanceof SupplierList))
                return false;

            return store_name.equals(((SupplierList) o).getStore_name());

        }

        @Override
        public String toString() {

            // Returns Object's default class-name-and-hash text, not any field value.
            return super.toString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(supplier_id);
            dest.writeString(store_name);
            dest.writeString(store_image);
            dest.writeString(is_approved);
            dest.writeString(login_url);
        }

        /**
         * Reads the five strings in the order writeToParcel wrote them: id, name, image, approval,
         * login URL.
         */
        public SupplierList(Parcel in) {
            this.supplier_id = in.readString();
            this.store_name = in.readString();
            this.store_image = in.readString();
            this.is_approved = in.readString();
            this.login_url = in.readString();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    public static Creator<GetSupplierData> CREATOR = new Creator<GetSupplierData>() {
        @Override
        public GetSupplierData createFromParcel(Parcel source) {
            return new GetSupplierData(source);
        }

        @Override
        public GetSupplierData[] newArray(int size) {
            return new GetSupplierData[size];
        }
    };

    public GetSupplierData(Parcel in) {
        // The given class loader resolves the class name that writeParcelable stored, here that of
        // GetProduct.
        data = in.readParcelable(GetSupplierData.class.getClassLoader());

    }
}
