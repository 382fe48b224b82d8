/*
 * Shows the orders for one status tab of the order pager, with each row opening that order's
 * details. onCreate reads the full order list and the tab's status title from the arguments
 * bundle. onCreateView filters that list into orderDetailList and binds it to the ListView through
 * MyBaseAdapter. Each row shows the total, status, order code and formatted update date. Tapping a
 * row hands the order to a FragmentMyOrderDetails shown by the activity.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetOrderDetailsData.OrderDetails;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Class that hold list of My orders
 * 
 */

@SuppressLint("DefaultLocale")
public class FragmentMyOrderList extends NonCartFragment implements
		BundleInterface {

	private MyBaseAdapter mBaseAdapter;
	private CommonHelper mCommonHelper;
	private GetLoginData mGetLoginData;
	private PostParseGet mPostParseGet;
	private View fragmentView = null;
	private MainActivity mainActivity;
	Bundle bundle;
	SharedPreferences mSharedPreferencesSupplier;
	String mStringSupplierId="";
	TransparentProgressDialog mProgressDialog;
	public static final String FRAGMENT_ID = "33";
	/**
	 * Holds only the orders that pass this tab's filter, and the adapter keeps this same list. It
	 * is cleared before each refill, so a recreated view does not duplicate rows.
	 */
	ArrayList<OrderDetails> orderDetailList= new ArrayList<OrderDetails>(0);
	/**
	 * Starts empty and is replaced by the bundle's list when arguments exist, which may be null if
	 * the key is absent.
	 */
	ArrayList<OrderDetails> mArrayListMyOrders;
	ListView mListView;
	TextView mTextViewNoData;
	String pageTitle="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
		mPostParseGet = new PostParseGet(mainActivity);
		mGetLoginData = new GetLoginData();
		mArrayListMyOrders = new ArrayList<OrderDetails>();
		// With no arguments, as from newInstance, the order list stays empty and pageTitle stays
		// "", so onCreateView binds no rows.
		bundle=getArguments();
		if (bundle!=null) {
			mArrayListMyOrders=bundle.getParcelableArrayList(FragmentMyOrders.ORDER_LIST);
			pageTitle=bundle.getString(FragmentMyOrders.ORDER_STATUS);
			Utility.debugger("jvs get title......."+pageTitle);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		fragmentView = inflater.inflate(R.layout.fragment_order_list, container,
				false);
		mListView = (ListView) fragmentView.findViewById(R.id.fragment_test_notifications_listview_list);
		mTextViewNoData = (TextView) fragmentView.findViewById(R.id.fragment_test_notifications_textview_nodata);
		mTextViewNoData.setText(getString(R.string.no_orders_to_display));
		
		mSharedPreferencesSupplier = mainActivity.getSharedPreferences(
				Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
		mStringSupplierId = mSharedPreferencesSupplier.getString(
				Tags.TAG_SUP_ID, "");
		
		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
		
		// When there are no orders at all, neither view's visibility is touched, so the layout's
		// own defaults decide what shows.
		if (mArrayListMyOrders != null && mArrayListMyOrders.size()>0) {
			
			orderDetailList.clear();
			
			// Every tab except Pending keeps orders whose status equals the title, ignoring case.
			// For example, the title "Processing" keeps "processing" and "PROCESSING" but not
			// "Processed".
			if (!pageTitle.equalsIgnoreCase("Pending")) {
				for (int i = 0; i < mArrayListMyOrders.size(); i++) {
					// get page wise listing or pagewise order details 
					if (pageTitle.equalsIgnoreCase(mArrayListMyOrders.get(i).getStatus())) {
						Utility.debugger("jvs if page title....."+pageTitle+"....status...."+ mArrayListMyOrders.get(i).getStatus());
						orderDetailList.add(mArrayListMyOrders.get(i));
					}
				}
			} else {
				/*if page title is pending, this code collects the orders whose status matches none of the other tabs*/
				for (int i = 0; i < mArrayListMyOrders.size(); i++) {
					Utility.debugger("jvs else page title....."+pageTitle+"....status...."+ mArrayListMyOrders.get(i).getStatus());
					// The Pending tab is a complement, not a match. Any status outside these seven
					// strings lands here, whether it is "Pending" or some other status. Both
					// spellings of cancelled and completed are excluded, so statuses from either
					// platform's tabs are kept out.
					if (mArrayListMyOrders.get(i).getStatus().equalsIgnoreCase("Canceled") || 
							mArrayListMyOrders.get(i).getStatus().equalsIgnoreCase("Processing") ||
							mArrayListMyOrders.get(i).getStatus().equalsIgnoreCase("Completed") || 
							mArrayListMyOrders.get(i).getStatus().equalsIgnoreCase("Complete") || 
							mArrayListMyOrders.get(i).getStatus().equalsIgnoreCase("Processed")|| 
							mArrayListMyOrders.get(i).getStatus().equalsIgnoreCase("Shipped")||
							mArrayListMyOrders.get(i).getStatus().equalsIgnoreCase("Cancelled")) {  
						// donot add item.
					} else {
						orderDetailList.add(mArrayListMyOrders.get(i));
					}
				}


			}

			// orderDetailList is never null, so only the size decides between showing the list and
			// showing the no-data text.
			if (orderDetailList != null && orderDetailList.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				mTextViewNoData.setVisibility(View.GONE);

				//Set order listing
				mBaseAdapter = new MyBaseAdapter(mainActivity, R.layout.row_my_order, orderDetailList);
				mListView.setAdapter(mBaseAdapter);
			} else {
				mListView.setVisibility(View.GONE);
				mTextViewNoData.setVisibility(View.VISIBLE);
			}
		}
		return fragmentView;
	}

	public static FragmentMyOrderList newInstance() {
		return new FragmentMyOrderList();

	}

	/**
	 * Left empty, yet onResume and doWork both call it, so per-resume refresh logic belongs here.
	 */
	public void onResumeData() {

	}

	public void doWork() {
		super.doWork();
		onResumeData();
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeData();
	}

	/**
	 * Binds OrderDetails rows and reuses recycled row views. Their child lookups are cached in a
	 * ViewHolder kept in the row's tag.
	 */
	public class MyBaseAdapter extends ArrayAdapter<OrderDetails> {
		ArrayList<OrderDetails> mArrayList;

		public MyBaseAdapter(Context context, int resource,
				ArrayList<OrderDetails> objects) {
			super(context, resource, objects);
			mArrayList = objects;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mainActivity.getLayoutInflater().inflate(
						R.layout.row_my_order, parent, false);
				viewHolder.mTextViewTotal = (TextView) convertView
                        .findViewById(R.id.row_my_order_textview_total);
				viewHolder.mTextViewStatus = (TextView) convertView
						.findViewById(R.id.row_my_order_textview_status_value); 
				viewHolder.mTextViewOrderNo = (TextView) convertView
				.findViewById(R.id.row_my_order_textview_order_value);
				viewHolder.mTextViewTime = (TextView) convertView
				.findViewById(R.id.row_my_order_textview_date);
				viewHolder.mImageViewSupplier = (ImageView) convertView
				.findViewById(R.id.row_my_order_imageview_main);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The grand total arrives as a string and must be numeric, because parseDouble throws
			// NumberFormatException otherwise. It is then formatted with the grouping pattern
			// "##,###,##0.00".
			viewHolder.mTextViewTotal.setText(Utility.getDecimalFormateForCheckout(Double.parseDouble(mArrayList.get(position).getGrand_total()), "##,###,##0.00"));
			viewHolder.mTextViewStatus.setText(mArrayList.get(position).getStatus());
			viewHolder.mTextViewOrderNo.setText("#"+mArrayList.get(position).getOrder_code());
			
			// The colour is set on both branches because a recycled row keeps the colour of the
			// order it showed before. Pending is red and every other status is black.
			if (mArrayList.get(position).getStatus().equalsIgnoreCase("Pending")) {
				viewHolder.mTextViewStatus.setTextColor(Color.RED);
			} else {
				viewHolder.mTextViewStatus.setTextColor(Color.BLACK);
			}
			

            //Get date and time from date  variables
			String mDate = mArrayList.get(position).getUpdated_date();
			// The stored date is parsed with the "yyyy-MM-dd hh:mm:ss" pattern. It is re-rendered
			// as abbreviated weekday, abbreviated month, day of month and four-digit year.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat mTimeFormatNew = new SimpleDateFormat("EEE, MMM, d, yyyy");
			try {
				Date dateTime = simpleDateFormat.parse(mDate);
				String mString = mTimeFormatNew.format(dateTime);
				viewHolder.mTextViewTime.setText(mString);
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
			
			
			// The listener is replaced on every bind so the click captures the current position.
			// Otherwise it would capture the position the recycled view was first bound to.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FragmentMyOrderDetails mFragmentMyOrderDetails = new FragmentMyOrderDetails();
					Bundle mBundle = new Bundle();
					// The order is handed over as a Parcelable under Tags.MYORDER_INTENT, which
					// the details fragment reads from its arguments.
					mBundle.putParcelable(Tags.MYORDER_INTENT, mArrayList.get(position));

					mFragmentMyOrderDetails.setArguments(mBundle);
					mainActivity.addFragment(mFragmentMyOrderDetails, true,
							FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
							mFragmentMyOrderDetails.getClass().getName());
					// After adding the details fragment, the same order is also passed to the
					// activity's changeOrderStatus.
					mainActivity.changeOrderStatus(mArrayList.get(position));
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches the row's child views so getView runs findViewById only when it inflates a new row.
	 */
	public class ViewHolder {
		TextView mTextViewTotal;
		TextView mTextViewStatus;
		TextView mTextViewOrderNo;
		TextView mTextViewTime;
		ImageView mImageViewSupplier;
	}

	public Bundle getBundle(Object mObjects) {
		return null;
	}

}
