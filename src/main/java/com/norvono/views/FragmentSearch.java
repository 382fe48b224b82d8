/*
 * Searches a supplier's products and shows the results, switching between the saved search terms
 * kept in the local database and the product results fetched from the server. GetSearchItemFromDB
 * loads the saved terms into MyBaseAdapter, and tapping a term, pressing the search key or opening
 * on the "Free" platform starts FetchSearchDataProcess. On success that task refills
 * arrayListProductDetails, the one list that both the grid adapter and the catalog list adapter
 * wrap, so sorting it in place updates both views. The filter button hands searchVO to
 * FragmentFilter through the activity, and onResumeData later rebuilds the shown list from the
 * full response in mServerResponseVO through a loader running FilterProducts. onCreate must run
 * before onCreateView, because the view setup reads the arguments and helpers it prepares.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTaskWithoutProgressDialog;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.FetchSearchResult;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.ProductDetailService;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.comman.utils.comparators.PriceAndCategoryComparator;
import com.norvono.comman.utils.ui.SearchProductAdapter;
import com.norvono.controllers.BarcodeCaptureActivity;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.SearchVO;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * <h>FragmentSearch</h> Searches products and shows the results.
 * <p/>
 * <p>
 * This Fragment shows the saved search suggestions, runs product searches and
 * shows the found products as a list or a grid with sorting and filtering.
 * </p>
 */
@SuppressLint("DefaultLocale")
public class FragmentSearch extends NonCartFragment implements BundleInterface {

    /**
     * The Constant FRAGMENT_ID.
     */
    public static final String FRAGMENT_ID = "30";
    /**
     * The layout view.
     */
    private View fragmentView = null;
    /**
     * The object of main activity.
     */
    private MainActivity mainActivity;

    /**
     * The list views for the products and the search suggestions.
     */
    private ListView mListViewMain, mListViewSuggestion;

    /**
     * The gridview for images.
     */
    private GridView mGridViewMain;
    /**
     * The object of progressdialog.
     */
    private TransparentProgressDialog mProgressDialog;
    /**
     * The array list of ProductDetail.
     */
    private ArrayList<ProductDetailVO> arrayListProductDetails;
    /**
     * The array of suggestion list.
     */
    private ArrayList<String> stringArrayList;
    /**
     * The objecet of searchproductAdapter.
     */
    private SearchProductAdapter mGridViewAdapter, mSingleCatlogProductAdapter;
    /**
     * The objecet of  base adapter.
     */
    private MyBaseAdapter mBaseAdapter;
    /**
     * The clear, view type and barcode buttons.
     */
    private ImageView mImageViewClear, mImageViewType, mImageViewBarcode;
    /**
     * The string with whom we need to search.
     */
    private String mStringSearch = "", mStringSupplierId = "", mStringTotalProduct = "";

    /**
     * Switches between the catalog list and the product grid with a fade; showListGrid steps it
     * forward or back in step with isListShowing.
     */
    private ViewFlipper mViewFlipper;
    /**
     * Filter and sort open FragmentFilter and the sort dialog, the no-data view shows the server
     * message, and the total view shows the product count with a singular or plural label.
     */
    private TextView mTextViewFilter, mTextViewSort, mTextViewNoData, mTextViewTotalProducts;
    /**
     * The objecet of GetSharedpreference.
     */
    private SharedPreferences mSharedPreferencesSupplier, mPreferencesAppPlatform;

    /**
     * The objecet of autocompletetext.
     */
    private AutoCompleteTextView mEditTextSearch;
    /**
     * flag is is list item is shown.
     */
    boolean isListShowing = true;
    /**
     * The objecet of common helper.
     */
    private CommonHelper mCommonHelper;

    /**
     * The object of PostParseGet.
     */
    private PostParseGet mPostParseGet;
    /**
     * Holds the last product or search response. FilterProducts reads its full product list, so it
     * must stay the unfiltered response while arrayListProductDetails holds only the subset on
     * screen.
     */
    private ServerResponseVO mServerResponseVO;

    /**
     * login data
     */
    private GetLoginData mGetLoginData;
    /**
     * Bar holding the filter, sort and total controls; it is shown only after a search returns at
     * least one product.
     */
    private LinearLayout mLinearLayoutFilter;
    /**
     * Search bar container; it is hidden when the "Free" platform opens straight to a category
     * listing.
     */
    RelativeLayout mRelativeLayoutSearch;
    /**
     * Source of the saved search terms and of the product ids already in the order list, both
     * scoped by mStringSupplierId.
     */
    private DBService mDbService;
    /**
     * After a sort choice, at most one of these flags is true; onResumeData reapplies the chosen
     * order to filtered results, and with both false the list keeps the server order.
     */
    boolean isLowHighSelected = false, isHighLowSelected = false;
    /**
     * Data of the last successful response, carrying the min and max price and the filter state;
     * it is passed to FragmentFilter and compared against each product in FilterProducts.
     */
    private SearchVO searchVO;
    Bundle mBundle;
    /**
     * Ids read from the arguments; the product and category ids are sent only in the "Free"
     * category request.
     */
    String mStringProductName = "", mStringProductId = "", mStringCategoryId = "";
    /**
     * Platform name from shared preferences; "Free" (compared ignoring case) adds the category
     * product request and can change what the fragment opens on.
     */
    private String mStringAppPlatform = "";
    private ProgressBar pgbProductList;
    /**
     * Only matters on the "Free" platform, where true makes the fragment open on the saved
     * suggestions instead of fetching category products.
     */
    boolean isFromSearch = false;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Helpers and empty lists are built here, before any view exists, so listeners and tasks
        // never see them null and the product list stays one instance for the fragment's life.
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, otherwise this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mCommonHelper = new CommonHelper();
        arrayListProductDetails = new ArrayList<>();
        stringArrayList = new ArrayList<>();
        mServerResponseVO = new ServerResponseVO();
        mDbService = new DBService();

        // With no arguments, the ids keep their empty-string defaults and isFromSearch stays
        // false.
        mBundle = getArguments();
        if (mBundle != null) {
            mStringProductId = mBundle.getString(Tags.PRODUCT_KEY);
            mStringProductName = mBundle.getString(Tags.PRODUCT_NAME);
            mStringCategoryId = mBundle.getString(Tags.CATEGORY_KEY);

            // Bundle.getBoolean returns false when the key is absent.
            isFromSearch = mBundle.getBoolean("FROM_SEARCH");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_search, container, false);

        pgbProductList = (ProgressBar) fragmentView.findViewById(R.id.pgbSearchProduct);
        mGridViewMain = (GridView) fragmentView.findViewById(R.id.fragment_search_gridview);
        // The list is the default layout (isListShowing starts true), so the grid starts hidden.
        mGridViewMain.setVisibility(View.GONE);
        mListViewMain = (ListView) fragmentView.findViewById(R.id.fragment_search_listview);
        mListViewSuggestion = (ListView) fragmentView.findViewById(R.id.fragment_search_listview_data);
        mImageViewClear = (ImageView) fragmentView.findViewById(R.id.fragment_search_imageview_cancel);
        mImageViewBarcode = (ImageView) fragmentView.findViewById(R.id.fragment_search_imageview_barcode);
        mViewFlipper = (ViewFlipper) fragmentView.findViewById(R.id.fragment_search_viewFlipper);
        mEditTextSearch = (AutoCompleteTextView) fragmentView.findViewById(R.id.fragment_search_edittext_search);

        mImageViewType = (ImageView) fragmentView.findViewById(R.id.fragment_search_imageview_type);
        mLinearLayoutFilter = (LinearLayout) fragmentView.findViewById(R.id.fragment_search_linear_filter);
        // The filter bar stays hidden until a search succeeds with products.
        mLinearLayoutFilter.setVisibility(View.GONE);
        mRelativeLayoutSearch = (RelativeLayout) fragmentView.findViewById(R.id.fragment_search_relative_main);
        mTextViewFilter = (TextView) fragmentView.findViewById(R.id.fragment_search_textview_filter);
        mTextViewSort = (TextView) fragmentView.findViewById(R.id.fragment_search_textview_sort);
        mTextViewTotalProducts = (TextView) fragmentView.findViewById(R.id.fragment_search_textview_total_products);
        mTextViewNoData = (TextView) fragmentView.findViewById(R.id.fragment_search_textview_no_data);

        // Replaces the empty GetLoginData from onCreate with the stored user data; every request
        // takes the user id and email from it.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        /**
         * getting supplier id
         */
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        // Falls back to Tags.SUPPLIER_ID when no supplier id has been saved; saved searches and
        // order items are looked up by this id.
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);

        /**
         * setting animations for the view flipper
         */
        mViewFlipper.setInAnimation(mainActivity, android.R.anim.fade_in);
        // Fade animations play whenever the flipper moves between the list and the grid.
        mViewFlipper.setOutAnimation(mainActivity, android.R.anim.fade_out);

        /**
         * checking app platform from shared preferences
         */
        mPreferencesAppPlatform = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, Context.MODE_PRIVATE);
        // An empty default means a device with no stored platform takes the non-"Free" branch
        // below.
        mStringAppPlatform = mPreferencesAppPlatform.getString(Tags.PLATFORMKEY, "");

        // With "Free" and isFromSearch false, category products load at once and the search bar is
        // hidden. "Free" with isFromSearch true, or any other platform, shows the search bar and
        // loads the saved terms.
        if (mStringAppPlatform.equalsIgnoreCase("Free")) {
            if (!isFromSearch) {
                /**
                 * fetching products
                 */
                new FetchSearchDataProcess().execute();
                // The search field is still empty here, so FetchSearchDataProcess snapshots an
                // empty query and sends only the category request.
                mRelativeLayoutSearch.setVisibility(View.GONE);
            } else {
                new GetSearchItemFromDB().execute();
                mRelativeLayoutSearch.setVisibility(View.VISIBLE);
            }
        } else {
            mRelativeLayoutSearch.setVisibility(View.VISIBLE);
            new GetSearchItemFromDB().execute();
        }

        // SHOW_IMPLICIT asks for the soft keyboard as a hint, so the system may decline to open
        // it.
        InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditTextSearch, InputMethodManager.SHOW_IMPLICIT);

        /**
         * when user click on the change view button
         */
        mImageViewType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between list and grid over the same product list.
                showListGrid();
            }
        });

        mImageViewClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets both the field and the stored query, returns to the suggestion list and
                // reloads it from the database, so terms saved by the last search appear.
                mEditTextSearch.setText("");
                mStringSearch = "";
                mListViewSuggestion.setVisibility(View.VISIBLE);
                mViewFlipper.setVisibility(View.GONE);
                mLinearLayoutFilter.setVisibility(View.GONE);
                new GetSearchItemFromDB().execute();
            }
        });

        mImageViewBarcode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the barcode scanner; its result returns to this fragment with request code
                // 999.
                Intent intent = new Intent(getActivity(), BarcodeCaptureActivity.class);
                // The activity is told before the scanner starts, so any state it keeps for this
                // is set before this screen goes to the background.
                mainActivity.setIsForStart(true);
                startActivityForResult(intent, 999);
            }
        });

        // Keeps the clear icon in step with the text: beforeTextChanged sees the old text and
        // onTextChanged the new, so the icon ends up matching the new text.
        mEditTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (charSequence.length() == 0) {
                    mImageViewClear.setVisibility(View.GONE);
                } else {
                    mImageViewClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                if (charSequence.length() == 0) {
                    mImageViewClear.setVisibility(View.GONE);
                } else {
                    mImageViewClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Opens the filter screen only when there is something to filter. Unequal min and max
        // prices always qualify, and equal prices need at least two products. Example: min = max =
        // 10 with one product does nothing, which matches the dimmed filter set in onPostExecute.
        mTextViewFilter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (arrayListProductDetails != null) {
                    if ((searchVO.getMinPrice() == searchVO.getMaxPrice()
                            && searchVO.getProductDetailVOs().size() >= 2) || (searchVO.getMinPrice() != searchVO.getMaxPrice())) {
                        FragmentFilter mFragmentFilter = new FragmentFilter();
                        if (searchVO != null) {
                            // FragmentFilter picks the search data up from the activity;
                            // onResumeData clears it again on return.
                            mainActivity.setMsgObject(searchVO);
                        }
                        mainActivity.addFragment(mFragmentFilter, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                mFragmentFilter.getClass().getName());
                    }
                }
            }
        });

        mTextViewSort.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap, and its radio images are set from the flags
                // kept on the fragment.
                final Dialog popupView = new Dialog(mainActivity);

                popupView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popupView.setContentView(R.layout.dialog_sort);

                popupView.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                RelativeLayout mRelativeLayoutHighLow = (RelativeLayout) popupView.findViewById(R.id.dialog_sort_relative_price_high_low);
                RelativeLayout mRelativeLayoutLowHigh = (RelativeLayout) popupView.findViewById(R.id.dialog_sort_relative_price_low_high);
                final ImageView mImageViewHighLow = (ImageView) popupView.findViewById(R.id.dialog_sort_imageview_price_high_low);
                final ImageView mImageViewLowHigh = (ImageView) popupView.findViewById(R.id.dialog_sort_imageview_price_low_high);

                /**
                 * checking if High low is selected
                 */
                if (isHighLowSelected) {
                    // A previous choice is only reflected here; with neither flag set, the
                    // layout's own images stay.
                    mImageViewHighLow.setImageResource(R.drawable.checked_radio_button);
                    mImageViewLowHigh.setImageResource(R.drawable.unchecked_radio_button);
                }

                /**
                 * checking if Low high is selected
                 */
                if (isLowHighSelected) {
                    mImageViewLowHigh.setImageResource(R.drawable.checked_radio_button);
                    mImageViewHighLow.setImageResource(R.drawable.unchecked_radio_button);
                }

                mRelativeLayoutHighLow.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Flags are set before sorting so that onResumeData later sorts filtered
                        // results the same way.
                        isLowHighSelected = false;
                        isHighLowSelected = true;

                        // Sorts in place the list both adapters wrap, so both must be notified; a
                        // null adapter means that view has not been built.
                        sortByPriceHighToLow(arrayListProductDetails);

                        mImageViewHighLow.setImageResource(R.drawable.checked_radio_button);
                        mImageViewLowHigh.setImageResource(R.drawable.unchecked_radio_button);
                        if (mGridViewAdapter != null) {
                            mGridViewAdapter.notifyDataSetChanged();
                        }
                        if (mSingleCatlogProductAdapter != null) {
                            mSingleCatlogProductAdapter.notifyDataSetChanged();
                        }
                        popupView.dismiss();
                    }
                });

                mRelativeLayoutLowHigh.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Same order of steps as the high-to-low choice, with the flags reversed.
                        isLowHighSelected = true;
                        isHighLowSelected = false;
                        sortByPriceLowToHigh(arrayListProductDetails);

                        mImageViewLowHigh.setImageResource(R.drawable.checked_radio_button);
                        mImageViewHighLow.setImageResource(R.drawable.unchecked_radio_button);
                        if (mGridViewAdapter != null) {
                            mGridViewAdapter.notifyDataSetChanged();
                        }
                        if (mSingleCatlogProductAdapter != null) {
                            mSingleCatlogProductAdapter.notifyDataSetChanged();
                        }
                        popupView.dismiss();
                    }
                });
                popupView.show();
            }
        });

        // Any touch on the field brings back the suggestions and reloads them. Returning false
        // lets the field still take focus and place the cursor.
        mEditTextSearch.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mListViewSuggestion.setVisibility(View.VISIBLE);
                mViewFlipper.setVisibility(View.GONE);
                mLinearLayoutFilter.setVisibility(View.GONE);
                new GetSearchItemFromDB().execute();
                return false;
            }
        });

        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a search, and input that is empty after trimming is
                // ignored. Returning false leaves the default editor action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mStringSearch = mEditTextSearch.getText().toString().trim();
                    if (!mStringSearch.equalsIgnoreCase("")) {
                        // The task reads the field again in onPreExecute, so the trimmed value
                        // stored here is replaced by the same text.
                        new FetchSearchDataProcess().execute();
                    }
                }
                return false;
            }
        });

        // ClickGuard is applied to the controls that switch layouts or open new screens.
        ClickGuard.guard(mImageViewType);
        ClickGuard.guard(mTextViewFilter);
        ClickGuard.guard(mTextViewSort);

        return fragmentView;
    }

    /**
     * sort the products by ascending price
     *
     * @param mList
     */
    public void sortByPriceLowToHigh(List<ProductDetailVO> mList) {
        // Collections.sort is stable, so products with equal prices keep their relative order, and
        // a null list is ignored. Example: prices 5, 2, 5, 1 become 1, 2, 5, 5.
        if (mList != null) {
            Collections.sort(mList, new Comparator<ProductDetailVO>() {
                @Override
                public int compare(ProductDetailVO o1, ProductDetailVO o2) {
                    return o1.getEachPrice() > o2.getEachPrice() ? 1 : (o1.getEachPrice() == o2.getEachPrice() ? 0 : -1);
                }
            });
        }
    }

    /**
     * sort the products by descending price
     *
     * @param mList
     */
    public void sortByPriceHighToLow(List<ProductDetailVO> mList) {
        if (mList != null) {
            Collections.sort(mList, new Comparator<ProductDetailVO>() {
                @Override
                public int compare(ProductDetailVO o1, ProductDetailVO o2) {
                    // The returned signs are reversed, so prices 5, 2, 5, 1 become 5, 5, 2, 1, and
                    // equal prices still keep their order.
                    return o1.getEachPrice() > o2.getEachPrice() ? -1 : (o1.getEachPrice() == o2.getEachPrice() ? 0 : 1);
                }
            });
        }
    }

    /**
     * showing list and grid view
     */
    public void showListGrid() {
        // Must only be called after a search has created both adapters. The visibility change, the
        // flipper step and the icon change together, and the icon shows the layout a next tap
        // leads to.
        mGridViewAdapter.notifyDataSetChanged();
        mSingleCatlogProductAdapter.notifyDataSetChanged();
        if (isListShowing) {
            mGridViewMain.setVisibility(View.VISIBLE);
            mListViewMain.setVisibility(View.GONE);

            mViewFlipper.showNext();
            mImageViewType.setImageResource(R.drawable.ic_type_list);
        } else {
            mViewFlipper.showPrevious();
            mGridViewMain.setVisibility(View.GONE);
            mListViewMain.setVisibility(View.VISIBLE);

            mImageViewType.setImageResource(R.drawable.ic_type_grid);
        }

        // The flag is flipped last, so each branch above tests the layout shown before the tap.
        isListShowing = !isListShowing;
    }

    /**
     * <h2>GetSearchItemFromDB</h2>
     * <p>
     * AsyncTask for loading the saved search items from the database.
     * </p>
     */
    public class GetSearchItemFromDB extends AsyncTask<Void, Void, Void> {

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // get the saved search items
            stringArrayList = mDbService.getSearchItemNames(mainActivity, mStringSupplierId);
            // The result goes through the shared stringArrayList field rather than the return
            // value, and onPostExecute reads it from there.
            return null;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            // The task can finish after the fragment has left its activity; then nothing is
            // touched. An empty result also changes nothing, so the views stay as they were.
            if (FragmentSearch.this.isAdded()) {

                if (stringArrayList != null && stringArrayList.size() > 0) {
                    mListViewSuggestion.setVisibility(View.VISIBLE);
                    mViewFlipper.setVisibility(View.GONE);
                    mLinearLayoutFilter.setVisibility(View.GONE);
                    // A new adapter wraps the freshly loaded list each time, replacing any
                    // filtered state of the previous one.
                    mBaseAdapter = new MyBaseAdapter(mainActivity, R.layout.row_suggestion, stringArrayList);
                    mListViewSuggestion.setAdapter(mBaseAdapter);
                    // update the list
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onPostExecute already runs on the UI thread, so runOnUiThread runs
                            // this at once, right after setAdapter.
                            if (mBaseAdapter != null) {
                                mBaseAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Adapter for the saved-term rows, each showing a term with a delete icon. getCount and
     * getView read searchList instead of ArrayAdapter's own storage, so CustomFilter can swap
     * searchList while mArrayList keeps the full set.
     */
    public class MyBaseAdapter extends ArrayAdapter<String> {

        ArrayList<String> mArrayList, searchList;
        private Filter filter;

        public MyBaseAdapter(Context context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);
            // Both fields start as the same list instance, so until a filter result is published,
            // deleting a row also removes the term from mArrayList.
            mArrayList = objects;
            searchList = objects;
        }

        public ArrayList<String> getOriginalDataSet() {
            return mArrayList;
        }

        public ArrayList<String> getSearchDataSet() {
            return searchList;
        }

        public void setSearchDataSet(ArrayList<String> searchDataSet) {
            // Create a copy of the new dataSet.
            searchList = new ArrayList<String>(searchDataSet);
            notifyDataSetChanged();
        }

        @Override
        public Filter getFilter() {
            // The filter is created on first use and then reused.
            if (filter == null) {
                filter = new CustomFilter(this);
            }
            return filter;
        }

        @Override
        public int getCount() {
            // Counts the current, possibly filtered, terms rather than ArrayAdapter's own count.
            return searchList.size();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are reused through the holder, but listeners and tags are set again on
            // each bind because the position and term change.
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_suggestion, parent, false);
                mHolder = new ViewHolder();
                mHolder.mTextViewName = (TextView) convertView.findViewById(R.id.row_suggestion_textview_name);
                mHolder.mImageViewDelete = (ImageView) convertView.findViewById(R.id.row_suggestion_imageview_main);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.mTextViewName.setText(searchList.get(position));

            /**
             * delete item
             */
            mHolder.mImageViewDelete.setTag(searchList.get(position));
            // The tag carries the term text, so the click deletes the term shown on the row when
            // it is tapped. The row is removed only when deleteSingleSearchItem returns 1, and
            // indexOf removes the first matching entry.
            mHolder.mImageViewDelete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String mString = (String) v.getTag();

                    int isDeleted = mDbService.deleteSingleSearchItem(mainActivity, mString);
                    if (isDeleted == 1) {
                        searchList.remove(searchList.indexOf(mString));
                        mBaseAdapter.notifyDataSetChanged();
                    }
                }
            });

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The term is placed in the field before execute because onPreExecute reads
                    // the query from the field; blank terms do nothing.
                    if (!searchList.get(position).equalsIgnoreCase("")) {
                        mEditTextSearch.setText(searchList.get(position));

                        mCommonHelper.hideKeyboard(mainActivity);
                        new FetchSearchDataProcess().execute();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Narrows the suggestions: performFiltering runs on the Filter's worker thread and
     * publishResults on the UI thread.
     */
    private class CustomFilter extends Filter {

        MyBaseAdapter adapter;

        public CustomFilter(MyBaseAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Lowercased with the default locale and trimmed, and matched anywhere in a term, not
            // just at its start. Example: " Mi" against Milk, Salami, Rice gives "milk" and
            // "salami", stored in lowercase.
            String prefix = constraint.toString().toLowerCase(Locale.getDefault()).trim();

            if (prefix == null || prefix.length() == 0) {
                // An empty constraint restores a copy of the full set.
                final ArrayList<String> list = new ArrayList<String>(adapter.getOriginalDataSet());
                results.values = list;
                results.count = list.size();
            } else {
                final ArrayList<String> list = new ArrayList<String>(adapter.getOriginalDataSet());
                final ArrayList<String> nlist = new ArrayList<String>();

                int count = list.size();
                for (int i = 0; i < count; i++) {
                    String value = list.get(i).toLowerCase(Locale.getDefault());
                    if (value.contains(prefix)) {
                        nlist.add(value);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the adapter's shown terms and redraws; the cast matches the ArrayList stored
            // in both branches.
            adapter.setSearchDataSet((ArrayList<String>) results.values);
        }
    }

    /**
     * <h2>FetchSearchDataProcess</h2>
     * <p>
     * AsyncTask for the featching product details.
     * </p>
     */
    public class FetchSearchDataProcess extends AsyncTask<Void, Void, Void> {

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            // On the UI thread, this hides the keyboard, shows a progress dialog and snapshots the
            // trimmed query, so doInBackground works on a fixed value.
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextSearch.getWindowToken(), 0);

            mProgressDialog = new TransparentProgressDialog(mainActivity, 0, false);
            mProgressDialog.show();

            mStringSearch = mEditTextSearch.getText().toString().trim();
            super.onPreExecute();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Void doInBackground(Void... voids) {
            ProductDetailService mProductDetailService;

            // The "Free" platform first requests the category's products using the ids from the
            // arguments. Any exception is printed and skipped, leaving the previous response in
            // place.
            if (mStringAppPlatform.equalsIgnoreCase("Free")) {
                try {
                    // 1.. Call to the getProductList
                    mProductDetailService = new ProductDetailService();
                    mServerResponseVO = mProductDetailService.getCategoryProduct(mainActivity,
                            AllURL.NEW_CRM1_URL + Tags.CategoryProductListWebservice, mStringCategoryId, mStringProductId,
                            mGetLoginData.getData().getUser().getQes_app_user_id(),
                            mGetLoginData.getData().getUser().getApp_user_email());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A non-empty query overwrites any category response. Example: "Free" with "milk"
            // typed sends both requests, and only the search result is shown.
            if (!mStringSearch.equalsIgnoreCase("")) {
                // 2.. Call to the search service
                FetchSearchResult fetchSearchResult = new FetchSearchResult();
                mServerResponseVO = fetchSearchResult.fetchSearchResult(mainActivity,
                        AllURL.NEW_CRM1_URL + Tags.HomeSearchWebservice, mStringSearch,
                        mGetLoginData.getData().getUser().getQes_app_user_id(),
                        mGetLoginData.getData().getUser().getApp_user_email());
            }
            return null;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            // When the fragment has left its activity, the dialog is not dismissed and no view is
            // updated.
            if (FragmentSearch.this.isAdded()) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // The error flags kept by mPostParseGet are checked first, network before other
                // errors. Only when neither is set is the response status read.
                if (mPostParseGet.isNetError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (mPostParseGet.isOtherError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                } else if (mServerResponseVO != null && mServerResponseVO.getStatus() != null) {

                    // Only Tags.STATUS_1 counts as success; any other status shows the server's
                    // message.
                    if (mServerResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                        mImageViewClear.setVisibility(View.VISIBLE);

                        // List view data
                        mListViewSuggestion.setVisibility(View.GONE);

                        // Refills the same list instance rather than assigning a new one, so the
                        // sort and filter code keep working on the list on screen.
                        arrayListProductDetails.clear();
                        searchVO = (SearchVO) mServerResponseVO.getData();
                        arrayListProductDetails.addAll(((SearchVO) mServerResponseVO.getData()).getProductDetailVOs());

                        // mark the products that are already in the order list
                        mDbService = new DBService();
                        // Marks each product whose id is among this supplier's order items, and
                        // sets false otherwise so flags from earlier data are reset.
                        ArrayList<String> mArrayList = mDbService.getAllOrderItemProductId(mainActivity, mStringSupplierId);

                        for (int i = 0; i < arrayListProductDetails.size(); i++) {
                            if (mArrayList.contains(arrayListProductDetails.get(i).getProductId())) {
                                arrayListProductDetails.get(i).setIsInOrderList(true);
                            } else {
                                arrayListProductDetails.get(i).setIsInOrderList(false);
                            }
                        }

                        if (arrayListProductDetails != null && arrayListProductDetails.size() > 0) {
                            // set in data
                            mListViewSuggestion.setVisibility(View.GONE);
                            mTextViewNoData.setVisibility(View.GONE);
                            mViewFlipper.setVisibility(View.VISIBLE);
                            mLinearLayoutFilter.setVisibility(View.VISIBLE);
                            // Two adapters share one list, one with the grid row layout and one
                            // with the catalog row layout, so any in-place change shows in both.
                            mGridViewAdapter = new SearchProductAdapter(mainActivity, arrayListProductDetails, R.layout.row_product_grid);
                            mGridViewMain.setAdapter(mGridViewAdapter);
                            mSingleCatlogProductAdapter = new SearchProductAdapter(mainActivity, arrayListProductDetails, R.layout.row_catlog);
                            mListViewMain.setAdapter(mSingleCatlogProductAdapter);

                            // Exactly one product takes the singular label. Example: 3 products
                            // show "3 " followed by the plural string.
                            mStringTotalProduct = (arrayListProductDetails.size() == 1) ? getResources().getString(R.string.total_product)
                                    : getResources().getString(R.string.total_products);

                            mTextViewTotalProducts.setText(arrayListProductDetails.size() + " " + mStringTotalProduct);
                            // Dims the filter button in the same case its click ignores: all
                            // products at one price and fewer than two of them. Example: min = max
                            // = 4 with one product gives alpha 0.5.
                            if (searchVO.getMinPrice() == searchVO.getMaxPrice() && searchVO.getProductDetailVOs().size() < 2) {
                                mTextViewFilter.setAlpha(0.5f);
                            } else {
                                mTextViewFilter.setAlpha(1.0f);
                            }
                        } else {
                            // A success with no products hides the results and shows the server
                            // message in place, plus a generic snackbar.
                            mLinearLayoutFilter.setVisibility(View.GONE);
                            mViewFlipper.setVisibility(View.GONE);
                            mTextViewNoData.setText(mServerResponseVO.getMsg());
                            mTextViewNoData.setVisibility(View.VISIBLE);
                            Snackbar.with(mainActivity).text(getString(R.string.msg_no_data)).show(mainActivity);
                        }
                    } else {
                        // A failed status shows the server message both in the no-data view and in
                        // a snackbar.
                        mTextViewNoData.setText(mServerResponseVO.getMsg());
                        mTextViewNoData.setVisibility(View.VISIBLE);
                        mLinearLayoutFilter.setVisibility(View.GONE);
                        mViewFlipper.setVisibility(View.GONE);
                        Snackbar.with(mainActivity).text(mServerResponseVO.getMsg()).show(mainActivity);
                    }
                } else {
                    // A response with no status gets the same display as a failed status.
                    mTextViewNoData.setText(mServerResponseVO.getMsg());
                    mTextViewNoData.setVisibility(View.VISIBLE);
                    mLinearLayoutFilter.setVisibility(View.GONE);
                    mViewFlipper.setVisibility(View.GONE);
                    Snackbar.with(mainActivity).text(mServerResponseVO.getMsg()).show(mainActivity);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Caches a suggestion row's views so getView skips findViewById on reused rows.
     */
    static class ViewHolder {

        ImageView mImageViewDelete;
        TextView mTextViewName;
    }

    /**
     * <h2>newInstance</h2>
     * <p>
     * getting instance of this class
     * </p>
     *
     * @return instance of FragmentSearch
     */
    public static FragmentSearch newInstance() {
        // Creates the fragment with no arguments, so isFromSearch is false and the product and
        // category ids stay empty.
        return new FragmentSearch();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * called when filter apply
     */
    public void onResumeData() {
        // Runs from onResume and doWork. Clearing the message object consumes the handoff to
        // FragmentFilter, and nothing else changes until a search has succeeded.
        mainActivity.setMsgObject(null);

        if (searchVO != null) {
            if (mServerResponseVO != null && mServerResponseVO.getData() != null) {
                // When a filter is applied, the shown list is emptied and both adapters notified
                // at once, so stale rows vanish while FilterProducts runs.
                if (searchVO.isFilterApplied()) {

                    // clearing arraylist
                    arrayListProductDetails.clear();
                    mGridViewAdapter.notifyDataSetChanged();
                    mSingleCatlogProductAdapter.notifyDataSetChanged();

                    // restartLoader with id 0 drops any earlier loader of that id, so a new filter
                    // run replaces an older one instead of mixing results.
                    getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                        @Override
                        public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                            FilterProducts filterProducts = new FilterProducts(mainActivity, null);
                            return new LoaderTaskWithoutProgressDialog(mainActivity, filterProducts);
                        }

                        @Override
                        public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                            // Filtered products are appended to the emptied shared list and
                            // re-sorted by the saved flag; without a flag they keep the server
                            // order.
                            arrayListProductDetails.addAll((ArrayList<ProductDetailVO>) data.getResult());
                            if (isHighLowSelected) {
                                sortByPriceHighToLow(arrayListProductDetails);
                            }
                            if (isLowHighSelected) {
                                sortByPriceLowToHigh(arrayListProductDetails);
                            }

                            // mark the products that are already in the order list
                            mDbService = new DBService();
                            ArrayList<String> mArrayList = mDbService.getAllOrderItemProductId(mainActivity, mStringSupplierId);

                            for (int i = 0; i < arrayListProductDetails.size(); i++) {
                                if (mArrayList.contains(arrayListProductDetails.get(i).getProductId())) {
                                    arrayListProductDetails.get(i).setIsInOrderList(true);
                                } else {
                                    arrayListProductDetails.get(i).setIsInOrderList(false);
                                }
                            }
                            mGridViewAdapter.notifyDataSetChanged();
                            mSingleCatlogProductAdapter.notifyDataSetChanged();

                            mStringTotalProduct = (arrayListProductDetails.size() == 1) ? getResources().getString(R.string.total_product)
                                    : getResources().getString(R.string.total_products);

                            mTextViewTotalProducts.setText(arrayListProductDetails.size() + " " + mStringTotalProduct);

                            // An empty result hides the flipper but leaves the filter bar visible,
                            // so the filter can be changed again.
                            if (arrayListProductDetails.size() == 0) {
                                mTextViewNoData.setText(mServerResponseVO.getMsg());
                                mTextViewNoData.setVisibility(View.VISIBLE);
                                mViewFlipper.setVisibility(View.GONE);
                            } else {
                                mTextViewNoData.setVisibility(View.GONE);
                                mViewFlipper.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onLoaderReset(Loader<TaskExecutor> loader) {
                        }
                    });
                }
                // mark the products that are already in the order list
                mDbService = new DBService();
                // Refreshes the in-order flags on every resume, filter or not. Just after a filter
                // run starts, the list was cleared above, so this loop usually finds it empty and
                // the loader callback marks the new results itself.
                ArrayList<String> mArrayList = mDbService.getAllOrderItemProductId(mainActivity, mStringSupplierId);

                for (int i = 0; i < arrayListProductDetails.size(); i++) {
                    if (mArrayList.contains(arrayListProductDetails.get(i).getProductId())) {
                        arrayListProductDetails.get(i).setIsInOrderList(true);
                    } else {
                        arrayListProductDetails.get(i).setIsInOrderList(false);
                    }
                }
            }
        }
        // updating cart count
        checkCart();
    }

    /**
     * class for filter product data
     */
    public class FilterProducts extends TaskExecutor {

        /**
         * Instantiates a new loader task.
         *
         * @param activity the activity
         * @param bundle   the bundle
         */
        protected FilterProducts(Context activity, Bundle bundle) {
            // The Bundle is passed to TaskExecutor unchanged; onResumeData passes null.
            super(activity, bundle);
        }

        /*
         * (non-Javadoc)
         *
         * @see com.norvono.comman.loaders.TaskExecutor#executeTask()
         */
        @Override
        protected Object executeTask() {
            // list to duplicate the product list
            ArrayList<ProductDetailVO> originalArrayList = ((SearchVO) mServerResponseVO.getData()).getProductDetailVOs();

            // Filters from the full product list of the last response, not from the list on
            // screen, so narrowing and then widening the filter both work. onLoadFinished casts
            // data.getResult() to this list type.
            PriceAndCategoryComparator mPriceAndCategoryComparator = new PriceAndCategoryComparator();
            ArrayList<ProductDetailVO> filteredArrayList = new ArrayList<ProductDetailVO>();

            for (int i = 0; i < originalArrayList.size(); i++) {
                // A product is kept only when the comparator returns 0 against searchVO; any other
                // result drops it.
                if (mPriceAndCategoryComparator.compare(originalArrayList.get(i), searchVO) == 0) {
                    filteredArrayList.add(originalArrayList.get(i));
                }
            }
            return filteredArrayList;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display, when searchVO is still null and only
        // the cart count is updated.
        onResumeData();
    }

    /*
     * (non-Javadoc)
     * @see com.norvono.views.BundleInterface#getBundle(java.lang.Object)
     */
    @Override
    public Bundle getBundle(Object mObjects) {
        // No arguments are supplied through this interface; callers receive null.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.norvono.views.BundleInterface#doWork()
     */
    @Override
    public void doWork() {
        super.doWork();
        // Runs the superclass work first, then the same refresh as onResume.
        onResumeData();
    }
}
