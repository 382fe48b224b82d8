/*
 * Carries a notification list answer: an outer holder whose data field is a GetNotification with
 * status, msg and a list of NotificationDetail rows. All three classes are Parcelable, so the
 * whole answer can travel in an Intent or Bundle. The outer class writes data as a nested
 * Parcelable, and GetNotification writes its rows as a typed list; each level reads back in the
 * order it wrote.
 */
package com.norvono.comman.services.gsonvo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds Notification Data
 */
public class GetNotificationData implements Parcelable {

    /**
     * May be null; writeParcelable and readParcelable carry a null through as null.
     */
    public GetNotification data;

    public GetNotificationData() {
    }

    public GetNotification getData() {
        return data;
    }

    public void setData(GetNotification data) {
        this.data = data;
    }

    public static class GetNotification implements Parcelable {
        /**
         * status and msg start as empty strings, so an answer built with the no-argument
         * constructor reads as empty text rather than null until they are set.
         */
        public String status = "";
        public String msg = "";
        /**
         * No default, so detail is null until set; only the Parcel constructor always creates a
         * list.
         */
        public List<NotificationDetail> detail;

        public GetNotification() {
        }

        public List<NotificationDetail> getDetails() {
            return detail;
        }

        public void setDetails(List<NotificationDetail> detail) {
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

        /**
         * readParcelable in the outer class finds this field by reflection to rebuild the data
         * object; newArray serves typed arrays.
         */
        public static final Creator<GetNotification> CREATOR = new Creator<GetNotification>() {
            @Override
            public GetNotification createFromParcel(Parcel source) {
                return new GetNotification(source);
            }

            @Override
            public GetNotification[] newArray(int size) {
                return new GetNotification[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is status, msg, then the row list; the Parcel constructor must read in
            // exactly this order or the fields shift.
            dest.writeString(status);
            dest.writeString(msg);
            dest.writeTypedList(detail);
        }

        public GetNotification(Parcel in) {
            status = in.readString();
            msg = in.readString();
            // A fresh list is filled by readTypedList, which uses NotificationDetail.CREATOR to
            // build each row.
            detail = new ArrayList<>();
            in.readTypedList(detail, NotificationDetail.CREATOR);
        }
    }

    public static class NotificationDetail implements Parcelable {
        /**
         * Every field, including the ids, is_read and created_date, is kept as text; nothing here
         * checks or converts them.
         */
        public String notification_id, userid, supplier_id, message, link, is_read, title, created_date, category_id, category_name, productid, sku;

        public NotificationDetail() {
        }

        /**
         * Reads the twelve strings in the same order writeToParcel writes them; adding a field
         * means adding it at the same position in both.
         */
        public NotificationDetail(Parcel in) {
            notification_id = in.readString();
            userid = in.readString();
            supplier_id = in.readString();
            message = in.readString();
            link = in.readString();
            is_read = in.readString();
            title = in.readString();
            created_date = in.readString();
            category_id = in.readString();
            category_name = in.readString();
            productid = in.readString();
            sku = in.readString();
        }

        public String getNotification_id() {
            return notification_id;
        }

        public void setNotification_id(String notification_id) {
            this.notification_id = notification_id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreated_date() {
            return created_date;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public static final Creator<NotificationDetail> CREATOR = new Creator<NotificationDetail>() {
            @Override
            public NotificationDetail createFromParcel(Parcel in) {
                return new NotificationDetail(in);
            }

            @Override
            public NotificationDetail[] newArray(int size) {
                return new NotificationDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the Parcel constructor, with one writeString per field in
            // declaration order.
            dest.writeString(notification_id);
            dest.writeString(userid);
            dest.writeString(supplier_id);
            dest.writeString(message);
            dest.writeString(link);
            dest.writeString(is_read);
            dest.writeString(title);
            dest.writeString(created_date);
            dest.writeString(category_id);
            dest.writeString(category_name);
            dest.writeString(productid);
            dest.writeString(sku);
        }
    }

    /**
     * Rebuilds the outer holder through the Parcel constructor below, which in turn relies on
     * GetNotification.CREATOR.
     */
    public static final Creator<GetNotificationData> CREATOR = new Creator<GetNotificationData>() {
        @Override
        public GetNotificationData createFromParcel(Parcel source) {
            return new GetNotificationData(source);
        }

        @Override
        public GetNotificationData[] newArray(int size) {
            return new GetNotificationData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents, which is why the reading
        // side passes GetNotification's class loader to resolve it.
        dest.writeParcelable(data, flags);
    }

    public GetNotificationData(Parcel in) {
        data = in.readParcelable(GetNotification.class.getClassLoader());
    }
}
