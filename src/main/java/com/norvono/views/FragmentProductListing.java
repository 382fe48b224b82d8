/*
 * Shows one category's products from a web service in a list or a grid, with price sorting and
 * server-side attribute filtering. onCreateView starts a loader whose GetProductList task stores
 * the product response in mServerResponseVO and any filter definitions in filterObject. The loader
 * callback copies the products into arrayListProductDetails, marks each one against the local cart
 * and order tables, and binds two adapters to that one list. Sorting, the list/grid toggle and
 * onResumeData all change that list in place and then notify the adapters. On resume, an applied
 * filter runs the FilterProducts task, which either restores the full response or asks the server
 * for the matching products.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.LoaderTaskWithoutProgressDialog;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetOrderData;
import com.norvono.comman.services.webservice.FetchFilterDataService;
import com.norvono.comman.services.webservice.GetAllWishlistService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.ProductDetailService;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.FilterCategoryRequestVO;
import com.norvono.comman.services.webservice.requestutils.requestobjects.FilterRequestVO;
import com.norvono.comman.services.webservice.requestutils.requestobjects.ParentRequestVO;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.comman.utils.ui.SingleCatlogProductAdapter;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.FilterSubTypeVO;
import com.norvono.vos.FilterTypeVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.SearchVO;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the fetched products, the filter state and the sort choice in fields, so the loader
 * callbacks, the dialog listeners and onResumeData all work on the same data.
 */
@SuppressLint("DefaultLocale")
public class FragmentProductListing extends NonCartFragment implements BundleInterface {
    public static final String FRAGMENT_ID = "22";
    GridView mGridView;
    ListView mListView;
    ViewFlipper mViewFlipper;
    TextView mEditTextSearch;
    ImageView mImageViewType, mImageViewFilter;
    LinearLayout mLinearLayoutFilter, mLinearLayoutFilterTab;
    TextView mTextViewFilter, mTextViewNoData, mTextViewTotalProducts, mTextViewSort;
    /**
     * There are two adapters over the same product list: mSingleCatlogProductAdapter draws rows
     * with row_catlog for the ListView, and mGridViewAdapter uses row_product_grid for the
     * GridView.
     */
    SingleCatlogProductAdapter mGridViewAdapter, mSingleCatlogProductAdapter;
    ArrayList<GetOrderData.ProductList> mProductLists;
    /**
     * Holds the payload of the last successful product load; onResumeData checks that it is
     * non-null before it touches the list.
     */
    SearchVO searchVO;
    /**
     * The single list that both adapters are given. It is cleared and refilled on load and on
     * filtering, sorted in place, and never reassigned.
     */
    ArrayList<ProductDetailVO> arrayListProductDetails;
    /**
     * Filled from the fragment arguments in onCreate. Bundle.getString returns null for a missing
     * key, which replaces the empty default.
     */
    String mStringProductName = "", mStringProductId = "", mStringCategoryId = "",
            mStringTotalProduct = "";
    Bundle mBundle;
    /**
     * True while the ListView is the visible view; showListGrid flips it on each toggle.
     */
    boolean isListShowing = true;
    /**
     * Holds the sort choice. Each dialog listener sets one of the two flags to true and the other
     * to false. When both are false, the list keeps the order the server sent.
     */
    boolean isLowHighSelected = false;
    boolean isHighLowSelected = false;
    DBService dbService;
    ArrayList<String> mArrayListPackageData;
    ProgressBar pgbProductList;
    /**
     * Filter definitions plus selection flags. GetProductList creates this object only when the
     * filter service succeeds. It is passed to FragmentFilterNew, and FilterProducts later reads
     * its flags and selections.
     */
    public FilterObject filterObject;
    private MainActivity mainActivity;
    /**
     * mServerResponseVO is written by GetProductList and read by its loader callback, by
     * FilterProducts and by onResumeData. mServerResponseVOFilter holds the filter-definition
     * response.
     */
    private ServerResponseVO mServerResponseVO, mServerResponseVOFilter;
    private GetLoginData mGetLoginData;
    private View fragmentView = null;
    private PostParseGet mPostParseGet;
    private ProductDetailService mProductDetailService;
    private ServerResponseVO mServerResponseVOWishlist;
    private SharedPreferences mSharedPreferencesSupplier, mPreferencesNotification;
    /**
     * Supplier id read from preferences in onCreateView, falling back to Tags.SUPPLIER_ID. It
     * scopes the cart and order lookups.
     */
    private String mStringSupplierId = "";

    /**
     * Creates the helpers and empty containers before any view exists, then reads the category and
     * product ids from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, because the cast throws ClassCastException otherwise.
        // Every later service, database and fragment call goes through this reference.
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        searchVO = new SearchVO();
        mProductDetailService = new ProductDetailService();

        mArrayListPackageData = new ArrayList<>();
        mProductLists = new ArrayList<>();
        arrayListProductDetails = new ArrayList<>();
        mServerResponseVO = new ServerResponseVO();
        // The arguments carry the product id, the name and the category id that the product and
        // filter requests use.
        mBundle = getArguments();
        if (mBundle != null) {
            mStringProductId = mBundle.getString(Tags.PRODUCT_KEY);
            mStringProductName = mBundle.getString(Tags.PRODUCT_NAME);
            mStringCategoryId = mBundle.getString(Tags.CATEGORY_KEY);
        }
    }

    /**
     * Binds the views, reads the supplier id and the stored user, wires the sort, filter and
     * toggle controls, then starts the product load whose callback fills these views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_product_list, container, false);
        pgbProductList = (ProgressBar) fragmentView.findViewById(R.id.pgbProductList);
        mGridView = (GridView) fragmentView.findViewById(R.id.fragment_product_list_gridview);
        // The grid starts hidden because isListShowing starts true; showListGrid swaps the two
        // views.
        mGridView.setVisibility(View.GONE);
        mListView = (ListView) fragmentView.findViewById(R.id.fragment_product_list_listview);
        mViewFlipper = (ViewFlipper) fragmentView.findViewById(R.id.fragment__product_list_viewFlipper);
        mEditTextSearch = (TextView) fragmentView.findViewById(R.id.fragment_product_list_edittext_search);
        mImageViewType = (ImageView) fragmentView.findViewById(R.id.fragment_product_list_imageview_type);
        mImageViewFilter = (ImageView) fragmentView.findViewById(R.id.fragment_product_list_imageview_filter);
        mLinearLayoutFilter = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_list_linear_filter);
        // The sort/filter bar stays hidden until a successful load makes it visible.
        mLinearLayoutFilter.setVisibility(View.GONE);
        mLinearLayoutFilterTab = (LinearLayout) fragmentView.findViewById(R.id.fragment_product_list_linear_filtertab);
        mTextViewFilter = (TextView) fragmentView.findViewById(R.id.fragment_product_list_textview_filter);
        mTextViewSort = (TextView) fragmentView.findViewById(R.id.fragment_product_list_textview_sort);
        mTextViewTotalProducts = (TextView) fragmentView.findViewById(R.id.fragment_product_list_textview_total_products);
        mTextViewNoData = (TextView) fragmentView.findViewById(R.id.fragment_product_list_textview_no_data);
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
        mPreferencesNotification = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, Context.MODE_PRIVATE);
        // Clears all stored push-notification data whenever the view is built; onResumeData clears
        // it again on every resume.
        mPreferencesNotification.edit().clear().commit();
        // Replaces the empty GetLoginData from onCreate with the stored user. The requests and the
        // cart lookups read the user id and email from this object.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        mViewFlipper.setInAnimation(mainActivity, android.R.anim.fade_in);
        mViewFlipper.setOutAnimation(mainActivity, android.R.anim.fade_out);
        mEditTextSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Builds a new sort dialog on each tap. Its radio images mirror the current flags; if
        // neither flag is set, both images keep the layout's defaults.
        mTextViewSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog popupView = new Dialog(mainActivity);
                popupView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popupView.setContentView(R.layout.dialog_sort);
                popupView.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                RelativeLayout mRelativeLayoutHighLow, mRelativeLayoutLowHigh;
                final ImageView mImageViewHighLow, mImageViewLowHigh;

                mRelativeLayoutHighLow = (RelativeLayout) popupView.findViewById(R.id.dialog_sort_relative_price_high_low);
                mRelativeLayoutLowHigh = (RelativeLayout) popupView.findViewById(R.id.dialog_sort_relative_price_low_high);
                mImageViewHighLow = (ImageView) popupView.findViewById(R.id.dialog_sort_imageview_price_high_low);
                mImageViewLowHigh = (ImageView) popupView.findViewById(R.id.dialog_sort_imageview_price_low_high);

                if (isHighLowSelected) {
                    mImageViewHighLow.setImageResource(R.drawable.checked_radio_button);
                    mImageViewLowHigh.setImageResource(R.drawable.unchecked_radio_button);
                }
                if (isLowHighSelected) {
                    mImageViewLowHigh.setImageResource(R.drawable.checked_radio_button);
                    mImageViewHighLow.setImageResource(R.drawable.unchecked_radio_button);
                }

                // Sets both flags, sorts the shared list in place, then notifies the adapters.
                // Each adapter is null-checked because both are created only in the success branch
                // of the load callback.
                mRelativeLayoutHighLow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isLowHighSelected = false;
                        isHighLowSelected = true;
                        sortByPriceHighToLow(arrayListProductDetails);
                        mImageViewHighLow.setImageResource(R.drawable.checked_radio_button);
                        mImageViewLowHigh.setImageResource(R.drawable.unchecked_radio_button);
                        if (mGridViewAdapter != null)
                            mGridViewAdapter.notifyDataSetChanged();
                        if (mSingleCatlogProductAdapter != null)
                            mSingleCatlogProductAdapter.notifyDataSetChanged();
                        popupView.dismiss();
                    }
                });

                mRelativeLayoutLowHigh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isLowHighSelected = true;
                        isHighLowSelected = false;
                        sortByPriceLowToHigh(arrayListProductDetails);
                        mImageViewLowHigh.setImageResource(R.drawable.checked_radio_button);
                        mImageViewHighLow.setImageResource(R.drawable.unchecked_radio_button);
                        if (mGridViewAdapter != null)
                            mGridViewAdapter.notifyDataSetChanged();
                        if (mSingleCatlogProductAdapter != null)
                            mSingleCatlogProductAdapter.notifyDataSetChanged();
                        popupView.dismiss();
                    }
                });
                popupView.show();
            }
        });
        mLinearLayoutFilterTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the filter screen only when filter definitions were loaded; otherwise it
                // shows a "not available" message.
                if (filterObject != null && filterObject.getFilterTypeVOs() != null && filterObject.getFilterTypeVOs().size() != 0) {
                    if (arrayListProductDetails != null) {
                        FragmentFilterNew mFragmentFilterNew = new FragmentFilterNew();
                        Bundle bundle = new Bundle();
                        bundle.putString(FragmentFilterNew.FILTER_CATEGORY_ID, mStringCategoryId);
                        mFragmentFilterNew.setArguments(bundle);

                        // Clears the reset flag before handing the object over. FilterProducts
                        // treats an applied filter without a reset as a server request.
                        if (filterObject != null) {
                            filterObject.setIsResetApplied(false);
                        }
                        mFragmentFilterNew.setFilterObject(filterObject);
                        mainActivity.addFragment(mFragmentFilterNew, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentFilterNew.getClass().getName());
                    }
                } else {
                    Snackbar.with(mainActivity).text(getString(R.string.filter_not_available)).show(mainActivity);
                }
            }
        });
        mImageViewType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showListGrid();
            }
        });
        // Starts the first product load. Every loader in this class uses id 0, so restartLoader
        // here, in insertAllWishlistInDatabase and in onResumeData replaces any earlier loader
        // with that id.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTaskWithoutProgressDialog<>(mainActivity, new GetProductList(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                // The callback can arrive after the fragment is detached. The isAdded check
                // protects getString and getResources, which throw IllegalStateException on a
                // detached fragment.
                if (FragmentProductListing.this.isAdded()) {
                    // The error flags on the shared PostParseGet are checked first. In either
                    // error case the progress bar is left as it is, because it is hidden only at
                    // the end of the non-error branch.
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else {
                        // Greys out the filter tab when GetProductList produced no filter
                        // definitions.
                        if (filterObject == null ||
                                filterObject.getFilterTypeVOs() == null ||
                                filterObject.getFilterTypeVOs().size() == 0) {
                            mTextViewFilter.setTextColor(getResources().getColor(R.color.text_grey_disable));
                            mImageViewFilter.setImageResource(R.drawable.ic_filter_grey);
                        }
                        if (mServerResponseVO != null && mServerResponseVO.getStatus() != null) {
                            // Only a status equal to Tags.STATUS_1, ignoring case, counts as
                            // success. A null response, a null status or any other status shows
                            // the no-data view and a message.
                            if (mServerResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                if (mServerResponseVO.getData() != null) {
                                    mTextViewNoData.setVisibility(View.GONE);
                                    mViewFlipper.setVisibility(View.VISIBLE);
                                    searchVO = (SearchVO) mServerResponseVO.getData();
                                    // Clears the list before refilling it, so a restarted load
                                    // does not append a second copy of the products.
                                    arrayListProductDetails.clear();
                                    arrayListProductDetails.addAll(((SearchVO) mServerResponseVO.getData()).getProductDetailVOs());
                                    dbService = new DBService();
                                    // The cart query is scoped to the stored supplier and the
                                    // current user id; the order-item query on the next lines is
                                    // scoped to the supplier only.
                                    ArrayList<ProductDetailVO> cartList = dbService.getAllCartItems(mainActivity, mStringSupplierId, mGetLoginData.getData().getUser().getQes_app_user_id());
                                    ArrayList<String> cartSkuList = new ArrayList<>();
                                    for (ProductDetailVO cartVO : cartList) {
                                        cartSkuList.add(cartVO.getSku());
                                    }
                                    ArrayList<String> productIdList = dbService.getAllOrderItemProductId(mainActivity, mStringSupplierId);
                                    if (arrayListProductDetails != null) {
                                        for (int i = 0; i < arrayListProductDetails.size(); i++) {
                                            // Both flags are recomputed for every product, so
                                            // values left from an earlier pass are reset. Example:
                                            // cart SKUs [A, C] and products with SKUs A, B, C give
                                            // isInCart true, false, true.
                                            if (cartSkuList.contains(arrayListProductDetails.get(i).getSku())) {
                                                arrayListProductDetails.get(i).setIsInCart(true);
                                            } else {
                                                arrayListProductDetails.get(i).setIsInCart(false);
                                            }
                                            if (productIdList.contains(arrayListProductDetails.get(i).getProductId())) {
                                                arrayListProductDetails.get(i).setIsInOrderList(true);
                                            } else {
                                                arrayListProductDetails.get(i).setIsInOrderList(false);
                                            }
                                        }
                                    }
                                    // Both adapters receive the same list object; later in-place
                                    // sorts and clears are followed by notifying both of them.
                                    mSingleCatlogProductAdapter = new SingleCatlogProductAdapter(mainActivity, arrayListProductDetails, R.layout.row_catlog);
                                    mListView.setAdapter(mSingleCatlogProductAdapter);
                                    mGridViewAdapter = new SingleCatlogProductAdapter(mainActivity, arrayListProductDetails, R.layout.row_product_grid);
                                    mGridView.setAdapter(mGridViewAdapter);
                                    mLinearLayoutFilter.setVisibility(View.VISIBLE);

                                    // Uses the singular label only for exactly one product. Zero
                                    // products use the plural label, so the text is "0 " followed
                                    // by the plural string.
                                    mStringTotalProduct = arrayListProductDetails.size() == 1 ? getResources().getString(R.string.total_product) : getResources().getString(R.string.total_products);
                                    mTextViewTotalProducts.setText(arrayListProductDetails.size() + " " + mStringTotalProduct);
                                    // Dims the filter label when the lowest and highest prices are
                                    // equal and fewer than two products came back, for example
                                    // when the result is a single product.
                                    if (searchVO.getMinPrice() == searchVO.getMaxPrice() && searchVO.getProductDetailVOs().size() < 2) {
                                        mTextViewFilter.setAlpha(0.5f);
                                    } else {
                                        mTextViewFilter.setAlpha(1.0f);
                                    }
                                }
                            } else {
                                mLinearLayoutFilter.setVisibility(View.INVISIBLE);
                                mTextViewNoData.setVisibility(View.VISIBLE);
                                mViewFlipper.setVisibility(View.GONE);
                                Snackbar.with(mainActivity).text(getString(R.string.msg_no_data)).show(mainActivity);
                            }
                        } else {
                            mLinearLayoutFilter.setVisibility(View.INVISIBLE);
                            mTextViewNoData.setVisibility(View.VISIBLE);
                            mViewFlipper.setVisibility(View.GONE);
                            Snackbar.with(mainActivity).text(getString(R.string.msg_no_data)).show(mainActivity);
                        }
                        pgbProductList.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {

            }
        });
        ClickGuard.guard(mImageViewType);
        ClickGuard.guard(mLinearLayoutFilterTab);
        ClickGuard.guard(mTextViewSort);
        return fragmentView;
    }

    /**
     * Sorts the list in place by getEachPrice, lowest first, and ignores a null list. Example:
     * prices 5, 2, 9 become 2, 5, 9. Collections.sort is stable, so equal prices keep their
     * current relative order.
     */
    public void sortByPriceLowToHigh(List<ProductDetailVO> mList) {
        if (mList != null) {
            Collections.sort(mList, new Comparator<ProductDetailVO>() {
                public int compare(ProductDetailVO o1, ProductDetailVO o2) {
                    return o1.getEachPrice() > o2.getEachPrice() ? 1 : (o1.getEachPrice() == o2.getEachPrice() ? 0 : -1);
                }
            });
        }
    }

    /**
     * Works like sortByPriceLowToHigh with the comparison reversed. Example: prices 5, 2, 9 become
     * 9, 5, 2, and equal prices keep their order.
     */
    public void sortByPriceHighToLow(List<ProductDetailVO> mList) {
        if (mList != null) {
            Collections.sort(mList, new Comparator<ProductDetailVO>() {
                public int compare(ProductDetailVO o1, ProductDetailVO o2) {
                    return o1.getEachPrice() > o2.getEachPrice() ? -1 : (o1.getEachPrice() == o2.getEachPrice() ? 0 : 1);
                }
            });
        }
    }

    /**
     * Notifies both adapters first, so whichever view is about to appear reflects the latest list.
     * It then swaps which view is visible, moves the flipper and updates the toggle icon.
     */
    public void showListGrid() {
        if (mGridViewAdapter != null)
            mGridViewAdapter.notifyDataSetChanged();
        if (mSingleCatlogProductAdapter != null)
            mSingleCatlogProductAdapter.notifyDataSetChanged();

        if (isListShowing) {
            mGridView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mViewFlipper.showNext();
            mImageViewType.setImageResource(R.drawable.ic_type_list);
        } else {
            mViewFlipper.showPrevious();
            mGridView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mImageViewType.setImageResource(R.drawable.ic_type_grid);
        }
        // The flag is flipped last, so the branch above acts on the mode being left.
        isListShowing = !isListShowing;
    }

    /**
     * Background task for the first load. It fetches the category products and then the filter
     * definitions. Its results go into mServerResponseVO and filterObject, and executeTask returns
     * null.
     */
    public class GetProductList extends TaskExecutor {

        protected GetProductList(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            try {
                // The product request sends the category id and product id from the arguments,
                // plus the logged-in user's id and email.
                mServerResponseVO = mProductDetailService.getCategoryProduct(mainActivity, AllURL.NEW_CRM1_URL + Tags.CategoryProductListWebservice, mStringCategoryId, mStringProductId, mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email());
                // The filter-definition request sends the user's email, the category id and the
                // fixed Tags.SUPPLIER_ID, not the supplier id read from preferences.
                ParentRequestVO vo = new FilterRequestVO(mGetLoginData.getData().getUser().getApp_user_email(), mStringCategoryId, Tags.SUPPLIER_ID);
                RequestFactory requestFactory = new RequestFactory();
                JSONObject requestObject = requestFactory.getFinalRequestObject(vo);
                FetchFilterDataService fetchFilterDataService = new FetchFilterDataService();
                mServerResponseVOFilter = fetchFilterDataService.fetchFilterData(mainActivity, AllURL.NEW_CRM1_URL + Tags.FilterWebservice, requestObject);
                // filterObject is replaced only on a successful response whose data is non-null.
                // Otherwise it keeps its previous value, which is null on the first load and greys
                // out the filter tab.
                if (mServerResponseVOFilter != null && mServerResponseVOFilter.getStatus() != null && mServerResponseVOFilter.getStatus().equalsIgnoreCase(Tags.STATUS_1) && mServerResponseVOFilter.getData() != null) {
                    filterObject = new FilterObject();
                    filterObject.setFilterTypeVOs((ArrayList<FilterTypeVO>) mServerResponseVOFilter.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Shared filter state: the filter definitions with their selected options, whether a filter is
     * applied, and whether a reset was requested. FilterProducts picks its branch from the two
     * flags. Being static, it holds no reference to the fragment.
     */
    public static class FilterObject {
        boolean isFilterApplied = false;
        boolean isResetApplied = false;
        ArrayList<FilterTypeVO> filterTypeVOs;

        public boolean isResetApplied() {
            return isResetApplied;
        }

        public void setIsResetApplied(boolean isResetApplied) {
            this.isResetApplied = isResetApplied;
        }

        public boolean isFilterApplied() {
            return isFilterApplied;
        }

        public void setIsFilterApplied(boolean isFilterApplied) {
            this.isFilterApplied = isFilterApplied;
        }

        public ArrayList<FilterTypeVO> getFilterTypeVOs() {
            return filterTypeVOs;
        }

        public void setFilterTypeVOs(ArrayList<FilterTypeVO> filterTypeVOs) {
            this.filterTypeVOs = filterTypeVOs;
        }

        /**
         * Builds the attribute map for a filtered product request: one key per filter type code,
         * mapped to an array of the option ids selected under it, with unselected types left out.
         * Example: type k1 with options 3 selected, 5 not, 7 selected gives {k1:[3,7]}. Any
         * selection sets isFilterApplied to true; this method never sets it back to false.
         */
        public JSONObject generateJSONObject() {
            JSONObject attributeJSON = new JSONObject();
            try {
                for (int i = 0; i < filterTypeVOs.size(); i++) {
                    ArrayList<FilterSubTypeVO> subTypeVOs = filterTypeVOs.get(i).getFilterSubTypeVOs();
                    JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < subTypeVOs.size(); j++) {
                        if (subTypeVOs.get(j).isSelected()) {
                            isFilterApplied = true;
                            try {
                                jsonArray.put(subTypeVOs.get(j).getOptionID());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    if (jsonArray.length() > 0) {
                        attributeJSON.put(filterTypeVOs.get(i).getCode(), jsonArray);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return attributeJSON;
        }
    }

    /**
     * Background task that returns the product list for the current filter state; onResumeData's
     * callback casts the result back to a list. Applied with reset gives a copy of the full list
     * from mServerResponseVO. Applied without reset asks the server for the selected options. Not
     * applied returns an empty list.
     */
    public class FilterProducts extends TaskExecutor {

        protected FilterProducts(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            // Needs mServerResponseVO to hold a SearchVO. onResumeData starts this task only after
            // checking that the response data is non-null.
            ArrayList<ProductDetailVO> originalArrayList = ((SearchVO) mServerResponseVO.getData()).getProductDetailVOs();
            ArrayList<ProductDetailVO> filteredArrayList = new ArrayList<>();
            if (filterObject.isFilterApplied() && filterObject.isResetApplied()) {
                filteredArrayList.addAll(originalArrayList);
            } else if (filterObject.isFilterApplied() && !filterObject.isResetApplied()) {
                // Wraps the selection JSON from generateJSONObject together with the user's email,
                // the category id and Tags.SUPPLIER_ID.
                ParentRequestVO vo = new FilterCategoryRequestVO(mGetLoginData.getData().getUser().getApp_user_email(), mStringCategoryId, Tags.SUPPLIER_ID, filterObject.generateJSONObject());
                RequestFactory requestFactory = new RequestFactory();
                JSONObject requestObject = requestFactory.getFinalRequestObject(vo);
                new FetchFilterDataService();
                ProductDetailService productDetailService = new ProductDetailService();
                try {
                    Utility.debugger("jvs filter requestObject " + requestObject.toString());
                    ServerResponseVO temp = productDetailService.parseCategoryProductListNew(mainActivity, productDetailService.sendRequest(AllURL.NEW_CRM1_URL + Tags.CategoryFilterWebservice, requestObject, mainActivity));
                    // A non-success status, null data or a thrown exception leaves the result
                    // empty, which the callback shows as the no-data view.
                    if (temp != null && temp.getStatus() != null && temp.getStatus().equalsIgnoreCase(Tags.STATUS_1) && temp.getData() != null)
                        filteredArrayList.addAll(((SearchVO) temp.getData()).getProductDetailVOs());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return filteredArrayList;
        }
    }

    /**
     * Fetches the user's wishlist through GetWishlistList and, on success with data, writes the
     * returned entries into the local database under the current user id. On error it only shows a
     * message.
     */
    public void insertAllWishlistInDatabase() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTaskWithoutProgressDialog<>(mainActivity, new GetWishlistList(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                if (FragmentProductListing.this.isAdded()) {
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else {
                        if (mServerResponseVOWishlist != null && mServerResponseVOWishlist.getStatus() != null) {
                            if (mServerResponseVOWishlist.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                if (mServerResponseVOWishlist.getData() != null) {
                                    mProductLists = (ArrayList<GetOrderData.ProductList>) mServerResponseVOWishlist.getData();
                                    DBService mDBService = new DBService();
                                    mDBService.insertAllWishlist(mainActivity, mProductLists, mGetLoginData.getData().getUser().getQes_app_user_id());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {

            }
        });
    }

    /**
     * Background task for insertAllWishlistInDatabase. It stores the response in
     * mServerResponseVOWishlist, swallows any exception and returns null.
     */
    public class GetWishlistList extends TaskExecutor {

        protected GetWishlistList(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            try {
                GetAllWishlistService mGetAllWishlistService = new GetAllWishlistService();
                mServerResponseVOWishlist = mGetAllWishlistService.getAllWishlist(mainActivity, AllURL.NEW_CRM1_URL
                        + Tags.GetWishlistWebservice, mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData.getData().getUser().getApp_user_email());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    public interface UpdateUI {
        void setData(Object data);
    }

    /**
     * Returns null for any input object.
     */
    @Override
    public Bundle getBundle(Object mObjects) {
        return null;
    }

    /**
     * Runs the parent's doWork and then the same list refresh as onResume.
     */
    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }

    /**
     * Re-syncs the list on every resume, so the cart and order flags match the tables after the
     * user returns from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears stored push-notification data and the activity's message object, then acts only once
     * a product response with data exists. If a filter is applied, it empties the list and reloads
     * it through FilterProducts. After that it recomputes the cart and order flags, notifies the
     * adapters and reapplies the chosen sort.
     */
    public void onResumeData() {
        mPreferencesNotification = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, Context.MODE_PRIVATE);
        mPreferencesNotification.edit().clear().commit();
        mainActivity.setMsgObject(null);
        if (searchVO != null && mServerResponseVO != null && mServerResponseVO.getData() != null) {
            if (filterObject != null && filterObject.isFilterApplied()) {
                // Empties the list and notifies both adapters before the task starts, so old
                // results are not shown while it runs.
                arrayListProductDetails.clear();
                mGridViewAdapter.notifyDataSetChanged();
                mSingleCatlogProductAdapter.notifyDataSetChanged();
                // Uses LoaderTask here, where the other loads use LoaderTaskWithoutProgressDialog.
                getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                        FilterProducts filterProducts = new FilterProducts(mainActivity, null);
                        return new LoaderTask<>(mainActivity, filterProducts);
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                        // Appends the filtered products to the list cleared above, updates the
                        // product count, and shows either the no-data text or the flipper
                        // depending on whether anything came back.
                        arrayListProductDetails.addAll((ArrayList<ProductDetailVO>) data.getResult());
                        mGridViewAdapter.notifyDataSetChanged();
                        mSingleCatlogProductAdapter.notifyDataSetChanged();
                        mStringTotalProduct = arrayListProductDetails.size() == 1 ? getResources().getString(R.string.total_product) : getResources().getString(R.string.total_products);
                        mTextViewTotalProducts.setText(arrayListProductDetails.size() + " " + mStringTotalProduct);
                        if (arrayListProductDetails.size() == 0) {
                            mTextViewNoData.setVisibility(View.VISIBLE);
                            mViewFlipper.setVisibility(View.GONE);
                        } else {
                            mTextViewNoData.setVisibility(View.GONE);
                            mViewFlipper.setVisibility(View.VISIBLE);
                        }

                        // Flags the filtered products here, because the marking pass later in
                        // onResumeData runs on the list as it stood when the task was started.
                        dbService = new DBService();
                        ArrayList<ProductDetailVO> cartList = dbService.getAllCartItems(mainActivity, mStringSupplierId, mGetLoginData.getData().getUser().getQes_app_user_id());
                        ArrayList<String> cartSkuList = new ArrayList<>();
                        for (ProductDetailVO cartVO : cartList) {
                            cartSkuList.add(cartVO.getSku());
                        }
                        ArrayList<String> productIdList = dbService.getAllOrderItemProductId(mainActivity, mStringSupplierId);
                        for (int i = 0; i < cartList.size(); i++) {
                            Utility.debugger("getAllCartItems product id" + cartList.get(i).getProductId() + " sku " + cartList.get(i).getSku() + " supplier id" + cartList.get(i).getSupplierId());
                        }
                        if (arrayListProductDetails != null) {
                            for (int i = 0; i < arrayListProductDetails.size(); i++) {
                                if (cartSkuList.contains(arrayListProductDetails.get(i).getSku())) {
                                    arrayListProductDetails.get(i).setIsInCart(true);
                                } else {
                                    arrayListProductDetails.get(i).setIsInCart(false);
                                }
                                if (productIdList.contains(arrayListProductDetails.get(i).getProductId())) {
                                    arrayListProductDetails.get(i).setIsInOrderList(true);
                                } else {
                                    arrayListProductDetails.get(i).setIsInOrderList(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> loader) {

                    }
                });
            }

            // Recomputes the cart and order flags for whatever the list holds now, using the same
            // SKU and product-id rules as the first load callback.
            dbService = new DBService();
            ArrayList<ProductDetailVO> cartList = dbService.getAllCartItems(mainActivity, mStringSupplierId, mGetLoginData.getData().getUser().getQes_app_user_id());
            ArrayList<String> cartSkuList = new ArrayList<>();
            for (ProductDetailVO cartVO : cartList) {
                cartSkuList.add(cartVO.getSku());
            }
            ArrayList<String> productIdList = dbService.getAllOrderItemProductId(mainActivity, mStringSupplierId);
            for (int i = 0; i < arrayListProductDetails.size(); i++) {
                if (cartSkuList.contains(arrayListProductDetails.get(i).getSku())) {
                    arrayListProductDetails.get(i).setIsInCart(true);
                } else {
                    arrayListProductDetails.get(i).setIsInCart(false);
                }
                if (productIdList.contains(arrayListProductDetails.get(i).getProductId())) {
                    arrayListProductDetails.get(i).setIsInOrderList(true);
                } else {
                    arrayListProductDetails.get(i).setIsInOrderList(false);
                }
            }

            if (mSingleCatlogProductAdapter != null) {
                mSingleCatlogProductAdapter.notifyDataSetChanged();
            }
            if (mGridViewAdapter != null) {
                mGridViewAdapter.notifyDataSetChanged();
            }
            // Reapplies the sort chosen in the dialog, so a resume or a refresh keeps the user's
            // price order.
            if (isHighLowSelected) {
                sortByPriceHighToLow(arrayListProductDetails);
            }
            if (isLowHighSelected) {
                sortByPriceLowToHigh(arrayListProductDetails);
            }
        }
        // Sits outside the data check, so it runs even before any product response exists, as long
        // as the adapter has been created.
        if (mSingleCatlogProductAdapter != null) {
            mSingleCatlogProductAdapter.notifyDataSetChanged();
        }
        checkCart();
    }
}
