/*
 * Holds a list of payment-method entries, each a value and label string pair, and lets both the
 * list and its entries cross Android component boundaries as Parcelable. Writing the outer object
 * writes the list with writeTypedList, and its Parcel constructor rebuilds it with readTypedList,
 * using GetPayment.CREATOR for each entry.
 */
package com.norvono.comman.services.gsonvo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeData implements Parcelable {

	public static Parcelable.Creator<PaymentTypeData> CREATOR = new Parcelable.Creator<PaymentTypeData>() {

		@Override
		public PaymentTypeData[] newArray(int size) {
			return new PaymentTypeData[size];
		}

		@Override
		public PaymentTypeData createFromParcel(Parcel source) {
			return new PaymentTypeData(source);
		}
	};

	public List<GetPayment> getPayment_methods() {
		return payment_methods;
	}

	public void setPayment_methods(List<GetPayment> payment_methods) {
		this.payment_methods = payment_methods;
	}

	public List<GetPayment> payment_methods;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(payment_methods);

	}
	public PaymentTypeData() {
	}

	public PaymentTypeData(Parcel in) {
		// readTypedList fills a list the caller supplies rather than returning one, so the list is
		// created first.
		payment_methods = new ArrayList<PaymentTypeData.GetPayment>();
		in.readTypedList(payment_methods, GetPayment.CREATOR);
	}

	public static class GetPayment implements Parcelable {

		public static Parcelable.Creator<GetPayment> CREATOR = new Parcelable.Creator<GetPayment>() {

			@Override
			public GetPayment[] newArray(int size) {
				return new GetPayment[size];
			}

			@Override
			public GetPayment createFromParcel(Parcel source) {
				return new GetPayment(source);
			}
		};

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		/**
		 * These empty defaults apply only to the no-argument constructor; the Parcel constructor
		 * replaces both fields with whatever was written.
		 */
		public String value = "";
		public String label = "";

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order must match the reads in the Parcel constructor, value then label, or
			// the two fields come back swapped.
			dest.writeString(value);
			dest.writeString(label);
		}

		public GetPayment() {
		}

		public GetPayment(Parcel in) {
			value = in.readString();
			label = in.readString();
		}
	}
}
