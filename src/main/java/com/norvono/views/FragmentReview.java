/*
 * Shows the order review step of the cart checkout as one list. Its header holds the delivery
 * address, the promo code entry and the shipping method choices, its rows are the cart products,
 * and its last row is a tax and totals summary sent back by the server. Data moves from the local
 * address and cart tables through loader tasks that call web services and store each answer in the
 * shared serverResponseVO field, which the matching loader callback then reads. All four loaders
 * here use id 0, so starting one replaces any that is still pending. The chosen shipping method
 * changes the summary row and paymentRequestVO, and that request is serialized and handed to the
 * final payment fragment.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetTaxShipmentData;
import com.norvono.comman.services.webservice.FetchCountryService;
import com.norvono.comman.services.webservice.GetAllAddressService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.UploadCart;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.PackageVO;
import com.norvono.vos.PaymentRequestVO;
import com.norvono.vos.ProductDetailVO;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.ShippingTypeVO;
import com.norvono.vos.TaxChargeVO;
import com.norvono.vos.TaxChargeVO2;
import com.norvono.vos.UserDetailsVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The header views come from fragment_payment, and the product and summary rows come from
 * mProductDetailVOList. doWork runs onResumeData, which starts the loading. onCreateView must have
 * run first, because those methods write into the views it binds. Every inner TaskExecutor returns
 * null from executeTask and passes its result back through fields of this fragment.
 */
public class FragmentReview extends CartFragments implements BundleInterface {

    public static final String FRAGMENT_ID = "24";
    // Json Params Names
    public static final String PARAM_DATA = "data";
    public static final String PARAM_BILLING_ADDRESS = "billing_address";
    public static final String PARAM_SHIPPING_ADDRESS = "shipping_address";
    public static final String PARAM_FIRST_NAME = "firstname";
    public static final String PARAM_LAST_NAME = "lastname";
    public static final String PARAM_STREET = "street";
    public static final String PARAM_TELEPHONE = "telephone";
    public static final String PARAM_REGION = "region";
    public static final String PARAM_CITY = "city";
    public static final String PARAM_POSTCODE = "postcode";
    public static final String PARAM_COUNTRY_ID = "country_id";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_REGION_ID = "region_id";
    public static final String PARAM_PRODUCTS = "products";
    public static final String PARAM_PRODUCT_ID = "product_id";
    public static final String PARAM_ATTRIBUTE_ID = "attribute_id";
    public static final String PARAM_ATTRIBUTE_VALUE = "attr_value";
    public static final String PARAM_QTY = "qty";
    public static final String PARAM_PRODUCT_TYPE = "product_type";
    public static final String PARAM_COUPON_CODE = "coupon_code";
    public static final String PARAM_SHIPPING_METHOD = "shipping_method";
    public static final String PARAM_PAYMENT_METHOD = "payment_method";
    /**
     * Package id given to the Each package that getView builds when a product has no package list.
     */
    public static final int DEFAULT_PACK_ID = -1111;
    // Instance Data Members
    ArrayList<UserDetailsVO> mArrayListUserDetailVO;
    /**
     * One request object serves the whole screen. generatePaymentRequest fills in the user,
     * address and product data, onFinishUpdateData and the shipping listener copy the totals into
     * it, and the apply button sets the coupon code. Its generateFinalObject output is what the
     * payment fragment receives.
     */
    PaymentRequestVO paymentRequestVO = new PaymentRequestVO();
    boolean isCloseOnSave;
    TransparentProgressDialog mProgressDialog;
    /**
     * Row id of the selected delivery address in the local address table. It is read from the
     * selected-address preference file under the Tags.USER_FIRST_NAME key and is 0 when nothing
     * was stored.
     */
    int mIntRawId = 0;
    Bundle mBundle;
    private View fragmentView = null;
    private ViewGroup headerView = null;
    private ListView mListViewReview;
    private MainActivity mainActivity;
    // Animation instances..
    private Animation animation1;
    private GetLoginData mGetLoginData;
    /**
     * The list shown by mBaseAdapter, which keeps a reference to this same object. In this class
     * it is only cleared, refilled, appended to or trimmed in place, never reassigned. After
     * pricing loads, its last entry is the TaxChargeVO2 summary, which is why several counts below
     * subtract 1.
     */
    private ArrayList<ProductDetailVO> mProductDetailVOList;
    /**
     * Staging list that GetCartData fills from the local cart table inside the loader.
     * onFinishUpdateData copies it into mProductDetailVOList only when neither error flag on
     * mPostParseGet is set.
     */
    private ArrayList<ProductDetailVO> mProductDetailVOListTemp;
    /**
     * Built in onCreateView over mProductDetailVOList. It is notified after that list, or the
     * summary row inside it, changes.
     */
    private MyBaseAdapter mBaseAdapter;
    LinearLayout mLinearLayoutShippingMain, mLinearLayoutAddress, mLinearLayoutShippingMethods, mLinearLayoutAddTwo, mLinearLayoutPromoCodeView;
    RadioGroup.LayoutParams mRadioGroupLayoutParams;
    RelativeLayout mRelativeLayoutPromoCode, mRelativeLayoutPromoMain;
    EditText mEditTextPromoCode;
    TextInputLayout mTextInputLayoutPromocode;
    private TextView mTextViewTotalPrice, mTextViewTotalItems, mTextViewProceedToPay,
            mTextViewAdd1, mTextViewAdd2, mTextViewName, mTextViewPromoCodeDetail,
            mTextViewMobile, mTextViewCountry, mTextViewAddAddress, mTextViewShippingTitle,
            mTextViewOrderTitle, mTextViewShippingMessage, mTextViewApply;
    /**
     * This editor and reader share one preference file with mSharedPreferencesSelectedAddress. The
     * selected address row id is written and read under the Tags.USER_FIRST_NAME key.
     */
    SharedPreferences.Editor mEditorSelectedAdd;
    SharedPreferences mSharedPreferencesLastSelectedAdd;
    private SharedPreferences mSharedPreferencesSelectedAddress;
    /**
     * Supplier preference file. Its Tags.TAG_SUP_ID value picks whose cart items GetCartData
     * reads, and it is set as the supplier id on the request.
     */
    private SharedPreferences mSharedPreferencesSupplier;
    private SharedPreferences mPreferencesAppPlatform;
    /**
     * Platform name read from preferences. The value Free, compared ignoring case, hides the whole
     * promo code section in onCreateView.
     */
    private String mStringAppPlatform = "";
    private String mStringSupplierId = "";
    /**
     * Last computed order total: subtotal plus discount plus tax plus shipping from the summary
     * row. It is recomputed in onFinishUpdateData and in the shipping listener, and it is passed
     * to the payment fragment under Tags.REVIEW_TOTAL.
     */
    double grandTotal = 0.0d;
    /**
     * Cart total from the arguments under Tags.CART_TOTAL. It stays 0.0 when the fragment is
     * created without arguments.
     */
    double grandTotalCart = 0.0d;
    // the shipping tax of the chosen method, already added to the tax amount
    double mDoubleShippingTax = 0.0d;
    /**
     * Holds one RadioButton per shipping method. Each button's id equals its index in the method
     * list, and the change listener depends on that.
     */
    private RadioGroup mRadioGroup;
    private String mFirst = "";
    private String mLast = "";
    private String mStringPromocode = "";
    /**
     * Shipping code of the checked method. It is empty until a method is checked, and while empty
     * the proceed button stops with the unable-to-place-order message.
     */
    private String mStringSelectedShipping = "";
    ArrayList<ShippingTypeVO> mShippingTypeVOs;
    // Server Response VOs
    ServerResponseVO serverResponseVO;
    GetTaxShipmentData mTaxShipmentData;
    TaxChargeVO mTaxChargeVO;
    TaxChargeVO2 mTaxChargeVO2;
    /**
     * Request JSON last built by GetCartData from the cart items. GenerateRequestJson later reads
     * its data array.
     */
    JSONObject requestObject;
    ProductDetailVO mProductDetailVO;
    ImageView mImageView;
    UserDetailsVO mUserDetailsVO;
    CommonHelper mCommonHelper;
    DBService mDbService;
    boolean isViewOpen = false;
    private PostParseGet mPostParseGet;
    private JSONObject requestJsonObject;

    /**
     * Static Creator
     *
     * @return An instance of this fragment
     */
    public static FragmentReview newInstance() {
        return new FragmentReview();
    }

    /**
     * Creates the helpers and the empty lists before any view exists, so the adapter, the loaders
     * and the click handlers all share these list objects. The cart total is read only when
     * arguments were set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity. The cast fails otherwise, and later code uses its
        // addFragment, getLayoutInflater and mRelativeLayoutOptions.
        mainActivity = ((MainActivity) getActivity());
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mDbService = new DBService();
        mCommonHelper = new CommonHelper();
        mProductDetailVO = new ProductDetailVO();
        mTaxShipmentData = new GetTaxShipmentData();
        mTaxChargeVO = new TaxChargeVO();
        mUserDetailsVO = new UserDetailsVO();
        serverResponseVO = new ServerResponseVO();
        mProductDetailVOList = new ArrayList<ProductDetailVO>();
        mProductDetailVOListTemp = new ArrayList<ProductDetailVO>();
        mArrayListUserDetailVO = new ArrayList<UserDetailsVO>();
        mShippingTypeVOs = new ArrayList<ShippingTypeVO>();
        mBundle = getArguments();
        if (mBundle != null) {
            grandTotalCart = mBundle.getDouble(Tags.CART_TOTAL);
        }
    }

    /**
     * Binds the views, shows the last selected address from the local database in the header, and
     * wires the apply, add-address, address-area and proceed click handlers. It starts no network
     * request itself; onResumeData does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The outer layout holds the list, the footer totals, the proceed button and the promo
        // input. The header layout holds the address and shipping controls.
        fragmentView = inflater.inflate(R.layout.fragment_review, container, false);

        mListViewReview = (ListView) fragmentView.findViewById(R.id.fragment_review_listview);
        mTextViewTotalPrice = (TextView) fragmentView
                .findViewById(R.id.fragment_review_textview_grand_total);
        mTextViewTotalItems = (TextView) fragmentView
                .findViewById(R.id.fragment_review_textview_grand_total_items);
        mTextViewProceedToPay = (TextView) fragmentView
                .findViewById(R.id.fragment_review_textview_proceed);
        // fragment_payment becomes the list header, so the address, promo and shipping controls
        // scroll together with the products. It is added before setAdapter, which older ListView
        // versions require for header views.
        headerView = (ViewGroup) inflater
                .inflate(R.layout.fragment_payment, mListViewReview, false);
        mListViewReview.addHeaderView(headerView);

        mTextViewAddAddress = (TextView) headerView
                .findViewById(R.id.fragment_review_textview_add_address);
        mTextViewShippingTitle = (TextView) headerView
                .findViewById(R.id.fragment_review_textview_shipping_title);
        mTextViewOrderTitle = (TextView) headerView
                .findViewById(R.id.fragment_review_textview_title);
        mLinearLayoutAddress = (LinearLayout) headerView
                .findViewById(R.id.fragment_review_relative_address_middle);
        mTextViewName = (TextView) headerView.findViewById(R.id.fragment_review_textview_name);
        mTextViewMobile = (TextView) headerView
                .findViewById(R.id.fragment_review_textview_mobile);
        mTextViewAdd1 = (TextView) headerView
                .findViewById(R.id.fragment_review_textview_address_one);
        mTextViewAdd2 = (TextView) headerView
                .findViewById(R.id.fragment_review_textview_address_two);
        mTextViewCountry = (TextView) headerView
                .findViewById(R.id.fragment_review_textview_country);
        mLinearLayoutAddTwo = (LinearLayout) headerView
                .findViewById(R.id.fragment_review_linear_add_two);
        mLinearLayoutShippingMethods = (LinearLayout) headerView
                .findViewById(R.id.fragment_review_linear_radiobutton);
        mLinearLayoutShippingMain = (LinearLayout) headerView
                .findViewById(R.id.fragment_review_linear_shipment_mthods);
        mLinearLayoutPromoCodeView = (LinearLayout) headerView
                .findViewById(R.id.fragment_review_linear_promo);
        mRelativeLayoutPromoCode = (RelativeLayout) headerView
                .findViewById(R.id.fragment_review_relative_promo);
        mRelativeLayoutPromoMain = (RelativeLayout) headerView
                .findViewById(R.id.fragment_review_relative_promo_main);
        mRadioGroup = (RadioGroup) headerView
                .findViewById(R.id.fragment_review_payment_radiogroup);
        mImageView = (ImageView) headerView.findViewById(R.id.fragment_review_imageview_arrow);
        mTextViewPromoCodeDetail = (TextView) headerView
                .findViewById(R.id.fragment_review_textview_promocode_detail);
        // These four views are looked up on the outer fragment view, not on headerView like the
        // address and shipping views above.
        mTextViewApply = (TextView) fragmentView.findViewById(R.id.fragment_review_textview_apply);
        mTextInputLayoutPromocode = (TextInputLayout) fragmentView
                .findViewById(R.id.fragment_review_textinput);
        mTextViewShippingMessage = (TextView) fragmentView
                .findViewById(R.id.fragment_review_textview_shipping_message);
        mEditTextPromoCode = (EditText) fragmentView
                .findViewById(R.id.fragment_review_edittext_promocode);
        // The adapter receives the live list object. row_cart is only handed to ArrayAdapter,
        // because getView below inflates row_review itself.
        mBaseAdapter = new MyBaseAdapter(mainActivity, R.layout.row_cart, mProductDetailVOList);
        mListViewReview.setAdapter(mBaseAdapter);
        // Opened here for writing the selected row id. The same file is opened again right below
        // for reading it.
        mSharedPreferencesLastSelectedAdd = mainActivity.getSharedPreferences(
                Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
        mEditorSelectedAdd = mSharedPreferencesLastSelectedAdd.edit();
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(
                Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        // Empty string when no supplier was saved, in which case GetCartData asks the cart table
        // for that empty id.
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
        // Replaces the empty GetLoginData made in onCreate with the stored user data.
        // generatePaymentRequest, GetCartData and GetAddressList all read the user id and email
        // from it.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        mSharedPreferencesSelectedAddress = mainActivity.getSharedPreferences(
                Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
        // Selected address row id, 0 by default, used just below to read a single address from the
        // local table.
        mIntRawId = mSharedPreferencesSelectedAddress.getInt(Tags.USER_FIRST_NAME, 0);
        mPreferencesAppPlatform = mainActivity.getSharedPreferences(
                Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, Context.MODE_PRIVATE);
        mStringAppPlatform = mPreferencesAppPlatform.getString(Tags.PLATFORMKEY, "");
        if (mStringAppPlatform.equalsIgnoreCase("Free")) {
            mRelativeLayoutPromoMain.setVisibility(View.GONE);
        }
        else {
            mRelativeLayoutPromoMain.setVisibility(View.VISIBLE);
        }
        // Get all addresses related to user from local db...
        mArrayListUserDetailVO = mDbService.getAddressData(mainActivity);
        if (mArrayListUserDetailVO != null && mArrayListUserDetailVO.size() == 0) {
            if (mArrayListUserDetailVO != null && mArrayListUserDetailVO.size() > 0) {
                mUserDetailsVO.setQes_app_user_id(mArrayListUserDetailVO.get(0)
                        .getQes_app_user_id());
                mUserDetailsVO.setApp_user_firstname(mArrayListUserDetailVO.get(0)
                        .getApp_user_firstname());
                mUserDetailsVO.setApp_user_lastname(mArrayListUserDetailVO.get(0)
                        .getApp_user_lastname());
                mUserDetailsVO.setApp_user_company_name(mArrayListUserDetailVO.get(0)
                        .getApp_user_company_name());
                mUserDetailsVO.setApp_user_mobileno(mArrayListUserDetailVO.get(0)
                        .getApp_user_mobileno());
                mUserDetailsVO.setApp_user_contactno(mArrayListUserDetailVO.get(0)
                        .getApp_user_contactno());
                mUserDetailsVO.setApp_user_address1(mArrayListUserDetailVO.get(0)
                        .getApp_user_address1());
                mUserDetailsVO.setApp_user_address2(mArrayListUserDetailVO.get(0)
                        .getApp_user_address2());
                mUserDetailsVO.setCountry_name(mArrayListUserDetailVO.get(0).getCountry_name());
                mUserDetailsVO.setApp_user_state_name(mArrayListUserDetailVO.get(0)
                        .getApp_user_state_name());
                mUserDetailsVO.setApp_user_country_id(mArrayListUserDetailVO.get(0)
                        .getApp_user_country_id());
                mUserDetailsVO.setApp_user_city_id(mArrayListUserDetailVO.get(0)
                        .getApp_user_city_id());
                mUserDetailsVO.setApp_user_zip_id(mArrayListUserDetailVO.get(0)
                        .getApp_user_zip_id());
                mUserDetailsVO.setApp_user_state_id(mArrayListUserDetailVO.get(0)
                        .getApp_user_state_id());
                int mIntRaw = mDbService.insertAddress(mainActivity, mUserDetailsVO,
                        mUserDetailsVO.getAddress_id());
                mEditorSelectedAdd.putInt(Tags.USER_FIRST_NAME, mIntRaw);
                mEditorSelectedAdd.commit();
            }
        }
        // needs to get address at run time...
        mArrayListUserDetailVO = mDbService
                .getSingleAddressData(mainActivity, mIntRawId);
        // The display name is rebuilt from scratch every time, so a name left over from an earlier
        // address cannot carry over.
        mFirst = "";
        mLast = "";
        if (mArrayListUserDetailVO != null && mArrayListUserDetailVO.size() > 0) {
            // An address row whose mobile number is empty is shown the same as no address: the
            // button offers Add Address and the fields are cleared.
            if (!mArrayListUserDetailVO.get(0).getApp_user_mobileno().equalsIgnoreCase("")) {
                mTextViewAddAddress.setText(getString(R.string.change));
                if (!mArrayListUserDetailVO.get(0).getApp_user_firstname()
                        .equalsIgnoreCase("")) {
                    // Capitalizes only the first letter and keeps the rest as stored, so mcKay
                    // becomes McKay. A one-letter name such as j becomes J, because substring(1)
                    // is then empty.
                    mFirst = mArrayListUserDetailVO.get(0).getApp_user_firstname()
                            .substring(0, 1).toUpperCase()
                            + mArrayListUserDetailVO.get(0).getApp_user_firstname()
                                    .substring(1);
                }
                if (!mArrayListUserDetailVO.get(0).getApp_user_lastname()
                        .equalsIgnoreCase("")) {
                    mLast = mArrayListUserDetailVO.get(0).getApp_user_lastname()
                            .substring(0, 1).toUpperCase()
                            + mArrayListUserDetailVO.get(0).getApp_user_lastname()
                                    .substring(1);
                }
                else {
                    mLast = "";
                }
                // First and last name are joined with one space, so an empty last name leaves a
                // trailing space.
                mTextViewName.setText(mFirst + " " + mLast);
                mTextViewMobile.setVisibility(View.VISIBLE);
                mTextViewMobile.setText(mArrayListUserDetailVO.get(0).getApp_user_mobileno());
                mTextViewAdd1.setVisibility(View.VISIBLE);
                mTextViewAdd1.setText(mArrayListUserDetailVO.get(0).getApp_user_address1());
                // An empty second address line hides its whole row, not just its text.
                if (!mArrayListUserDetailVO.get(0).getApp_user_address2().equals("")) {
                    mLinearLayoutAddTwo.setVisibility(View.VISIBLE);
                    mTextViewAdd2.setText(mArrayListUserDetailVO.get(0)
                            .getApp_user_address2());
                }
                else {
                    mLinearLayoutAddTwo.setVisibility(View.GONE);
                }
                // Location line built as city-zip, state, country, for example Town-1000, State,
                // Country.
                mTextViewCountry.setText(mArrayListUserDetailVO.get(0).getApp_user_city_id()
                        + "-"
                        + mArrayListUserDetailVO.get(0).getApp_user_zip_id()
                        + ", "
                        + mArrayListUserDetailVO.get(0).getApp_user_state_name()
                        + ", "
                        + mArrayListUserDetailVO.get(0).getCountry_name());
            }
            else {
                // Clears the fields and hides the mobile and first-line views, so the header shows
                // only the Add Address button.
                mTextViewAddAddress.setText(getString(R.string.add_address));
                mTextViewName.setText("");
                mTextViewMobile.setText("");
                mTextViewMobile.setVisibility(View.INVISIBLE);
                mTextViewAdd1.setText("");
                mTextViewAdd1.setVisibility(View.INVISIBLE);
                mTextViewAdd2.setText("");
                mTextViewCountry.setText("");
            }
        }
        else {
            mTextViewAddAddress.setText(getString(R.string.add_address));
            mTextViewName.setText("");
            mTextViewMobile.setText("");
            mTextViewMobile.setVisibility(View.INVISIBLE);
            mTextViewAdd1.setText("");
            mTextViewAdd1.setVisibility(View.INVISIBLE);
            mTextViewAdd2.setText("");
            mTextViewCountry.setText("");
        }
        // Applying a promo needs a network connection and a complete address. It then stores the
        // trimmed code in paymentRequestVO and reprices the cart through onFinishUpdateData, whose
        // server answer carries the coupon status and message. An empty code does nothing and
        // shows no message.
        mTextViewApply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops with the internet error before reading the code, so an offline tap leaves
                // the keyboard open and the code unread.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet)).show(mainActivity);
                }
                else {
                    mCommonHelper.hideKeyboard(mainActivity);
                    mStringPromocode = mEditTextPromoCode.getText().toString().trim();
                    // A complete delivery address is required before applying
                    // the promo code.
                    if (mArrayListUserDetailVO != null && mArrayListUserDetailVO.size() > 0) {
                        // Complete means all eight fields are non-empty: first name, last name,
                        // mobile, first address line, country, state, city and zip. The second
                        // address line is optional. The proceed button applies the same test.
                        if (!mArrayListUserDetailVO.get(0).getApp_user_firstname()
                                .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_lastname()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_mobileno()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_address1()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getCountry_name()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_state_name()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_city_id()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_zip_id()
                                        .equalsIgnoreCase("")) {
                            if (!mStringPromocode.equalsIgnoreCase("")) {
                                // The code stays set in paymentRequestVO for every later repricing
                                // and for the final request, because nothing in this class clears
                                // it.
                                paymentRequestVO.setCouponCode(mStringPromocode);
                                onFinishUpdateData();
                            }
                        }
                        else {
                            // Missing or incomplete address fields give the same proper-delivery
                            // message as having no address loaded.
                            Snackbar.with(mainActivity)
                                    .text(getString(R.string.alert_proper_delivery_msg))
                                    .show(mainActivity);
                        }
                    }
                    else {
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.alert_proper_delivery_msg))
                                .show(mainActivity);
                    }
                }
            }
        });
        // Add address click listener for first time.
        mTextViewAddAddress.setOnClickListener(new OnClickListener() {

            // With any address loaded, the user goes to FragmentChangeAddress to pick another one.
            // With none, FragmentAddAddress opens in create mode, with isFromEdit false.
            @Override
            public void onClick(View v) {
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet)).show(mainActivity);
                }
                else {
                    // The choice depends on the list currently held, which onResumeData or
                    // getAllAddresses may have replaced since the view was created.
                    if (mArrayListUserDetailVO != null && mArrayListUserDetailVO.size() > 0) {
                        FragmentChangeAddress mFragmentChangeAddress = new FragmentChangeAddress();
                        mainActivity.addFragment(
                                mFragmentChangeAddress,
                                true,
                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                mFragmentChangeAddress.getClass().getName());
                    }
                    else {
                        FragmentAddAddress mFragmentAddAddress = new FragmentAddAddress();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(Tags.isFromEdit, false);
                        mFragmentAddAddress.setArguments(bundle);
                        mainActivity.addFragment(
                                mFragmentAddAddress,
                                true,
                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                mFragmentAddAddress.getClass().getName());
                    }
                }
            }
        });
        // Add address click listener for first time.
        mLinearLayoutAddress.setOnClickListener(new OnClickListener() {

            // Tapping the address area acts only when no address is loaded, and then opens the
            // add-address screen. With an address present, the Change button is the way to switch.
            @Override
            public void onClick(View v) {
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet)).show(mainActivity);
                }
                else {
                    // Check if User Address Details is not present then
                    // open Add Address Fragment and ask user to save
                    // address first.
                    if (mArrayListUserDetailVO == null || mArrayListUserDetailVO.size() == 0) {
                        FragmentAddAddress mFragmentAddAddress = new FragmentAddAddress();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(Tags.isFromEdit, false);
                        mFragmentAddAddress.setArguments(bundle);
                        mainActivity.addFragment(
                                mFragmentAddAddress,
                                true,
                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                mFragmentAddAddress.getClass().getName());
                    }
                }
            }
        });
        // Proceed to payment fragment
        mTextViewProceedToPay.setOnClickListener(new OnClickListener() {

            // The checks run in a fixed order, and the first failure shows its message and stops.
            // The order is: network, any address, complete address, a visible shipping message, no
            // shipping method chosen, and then the last server response having no status or status
            // 0. Only when all pass does GenerateRequestJson run in a loader, after which the
            // payment fragment opens.
            @Override
            public void onClick(View v) {
                mCommonHelper.hideKeyboard(mainActivity);
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet)).show(mainActivity);
                }
                else if (mArrayListUserDetailVO == null || mArrayListUserDetailVO.size() == 0) {
                    // An address list that is null or empty gets the plain delivery message,
                    // unlike the proper-delivery message used for an incomplete address.
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.alert_delivery_msg)).show(mainActivity);
                }
                else {
                    // A complete delivery address is required before moving
                    // to the payment step.
                    if (mArrayListUserDetailVO != null && mArrayListUserDetailVO.size() > 0) {
                        if (!mArrayListUserDetailVO.get(0).getApp_user_firstname()
                                .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_lastname()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_mobileno()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_address1()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getCountry_name()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_state_name()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_city_id()
                                        .equalsIgnoreCase("")
                                && !mArrayListUserDetailVO.get(0).getApp_user_zip_id()
                                        .equalsIgnoreCase("")) {
                            // Check if Message is present or not if yes then
                            // display
                            // the message that prevents the user to move to next
                            // fragment.
                            if (mTextViewShippingMessage.getVisibility() == View.VISIBLE
                                    && !mTextViewShippingMessage.getText().toString().equalsIgnoreCase("")) {
                                // createShippingMethods shows this message only when the server
                                // offered no shipping methods, so its visible text is also the
                                // reason the order cannot go on.
                                Snackbar.with(mainActivity)
                                        .text(mTextViewShippingMessage.getText().toString())
                                        .show(mainActivity);
                            }
                            else if (mStringSelectedShipping.equalsIgnoreCase("")) {
                                // Reached when methods exist but none is checked, or when no
                                // pricing answer has set a code yet.
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.msg_unable_to_place_order))
                                        .show(mainActivity);
                            }
                            else {
                                // serverResponseVO holds whatever the last finished task stored,
                                // which is normally the cart pricing answer from GetCartData. A
                                // null status means there is no usable answer, and status 0
                                // carries the server's own error text.
                                if (serverResponseVO != null) {
                                    if (serverResponseVO.getStatus() == null) {
                                        Snackbar.with(mainActivity)
                                                .text(
                                                        mainActivity.getResources().getString(
                                                                R.string.msg_failed_to_place_order))
                                                .show(mainActivity);
                                        return;
                                    }
                                    else if (serverResponseVO.getStatus().equalsIgnoreCase("0")) {
                                        Snackbar.with(mainActivity)
                                                .text(
                                                        serverResponseVO.getMsg()).show(
                                                        mainActivity);
                                        return;
                                    }
                                }
                                // Generate Request Object
                                // Start from here...
                                getLoaderManager().restartLoader(0, null,
                                        new LoaderCallbacks<TaskExecutor>() {

                                            @Override
                                            public Loader<TaskExecutor> onCreateLoader(int id,
                                                    Bundle args) {
                                                // Loader id 0 is shared with every other loader in
                                                // this class, so this restart replaces any of them
                                                // that is still pending.
                                                return new LoaderTask<TaskExecutor>(mainActivity, new GenerateRequestJson(mainActivity, null));
                                            }

                                            @Override
                                            public void onLoadFinished(
                                                    Loader<TaskExecutor> loader,
                                                    final TaskExecutor result) {
                                                // The Handler belongs to the thread running
                                                // onLoadFinished and posts message 1 back to itself,
                                                // so the fragment transaction runs after the loader
                                                // callback returns. Committing a fragment
                                                // transaction directly inside onLoadFinished can
                                                // throw IllegalStateException.
                                                @SuppressLint("HandlerLeak")
                                                Handler handler = new Handler() {

                                                    @Override
                                                    public void handleMessage(Message msg) {
                                                        if (msg.what == 1) {
                                                            // Pass the final request and
                                                            // the total price to the
                                                            // payment fragment.
                                                            FragmentPaymentFinal mFragmentPaymentFinal = new FragmentPaymentFinal();
                                                            Bundle bundle = new Bundle();
                                                            // The payment fragment receives the grand total, the
                                                            // serialized request from
                                                            // paymentRequestVO.generateFinalObject and the
                                                            // product count.
                                                            bundle.putDouble(Tags.REVIEW_TOTAL,
                                                                    grandTotal);
                                                            bundle.putString(
                                                                    Tags.FINAL_REQUEST_STRING,
                                                                    paymentRequestVO
                                                                            .generateFinalObject()
                                                                            .toString());
                                                            // The count is the list size minus one, which leaves
                                                            // out the summary row. For example, three products
                                                            // plus the tax row gives 3.
                                                            bundle.putString(
                                                                    Tags.FINAL_TOAL_PRODUCT,
                                                                    String.valueOf(mProductDetailVOList
                                                                            .size() - 1));
                                                            mFragmentPaymentFinal.setArguments(bundle);
                                                            // Added with the Tags.TAG_FRAGMENT_PAYMENT_FINAL tag
                                                            // rather than the class name that the address
                                                            // screens use.
                                                            mainActivity.addFragment(
                                                                    mFragmentPaymentFinal,
                                                                    true,
                                                                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                                                    Tags.TAG_FRAGMENT_PAYMENT_FINAL);
                                                        }
                                                    }
                                                };
                                                handler.sendEmptyMessage(1);
                                            }

                                            @Override
                                            public void onLoaderReset(Loader<TaskExecutor> loader) {
                                            }
                                        });
                            }
                        }
                        else {
                            Snackbar.with(mainActivity)
                                    .text(getString(R.string.alert_proper_delivery_msg))
                                    .show(mainActivity);
                        }
                    }
                    else {
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.alert_proper_delivery_msg))
                                .show(mainActivity);
                    }
                }
            }
        });
        ClickGuard.guard(mTextViewProceedToPay);
        ClickGuard.guard(mTextViewAddAddress);
        ClickGuard.guard(mLinearLayoutAddress);
        return fragmentView;
    }

    /**
     * Rebuilds the shipping radio buttons from the methods in the latest summary row. When methods
     * exist, it enables proceed, adds one button per method and checks the first. That check fires
     * the listener, which folds the method's price and shipping tax into the summary row. With no
     * methods it shows the summary row's shipping message instead, which requires the summary row
     * to be the list's last item; onFinishUpdateData adds it just before calling here.
     */
    public void createShippingMethods(final ArrayList<ShippingTypeVO> mShippingVO) {
        // Show the shipping methods to the user only if there are any,
        // else show the message regarding shipping is not available...
        if (mShippingVO != null && mShippingVO.size() > 0) {
            mLinearLayoutShippingMethods.setVisibility(View.VISIBLE);
            mTextViewShippingMessage.setVisibility(View.GONE);
            // Make the proceed button enabled.
            mTextViewProceedToPay.setEnabled(true);
            // Old buttons are removed first, because this runs again on every repricing, for
            // example after a promo code is applied.
            mRadioGroup.removeAllViews();
            mRadioGroup.removeAllViewsInLayout();
            for (int i = 0; i < mShippingVO.size(); i++) {
                RadioButton radioButton = new RadioButton(mainActivity);
                radioButton.setText(mShippingVO.get(i).getShippingTitle());
                // The method object is kept as the button's tag, although the listener looks
                // methods up by id.
                radioButton.setTag(mShippingVO.get(i));
                // The selector drawable is sized as a square from R.integer.radiobutton and drawn
                // to the right of the text, while the standard button graphic is set transparent.
                Drawable drawable = getResources().getDrawable(R.drawable.radio_button_selector);
                drawable.setBounds(0, 0, getResources().getInteger(R.integer.radiobutton),
                        getResources().getInteger(R.integer.radiobutton));
                radioButton.setCompoundDrawables(null, null, drawable, null);
                // The id equals the loop index, so ids run 0 to n-1 in list order.
                // onCheckedChanged uses the checked id both as a child index in mRadioGroup and as
                // an index into mShippingVO.
                radioButton.setId(i);
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setBackgroundDrawable(null);
                radioButton.setTextSize(13.0f);
                radioButton.setTextColor(Color.BLACK);
                radioButton.setGravity(Gravity.LEFT);
                radioButton.setPadding(10, 12, 10, 12);
                // setBackground exists only from API 16 (Jelly Bean), so older devices get the
                // same divider through setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    radioButton.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.custom_divider));
                }
                else {
                    radioButton.setBackground(getResources().getDrawable(
                            R.drawable.custom_divider));
                }
                // A new full-width layout object is made for each button and kept in the field
                // only until the next pass.
                mRadioGroupLayoutParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                mRadioGroup.addView(radioButton, mRadioGroupLayoutParams);
            }
            // Recalculate the totals whenever a shipping method is chosen
            mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    ((RadioButton) mRadioGroup.getChildAt(checkedId)).setChecked(true);
                    mRadioGroup.getCheckedRadioButtonId();
                    // The checked id indexes straight into mShippingVO, which works only because
                    // ids were set to list positions above.
                    ShippingTypeVO tempShippingTypeVO = mShippingVO
                            .get(mRadioGroup.getCheckedRadioButtonId());
                    // Set Shipping code to be selected here.
                    int selectedId = mRadioGroup.getCheckedRadioButtonId();
                    mStringSelectedShipping = mShippingVO.get(selectedId).getShippingCode();
                    // The summary row is taken to be the list's last item, so this listener must
                    // only fire while that item is a TaxChargeVO2.
                    TaxChargeVO2 tempTaxChargeVO2 = (TaxChargeVO2) mProductDetailVOList
                            .get(mProductDetailVOList.size() - 1);
                    // Set Shipping charges at last and recalculate the total
                    tempTaxChargeVO2.setShipmentAmount(tempShippingTypeVO.getShippingPrice());
                    // Add the shipping tax to the tax amount, in place of the one of the method chosen before
                    Utility.debugger("$$$ ONCheckChanged  " + tempShippingTypeVO.getShippingTaxAmount());
                    // The summary row is changed in place, so subtracting mDoubleShippingTax is
                    // what removes the previous method's share before the new one is added.
                    tempTaxChargeVO2.setTaxAmount(tempTaxChargeVO2.getTaxAmount() - mDoubleShippingTax
                            + tempShippingTypeVO.getShippingTaxAmount());
                    mDoubleShippingTax = tempShippingTypeVO.getShippingTaxAmount();
                    // The total is a plain sum of the four summary values, with the discount added
                    // as stored. For example, subtotal 100.00, discount -10.00, tax 11.50 and
                    // shipping 5.00 give 106.50.
                    grandTotal = tempTaxChargeVO2.getSubTotal() + tempTaxChargeVO2.getDiscount()
                            + tempTaxChargeVO2.getTaxAmount() + tempTaxChargeVO2.getShipmentAmount();
                    mTextViewTotalPrice.setText(Utility.getDecimalFormateForCheckout(grandTotal,
                            "##,###,##0.00"));
                    // Set in Request object as well
                    paymentRequestVO.setTax(tempTaxChargeVO2.getTaxAmount());
                    // The request receives the same figures as the summary row, so the payment
                    // step sends what the screen shows.
                    paymentRequestVO.setShippingAmount(tempTaxChargeVO2.getShipmentAmount());
                    paymentRequestVO.setShippingMethod(tempShippingTypeVO.getShippingCode());
                    paymentRequestVO.setSubTotal(tempTaxChargeVO2.getSubTotal());
                    paymentRequestVO.setGrandTotal(grandTotal);
                    // Redraws the summary row so its tax and shipping lines match the chosen
                    // method.
                    mBaseAdapter.notifyDataSetChanged();
                }
            });
            // the new totals hold no shipping tax yet
            mDoubleShippingTax = 0.0d;
            ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
        }
        else {
            TaxChargeVO2 tempTaxChargeVO2 = (TaxChargeVO2) mProductDetailVOList
                    .get(mProductDetailVOList.size() - 1);
            mTextViewShippingMessage.setText("* " + tempTaxChargeVO2.getShippingMessage());
            mTextViewShippingMessage.setVisibility(View.VISIBLE);
            // With the method list hidden and the message visible, the proceed handler stops on
            // the message check.
            mLinearLayoutShippingMethods.setVisibility(View.GONE);
            Snackbar.with(mainActivity).text(tempTaxChargeVO2.getShippingMessage());
        }
    }

    /**
     * Runs onResumeData, which refreshes the address header and starts either the cart pricing or
     * the address download, and then redraws the list.
     */
    @Override
    public void doWork() {
        onResumeData();
        mBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Reprices the cart. GetCartData rebuilds the request from the local cart and sends it. The
     * callback then replaces the shown items, appends the new summary row, rebuilds the shipping
     * methods and copies the totals into paymentRequestVO. If an error flag on mPostParseGet is
     * set, the list stays as it was, minus the dropped summary row.
     */
    public void onFinishUpdateData() {
        getLoaderManager().restartLoader(0, null, new LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                // The old summary row is dropped before loading, so the fresh one from the server
                // is the only one once the list is rebuilt.
                for (int i = 0; i < mProductDetailVOList.size(); i++) {
                    if (mProductDetailVOList.get(i) instanceof TaxChargeVO2) {
                        mProductDetailVOList.remove(i);
                    }
                }
                return new LoaderTask<TaskExecutor>(mainActivity, new GetCartData(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor result) {
                // isAdded skips a result that arrives after the fragment has left its activity,
                // when getString would throw and the views are not shown.
                if (isAdded()) {
                    // The error flags are read from mPostParseGet, while the request itself goes
                    // through UploadCart inside GetCartData.
                    if (mPostParseGet.isNetError) {
                        // Show Error Message to the user saying Network Error
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.error_internet)).show(mainActivity);
                    }
                    else if (mPostParseGet.isOtherError) {
                        // Show Error Message to the user saying Server
                        // Error
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.error_response)).show(mainActivity);
                    }
                    else {
                        // Set UI elements here like total price and
                        // notify list to update
                        // Hide keyboard

                        mCommonHelper.hideKeyboard(mainActivity);
                        // The shown list is cleared and refilled from the staging list rather than
                        // replaced, which keeps the adapter's reference valid.
                        mProductDetailVOList.clear();
                        // Work on List here
                        mProductDetailVOList.addAll(mProductDetailVOListTemp);
                        // Update the UI here as well
                        if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                            // Status 0 means the server rejected the cart. Its message is shown,
                            // the method list is hidden and no summary row is added, so the totals
                            // below fall back to the earlier grandTotal and the full item count.
                            if (serverResponseVO.getStatus().equalsIgnoreCase("0")) {
                                Snackbar.with(mainActivity)
                                        .text(serverResponseVO.getMsg()).show(mainActivity);
                                mLinearLayoutShippingMethods.setVisibility(View.GONE);
                            }
                            else {
                                // A successful answer brings back the shipping and order sections
                                // that getAllAddresses hides when no address exists.
                                mTextViewShippingTitle.setVisibility(View.VISIBLE);
                                mTextViewOrderTitle.setVisibility(View.VISIBLE);
                                mLinearLayoutShippingMain.setVisibility(View.VISIBLE);
                                // Only a TaxChargeVO2 payload becomes the summary row. It is
                                // appended last and then createShippingMethods runs, and its first
                                // checked button already updates this row before the totals below
                                // read it.
                                if (serverResponseVO.getData() instanceof TaxChargeVO2) {
                                    mTaxChargeVO2 = (TaxChargeVO2) serverResponseVO
                                            .getData();
                                    if (mTaxChargeVO2 != null) {
                                        mProductDetailVOList.add(mTaxChargeVO2);
                                        createShippingMethods(mTaxChargeVO2
                                                .getSippingTypeVOs());
                                    }
                                }
                            }
                        }
                        // Set the value in list if present and to be
                        // updated at the last item
                        if (mProductDetailVOList != null && mProductDetailVOList.size() > 0) {
                            mBaseAdapter.notifyDataSetChanged();
                            // Change request object here if and only if
                            // last item is present of
                            // type tax object then only the following
                            // code will work..
                            if (mProductDetailVOList.get(mProductDetailVOList
                                    .size() - 1) instanceof TaxChargeVO2) {
                                // Get Tax Charge VO from the last item
                                TaxChargeVO2 tempTaxChargeVO2 = (TaxChargeVO2) mProductDetailVOList
                                        .get(mProductDetailVOList.size() - 1);
                                // The totals are read after createShippingMethods, so the tax and
                                // shipping amounts here already include the first method's price
                                // and shipping tax.
                                paymentRequestVO.setCouponMessage(tempTaxChargeVO2
                                        .getCouponMessage());
                                paymentRequestVO.setShippingMessage(tempTaxChargeVO2
                                        .getShippingMessage());
                                paymentRequestVO.setDiscount(tempTaxChargeVO2.getDiscount());
                                paymentRequestVO.setTax(tempTaxChargeVO2.getTaxAmount());
                                paymentRequestVO.setShippingAmount(tempTaxChargeVO2
                                        .getShipmentAmount());
                                paymentRequestVO.setSubTotal(tempTaxChargeVO2.getSubTotal());
                                // Set the grand total for the list
                                grandTotal = tempTaxChargeVO2.getSubTotal()
                                        + tempTaxChargeVO2.getDiscount()
                                        + tempTaxChargeVO2.getTaxAmount()
                                        + tempTaxChargeVO2.getShipmentAmount();
                                // The item count leaves out the summary row, so a list size of 4
                                // shows 3 items.
                                mTextViewTotalItems.setText(getString(R.string.total_qty,
                                        (mProductDetailVOList.size() - 1)));
                                mTextViewTotalPrice.setText(Utility.getDecimalFormateForCheckout(
                                        grandTotal, "##,###,##0.00"));
                                // Coupon status 1 colours the coupon message blue and 0 colours it
                                // red. Any other non-empty status shows the message in the view's
                                // current colour. An empty status leaves the coupon view
                                // untouched.
                                if (!tempTaxChargeVO2.getCouponStatus().equalsIgnoreCase("")) {
                                    mTextViewPromoCodeDetail.setVisibility(View.VISIBLE);
                                    mTextViewPromoCodeDetail.setText(tempTaxChargeVO2
                                            .getCouponMessage());
                                    if (tempTaxChargeVO2.getCouponStatus()
                                            .equalsIgnoreCase("1")) {
                                        mTextViewPromoCodeDetail.setTextColor(Color.BLUE);
                                    }
                                    else if (tempTaxChargeVO2.getCouponStatus()
                                            .equalsIgnoreCase("0")) {
                                        mTextViewPromoCodeDetail.setTextColor(Color.RED);
                                    }
                                }
                            }
                            else {
                                // Without a summary row, the price shows the last computed
                                // grandTotal and the count includes every row.
                                mTextViewTotalPrice.setText(Utility.getDecimalFormateForCheckout(
                                        grandTotal, "##,###,##0.00"));
                                mTextViewTotalItems.setText(getString(R.string.total_qty,
                                        mProductDetailVOList.size()));
                            }
                            // Set Grand total in the Request jsOn Object
                            // for final step.
                            paymentRequestVO.setGrandTotal(grandTotal);
                        }
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refreshes the address header from the selected row id and then starts the next request. If
     * an address is already loaded it reprices the cart; otherwise it downloads the user's
     * addresses first. The test uses the list held before reloading, so a first visit with an
     * empty list goes through getAllAddresses.
     */
    public void onResumeData() {
        // Hides the activity's options bar while this screen is shown.
        mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        mCommonHelper.hideKeyboard(mainActivity);
        mSharedPreferencesSelectedAddress = mainActivity.getSharedPreferences(
                Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
        // Reread on each call, so a row id stored in the preference file since the last read takes
        // effect here.
        mIntRawId = mSharedPreferencesSelectedAddress.getInt(Tags.USER_FIRST_NAME, 0);
        // needs to get address at run time...
        if (mArrayListUserDetailVO != null && mArrayListUserDetailVO.size() > 0) {
            mTextViewAddAddress.setText(getString(R.string.change));
            // Replaces the held list with just the selected row, so from here on the list holds at
            // most that one address.
            mArrayListUserDetailVO = mDbService.getSingleAddressData(mainActivity,
                    mIntRawId);
            mFirst = "";
            mLast = "";
            if (mArrayListUserDetailVO != null && mArrayListUserDetailVO.size() > 0) {
                if (!mArrayListUserDetailVO.get(0).getApp_user_firstname()
                        .equalsIgnoreCase("")) {
                    mFirst = mArrayListUserDetailVO.get(0).getApp_user_firstname()
                            .substring(0, 1).toUpperCase()
                            + mArrayListUserDetailVO.get(0).getApp_user_firstname()
                                    .substring(1);
                }
                if (!mArrayListUserDetailVO.get(0).getApp_user_lastname()
                        .equalsIgnoreCase("")) {
                    mLast = mArrayListUserDetailVO.get(0).getApp_user_lastname()
                            .substring(0, 1).toUpperCase()
                            + mArrayListUserDetailVO.get(0).getApp_user_lastname().substring(1);
                }
                else {
                    mLast = "";
                }
                mTextViewName.setText(mFirst + " " + mLast);
                mTextViewMobile.setVisibility(View.VISIBLE);
                mTextViewMobile.setText(mArrayListUserDetailVO.get(0).getApp_user_mobileno());
                mTextViewAdd1.setVisibility(View.VISIBLE);
                mTextViewAdd1.setText(mArrayListUserDetailVO.get(0).getApp_user_address1());
                if (!mArrayListUserDetailVO.get(0).getApp_user_address2().equals("")) {
                    mLinearLayoutAddTwo.setVisibility(View.VISIBLE);
                    mTextViewAdd2.setText(mArrayListUserDetailVO.get(0).getApp_user_address2());
                }
                else {
                    mLinearLayoutAddTwo.setVisibility(View.GONE);
                }
                mTextViewCountry.setText(mArrayListUserDetailVO.get(0).getApp_user_city_id()
                        + "-"
                        + mArrayListUserDetailVO.get(0).getApp_user_zip_id()
                        + ", "
                        + mArrayListUserDetailVO.get(0).getApp_user_state_name()
                        + ", "
                        + mArrayListUserDetailVO.get(0).getCountry_name());
            }
            else {
                mTextViewAddAddress.setText(getString(R.string.add_address));
                mTextViewName.setText("");
                mTextViewMobile.setText("");
                mTextViewMobile.setVisibility(View.INVISIBLE);
                mTextViewAdd1.setText("");
                mTextViewAdd1.setVisibility(View.INVISIBLE);
                mTextViewAdd2.setText("");
                mTextViewCountry.setText("");
            }
        }
        else {
            mTextViewAddAddress.setText(getString(R.string.add_address));
            mTextViewName.setText("");
            mTextViewMobile.setText("");
            mTextViewMobile.setVisibility(View.INVISIBLE);
            mTextViewAdd1.setText("");
            mTextViewAdd1.setVisibility(View.INVISIBLE);
            mTextViewAdd2.setText("");
            mTextViewCountry.setText("");
        }
        // This test uses the reloaded list, so a selected id that matches no row also leads to the
        // address download.
        if (mArrayListUserDetailVO != null && mArrayListUserDetailVO.size() > 0) {
            onFinishUpdateData();
        }
        else {
            // Call all address service.
            getAllAddresses();
        }
    }

    /**
     * Downloads all of the user's addresses, stores them in the local table and shows the first
     * one. If there is at least one, it continues with onFinishUpdateData. With none, it asks for
     * a delivery address and hides the shipping and order sections.
     */
    public void getAllAddresses() {
        getLoaderManager().restartLoader(0, null, new LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                // The task writes its answer into serverResponseVO, which onLoadFinished below
                // reads.
                return new LoaderTask<TaskExecutor>(mainActivity, new GetAddressList(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor result) {
                if (isAdded()) {
                    if (mPostParseGet.isNetError) {
                        // Show Error Message to the user saying Network Error
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.error_internet)).show(mainActivity);
                    }
                    else if (mPostParseGet.isOtherError) {
                        // Show Error Message to the user saying Server
                        // Error
                        Snackbar.with(mainActivity)
                                .text(getString(R.string.error_response)).show(mainActivity);
                    }
                    else {
                        // Only status Tags.STATUS_1 with data is acted on. Any other status ends
                        // without a message and leaves the header unchanged.
                        if (serverResponseVO != null && serverResponseVO.getStatus() != null
                                && serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                            if (serverResponseVO.getData() != null) {
                                // The payload is used as the list of UserDetailsVO that
                                // GetAllAddressService returned. The list is then reread from the
                                // local table, so the header shows what the database holds after
                                // the bulk insert.
                                mArrayListUserDetailVO = (ArrayList<UserDetailsVO>) serverResponseVO
                                        .getData();
                                // Insert bulk data into the DB
                                mDbService.insertAllAddress(mainActivity,
                                        mArrayListUserDetailVO);
                                mArrayListUserDetailVO = mDbService
                                        .getAddressData(mainActivity);
                                if (mArrayListUserDetailVO != null
                                        && mArrayListUserDetailVO.size() > 0) {
                                    mTextViewAddAddress.setText(getString(R.string.change));
                                    mFirst = "";
                                    mLast = "";
                                    if (!mArrayListUserDetailVO.get(0).getApp_user_firstname()
                                            .equalsIgnoreCase("")) {
                                        mFirst = mArrayListUserDetailVO.get(0)
                                                .getApp_user_firstname().substring(0, 1).toUpperCase()
                                                + mArrayListUserDetailVO.get(0)
                                                        .getApp_user_firstname().substring(1);
                                    }
                                    if (!mArrayListUserDetailVO.get(0).getApp_user_lastname()
                                            .equalsIgnoreCase("")) {
                                        mLast = mArrayListUserDetailVO.get(0)
                                                .getApp_user_lastname().substring(0, 1).toUpperCase()
                                                + mArrayListUserDetailVO.get(0)
                                                        .getApp_user_lastname().substring(1);
                                    }
                                    else {
                                        mLast = "";
                                    }
                                    mTextViewName.setText(mFirst + " " + mLast);
                                    mTextViewMobile.setVisibility(View.VISIBLE);
                                    mTextViewMobile.setText(mArrayListUserDetailVO.get(0)
                                            .getApp_user_mobileno());
                                    mTextViewAdd1.setVisibility(View.VISIBLE);
                                    mTextViewAdd1.setText(mArrayListUserDetailVO.get(0)
                                            .getApp_user_address1());
                                    if (!mArrayListUserDetailVO.get(0).getApp_user_address2()
                                            .equals("")) {
                                        mLinearLayoutAddTwo.setVisibility(View.VISIBLE);
                                        mTextViewAdd2
                                                .setText(mArrayListUserDetailVO.get(0).getApp_user_address2());
                                    }
                                    else {
                                        mLinearLayoutAddTwo.setVisibility(View.GONE);
                                    }
                                    mTextViewCountry.setText(mArrayListUserDetailVO.get(0)
                                            .getApp_user_city_id()
                                            + "-"
                                            + mArrayListUserDetailVO.get(0).getApp_user_zip_id()
                                            + ", "
                                            + mArrayListUserDetailVO.get(0).getApp_user_state_name()
                                            + ", "
                                            + mArrayListUserDetailVO.get(0).getCountry_name());
                                }
                                else {
                                    mTextViewAddAddress.setText(getString(R.string.add_address));
                                    mTextViewName.setText("");
                                    mTextViewMobile.setText("");
                                    mTextViewMobile.setVisibility(View.INVISIBLE);
                                    mTextViewAdd1.setText("");
                                    mTextViewAdd1.setVisibility(View.INVISIBLE);
                                    mTextViewAdd2.setText("");
                                    mTextViewCountry.setText("");
                                }
                                if (mArrayListUserDetailVO != null
                                        && mArrayListUserDetailVO.size() > 0) {
                                    // Pricing starts only after the addresses are stored, because
                                    // the request built in GetCartData uses mArrayListUserDetailVO
                                    // as both the shipping and the billing address.
                                    onFinishUpdateData();
                                }
                                else {
                                    Snackbar.with(mainActivity)
                                            .text(getString(R.string.alert_delivery_msg))
                                            .show(mainActivity);
                                    // Hiding these sections leaves only the address header and the
                                    // add-address prompt visible.
                                    mTextViewShippingTitle.setVisibility(View.GONE);
                                    mTextViewOrderTitle.setVisibility(View.GONE);
                                    mLinearLayoutShippingMain.setVisibility(View.GONE);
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
     * Sub class to get Cart Data into list and notify list
     */
    public class GetCartData extends TaskExecutor {

        protected GetCartData(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Reads the user's cart items for the current supplier into the staging list, builds the
         * request JSON from them, sends it to the cart URL and leaves the answer in
         * serverResponseVO for onLoadFinished.
         */
        @Override
        protected Object executeTask() {
            // getting all products details from db
            DBService mDbService = new DBService();
            // Cleared first so items from an earlier run are not sent twice.
            mProductDetailVOListTemp.clear();
            // Cart items are read only when the login data has a user, because the query needs
            // that user id.
            if (mGetLoginData != null && mGetLoginData.getData() != null) {
                mProductDetailVOListTemp.addAll(mDbService.getAllCartItems(mainActivity,
                        mStringSupplierId, mGetLoginData.getData().getUser()
                                .getQes_app_user_id()));
            }
            // Generate the request object again and again...
            requestObject = generatePaymentRequest(mProductDetailVOListTemp);
            System.out.println("dbg Review Reqest Object " + requestObject);
            UploadCart uploadCart = new UploadCart();
            // Read the cart URL from preferences
            SharedPreferences mPreferencesPhase1 = mainActivity
                    .getSharedPreferences("PREFRENCE_URLS", Context.MODE_PRIVATE);
            // The URL is the cart base stored under PREFRENCE_CART_URL in the PREFRENCE_URLS file,
            // with AllURL.GET_INFO_METHOD_VERSION appended. A missing preference leaves only that
            // suffix.
            String strURL = mPreferencesPhase1.getString("PREFRENCE_CART_URL", "") + AllURL.GET_INFO_METHOD_VERSION;
            Utility.debugger("dbg review URL....." + strURL);
            // The answer goes into the shared serverResponseVO field rather than being returned.
            // Both the onFinishUpdateData callback and the proceed button read it later.
            serverResponseVO = uploadCart.uploadCartPhase1(mainActivity, requestObject,
                    strURL);
            return null;
        }
    }

    /**
     * Sub class run before moving to the final payment fragment
     */
    public class GenerateRequestJson extends TaskExecutor {

        protected GenerateRequestJson(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Runs in the proceed button's loader before the payment fragment opens. It reads the data
         * array of requestObject and the summary row, and any exception is printed and swallowed,
         * so the payment step opens either way.
         */
        @Override
        protected Object executeTask() {
            try {
                JSONArray jsonArray = requestObject.getJSONArray(PARAM_DATA);
                if (mProductDetailVOList.get(mProductDetailVOList.size() - 1) instanceof TaxChargeVO2) {
                    TaxChargeVO2 vo = (TaxChargeVO2) mProductDetailVOList
                            .get(mProductDetailVOList.size() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Generate request object here only.
     * @return the final request object
     */
    public JSONObject generatePaymentRequest() {
        // Fills paymentRequestVO from the login data, the shown list (which may include the
        // summary row) and the supplier id. The current address list serves as both shipping and
        // billing address. mGetLoginData must hold a user, which onCreateView loads.
        paymentRequestVO.setUserId(mGetLoginData.getData().getUser().getQes_app_user_id());
        paymentRequestVO.seteMail(mGetLoginData.getData().getUser().getApp_user_email());
        // Generate response object always from mProductDetailVoList here
        // here..
        paymentRequestVO.setProductDetailVOs(mProductDetailVOList);
        paymentRequestVO.setShippingAddressVos(mArrayListUserDetailVO);
        paymentRequestVO.setSuppilierId(mStringSupplierId);
        paymentRequestVO.setBillAddressVos(mArrayListUserDetailVO);
        // Returns a new JSON object built from the current state of paymentRequestVO.
        return paymentRequestVO.generateFinalObject();
    }

    /**
     * Generate request object here only.
     * @param voList
     * @return the final request object
     */
    public JSONObject generatePaymentRequest(ArrayList<ProductDetailVO> voList) {
        // Same as the version without arguments, but the product list to send is passed in.
        // GetCartData passes the freshly read cart items, so the request carries exactly what
        // getAllCartItems returned.
        paymentRequestVO.setUserId(mGetLoginData.getData().getUser().getQes_app_user_id());
        paymentRequestVO.seteMail(mGetLoginData.getData().getUser().getApp_user_email());
        paymentRequestVO.setProductDetailVOs(voList);
        paymentRequestVO.setShippingAddressVos(mArrayListUserDetailVO);
        paymentRequestVO.setSuppilierId(mStringSupplierId);
        paymentRequestVO.setBillAddressVos(mArrayListUserDetailVO);
        return paymentRequestVO.generateFinalObject();
    }

    /**
     * Returns null, so this screen offers no bundle through BundleInterface.
     */
    @Override
    public Bundle getBundle(Object mObjects) {
        return null;
    }

    /**
     * Sub class to get all addresses of the user from the server
     */
    public class GetAddressList extends TaskExecutor {

        protected GetAddressList(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * Asks GetAllAddressService for the user's addresses at the NEW_CRM1_URL address service,
         * passing the user id and email. The answer is stored in serverResponseVO. An exception is
         * printed and leaves the field holding its earlier value.
         */
        @Override
        protected Object executeTask() {
            try {
                GetAllAddressService mGetAllAddressService = new GetAllAddressService();
                serverResponseVO = mGetAllAddressService.getAllAddress(mainActivity,
                        AllURL.NEW_CRM1_URL + Tags.GetAllAddressWebservice,
                        mGetLoginData.getData().getUser().getQes_app_user_id(), mGetLoginData
                                .getData().getUser().getApp_user_email());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Get all countries both new and updated list
     */
    public void countryDataExecute() {
        // Fetches the country list with CountryDataExecutor and saves it in a new local country
        // table. It also uses loader id 0, so calling it replaces a pending cart or address
        // request.
        getLoaderManager().restartLoader(0, null, new LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                CountryDataExecutor countryDataExecutor = new CountryDataExecutor(mainActivity,
                        null);
                return new LoaderTask<TaskExecutor>(mainActivity, countryDataExecutor);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor result) {
                // Only a Tags.STATUS_1 answer is parsed. The payload is turned into text with
                // String.valueOf and parsed again, so getData must hold something whose text form
                // is a JSON object containing a data object with a detail array.
                if (serverResponseVO != null && serverResponseVO.getStatus() != null
                        && serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                    try {
                        String s = String.valueOf(serverResponseVO.getData());
                        JSONObject jo = new JSONObject(s);
                        JSONObject childObject = jo.getJSONObject("data");
                        JSONArray m_jArry = childObject.getJSONArray("detail");
                        ArrayList<HashMap<String, String>> formList = new ArrayList<HashMap<String, String>>();
                        // Each country becomes a map with the keys country_id, iso2_code,
                        // iso3_code and name. getString throws if any key is missing, which ends
                        // the loop and skips the insert entirely.
                        for (int i = 0; i < m_jArry.length(); i++) {
                            JSONObject jo_inside = m_jArry.getJSONObject(i);
                            String country_id = jo_inside.getString("country_id");
                            String iso2_code = jo_inside.getString("iso2_code");
                            String iso3_code = jo_inside.getString("iso3_code");
                            String name = jo_inside.getString("name");
                            HashMap<String, String> m_li = new HashMap<String, String>();
                            m_li.put("country_id", country_id);
                            m_li.put("iso2_code", iso2_code);
                            m_li.put("iso3_code", iso3_code);
                            m_li.put("name", name);
                            formList.add(m_li);
                        }
                        // Insert values in table as new table..
                        mDbService.insertCountryNew(mainActivity, formList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /**
     * Fetches the country list from server
     */
    public class CountryDataExecutor extends TaskExecutor {

        protected CountryDataExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            try {
                FetchCountryService fetchCountryService = new FetchCountryService();
                // The address is NEW_CRM1_URL plus the country service path. The answer goes to
                // serverResponseVO for the callback in countryDataExecute.
                serverResponseVO = fetchCountryService.fetchCountryInfo(mainActivity, AllURL.NEW_CRM1_URL+Tags.GetAllCountriesWebservice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * View Holder class
     */
    static class ViewHolder {

        /**
         * Views of one row_review row, looked up once when the row is inflated and reused through
         * the row's tag. The product block and the payment block live in the same row.
         */
        RelativeLayout mRelativeLayoutPayment, mRelativeLayoutProduct;
        ImageView mImageViewProductImage;
        TextView mTextViewProductName, mTextViewProductTotalPrice, mTextViewQty,
                mTextViewPackageType, mTextViewTax, mTextViewSubTotal, mTextViewDiscount,
                mTextViewTaxLabel, mTextViewShipping;
    }

    /**
     * ArrayAdapter over mProductDetailVOList that draws each item with row_review. Product items
     * show an image, name, attributes, quantity and discounted line total. The TaxChargeVO2
     * summary item shows subtotal, discount, tax and shipping.
     */
    public class MyBaseAdapter extends ArrayAdapter<ProductDetailVO> {

        ArrayList<ProductDetailVO> mArrayList;

        public MyBaseAdapter(Context context, int resource, ArrayList<ProductDetailVO> objects) {
            super(context, resource, objects);
            mArrayList = objects;
        }

        @Override
        public int getCount() {
            // Counts the shared list directly, so rows added or removed in place appear after
            // notifyDataSetChanged.
            return mArrayList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PackageVO packageVO = new PackageVO();
            ViewHolder holder;
            // New rows are inflated and their views cached in a ViewHolder tag, and recycled rows
            // reuse that holder. Each branch below therefore sets the visibility of both blocks,
            // because a recycled product row may come back as the summary row.
            if (convertView == null) {
                convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_review, parent,
                        false);
                holder = new ViewHolder();
                holder.mTextViewProductTotalPrice = (TextView) convertView
                        .findViewById(R.id.row_review_textview_item_total);
                holder.mTextViewProductName = (TextView) convertView
                        .findViewById(R.id.row_review_textview_name);
                holder.mTextViewPackageType = (TextView) convertView
                        .findViewById(R.id.row_review_textview_product_type);
                holder.mTextViewQty = (TextView) convertView
                        .findViewById(R.id.row_review_textview_item_qty);
                holder.mImageViewProductImage = (ImageView) convertView
                        .findViewById(R.id.row_review_imageview_main);
                // For payment row xml
                holder.mTextViewTax = (TextView) convertView
                        .findViewById(R.id.row_review_textview_item_tax_total);
                holder.mTextViewTaxLabel = (TextView) convertView
                        .findViewById(R.id.row_review_textview_tax);
                // shipping
                holder.mTextViewShipping = (TextView) convertView
                        .findViewById(R.id.row_review_textview_item_shipment_total);
                holder.mTextViewSubTotal = (TextView) convertView
                        .findViewById(R.id.row_review_textview_item_subtotal_total);
                holder.mTextViewDiscount = (TextView) convertView
                        .findViewById(R.id.row_review_textview_item_discount);
                holder.mRelativeLayoutPayment = (RelativeLayout) convertView
                        .findViewById(R.id.row_review_linear_catalog_payment);
                holder.mRelativeLayoutProduct = (RelativeLayout) convertView
                        .findViewById(R.id.row_review_linear_catalog_top);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tax row shows the payment summary instead of a product
            if (mArrayList.get(position) instanceof TaxChargeVO2) {
                // Make visibiltiy gone for anyother row...
                holder.mRelativeLayoutProduct.setVisibility(View.GONE);
                // The summary row hides the product block and the image, then fills the four
                // payment figures with the checkout number format.
                holder.mRelativeLayoutPayment.setVisibility(View.VISIBLE);
                holder.mImageViewProductImage.setVisibility(View.GONE);
                TaxChargeVO2 taxChargeVO2 = (TaxChargeVO2) mArrayList.get(position);
                holder.mTextViewSubTotal.setText(""
                        + Utility.getDecimalFormateForCheckout(taxChargeVO2.getSubTotal(),
                                "##,###,##0.00"));
                holder.mTextViewDiscount.setText(""
                        + Utility.getDecimalFormateForCheckout(taxChargeVO2.getDiscount(),
                                "##,###,##0.00"));
                holder.mTextViewTax.setText(""
                        + Utility.getDecimalFormateForCheckout(taxChargeVO2.getTaxAmount(),
                                "##,###,##0.00"));
                holder.mTextViewShipping.setText(""
                        + Utility.getDecimalFormateForCheckout(
                                taxChargeVO2.getShipmentAmount(), "##,###,##0.00"));
            }
            else {
                // Product rows show the product block and image again, undoing what a recycled
                // summary row may have hidden.
                holder.mImageViewProductImage.setVisibility(View.VISIBLE);
                holder.mRelativeLayoutProduct.setVisibility(View.VISIBLE);
                holder.mRelativeLayoutPayment.setVisibility(View.GONE);
                String newString = "";
                if (mArrayList.get(position).getPackageList() != null
                        && mArrayList.get(position).getPackageList().size() > 0) {
                    for (String key : mArrayList.get(position).getPackageList().get(0)
                            .getAttributeMap().keySet()) {
                        // Collects the titles of the first package's attributes, each followed by
                        // a comma and a space.
                        newString = newString
                                + mArrayList.get(position).getPackageList().get(0)
                                        .getAttributeMap().get(key).getTitle() + "" + "," + " ";
                    }
                    // Drops the last two characters, so Red, Large, with its trailing comma and
                    // space becomes Red, Large.
                    String lastString = newString.length() > 1 ? newString.substring(0, newString.length() - 2) : newString;
                }
            } // Set attribute name and color here...
            // These product fields are set for every row, the summary row included, because
            // TaxChargeVO2 is held in the list as a ProductDetailVO.
            holder.mTextViewPackageType.setText(mArrayList.get(position).getAttribute_string());
            holder.mTextViewProductName.setText(mArrayList.get(position).getProduct_name());
            if (mArrayList.get(position).getPackageList() != null
                    && mArrayList.get(position).getPackageList().size() > 0) {
                packageVO.setPackageID(mArrayList.get(position).getSelectedPakageId());
                int found = mArrayList.get(position).getPackageList().indexOf(packageVO);
                packageVO = mArrayList.get(position).getPackageList().get(0);
            }
            else {
                // Create a default "Each" package when none is present
                PackageVO packageVO1 = new PackageVO();
                packageVO1.setPackageName("Each");
                packageVO1.setPackageID(String.valueOf(DEFAULT_PACK_ID));
                packageVO1.setPackagePrice(mArrayList.get(position).getEachPrice());
                packageVO1.setMinimumQty(mArrayList.get(position).getMinimumQty());
            } // Set Product Image here...
            // Unit price after the percentage discount. For example, each price 20.00 with
            // discount 15 gives 20.00 - 20.00 * 15 / 100 = 17.00, and with quantity 3 the line
            // total below is 51.00.
            double selectedPrice = mArrayList.get(position).getEachPrice()
                    - (mArrayList.get(position).getEachPrice() * (mArrayList.get(position)
                            .getDiscount()) / 100);
            int mIntQty = mArrayList.get(position).getSelectedQuantity();
            try {
                // Picasso loads the product image into the row and shows bg_placeholder until it
                // arrives. An exception while starting the load is printed, and the row still
                // renders.
                Picasso.with(mainActivity).load(mArrayList.get(position).getImage())
                        .placeholder(R.drawable.bg_placeholder)
                        .into(holder.mImageViewProductImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
            double totalPrice = selectedPrice * mIntQty;
            // The quantity is passed as text into the qty_value string resource.
            holder.mTextViewQty.setText(getString(R.string.qty_value, Integer.toString(mIntQty)));
            holder.mTextViewProductTotalPrice.setText(Utility.getDecimalFormateForCheckout(
                    totalPrice, "##,###,##0.00"));
            return convertView;
        }
    }
}
