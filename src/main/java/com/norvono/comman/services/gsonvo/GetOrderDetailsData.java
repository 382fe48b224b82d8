/*
 * Carries the customer's order list: data holds GetOrderDetails with status, msg, a list of
 * OrderDetails and a list of order_status texts. Only OrderDetails and its ItemList entries are
 * Parcelable, so one order with its items can be handed to another screen on its own, while the
 * outer answer cannot. Each parcelable class writes its fields in declaration order and reads them
 * back in that same order. An order's item list is written last, as a typed list.
 */
package com.norvono.comman.services.gsonvo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the customer's orders
 */
public class GetOrderDetailsData {

    public GetOrderDetails data;

    public GetOrderDetailsData() {
    }

    public GetOrderDetails getData() {
        return data;
    }

    public void setData(GetOrderDetails data) {
        this.data = data;
    }

    public static class GetOrderDetails {
        public String status = "";
        public String msg = "";
        public List<OrderDetails> detail;
        /**
         * A separate list of status texts, held apart from the status of each order; null until
         * set.
         */
        public List<String> order_status;

        public GetOrderDetails() {
        }

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public List<OrderDetails> getDetails() {
            return detail;
        }

        public List<String> getOrder_status() {
            return order_status;
        }
    }

    public static class OrderDetails implements Parcelable {
        /**
         * All order values, totals and amounts included, are text; any arithmetic on grand_total,
         * tax or discount needs parsing by the caller.
         */
        public String id, order_code, status, grand_total, shipping, subtotal, tax, discount, updated_date;
        public List<ItemList> item_list;

        public OrderDetails() {
        }

        /**
         * Reads nine strings, then the item list, matching writeToParcel; reading out of order
         * would put values in the wrong fields.
         */
        public OrderDetails(Parcel in) {
            id = in.readString();
            order_code = in.readString();
            status = in.readString();
            grand_total = in.readString();
            shipping = in.readString();
            subtotal = in.readString();
            tax = in.readString();
            discount = in.readString();
            updated_date = in.readString();
            // The item list is always a new list here, filled through ItemList.CREATOR, even when
            // the sender's list was empty.
            item_list = new ArrayList<>();
            in.readTypedList(item_list, ItemList.CREATOR);
        }

        public String getId() {
            return id;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getStatus() {
            return status;
        }

        /**
         * status is the only order field with a setter; the other fields are public and read
         * through getters.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public String getShipping() {
            return shipping;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public String getTax() {
            return tax;
        }

        public String getDiscount() {
            return discount;
        }

        public String getUpdated_date() {
            return updated_date;
        }

        public List<ItemList> getItem_list() {
            return item_list;
        }

        public static final Creator<OrderDetails> CREATOR = new Creator<OrderDetails>() {
            @Override
            public OrderDetails createFromParcel(Parcel in) {
                return new OrderDetails(in);
            }

            @Override
            public OrderDetails[] newArray(int size) {
                return new OrderDetails[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors inside, so no content flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(order_code);
            dest.writeString(status);
            dest.writeString(grand_total);
            dest.writeString(shipping);
            dest.writeString(subtotal);
            dest.writeString(tax);
            dest.writeString(discount);
            dest.writeString(updated_date);
            // Written last so the constructor can read all nine strings before the item list.
            dest.writeTypedList(item_list);
        }
    }

    public static class ItemList implements Parcelable {
        /**
         * qty and price are kept as text, so they must be parsed before any sum.
         */
        public String name, sku, qty, price, image, attribute_string;

        public ItemList() {
        }

        /**
         * Reads name, sku, qty, price, image and attribute_string in the order writeToParcel
         * writes them.
         */
        public ItemList(Parcel in) {
            name = in.readString();
            sku = in.readString();
            qty = in.readString();
            price = in.readString();
            image = in.readString();
            attribute_string = in.readString();
        }

        public String getName() {
            return name;
        }

        public String getSku() {
            return sku;
        }

        public String getQty() {
            return qty;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }

        public String getAttribute_string() {
            return attribute_string;
        }

        public static final Creator<ItemList> CREATOR = new Creator<ItemList>() {
            @Override
            public ItemList createFromParcel(Parcel in) {
                return new ItemList(in);
            }

            @Override
            public ItemList[] newArray(int size) {
                return new ItemList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(sku);
            dest.writeString(qty);
            dest.writeString(price);
            dest.writeString(image);
            dest.writeString(attribute_string);
        }
    }
}
