/*
 * Static helpers that format prices as two-decimal strings, split and join delimited strings,
 * render hyphen-separated year-month-day strings as short month names, and apply a percentage
 * discount. formatDate chains into getMonthFormat and getDayFormatWithoutHyphen; the other methods
 * stand alone and hold no state.
 */
package com.norvono.comman.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Utility {
	public static final String PROJECT_NAME = "";


	public static void debugger(String message) {
	}

	/*
	 * Rounds the price to two decimals, formats it with the given pattern
	 * and prefixes it with Tags.LABEL_DOLLAR_SIGN
	 */
	public static String getDecimalFormateForCheckout(double mPrice, String mFormat) {
		DecimalFormat mDecimalFormat = new DecimalFormat(mFormat);
		// Rounding to cents happens before the pattern is applied, e.g. 1.237 becomes 123.7,
		// rounds to 124, then 1.24.
		String mTotal = mDecimalFormat.format(Math.round(mPrice * 100.0) / 100.0);
		return Tags.LABEL_DOLLAR_SIGN + mTotal;
	}

	
	public static String getDecimalFormateForCheckoutWithoutCurrency(double mPrice, String mFormat) {
		DecimalFormat mDecimalFormat = new DecimalFormat(mFormat);
		String mTotal = mDecimalFormat.format(Math.round(mPrice * 100.0) / 100.0);
		return mTotal;
	}
	
	
	public static ArrayList<String> getArraylistFromString(String mString,
			String mSeparator) {
		// StringTokenizer treats each separator character as a delimiter and skips empty tokens,
		// so "a,,b" with "," yields [a, b]; a null string throws.
		StringTokenizer mStringTokenizer = new StringTokenizer(
				mString.toString(), mSeparator);
		mStringTokenizer.countTokens();
		ArrayList<String> mStringArrayList = new ArrayList<String>();
		while (mStringTokenizer.hasMoreTokens()) {
			mStringArrayList.add(mStringTokenizer.nextToken());

		}
		return mStringArrayList;
	}
	
	
	public static String formatDate(String date) {
		// Expects exactly year, month and day fields in that order; fewer fields throw
		// NoSuchElementException and non-numeric month or day throws NumberFormatException.
		// "Y-03-05" yields "Mar 05, Y".
		StringTokenizer st = new StringTokenizer(date, "-");
		String Year = st.nextToken();
		String Month = st.nextToken();
		String Day = st.nextToken();
		debugger(" date " + getDayFormatWithoutHyphen(Day) + " "
				+ getMonthFormat(Month) + " " + Year);
		return getMonthFormat(Month) + " "
				+ getDayFormatWithoutHyphen(Day) + ", " + Year;
	}
	
	public static String getDayFormat(String Date) {
		int mDay = Integer.parseInt(Date);
		String Day = "";
		if ((mDay - 1) % 10 == 0) {
			// Teens get "th": 11 gives 11/10 == 1 so "11th", while 21 gives "21st".
			if (mDay / 10 == 1) {
				Day = Date + "th";
			} else {
				Day = Date + "st";
			}
		} else if ((mDay - 2) % 10 == 0) {
			if (mDay / 10 == 1) {
				Day = Date + "th";
			} else {
				Day = Date + "nd";
			}
		} else if ((mDay - 3) % 10 == 0) {
			if (mDay / 10 == 1) {
				Day = Date + "th";
			} else {
				Day = Date + "rd";
			}
		} else {
			Day = Date + "th";
		}
		return Day;
	}
	
	
	public static String getDayFormatWithoutHyphen(String Date) {
		// Parsing makes a non-numeric day throw NumberFormatException even though every branch
		// returns Date as passed.
		int mDay = Integer.parseInt(Date);
		String Day = "";
		if ((mDay - 1) % 10 == 0) {
			if (mDay / 10 == 1) {
				Day = Date;
			}
			Day = Date;
		} else if ((mDay - 2) % 10 == 0) {
			if (mDay / 10 == 1) {
				Day = Date;
			}
			Day = Date;
		} else if ((mDay - 3) % 10 == 0) {
			if (mDay / 10 == 1) {
				Day = Date;
			}
			Day = Date;
		} else {
			Day = Date;
		}
		return Day;
	}
	
	
	public static String getMonthFormat(String Month) {
		int mMonth = Integer.parseInt(Month);
		String MonthName = "";
		switch (mMonth) {
		case 1:
			MonthName = "Jan";
			break;
		case 2:
			MonthName = "Feb";
			break;
		case 3:
			MonthName = "Mar";
			break;
		case 4:
			MonthName = "Apr";
			break;
		case 5:
			MonthName = "May";
			break;
		case 6:
			MonthName = "Jun";
			break;
		case 7:
			MonthName = "Jul";
			break;
		case 8:
			MonthName = "Aug";
			break;
		case 9:
			MonthName = "Sep";
			break;
		case 10:
			MonthName = "Oct";
			break;
		case 11:
			MonthName = "Nov";
			break;
		case 12:
			MonthName = "Dec";
			break;
		// Months outside 1 to 12 return an empty string.
		default:
		}

		return MonthName;

	}
	
	
	public static String getStringFromArraylist(ArrayList<String> mString, String mSeparator) {
		
		StringBuilder result = new StringBuilder();
		for (String string : mString) {
			result.append(string);
			result.append(mSeparator);
		}
		String mStringData;
		if (result.length() > 0){
			// Drops the trailing separator, e.g. [a, b] with "," builds "a,b," and returns "a,b";
			// an empty list returns "".
			mStringData = result.substring(0, result.length() - mSeparator.length());
		}
		else {
			mStringData = "";
		}
		debugger("mStringData   " + mStringData);

		return mStringData;

	}
	
	
	
	public static double getDiscountedPrice(double mPrice,double mDiscount){
		double mDiscountPrice;
		// Discount is a percentage, e.g. price 200 with discount 15 gives 200 - 30 = 170.
		mDiscountPrice = mPrice - ((mPrice * mDiscount)/ 100);
		return mDiscountPrice;
		
		
	}
	
}
