/*
 * Loads the signed-in user's orders in the background and shows them in a ViewPager of status
 * tabs. onCreateView reads the supplier id and app platform from shared preferences, gets the
 * login data and starts GetMyOrderDataProcess. On success, that task fills mArrayListMyOrders and
 * installs MyPagerAdapter. The adapter gives every tab a FragmentMyOrderList holding the full list
 * plus a status title, and that fragment does the filtering. A platform value of "Free" switches
 * between five tabs and four, and onResume and doWork rebuild the adapter once a fetch has
 * succeeded.
 */
package com.norvono.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetOrderDetailsData;
import com.norvono.comman.services.gsonvo.GetOrderDetailsData.OrderDetails;
import com.norvono.comman.services.webservice.FetchMyOrderService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.PagerSlidingTabStrip;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Class that holds the list of user orders
 * 
 */

public class FragmentMyOrders extends NonCartFragment implements
		ViewPager.OnPageChangeListener, BundleInterface {

	private MainActivity mainActivity;
	private View fragmentView = null;
	private PagerSlidingTabStrip mPagerTabStrip;
	private ViewPager mViewPager;
	private FragmentMyOrderList mFragmentMyOrderList;
	private FragmentManager mFragmentManager;
    // intent variables
	public static final String ORDER_LIST="order_list";
	public static final String ORDER_STATUS="order_status";
	public static final String ORDER_STATUS_CANCELED="Canceled";
	public static final String ORDER_STATUS_PENDING="Pending";
	public static final String ORDER_STATUS_PROCESSING="Processing";
	/**
	 * This value, not the tab title "Completed", is the status that the third non-Free tab filters
	 * on.
	 */
	public static final String ORDER_STATUS_COMPLETED="Complete";
	public static final String ORDER_STATUS_ID="order_status_id";
	private ArrayList<OrderDetails> mArrayListMyOrders;
	private ArrayList<String> mArrayListStatus;
	private CommonHelper mCommonHelper;
	private TransparentProgressDialog mProgressDialog;
	private PostParseGet mPostParseGet;
	private GetLoginData mGetLoginData;
	private TextView mTextViewNoData;
	private RelativeLayout mRelativeLayout;
	private ServerResponseVO serverResponseVO;
	private GetOrderDetailsData mGetOrderData;
	
	private MyPagerAdapter adapter;
	/**
	 * Both strings default to "" when the preference key is missing. An empty platform counts as
	 * not "Free", so the four-tab layout is used.
	 */
	private String mStringSupplierId = "", mStringAppPlatform="";
	private SharedPreferences mSharedPreferencesSupplier, mPreferencesAppPlatform;

	// Free Order Status
	public static final String FREE_ORDER_STATUS_CANCELLED = "Cancelled";
	public static final String FREE_ORDER_STATUS_PROCESSED = "Processed";
	public static final String FREE_ORDER_STATUS_SHIPPED = "Shipped";
	public static final String TITLE_ORDER_STATUS_COMPLETED = "Completed";

	public static final String FRAGMENT_ID = "32";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
		mPostParseGet = new PostParseGet(mainActivity);
		mGetLoginData = new GetLoginData();
		mArrayListMyOrders = new ArrayList<OrderDetails>();
		mArrayListStatus = new ArrayList<String>();
		mGetOrderData = new GetOrderDetailsData();
		// Tab pages are nested fragments, so the pager adapter must use the child manager rather
		// than the activity's.
		mFragmentManager = getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_myorder, container,
				false);
		mPagerTabStrip = (PagerSlidingTabStrip) fragmentView
				.findViewById(R.id.fragment_notifications_tab_strip);
		mViewPager = (ViewPager) fragmentView
				.findViewById(R.id.fragment_notifications_pager);
		mTextViewNoData=(TextView) fragmentView.findViewById(R.id.fragment_notifications_textview_no_data);
		mRelativeLayout=(RelativeLayout) fragmentView.findViewById(R.id.fragment_notifications_relativelayout_top);

		mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);

		mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
		// add Preference
		mPreferencesAppPlatform = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, Context.MODE_PRIVATE);
		mStringAppPlatform = mPreferencesAppPlatform.getString(Tags.PLATFORMKEY, "");


		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

		// Runs on every onCreateView, so returning to this screen refetches the orders.
		new GetMyOrderDataProcess().execute();

		return fragmentView;
	}

	/**
	 * Does the network fetch off the main thread. It writes mGetOrderData there, and onPostExecute
	 * reads it back on the main thread.
	 */
	public class GetMyOrderDataProcess extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			mProgressDialog = new TransparentProgressDialog(mainActivity, 0, false);
			mProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The request takes the supplier id from preferences and the user id from the stored
			// login data.
			mGetOrderData = new FetchMyOrderService().fetchMyOrders(mainActivity, mStringSupplierId, mGetLoginData.getData().getUser().getQes_app_user_id());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The fragment may be detached by the time the fetch finishes. The check skips
			// touching views and getResources, which need an attached fragment.
			if (isAdded()) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

				// A null response or missing data only dismisses the progress dialog and leaves
				// the screen as it was.
				if (mGetOrderData !=null && mGetOrderData.getData()!=null) {

					if (mGetOrderData.getData().getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
						mRelativeLayout.setVisibility(View.VISIBLE);
						mTextViewNoData.setVisibility(View.GONE);
						// The lists are cleared and refilled rather than replaced, so the list
						// object given to the pages stays the same one.
						mArrayListMyOrders.clear();
						mArrayListStatus.clear();
						mArrayListMyOrders.addAll(mGetOrderData.getData().getDetails());
						mArrayListStatus.addAll(mGetOrderData.getData().getOrder_status());
						// The loop only logs the statuses the server returns; the tab set comes
						// from the fixed title arrays.
						if (mArrayListStatus!=null && mArrayListStatus.size()>0) {
							for (int i = 0; i < mArrayListStatus.size(); i++) {
								Utility.debugger("jvs status........"+mArrayListStatus.get(i).toString());
							}
						}
						//Set page adapter
						adapter = new MyPagerAdapter(mFragmentManager);
						mViewPager.setAdapter(adapter);
						// Converts 4 dp to pixels for the gap between pages, so a density of 2.0
						// gives 8 px.
						final int pageMargin = (int) TypedValue
								.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
										getResources().getDisplayMetrics());
						mViewPager.setPageMargin(pageMargin);
						// The tab strip is bound only after the adapter is set, so it reads the
						// page count and titles from that adapter.
						mPagerTabStrip.setViewPager(mViewPager);

					} else {
						// When the status is anything other than Tags.STATUS_1, the tabs are
						// hidden and the no-data text and the server's message are shown.
						mRelativeLayout.setVisibility(View.GONE);
						mTextViewNoData.setVisibility(View.VISIBLE);
						Snackbar.with(mainActivity)
						.text(mGetOrderData.getData().getMsg()).show(mainActivity);
					}
				}
			}
			super.onPostExecute(result);
		}
	}

    //Page adapter
	public class MyPagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * The order of titles must match the getItem cases, because position indexes both.
		 */
		final String[] FREE_TITLES = { "Pending", FREE_ORDER_STATUS_PROCESSED, FREE_ORDER_STATUS_SHIPPED, TITLE_ORDER_STATUS_COMPLETED, FREE_ORDER_STATUS_CANCELLED };
		final String[] TITLES = { "Pending", ORDER_STATUS_PROCESSING, TITLE_ORDER_STATUS_COMPLETED,ORDER_STATUS_CANCELED};

		/**
		 * Inheriting super class constructor
		 * 
		 * @param fm
		 */
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		/**
		 * get the titles at a particular position
		 * 
		 * @param position - contains the position id
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// "Free" is compared ignoring case to pick the title array; any other platform value
			// gets the four standard titles.
			return mStringAppPlatform.equalsIgnoreCase("Free")?FREE_TITLES[position]:TITLES[position];
		}

		/**
		 * gets the no of pages
		 */
		@Override
		public int getCount() {
			// Gives five pages for the "Free" platform and four otherwise, which keeps
			// getPageTitle's indexes in range.
			return mStringAppPlatform.equalsIgnoreCase("Free")?FREE_TITLES.length:TITLES.length;
		}

		/**
		 * get the order list fragment for a particular page
		 */
		@Override
		public Fragment getItem(int position) {
			// A new fragment is built on each call. The field ends up holding whichever page was
			// built last.
			mFragmentMyOrderList = new FragmentMyOrderList();
			Bundle args = new Bundle();
			// Each case passes the same full order list and the position, differing only in the
			// status string the page will filter by.
			if(!mStringAppPlatform.equalsIgnoreCase("Free")){
				switch (position) {
				case 0:
					args.putString(ORDER_STATUS, ORDER_STATUS_PENDING);
					args.putParcelableArrayList(ORDER_LIST, mArrayListMyOrders);
					args.putInt(ORDER_STATUS_ID, position);
					mFragmentMyOrderList.setArguments(args);
					break;

				case 1:
					args.putString(ORDER_STATUS, ORDER_STATUS_PROCESSING);
					args.putParcelableArrayList(ORDER_LIST, mArrayListMyOrders);
					args.putInt(ORDER_STATUS_ID, position);
					mFragmentMyOrderList.setArguments(args);
					break;

				case 2:
					args.putString(ORDER_STATUS, ORDER_STATUS_COMPLETED);
					args.putParcelableArrayList(ORDER_LIST, mArrayListMyOrders);
					args.putInt(ORDER_STATUS_ID, position);
					mFragmentMyOrderList.setArguments(args);
					break;
				
				case 3: 
					args.putString(ORDER_STATUS, ORDER_STATUS_CANCELED);
					args.putParcelableArrayList(ORDER_LIST, mArrayListMyOrders);
					args.putInt(ORDER_STATUS_ID, position);
					mFragmentMyOrderList.setArguments(args);
					break;
				}
			}else{ //This order is visible only for free app
				switch (position) {
				case 0:
					args.putString(ORDER_STATUS, ORDER_STATUS_PENDING);
					args.putParcelableArrayList(ORDER_LIST, mArrayListMyOrders);
					args.putInt(ORDER_STATUS_ID, position);
					mFragmentMyOrderList.setArguments(args);
					break;

				case 1:
					args.putString(ORDER_STATUS, FREE_ORDER_STATUS_PROCESSED);
					args.putParcelableArrayList(ORDER_LIST, mArrayListMyOrders);
					args.putInt(ORDER_STATUS_ID, position);
					mFragmentMyOrderList.setArguments(args);
					break;

				case 2:
					args.putString(ORDER_STATUS, FREE_ORDER_STATUS_SHIPPED);
					args.putParcelableArrayList(ORDER_LIST, mArrayListMyOrders);
					args.putInt(ORDER_STATUS_ID, position);
					mFragmentMyOrderList.setArguments(args);
					break;

				case 3:
					args.putString(ORDER_STATUS, TITLE_ORDER_STATUS_COMPLETED);
					args.putParcelableArrayList(ORDER_LIST, mArrayListMyOrders);
					args.putInt(ORDER_STATUS_ID, position);
					mFragmentMyOrderList.setArguments(args);
					break;

				case 4:
					args.putString(ORDER_STATUS, FREE_ORDER_STATUS_CANCELLED);
					args.putParcelableArrayList(ORDER_LIST, mArrayListMyOrders);
					args.putInt(ORDER_STATUS_ID, position);
					mFragmentMyOrderList.setArguments(args);
					break;
				}
			}

			return mFragmentMyOrderList;
		}
	}

	/**
	 * The adapter is rebuilt only after a fetch has succeeded, because adapter stays null until
	 * then. Setting a new adapter makes the pager redo its pages from the current list.
	 */
	public void onResumeData() {
		if (adapter != null) {
			adapter = new MyPagerAdapter(mFragmentManager);
			mViewPager.setAdapter(adapter);
		}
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
	 * The keyboard is hidden both when the pager's scroll state changes and while it scrolls.
	 */
	@Override
	public void onPageScrollStateChanged(int position) {
		mCommonHelper.hideKeyboard(mainActivity);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		//Hide Keyboard Action
		mCommonHelper.hideKeyboard(mainActivity);
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Returns null; this screen supplies no bundle through BundleInterface.
	 */
	@Override
	public Bundle getBundle(Object mObjects) {
		return null;
	}

}
