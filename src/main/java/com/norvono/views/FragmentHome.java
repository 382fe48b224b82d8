/*
 * Shows the store home screen: a banner pager fed by index-1 categories and one horizontal product
 * row for each remaining category. onCreateAnimation triggers loadData once the enter animation
 * ends. loadData runs GetStoreData off the main thread through a loader; that task fills the
 * shared categoryList field. The loader's onLoadFinished then binds the banner, the rows and their
 * view-all links, saves cart SKUs and starts the background fetch services. loadCart and
 * loadRecentlyViewed follow the same loader pattern: each task writes a field that its finish
 * callback then reads on the main thread, and settings move through several SharedPreferences
 * files held as fields.
 */
package com.norvono.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTaskWithoutProgressDialog;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.StoreCategoryVO;
import com.norvono.comman.services.webservice.FetchCartDataIntentService;
import com.norvono.comman.services.webservice.FetchCategoriesIntentService;
import com.norvono.comman.services.webservice.FetchHomeScreenDataIntentService;
import com.norvono.comman.services.webservice.FetchNotificationData;
import com.norvono.comman.services.webservice.FetchProductsIntentService;
import com.norvono.comman.services.webservice.FetchStoreURL;
import com.norvono.comman.services.webservice.FetchWishlistDataIntentService;
import com.norvono.comman.services.webservice.GetAllCartService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.StoreHomePageService;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.CustomArrayList;
import com.norvono.comman.utils.MyPagerAdapterImage;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.ui.CenterLockHorizontalScrollview;
import com.norvono.comman.utils.ui.HorizontalListAdapter;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ResponseVO;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.StoreProduct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.unbescape.html.HtmlEscape;

/**
 * Home screen data
 *
 */
public class FragmentHome extends NonCartFragment implements ViewPager.OnPageChangeListener, BundleInterface {
	/**
	 * Image URLs of every banner product, in the order the pager shows them; cleared and refilled
	 * on each loadData.
	 */
	private ArrayList<String> mArrayListImageArray;
	/**
	 * Set in onCreate by casting the host activity, so this fragment can only be attached to a
	 * MainActivity.
	 */
	public MainActivity mainActivity;
	MyPagerAdapterImage mPagerAdapterImage;
    /**
     * Written by GetCartData on the loader thread and read by loadCart's finish callback; null
     * until the first cart fetch succeeds.
     */
    ServerResponseVO mServerResponseVO;
    ProgressBar progressBar;
	public String mStringStoreName = "";
	/**
	 * Prefix of every response id and page id built here; see GetStoreData for how it is combined
	 * with the supplier and user ids.
	 */
	public static final String FRAGMENT_ID = "4";
	private PostParseGet mPostParseGet;
	private GetLoginData mGetLoginData;
	private ArrayList<ProductDetailVO> mProductLists;
	private CommonHelper mCommonHelper;
	private StoreHomePageService mStoreHomePageService;
	private TextView mTextViewViewAllOffers, mTextViewViewAllBestSeller;
	private AutoScrollViewPager mViewPagerMain;
	private View fragmentView = null;
	/**
	 * Products of all index-1 categories merged together, which become the banner pages.
	 */
	private ArrayList<StoreProduct> mStoreProductsList;
	private String mStringStoreUrl = "", mStringSupplierId = "", mStringCategoryId = "", mStringAppPlatform = "";
	/**
	 * mSharedPreferences holds the SKU file, mSharedPreferencesSupplier the supplier id and name,
	 * and mPreferencesAppPlatform the platform key.
	 */
	private SharedPreferences mSharedPreferences, mSharedPreferencesSupplier, mPreferencesAppPlatform;
	/**
	 * Editor on the SKU preferences file; it is replaced in onCreateView and onResumeData and is
	 * also used by loadData to store the SKU set.
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * Cart SKUs without duplicates; adding the same SKU twice keeps one entry.
	 */
	private Set<String> set;
	private Bundle mBundle;
	/**
	 * Taken from the arguments and passed to getStoreData as its last flag.
	 */
	boolean isFromConfirm = false;
	/**
	 * Filled by GetStoreData off the main thread; entry i is paired with the child at position i
	 * of lnrCategoryContainer.
	 */
	private ArrayList<StoreCategoryVO> categoryList;
	private LayoutInflater viewInflater;
	private LinearLayout lnrCategoryContainer;
	private HorizontalListAdapter horizontalListAdapter;
	private CenterLockHorizontalScrollview horizontalScrollview;
    private ScrollView scrlViewHome;
	private TransparentProgressDialog progressDialog;
	/**
	 * Cart SKUs are appended on every loadData without clearing, so repeated loads can leave
	 * repeats here that the set drops.
	 */
	private CustomArrayList mStringArrayList;
	private ArrayList<StoreProduct> recentlyViewList;
	/**
	 * Number of indicator dots, equal to the pager adapter's page count at the time
	 * setUiPageViewController built them.
	 */
	private int dotsCount;
	private ImageView[] dots;
	private LinearLayout pager_indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
		mPostParseGet = new PostParseGet(mainActivity);
		mCommonHelper = new CommonHelper();
		mStoreHomePageService = new StoreHomePageService();
		mArrayListImageArray = new ArrayList<String>();
		mProductLists = new ArrayList<ProductDetailVO>();
		mStringArrayList=new CustomArrayList();
		mGetLoginData = new GetLoginData();
		// Arguments may be absent, in which case the store URL stays empty and isFromConfirm stays
		// false.
		mBundle = getArguments();
		set = new HashSet<String>();
		if (mBundle != null) {
			mStringStoreUrl = mBundle.getString(Tags.STORE_URL);
			// The confirm flag is keyed by the app name string resource rather than by a Tags
			// constant.
			isFromConfirm = mBundle.getBoolean(getString(R.string.app_name));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewInflater = getLayoutInflater(savedInstanceState);
		fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
		// Starts empty with zero capacity; loadData fills it.
		mStoreProductsList = new ArrayList<StoreProduct>(0);
		scrlViewHome = (ScrollView) fragmentView.findViewById(R.id.scrlViewHome);
		mTextViewViewAllOffers = (TextView) fragmentView.findViewById(R.id.fragment_home_view_all_offers);
		mTextViewViewAllBestSeller = (TextView) fragmentView.findViewById(R.id.fragment_home_view_all_best_seller);
		mViewPagerMain = (AutoScrollViewPager) fragmentView.findViewById(R.id.fragment_home_viewpager_top);
		pager_indicator = (LinearLayout) fragmentView.findViewById(R.id.fragment_home_indicator);

		lnrCategoryContainer = (LinearLayout) fragmentView.findViewById(R.id.fragment_home_relative_best_seller);
		progressBar = (ProgressBar) fragmentView.findViewById(R.id.indeterminate_progress_large_native);
		// IS_FROM_SUPPLIER is set to true on every view creation, and commit writes it
		// synchronously before the method continues.
		mSharedPreferences = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SKU, Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		mEditor.putBoolean(Tags.IS_FROM_SUPPLIER, true);
		mEditor.commit();

		mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
		// Falls back to Tags.SUPPLIER_ID when no supplier has been saved.
		mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
		mStringStoreName = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_NAME, "");
		mStringStoreName = getString(R.string.app_name);
		mPreferencesAppPlatform = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, Context.MODE_PRIVATE);
		// Empty when no platform is stored; only the value "Free", in any case, changes where the
		// view-all links navigate.
		mStringAppPlatform = mPreferencesAppPlatform.getString(Tags.PLATFORMKEY, "");

		// Every background task here reads the user id and email from this login data.
		mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
		return fragmentView;
	}

	/**
	 * Refreshes the cart badge, hides the keyboard, sets IS_FROM_SUPPLIER again and runs
	 * checkCart. doWork calls it, and loadData calls it only when home is on top of the back
	 * stack.
	 */
	public void onResumeData() {
		mainActivity.checkCartCount();
		mCommonHelper.hideKeyboard(mainActivity);
		mSharedPreferences = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SKU, Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		mEditor.putBoolean(Tags.IS_FROM_SUPPLIER, true);
		mEditor.commit();
		checkCart();
	}

	@Override
	public void setDrawerStatus() {
		// Keeps the navigation drawer available while home is shown.
		mainActivity.enableDrawer();
	}

	@Override
	public void doWork() {
		super.doWork();
		// Runs the superclass work first, then the resume refresh.
		onResumeData();
	}

	@Override
	public void onResume() {
		// No data is reloaded here; loading starts from onCreateAnimation.
		super.onResume();
	}

	public void loadCart() {
		// All three loaders in this class use id 0, so restarting one replaces whichever loader
		// currently holds that id, and only the newest callbacks receive a result.
		getLoaderManager().restartLoader(0, null,new LoaderManager.LoaderCallbacks<TaskExecutor>() {
					@Override
					public Loader<TaskExecutor> onCreateLoader(int arg0,
							Bundle arg1) {
						return new LoaderTaskWithoutProgressDialog<TaskExecutor>(
								mainActivity, new GetCartData(mainActivity, null));
					}

					@Override
					public void onLoadFinished(Loader<TaskExecutor> arg0,
							TaskExecutor arg1) {
						// Skips all UI work if the fragment was detached while the fetch ran.
						if (isAdded()) {
							DBService mDbService;
							// The error flags are read from the shared mPostParseGet object, and a
							// network error takes precedence over any other error.
							if (mPostParseGet.isNetError) {
								Snackbar.with(mainActivity)
										.text(getString(R.string.error_internet))
										.show(mainActivity);
							} else if (mPostParseGet.isOtherError) {
								Snackbar.with(mainActivity)
										.text(getString(R.string.error_response))
										.show(mainActivity);
							} else if (mServerResponseVO != null && mServerResponseVO.getStatus() != null && mServerResponseVO
									.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
								// Only a status equal to STATUS_1, in any case, counts as success;
								// the payload is cast to a list of ProductDetailVO.
								mProductLists = (ArrayList<ProductDetailVO>)
										mServerResponseVO.getData();
								mDbService = new DBService();
								// The local cart for this user and supplier is cleared before the
								// server list is written, so the database mirrors the server
								// instead of merging with it.
								mDbService.deleteAllCartItem(mainActivity, mGetLoginData.getData().getUser().getQes_app_user_id(), Tags.SUPPLIER_ID);
								mDbService.addOrUpdateMultipleItemToCart(mainActivity, mProductLists);
								// An intent whose action is the cart_count string tells receivers
								// to refresh the count.
								Intent mIntent = new Intent();
								mIntent.setAction(getString(R.string.cart_count));
								mainActivity.sendBroadcast(mIntent);
							}
						}
					}

					@Override
					public void onLoaderReset(Loader<TaskExecutor> arg0) {

					}
				});
	}

	public void loadData() {
        getLoaderManager().restartLoader(0, null,new LoaderManager.LoaderCallbacks<TaskExecutor>()
        {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int arg0,
                                                       Bundle arg1) {
                return new LoaderTaskWithoutProgressDialog<TaskExecutor>(mainActivity, new GetStoreData(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> arg0,
                                       TaskExecutor arg1) {
                if (isAdded())
                {
					// The currency symbol is loaded only while the global label is empty: it is
					// read from preferences and HTML-unescaped, so "&euro;" becomes "€".
					if(Tags.LABEL_DOLLAR_SIGN.equalsIgnoreCase(""))
					{
						String unescapedText = HtmlEscape.unescapeHtml(mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_SYMBOL",Context.MODE_PRIVATE).getString("SHARED_PREFRENCE_CURRENCY_SYMBOL_VALUE",""));
						Tags.LABEL_DOLLAR_SIGN =unescapedText;
					}
					// With no categories nothing is bound, but the back stack check, the services
					// and the progress handling below still run.
					if (categoryList != null && categoryList.size() > 0)
                    {
						// Every category with index 1 adds its products to the banner; two such
						// categories with 3 and 2 products give the pager 5 pages.
						mStoreProductsList.clear();
						for (int i = 0; i < categoryList.size(); i++)
                        {
							if (categoryList.get(i).getIndex() == 1)
							{
								mStoreProductsList.addAll(categoryList.get(i).getProductList());
							}
						}
						mArrayListImageArray.clear();
						for (int i = 0; i < mStoreProductsList.size(); i++) {
							mArrayListImageArray.add(mStoreProductsList.get(i).getImgUrl());
						}

						mPagerAdapterImage = new MyPagerAdapterImage(getActivity(), getChildFragmentManager(), R.id.fragment_home_viewpager_top, mArrayListImageArray);

						mViewPagerMain.setAdapter(mPagerAdapterImage);
						// Auto scroll runs every 3000 ms only with two or more images, so a single
						// banner stays still.
						if(mArrayListImageArray.size()>=2)
						{
							mViewPagerMain.startAutoScroll(3000);
							mViewPagerMain.setInterval(3000);
						}
						// Moves to the adapter's FIRST_PAGE with smooth scrolling.
						mViewPagerMain.setCurrentItem(mPagerAdapterImage.FIRST_PAGE, true);
						if (mPagerAdapterImage != null)
						{
							mPagerAdapterImage.notifyDataSetChanged();
						}
						// Row views are looked up by index, so lnrCategoryContainer needs a child
						// for each category position.
						for (int i = 0; i < categoryList.size(); i++){
							// An untitled category with products gets a bottom-banner adapter, but
							// its row is hidden.
							if(categoryList.get(i).getTitle().equals("")){
								if(categoryList.get(i).getProductList()!=null && categoryList.get(i).getProductList().size()>0){
									View root = lnrCategoryContainer.getChildAt(i);
									CenterLockHorizontalScrollview horizontalScrollview = (CenterLockHorizontalScrollview) root.findViewWithTag("horizontalViewScrlView");
									HorizontalListAdapter horizontalListAdapter = new HorizontalListAdapter(mainActivity, R.layout.row_product_bottom_banner, categoryList.get(i).getProductList(),true);
									horizontalScrollview.setAdapter(mainActivity, horizontalListAdapter);
									root.setVisibility(View.GONE);
								}
							}else  if (categoryList.get(i).getProductList() != null && categoryList.get(i).getProductList().size() > 0 && categoryList.get(i).getIndex() != 1) {
								// Titled categories with products, other than banner ones, are
								// shown; after the loop, mStringCategoryId holds the id of the
								// last such category.
								View root = lnrCategoryContainer.getChildAt(i);
								mStringCategoryId = categoryList.get(i).getCategory_id();
								TextView txtTitleViewAll = (TextView) root.findViewWithTag("categoryViewAll");
								if(txtTitleViewAll!=null){
									// The category id is stored as the view tag and read back in
									// onClick, so each link opens the category of its own row.
									txtTitleViewAll.setTag(mStringCategoryId);
									// A category id of "0" hides the view-all link.
									if(!categoryList.get(i).getCategory_id().equalsIgnoreCase("0")) {
										txtTitleViewAll.setVisibility(View.VISIBLE);
									}else{
										txtTitleViewAll.setVisibility(View.GONE);
									}
								}

								// Copied into a final local so the listener can still reach this
								// category position.
								final int finalI = i;
								if (txtTitleViewAll != null)
								txtTitleViewAll.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Without a connection, the click only shows a snackbar.
										if (!mCommonHelper.check_Internet (getActivity())) {
											Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
										} else {
											// The Free platform opens FragmentSearch, and any
											// other value opens FragmentProductListing; both
											// receive the same arguments.
											if(mStringAppPlatform.equalsIgnoreCase("Free")) {
												FragmentSearch mFragmentSearch = new FragmentSearch();
												Bundle args = new Bundle();
												args.putString(Tags.PRODUCT_NAME, categoryList.get(finalI).getTitle());
												args.putString(Tags.PRODUCT_KEY, "");
												args.putString(Tags.CATEGORY_KEY, (String) v.getTag());
												args.putBoolean("FROM_SEARCH",false);
												mFragmentSearch.setArguments(args);
												mainActivity.addFragment(mFragmentSearch, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentSearch.getClass().getName());
											}else{
												FragmentProductListing mFragmentProductListing = new FragmentProductListing();
												Bundle args = new Bundle();
												args.putString(Tags.PRODUCT_NAME, categoryList.get(finalI).getTitle());
												args.putString(Tags.PRODUCT_KEY, "");
												args.putString(Tags.CATEGORY_KEY, (String) v.getTag());
												args.putBoolean("FROM_SEARCH",false);
												mFragmentProductListing.setArguments(args);
												mainActivity.addFragment(mFragmentProductListing, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentProductListing.getClass().getName());
											}
										}
									}
								});

								// The title and the scroll view are found by tag, so the row
								// layout must carry these tags.
								TextView txtTitle = (TextView) root.findViewWithTag("horizontalViewTxt");
								txtTitle.setText(categoryList.get(i).getTitle());
                                txtTitle.setVisibility(View.VISIBLE);
								CenterLockHorizontalScrollview horizontalScrollview = (CenterLockHorizontalScrollview) root.findViewWithTag("horizontalViewScrlView");
								// Visible rows use the row_product layout with false as the last
								// argument, unlike the hidden untitled rows above.
								HorizontalListAdapter horizontalListAdapter = new HorizontalListAdapter(mainActivity, R.layout.row_product, categoryList.get(i).getProductList(),false);
								horizontalScrollview.setAdapter(mainActivity, horizontalListAdapter);

								txtTitle.setText(categoryList.get(i).getTitle());
								root.setVisibility(View.VISIBLE);
							}
						}

						// Cart SKUs from the service are merged into the list and the set, and the
						// set is saved under SKU_KEY in the SKU preferences.
						mStringArrayList.addAll(mStoreHomePageService.getCartData());
						set.addAll(mStringArrayList);
						mEditor.putStringSet(Tags.SKU_KEY, set);
						mEditor.commit();
					}
					Utility.debugger("jvs OfferKey ids.............."+Tags.OfferKey);
					Utility.debugger("jvs NewProductKey ids.............."+Tags.NewProductKey);
					Utility.debugger("jvs BestSellerKey ids.............."+Tags.BestSellerKey);
					Utility.debugger("jvs TodaysDealKey ids.............."+Tags.TodaysDealKey);
					// onResumeData runs only when the back stack is empty or its top entry is
					// named TAG_FRAGMENT_HOME, so a fragment pushed over home during the load is
					// left alone.
					int count = mainActivity.getSupportFragmentManager().getBackStackEntryCount();
					if (count > 0) {
						String name = mainActivity.getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
						if (name.equalsIgnoreCase(Tags.TAG_FRAGMENT_HOME)){
							onResumeData();
						}
					}else{
						onResumeData();
					}

					// The full product fetch starts only while isProductFetchDone is false; the
					// remaining services start on every load.
					SharedPreferences prefs = mainActivity.getSharedPreferences("productFetchPrefrence",Context.MODE_PRIVATE);
					boolean isProductFetchDone = prefs.getBoolean("isProductFetchDone",false);
					if(!isProductFetchDone){
						Intent intent = new Intent(mainActivity, FetchProductsIntentService.class);
						mainActivity.startService(intent);
					}

					mainActivity.setGuestData();
					Intent intentWishlist = new Intent(mainActivity, FetchWishlistDataIntentService.class);
					mainActivity.startService(intentWishlist);
					Intent intentCartCount = new Intent(mainActivity, FetchCartDataIntentService.class);
					mainActivity.startService(intentCartCount);

					Intent intentNotification = new Intent(mainActivity, FetchNotificationData.class);
					mainActivity.startService(intentNotification);

					Intent serviceIntent = new Intent(mainActivity, FetchCategoriesIntentService.class);
					mainActivity.startService(serviceIntent);

					Intent intentService = new Intent(mainActivity, FetchHomeScreenDataIntentService.class);
					mainActivity.startService(intentService);
					// The loading UI is hidden and the scroll view shown at the end, even when no
					// categories came back.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if(progressBar!=null) {
						progressBar.setVisibility(View.GONE);
					}
                    scrlViewHome.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> arg0) {

            }
		});
	}

	public void loadRecentlyViewed() {
		getLoaderManager().restartLoader(0, null,new LoaderManager.LoaderCallbacks<TaskExecutor>()
		{
			@Override
			public Loader<TaskExecutor> onCreateLoader(int arg0,
													   Bundle arg1) {
				return new LoaderTaskWithoutProgressDialog<TaskExecutor>(mainActivity, new GetRecentlyViewed(mainActivity, null));
			}

			@Override
			public void onLoadFinished(Loader<TaskExecutor> arg0,
									   TaskExecutor arg1) {
				if (isAdded()) {
					// Nothing is bound unless both lists exist and the recently viewed list is
					// non-empty.
					if (recentlyViewList != null && recentlyViewList.size() > 0 && categoryList != null) {
						for (int i = 0; i < categoryList.size(); i++) {
							View root = lnrCategoryContainer.getChildAt(i);
							// Rows are matched by a title containing "Recently Viewed", and the
							// row at the same index gets the recent products.
							if (categoryList.get(i).getTitle().contains("Recently Viewed")) {
								CenterLockHorizontalScrollview horizontalScrollview = (CenterLockHorizontalScrollview) root.findViewWithTag("horizontalViewScrlView");
								HorizontalListAdapter mScrollAdapter = new HorizontalListAdapter(mainActivity, R.layout.row_product, recentlyViewList,false);
								horizontalScrollview.setAdapter(mainActivity, mScrollAdapter);
								mScrollAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
			@Override
			public void onLoaderReset(Loader<TaskExecutor> arg0) {
			}
		});

	}

	@Override
	public Bundle getBundle(Object mObjects) {
		Bundle mBundle = new Bundle();
		mBundle.putStringArrayList(Tags.BUNDLE_KEY, mStringArrayList);
		return mBundle;
	}

	/**
     * Holds views in grid
     */
    public class ViewHolder {
        TextView mTextViewTitle;
        TextView mTextViewPrice;
        ImageView mImageView;
    }

    /**
     * Loader task that fetches the home categories; it returns null and hands its result back
     * through categoryList.
     */
    public class GetStoreData extends TaskExecutor {

		protected GetStoreData(Context mContext, Bundle mBundle) {
			super(mContext, mBundle);
		}

		@Override
		protected Object executeTask() {

			// The store URL service is started first on every run, with mStringStoreUrl as its
			// extra.
			Intent intent = new Intent(mainActivity, FetchStoreURL.class);
			intent.putExtra(Tags.CART_LOGIN_URL, mStringStoreUrl);
			mainActivity.startService(intent);
			mStoreHomePageService = new StoreHomePageService();
			try {

				ResponseVO mResponseVO = new ResponseVO();

				// A logged-in user keys the request by supplier id plus user id, so supplier 12
				// and user 77 give params "1277" and response id "41277". Otherwise only the
				// supplier id is used, giving "12" and "412".
				if (mGetLoginData.getData().getUser().getQes_app_user_id() != null && !mGetLoginData.getData().getUser().getQes_app_user_id
						().equalsIgnoreCase(""))
				{
					mResponseVO.setRequestParams(mStringSupplierId + mGetLoginData.getData().getUser().getQes_app_user_id());
					mResponseVO.setResponseId(FRAGMENT_ID + mStringSupplierId + mGetLoginData.getData().getUser().getQes_app_user_id());
				}
				else
				{
					mResponseVO.setRequestParams( "" + mStringSupplierId);
					mResponseVO.setResponseId(FRAGMENT_ID + mStringSupplierId);
				}
				mResponseVO.setPageId(FRAGMENT_ID);
				// The two branches differ only in the last argument.
				if (isFromConfirm) {
					categoryList = mStoreHomePageService.getStoreData(mainActivity, AllURL.NEW_CRM1_URL + Tags.HomeScreenWebservice, mGetLoginData.getData().getUser	().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email(), mResponseVO, true);
				} else {
					categoryList = mStoreHomePageService.getStoreData(mainActivity, AllURL.NEW_CRM1_URL + Tags.HomeScreenWebservice, mGetLoginData.getData().getUser	().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email(), mResponseVO,false);
				}
			} catch (Exception e) {
				// On any failure the stack trace is printed and categoryList keeps its previous
				// value.
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Loader task for the recently viewed row; the work happens in refreshData.
	 */
	public class GetRecentlyViewed extends TaskExecutor {
		protected GetRecentlyViewed(Context mContext, Bundle mBundle) {
			super(mContext, mBundle);
		}
		@Override
		protected Object executeTask() {
			refreshData();
			return null;
		}
	}

	/**
	 * Builds the same request keys as GetStoreData and stores the fetched list in
	 * recentlyViewList; it runs on the loader thread.
	 */
	public void refreshData(){
		ResponseVO mResponseVO = new ResponseVO();
		if (mGetLoginData.getData().getUser().getQes_app_user_id() != null && !mGetLoginData.getData().getUser().getQes_app_user_id
				().equalsIgnoreCase(""))
		{
			mResponseVO.setRequestParams(mStringSupplierId + mGetLoginData.getData().getUser().getQes_app_user_id());
			mResponseVO.setResponseId(FRAGMENT_ID + mStringSupplierId + mGetLoginData.getData().getUser().getQes_app_user_id());
		} else {
			mResponseVO.setRequestParams( "" + mStringSupplierId);
			mResponseVO.setResponseId(FRAGMENT_ID + mStringSupplierId);
		}
		mResponseVO.setPageId(FRAGMENT_ID);
		recentlyViewList = mStoreHomePageService.fetchRecentlyViewed(mainActivity, mResponseVO);
		System.out.println("jvs recent size............."+recentlyViewList.size());
	}

	/**
	 * Loader task that fetches the whole cart into mServerResponseVO, using the user id and email
	 * from the login data.
	 */
	public class GetCartData extends TaskExecutor {

		protected GetCartData(Context mContext, Bundle mBundle) {
			super(mContext, mBundle);
		}

		@Override
		protected Object executeTask() {
			GetAllCartService mGetAllCartService = new GetAllCartService();
			try {
				mServerResponseVO = mGetAllCartService.getAllCart(mainActivity,
						AllURL.NEW_CRM1_URL +Tags.GetAllCartWebservice,
                        mGetLoginData.getData().getUser().getQes_app_user_id(),
                        mGetLoginData.getData().getUser().getApp_user_email());
			} catch (Exception e) {
				// A failed fetch leaves mServerResponseVO unchanged, so loadCart may read an
				// earlier response.
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Stops the banner auto scroll when the fragment is paused
	 */
	@Override
	public void onPause() {
		super.onPause();
		stopAllScroll();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Auto scroll is stopped at pause, at stop and when the view is destroyed alike.
		stopAllScroll();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopAllScroll();
	}
	/**
	 * Builds one indicator dot per pager page with 4 pixel side margins and marks the first dot
	 * selected; onPageSelected then moves the selection.
	 */
	private void setUiPageViewController() {
		dotsCount = mPagerAdapterImage.getCount();
		dots = new ImageView[dotsCount];
		for (int i = 0; i < dotsCount; i++) {
			dots[i] = new ImageView(mainActivity);
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselection));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(4, 0, 4, 0);

			pager_indicator.addView(dots[i], params);
		}

		dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selection));
	}

	/**
	 * Stops the banner auto scroll
	 */
	public void stopAllScroll() {
			mViewPagerMain.stopAutoScroll();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {

		// Resets every dot to the unselected image, then marks the dot at the given position;
		// positions must stay below dotsCount.
		for (int i = 0; i < dotsCount; i++) {
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselection));
		}

		dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selection));
	}

	/**
	 * Loads the home data once the transition animation ends
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim = null;
		try {
			// A nextAnim of zero or an unknown id makes loading throw, and the catch below takes
			// over.
			anim = AnimationUtils.loadAnimation(mainActivity, nextAnim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					loadData();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Without an animation, data loads at once only for an entering transition; an exit
			// transition loads nothing.
			if (enter) {
				loadData();
			}
		}
		return anim;
	}

}
