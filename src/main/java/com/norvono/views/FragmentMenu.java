/*
 * Builds the menu screen, whose rows open orders, profile, analytics, settings, app rating and
 * logout through MainActivity. Every row except Analytics first checks connectivity and only shows
 * a snackbar when offline. Logout asks for confirmation and runs LogoutExecutor in a loader. On a
 * success status it switches local state to a guest user: it broadcasts a notification-count
 * reset, restores the default supplier, stores a guest login object, then clears stored tags,
 * deletes cart, wishlist and address rows and opens the home screen. The welcome text is re-read
 * from stored login data on every resume.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.FetchLogoutInfoService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.SweetAlertDialog;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class FragmentMenu extends NonCartFragment implements
		BundleInterface {

	public static final String FRAGMENT_ID = "6";
	private MainActivity mainActivity;
	private View fragmentView = null;

	private LinearLayout mLinearLayoutOrderList, mLinearLayoutMyAccount,
			mLinearLayoutProfile, mLinearLayoutAnalytics,
			mLinearLayoutRateApp, mLinearLayoutSettings,
			mLinearLayoutLogout;

	private GetLoginData mGetLoginData;

	/**
	 * Written by LogoutExecutor during the load and read in onLoadFinished; null means the
	 * sign-out request threw.
	 */
	private ServerResponseVO serverResponseVO;
	private PostParseGet mPostParseGet;
	private TextView mTextViewUserName;
	CommonHelper mCommonHelper; 
	 
	DBService mDbService;
	/**
	 * Preference file holding the supplier id and name, which logout rewrites to the defaults.
	 */
	SharedPreferences mSharedPreferencesSupplier;
	private String mStringSupplierId = "";
	/**
	 * Device id sent with the sign-out request.
	 */
	private String mStringAndroidId = "";
	TransparentProgressDialog mProgressDialog;
	
	/**
	 * Created once in onCreateView and reused by the logout callback to write supplier defaults.
	 */
	private SharedPreferences.Editor mEditorSupplierId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity) getActivity();
		mPostParseGet = new PostParseGet(mainActivity);
		mGetLoginData = new GetLoginData();
		mDbService = new DBService();
		mCommonHelper = new CommonHelper();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fragmentView = inflater.inflate(R.layout.fragment_menu, container,
				false);
		mLinearLayoutOrderList = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_menu_linear_order_list);
		mLinearLayoutMyAccount = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_menu_linear_my_account);
		mLinearLayoutProfile = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_menu_linear_profile);
		mLinearLayoutAnalytics = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_menu_linear_analytics);
		mLinearLayoutRateApp = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_menu_linear_rate_app);
		mLinearLayoutSettings = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_menu_linear_settings);
		mLinearLayoutLogout = (LinearLayout) fragmentView
				.findViewById(R.id.fragment_menu_linear_logout);
		mTextViewUserName = (TextView) fragmentView
				.findViewById(R.id.fragment_menu_textview_welcome);

		mSharedPreferencesSupplier = mainActivity
				.getSharedPreferences(
						Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID,
						Context.MODE_PRIVATE);
		// Defaults to an empty string when no supplier was saved.
		mStringSupplierId = mSharedPreferencesSupplier.getString(
				Tags.TAG_SUP_ID, "");
		
		 
		
		mEditorSupplierId = mSharedPreferencesSupplier.edit();
		// Replaces the empty GetLoginData made in onCreate with the stored login; this may be
		// null, which onResumeData checks for.
		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

		
		mStringAndroidId = Settings.Secure.getString(mainActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

		mLinearLayoutMyAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mCommonHelper.check_Internet(getActivity())) {
					Snackbar.with(mainActivity)
							.text(getString(R.string.error_internet))
							.show(mainActivity);
				} else {

					// The My Account row opens the orders screen.
					FragmentMyOrders mFragmentMyOrders = new FragmentMyOrders();
					mainActivity.addFragment(mFragmentMyOrders, true,
							FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
							mFragmentMyOrders.getClass().getName());
				}
			}
		});

		mLinearLayoutProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mCommonHelper.check_Internet(getActivity())) {
					Snackbar.with(mainActivity)
							.text(getString(R.string.error_internet))
							.show(mainActivity);
				} else {
					FragmentUpdateProfileNew mFragmentUpdateProfileNew = new FragmentUpdateProfileNew();
					mainActivity.addFragment(mFragmentUpdateProfileNew, true,
							FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
							mFragmentUpdateProfileNew.getClass().getName());
				}
			}
		});

		mLinearLayoutAnalytics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Analytics opens without the connectivity check that the other rows use.
				FragmentAnalytics mFragmentAnalytics = new FragmentAnalytics();
				mainActivity.addFragment(mFragmentAnalytics, true,
						FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
						mFragmentAnalytics.getClass().getName());
			}
		});

		// The row is hidden, but its listener stays wired for when it is shown.
		mLinearLayoutRateApp.setVisibility(View.GONE);
		mLinearLayoutRateApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mCommonHelper.check_Internet(getActivity())) {
					Snackbar.with(mainActivity)
							.text(getString(R.string.error_internet))
							.show(mainActivity);
				}
				else  {
					mCommonHelper.launchPlaystore(mainActivity);
				}
			}
		});

		mLinearLayoutSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mCommonHelper.check_Internet(getActivity())) {
					Snackbar.with(mainActivity)
							.text(getString(R.string.error_internet))
							.show(mainActivity);
				} else {

					FragmentSettings mFragmentSettings = new FragmentSettings();
					mainActivity.addFragment(mFragmentSettings, true,
							FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
							mFragmentSettings.getClass().getName());
				}

			}
		});

		mLinearLayoutLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mCommonHelper.check_Internet(getActivity())) {
					Snackbar.with(mainActivity)
							.text(getString(R.string.error_internet))
							.show(mainActivity);
				} else {
					// Confirm starts the logout loader; cancel only dismisses the dialog with
					// animation.
					SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(
							mainActivity)
							.setContentText(
									getString(R.string.msg_sign_app))
							.setConfirmText(
									getString(R.string.yes))
							.setCancelText(getString(R.string.no))
							.showCancelButton(true)
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
											sDialog.dismiss();
											// Loader id 0 with restartLoader makes a second
											// confirmation send a fresh sign-out request instead
											// of reusing a finished result.
											getLoaderManager()
													.restartLoader(
															0,
															null,
															new LoaderManager.LoaderCallbacks<TaskExecutor>() {
																@Override
																public Loader<TaskExecutor> onCreateLoader(
																		int id,
																		Bundle args) {
																	return new LoaderTask<TaskExecutor>(
																			mainActivity,
																			new LogoutExecutor(mainActivity, null));
																}

																@Override
																public void onLoadFinished(
																		Loader<TaskExecutor> loader,
																		TaskExecutor data) {
																	// isAdded guards the getString calls below when the
																	// fragment was detached during the request; any
																	// status other than Tags.STATUS_1, compared
																	// case-insensitively, ends the logout silently.
																	if (isAdded()
																			&& serverResponseVO != null
																			&& serverResponseVO
																					.getStatus() != null
																			&& serverResponseVO
																					.getStatus()
																					.equalsIgnoreCase(
																							Tags.STATUS_1)) {

																		// Restoring
																		// the
																		// notification
																		// count
																		// to
																		// zero

																		Intent mIntent = new Intent();
																		mIntent.putExtra(
																				getString(R.string.notification_count),
																				"");
																		mIntent.setAction(getString(R.string.notification_action));
																		mainActivity
																				.sendBroadcast(mIntent);

																		// Storing
																		// the
																		// supplier
																		// id
																		// to
																		// pref
																		mEditorSupplierId
																				.putString(
																						Tags.TAG_SUP_ID,
																						Tags.SUPPLIER_ID);
																		// The supplier name goes back to the app name
																		// alongside the default supplier id.
																		mEditorSupplierId
																				.putString(
																						Tags.TAG_SUP_NAME,
																						getString(R.string.app_name));
																		// commit writes synchronously, so the defaults are
																		// stored before the guest login step runs.
																		mEditorSupplierId
																				.commit();
																		try {
																			// Set
																			// the
																			// guest
																			// user
																			// login
																			// data
																			// to
																			// local
																			JSONObject mainObject = new JSONObject();
																			// Nests the user under data, giving the stored
																			// object the data.user path that setUserData reads
																			// through getData().getUser().
																			JSONObject dataObject = new JSONObject();
																			JSONObject userJson = new JSONObject();

																			// The user id and active flag come from the sign-out
																			// response; the email is left blank for the guest.
																			userJson.put(
																					"qes_app_user_id",
																					serverResponseVO
																							.getQes_app_user_id());
																			userJson.put(
																					"app_user_firstname",
																					Tags.GUEST_USER_NAME);
																			userJson.put(
																					"app_user_email",
																					"");
																			userJson.put(
																					"is_active",
																					serverResponseVO
																							.getIs_active());
																			dataObject
																					.put("user",
																							userJson);
																			mainObject
																					.put("data",
																							dataObject);
																			// A failure here is only printed, and the cleanup
																			// below still runs.
																			mPostParseGet
																					.setUserDataObj(
																							mainActivity,
																							mainObject);
																		} catch (Exception e) {
																			e.printStackTrace();
																		}

																		// A Handler built without a Looper binds to the
																		// current thread's looper, so the cleanup runs as a
																		// separate message after onLoadFinished returns.
																		final Handler mHandler = new Handler() {
																			@Override
																			public void handleMessage(
																					Message msg) {
																				if (msg.what == 1) {
																					mainActivity
																							.clearTagsSharedPrefData();

																					// Delete
																					// all
																					// the
																					// cart
																					// and
																					// wishlist
																					// and
																					// address
																					mDbService
																							.deleteAllAdressCartAndWishlistItem(mainActivity);

																					// Navigate
																					// to
																					// home
																					// fragment

																					FragmentHome mFragmentHome = new FragmentHome();

																					// Home is added with false, unlike the menu rows,
																					// which pass true.
																					mainActivity
																							.addFragment(
																									mFragmentHome,
																									false,
																									FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
																									Tags.TAG_FRAGMENT_HOME);
																				}
																			}
																		};
																		// What value 1 is the only case the handler acts on.
																		mHandler.sendEmptyMessage(1);
																	}

																}

																@Override
																public void onLoaderReset(
																		Loader<TaskExecutor> loader) {
																}
															});
										}
									})
							.setCancelClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
											sDialog.dismissWithAnimation();
										}
									});
					mSweetAlertDialog.show();
				}

			}
		});
		return fragmentView;
	}

	/**
	 * Log out from server
	 */

	public class LogoutExecutor extends TaskExecutor {
		protected LogoutExecutor(Context context, Bundle bundle) {
			super(context, bundle);
		}

		@Override
		protected Object executeTask() {
			// Cleared before each request, so a thrown exception leaves it null and onLoadFinished
			// skips the guest switch.
			serverResponseVO = null;
			try {
				// The URL joins the base address with the sign-out path, and the device id
				// identifies this install.
				serverResponseVO = new FetchLogoutInfoService()
						.fetchLogoutInformation(
								mainActivity,
								AllURL.NEW_CRM1_URL + Tags.SignOutWebservice,
								mStringAndroidId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result travels through serverResponseVO, not the return value.
			return null;
		}
	}

	@Override
	public Bundle getBundle(Object mObjects) {
		// Returns no bundle.
		return null;
	}

	public void setUserData() {
		// Expects a user with a non-null first name; onResumeData checks only the login object and
		// its data.
		String mStringName = mGetLoginData.getData().getUser().getApp_user_firstname();

		if (!mStringName.equalsIgnoreCase("")) {
			// Capitalises the first letter only; for example, "john" becomes "John" in the welcome
			// text, while "" falls through to the generic welcome.
			mTextViewUserName.setText(getString(R.string.menu_welcome_name, mStringName.substring(0, 1).toUpperCase() + mStringName.substring(1)));
		} else {
			mTextViewUserName.setText(getString(R.string.menu_welcome));
		}
	}
	
	/**
	 * Do work
	 */
	@Override
	public void doWork() {
		// Runs the base class's work first, then refreshes the welcome text.
		super.doWork();
		onResumeData();
	}
	
	/**
	 * Call when onresume
	 */
	public void onResumeData()
	{
		// Re-reads the stored login on every call, so a login or logout elsewhere changes the name
		// shown here.
		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
		if (mGetLoginData != null && mGetLoginData.getData() != null) {
			setUserData();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		onResumeData();
		
	}

}
