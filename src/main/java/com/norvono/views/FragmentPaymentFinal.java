/*
 * Runs the last step of checkout: it lists the supplier's stored payment types as radio buttons,
 * shows the totals passed in from the previous screen, and places the order when the user taps
 * place-order. Placing an order runs PlaceOrderOnServer in a loader, which stores the reply in the
 * shared serverResponseVO field; the loader callback then reads that field to decide between a
 * payment web view, the CCAvenue flow or the order confirmation. The CCAvenue flow must run after
 * a successful order reply, because PlaceOrderCCAvenue reads the order id from serverResponseVO
 * and then overwrites the field with its own reply. Each radio button's id is its index in the
 * payment type list, and every step that picks a method relies on this.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.ccavenue.fragments.FragmentCCAvenuePayment;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.UploadCart;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.PaymentRequestVO;
import com.norvono.vos.PaymentTypeVO;
import com.norvono.vos.PaymentVO;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.UserDetailsVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for the final payment screen; the view, the totals and the payment list are built in
 * onCreateView, and the address id is read again on every resume.
 */
@SuppressLint("DefaultLocale")
public class FragmentPaymentFinal extends CartFragments
{
    private View fragmentView = null;
    private MainActivity mainActivity;
    /**
     * Reply of the most recent background request, shared between the loader tasks and their
     * callbacks; null means the request failed or has not run yet.
     */
    ServerResponseVO serverResponseVO;
    /**
     * Row id of the selected address, read from preferences as an int stored under the
     * USER_FIRST_NAME key, with a default of 0.
     */
    int mIntRawId = 0;
    TextView mTextViewNoData;
    private SharedPreferences mSharedPreferencesSelectedAddress, mSharedPreferencesSupplier,mSharedPreferencesCCAvenue;
    /**
     * mStringFinalRequest holds the order request as a string from the fragment arguments; each
     * step that sends or forwards the order parses it again with PaymentRequestVO and sets the
     * chosen payment method on the copy.
     */
    private String mStringSupplierId = "", mStringTotalProducts = "", mStringFinalRequest = "", mStringPromocode = "";
    /**
     * CCAvenue credentials and the currency symbol, read from preferences in onCreateView and
     * forwarded as arguments to the CCAvenue payment fragment.
     */
    private String mStringMerchantId="",mStringWorkingKey = "", mStringAccessCode="",mStringCurrencySymbol="";
    EditText mEditTextPromoCode;
    /**
     * Payment types for the current supplier; it starts empty in onCreate and is replaced in
     * onCreateView by the list loaded from the database, which may be null.
     */
    PaymentVO mPaymentVO;
    /**
     * Grand total taken from the arguments; it is shown with grouping separators on screen and
     * sent ungrouped to CCAvenue.
     */
    double mDoubleGrandTotal;
    LinearLayout mLinearLayoutBottom;
    TextView mTextViewTotalPrice, mTextViewTotalItems, mTextViewPlaceOrder, mTextViewApply, mTextViewTax, mTextViewShipping, mTextViewSubTotal, mTextViewDiscount, mTextViewTaxLabel;
    TextInputLayout mTextInputLayoutPromocode;
    Bundle mBundle;
    private PostParseGet mPostParseGet;
    private GetLoginData mGetLoginData;
    private RadioGroup mRadioGroup;
    DBService mDbService;
    ArrayList<UserDetailsVO> mArrayListUserDetailVO;
    RadioGroup.LayoutParams mRadioGroupLayoutParams;
    ScrollView mScrollView;
    CommonHelper mCommonHelper;
    public static final String FRAGMENT_ID = "26";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mCommonHelper = new CommonHelper();
        mPaymentVO = new PaymentVO();
        mDbService = new DBService();
        mArrayListUserDetailVO = new ArrayList<UserDetailsVO>();
        // Without arguments the total stays 0.0 and both strings keep their empty defaults, so the
        // request parsed later would be empty.
        mBundle = getArguments();
        if (mBundle != null)
        {
            mDoubleGrandTotal = mBundle.getDouble(Tags.REVIEW_TOTAL);
            mStringTotalProducts = mBundle.getString(Tags.FINAL_TOAL_PRODUCT);
            mStringFinalRequest = mBundle.getString(Tags.FINAL_REQUEST_STRING);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view lookups below must come before the listeners and the payment-type loop, because
        // all of them use these fields.
        this.fragmentView = inflater.inflate(R.layout.fragment_payment_final, container, false);
        mScrollView = (ScrollView) fragmentView.findViewById(R.id.fragment_payment_final_scrollview);
        mTextViewNoData = (TextView) fragmentView.findViewById(R.id.fragment_payment_final_textview_no_data);
        mLinearLayoutBottom = (LinearLayout) fragmentView.findViewById(R.id.fragment_payment_final_linear_bottom);
        mRadioGroup = (RadioGroup) fragmentView.findViewById(R.id.fragment_payment_final_radiogroup);
        mEditTextPromoCode = (EditText) fragmentView.findViewById(R.id.fragment_payment_final_edittext_promocode);
        mTextViewTotalPrice = (TextView) fragmentView.findViewById(R.id.fragment_payment_final_textview_grand_total);
        mTextViewTotalItems = (TextView) fragmentView.findViewById(R.id.fragment_payment_final_textview_grand_total_items);
        mTextViewPlaceOrder = (TextView) fragmentView.findViewById(R.id.fragment_payment_final_textview_place_order);
        mTextViewApply = (TextView) fragmentView.findViewById(R.id.fragment_payment_final_textview_apply);
        mTextInputLayoutPromocode = (TextInputLayout) fragmentView.findViewById(R.id.fragment_payment_final_textinput);
        mTextViewTax = (TextView) fragmentView.findViewById(R.id.fragment_payment_final_textview_item_tax_total);
        mTextViewTaxLabel = (TextView) fragmentView.findViewById(R.id.fragment_payment_final_textview_tax);
        mTextViewShipping = (TextView) fragmentView.findViewById(R.id.fragment_payment_final_textview_item_shipment_total);
        mTextViewSubTotal = (TextView) fragmentView.findViewById(R.id.fragment_payment_final_textview_item_subtotal_total);
        mTextViewDiscount = (TextView) fragmentView.findViewById(R.id.fragment_payment_final_textview_item_discount);

        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        // The supplier id picks which payment types are loaded from the database further down; an
        // empty id is still passed to the query.
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");


        mSharedPreferencesCCAvenue =mainActivity.getSharedPreferences("SHARED_PREFRENCE_CCAVENUE_DATA", Context.MODE_PRIVATE);
        mStringAccessCode = mSharedPreferencesCCAvenue.getString(Tags.ACCESS_CODE, "");
        mStringMerchantId = mSharedPreferencesCCAvenue.getString(Tags.MERCHANT_ID, "");
        mStringWorkingKey = mSharedPreferencesCCAvenue.getString(Tags.WORKING_KEY, "");
        Utility.debugger("dev merchant id....."+mStringMerchantId);
        Utility.debugger("dev access_code....."+mStringAccessCode);
        SharedPreferences mSharedPreferenceCurrency = mainActivity.getSharedPreferences("SHARED_PREFRENCE_CURRENCY", Context.MODE_PRIVATE);
        mStringCurrencySymbol = mSharedPreferenceCurrency.getString("SHARED_PREFRENCE_CURRENCY_VALUE", "");
        Utility.debugger("dev currency symbol......."+mStringCurrencySymbol);
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        mSharedPreferencesSelectedAddress = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
        // The stored address row id is loaded from the local database here, and onResumeData reads
        // the same id again whenever the fragment resumes.
        mIntRawId = mSharedPreferencesSelectedAddress.getInt(Tags.USER_FIRST_NAME, 0);
        mArrayListUserDetailVO = mDbService.getSingleAddressData(mainActivity, mIntRawId);

        // The display pattern groups thousands, so for example 1234567.5 would be shown as
        // 1,234,567.50.
        mTextViewTotalPrice.setText("" + Utility.getDecimalFormateForCheckout(mDoubleGrandTotal, "##,###,##0.00"));
        mTextViewTotalItems.setText(getString(R.string.total_qty, mStringTotalProducts));

        mTextViewApply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // The promo-code tap does nothing further when there is no connection and only
                // shows the offline message.
                if (!mCommonHelper.check_Internet(getActivity()))
                {

                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else
                {
                    mStringPromocode = mEditTextPromoCode.getText().toString().trim();
                    // Any non-empty code gets the invalid-promocode error and takes focus; an
                    // empty field is ignored and no server call is made here.
                    if (!mStringPromocode.equalsIgnoreCase(""))
                    {
                        mTextInputLayoutPromocode.setError(getString(R.string.invalid_promocode));
                        requestFocus(mEditTextPromoCode);
                    }
                }
            }
        });

        mTextViewPlaceOrder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Placing an order needs a connection; without one only the snackbar is shown and
                // no loader starts.
                if (!mCommonHelper.check_Internet(getActivity()))
                {

                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else
                {
                    // Because each button's id was set to its list index, the checked id reads the
                    // method directly; for example, with three methods the second button has id 1,
                    // which selects getPaymentTypeVOs().get(1).
                    int mIntSelectedButtonId = mRadioGroup.getCheckedRadioButtonId();
                    final String paymentMethod = mPaymentVO.getPaymentTypeVOs().get(mIntSelectedButtonId).getPaymentValue();
                    // restartLoader with id 0 throws away any earlier loader that used the same
                    // id, so each tap starts a fresh PlaceOrderOnServer; getCCAvenueResponse
                    // reuses id 0 in the same way.
                    getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>()
                    {
                        @Override
                        public Loader<TaskExecutor> onCreateLoader(int i, Bundle bundle)
                        {
                            // The task writes its result into serverResponseVO instead of
                            // returning it, so onLoadFinished reads the field rather than the
                            // loader result.
                            PlaceOrderOnServer placeOrderOnServer = new PlaceOrderOnServer(mainActivity, null);
                            return new LoaderTask<TaskExecutor>(mainActivity, placeOrderOnServer);
                        }

                        @Override
                        public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor taskExecutor)
                        {
                            // A null reply or a null status means the request threw or got no
                            // answer, which leads to the generic failure message below.
                            if (serverResponseVO != null && serverResponseVO.getStatus() != null)
                            {
                                if (serverResponseVO.getStatus().equalsIgnoreCase("1"))
                                {
                                    // The fragment change is posted through a Handler, so it runs
                                    // on the main thread after onLoadFinished returns and not
                                    // inside the loader callback.
                                    @SuppressLint("HandlerLeak") Handler handler = new Handler()
                                    {
                                        @Override
                                        public void handleMessage(Message msg)
                                        {
                                            if (msg.what == 1)
                                            {
                                                // The branches are checked in order: a non-empty URL
                                                // in the reply opens the web view, a ccavenuepay
                                                // method with no URL starts the second CCAvenue
                                                // request, and anything else goes straight to order
                                                // confirmation.
                                                if (serverResponseVO.getUrl() != null && !serverResponseVO.getUrl().equalsIgnoreCase(""))
                                                {
                                                    FragmentPaymentWebview mFragmentPaymentWebview = new FragmentPaymentWebview();
                                                    Bundle mBundle = new Bundle();
                                                    // The reply's data field is taken as the order id
                                                    // and cast to String.
                                                    mBundle.putString(Tags.FINAL_ORDER_ID, (String) serverResponseVO.getData());
                                                    PaymentRequestVO paymentRequestVO;
                                                    try
                                                    {
                                                        // The request is parsed again so that the web view
                                                        // gets the same JSON that was sent, including the
                                                        // payment method; if this throws, the web view still
                                                        // opens but without the request string.
                                                        paymentRequestVO = new PaymentRequestVO(mStringFinalRequest);
                                                        paymentRequestVO.setPaymentMethod(paymentMethod);
                                                        JSONObject mJsonObject = paymentRequestVO.generateFinalObject();
                                                        mBundle.putString(Tags.FINAL_REQUEST_STRING, mJsonObject.toString());
                                                    } catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                    mFragmentPaymentWebview.setArguments(mBundle);
                                                    mainActivity.addFragment(mFragmentPaymentWebview, false, android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_PAYMENTWEBVIEW);

                                                } else if(paymentMethod.equalsIgnoreCase("ccavenuepay"))
                                                {
                                                    // The total is formatted with the ungrouped pattern
                                                    // 0.00 for the gateway, unlike the grouped pattern
                                                    // used on screen.
                                                    getCCAvenueResponse((String) serverResponseVO.getData(),Utility.getDecimalFormateForCheckoutWithoutCurrency(mDoubleGrandTotal, "0.00"));
                                                }
                                                else
                                                {

                                                    FragmentConfirmOrder mFragmentConfirmOrder = new FragmentConfirmOrder();
                                                    Bundle mBundle = new Bundle();
                                                    mBundle.putString(Tags.FINAL_ORDER_ID, (String) serverResponseVO.getData());
                                                    // The true flag passed to FragmentConfirmOrder
                                                    // stands for an order placed without an online
                                                    // payment step.
                                                    mBundle.putBoolean(Tags.FINAL_ORDER_STATUS_CODE, true);
                                                    mFragmentConfirmOrder.setArguments(mBundle);
                                                    mainActivity.addFragment(mFragmentConfirmOrder, false, android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_PAYMENT_FINAL);
                                                }


                                            }
                                        }
                                    };
                                    handler.sendEmptyMessage(1);

                                } else
                                {

                                    // A reply whose status is not "1" shows the server's own
                                    // message.
                                    Snackbar.with(mainActivity)
                                            .text(serverResponseVO.getMsg())
                                            .show(mainActivity);
                                }
                            } else
                            {
                                Snackbar.with(mainActivity)
                                        .text("Failed to place order")
                                        .show(mainActivity);
                            }
                        }

                        @Override
                        public void onLoaderReset(Loader<TaskExecutor> loader)
                        {

                        }
                    });

                }
            }
        });
        // The payment list is read from the database after the listeners are set, and it replaces
        // the empty PaymentVO created in onCreate.
        mPaymentVO = mDbService.getPaymentTypes(mainActivity, mStringSupplierId);
        // A null result and an empty list are handled the same way: the form and the bottom bar
        // are hidden and the no-data text is shown.
        if (mPaymentVO != null)
        {
            if (mPaymentVO.getPaymentTypeVOs().size() == 0)
            {
                mLinearLayoutBottom.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mTextViewNoData.setVisibility(View.VISIBLE);
            } else
            {
                mLinearLayoutBottom.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                mTextViewNoData.setVisibility(View.GONE);
            }
        } else
        {
            mLinearLayoutBottom.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mTextViewNoData.setVisibility(View.VISIBLE);
        }
        // Any exception while building the buttons leaves place-order disabled and dimmed, so no
        // order can be sent without a usable selection.
        try
        {
            if (mPaymentVO != null)
            {
                if (mPaymentVO.getPaymentTypeVOs().size() > 0)
                {

                    // Place-order is turned on before the loop, and the catch block below turns it
                    // off again if a button fails to build.
                    mTextViewPlaceOrder.setEnabled(true);
                    mTextViewPlaceOrder.setClickable(true);
                    mTextViewPlaceOrder.setAlpha(1.0f);
                    // One button is added per payment type in list order, and after the loop the
                    // first button is checked so a method is always selected when the list is not
                    // empty.
                    for (int i = 0; i < mPaymentVO.getPaymentTypeVOs().size(); i++)
                    {
                        RadioButton radioButton = new RadioButton(mainActivity);
                        radioButton.setText(mPaymentVO.getPaymentTypeVOs().get(i).getPaymentLbl());
                        Drawable d = getResources().getDrawable(R.drawable.radio_button_selector);
                        // The selector drawable is given the same width and height from an integer
                        // resource and drawn on the button's right side, while the standard radio
                        // circle is made transparent.
                        d.setBounds(0, 0, getResources().getInteger(R.integer.radiobutton), getResources().getInteger(R.integer.radiobutton));
                        radioButton.setCompoundDrawables(null, null, d, null);
                        // the button id is the index into the payment type list
                        radioButton.setId(i);
                        radioButton.setButtonDrawable(android.R.color.transparent);
                        radioButton.setBackgroundDrawable(null);
                        radioButton.setTextSize(13f);
                        radioButton.setTextColor(Color.BLACK);
                        radioButton.setGravity(Gravity.LEFT);
                        radioButton.setPadding(10, 12, 10, 12);

                        // View.setBackground only exists from Jelly Bean (API 16) on, so older
                        // devices use setBackgroundDrawable.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                        {
                            radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_divider));
                        } else
                        {
                            radioButton.setBackground(getResources().getDrawable(R.drawable.custom_divider));
                        }
                        mRadioGroupLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
                        mRadioGroup.addView(radioButton, mRadioGroupLayoutParams);

                    }
                    ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            mTextViewPlaceOrder.setEnabled(false);
            mTextViewPlaceOrder.setClickable(false);
            mTextViewPlaceOrder.setAlpha(0.5f);
        }
        ClickGuard.guard(mTextViewPlaceOrder);
        return fragmentView;
    }

    /**
     * Background task that sends the order; it reads the selected method from the radio group and
     * the shared request string, and leaves its reply in serverResponseVO.
     */
    public class PlaceOrderOnServer extends TaskExecutor
    {
        protected PlaceOrderOnServer(Context context, Bundle savedInstanceState)
        {
            super(context, savedInstanceState);
        }

        @Override
        protected Object executeTask()
        {
            int mIntSelectedButtonId = mRadioGroup.getCheckedRadioButtonId();
            final String paymentMethod = mPaymentVO.getPaymentTypeVOs().get(mIntSelectedButtonId).getPaymentValue();
            // The field is cleared before the request, so an exception leaves it null and the
            // callback shows the failure message instead of an old reply.
            serverResponseVO = null;
            try
            {
                System.out.println("$$$$ dev  paymentMethod "+paymentMethod);
                PaymentRequestVO paymentRequestVO = new PaymentRequestVO(mStringFinalRequest);
                paymentRequestVO.setPaymentMethod(paymentMethod);
                JSONObject mJsonObject = paymentRequestVO.generateFinalObject();
                System.out.println("^^^^ dev  mStringFinalRequest "+mStringFinalRequest);
                UploadCart uploadCart = new UploadCart();
                // The cart endpoint comes from preferences with ORDER_METHOD_VERSION appended; if
                // no URL is stored, the request goes to that suffix alone.
                SharedPreferences mSharedPrefrenceUrl = mainActivity.getSharedPreferences("PREFRENCE_URLS", Context.MODE_PRIVATE);
                String newCartUrl = mSharedPrefrenceUrl.getString("PREFRENCE_CART_URL", "");
                newCartUrl =newCartUrl+AllURL.ORDER_METHOD_VERSION;
                // paypal_express orders go to the fixed PayPal request URL through a separate
                // upload call; every other method uses the stored cart URL.
                if(paymentMethod.equalsIgnoreCase("paypal_express"))
                {
                    serverResponseVO = uploadCart.uploadCartPaypal(mainActivity, mJsonObject, AllURL.NEW_CRM1_URL+AllURL.PAYPAL_REQUEST_URL);
                    Utility.debugger("dev  paypal url...." + AllURL.NEW_CRM1_URL + AllURL.PAYPAL_REQUEST_URL);

                }
                else{
                    serverResponseVO = uploadCart.uploadCart(mainActivity, mJsonObject, newCartUrl);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // The return value is not used; callers read serverResponseVO instead.
            return null;
        }
    }
    /**
     * Second request for CCAvenue orders: it sends the order again with the id returned by the
     * first request and replaces serverResponseVO with the gateway reply.
     */
    public class PlaceOrderCCAvenue extends TaskExecutor
    {
        protected PlaceOrderCCAvenue(Context context, Bundle savedInstanceState)
        {
            super(context, savedInstanceState);
        }

        @Override
        protected Object executeTask()
        {
            try
            {
                int mIntSelectedButtonId = mRadioGroup.getCheckedRadioButtonId();
                final String paymentMethod = mPaymentVO.getPaymentTypeVOs().get(mIntSelectedButtonId).getPaymentValue();
                PaymentRequestVO paymentRequestVO = new PaymentRequestVO(mStringFinalRequest);
                paymentRequestVO.setPaymentMethod(paymentMethod);
                JSONObject mJsonObject = paymentRequestVO.generateFinalObject();
                // The order id from the earlier reply goes into the first object of the request's
                // data array; an empty array, or a null reply from the first step, throws and ends
                // in the catch block.
                JSONArray mJsonArray = mJsonObject.getJSONArray("data");
                mJsonArray.getJSONObject(0).put("order_id",serverResponseVO.getData());
                UploadCart uploadCart = new UploadCart();
                serverResponseVO = uploadCart.uploadCartCCAvenue(mainActivity, mJsonObject, AllURL.NEW_CRM1_URL+AllURL.CC_AVENUE_URL);
            } catch (Exception e)
            {
                e.printStackTrace();
                // Clearing the field on any failure makes getCCAvenueResponse show the
                // error-response message rather than act on the earlier order reply.
                serverResponseVO = null;
            }
            return null;
        }
    }

    /**
     * Moves focus to the view and, only when focus was actually taken, sets the window to keep the
     * soft keyboard visible.
     */
    private void requestFocus(View view)
    {
        if (view.requestFocus())
        {
            mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void doWork()
    {
        onResumeData();
    }

    /**
     * Hides the activity's options bar and the keyboard, then reads the selected address id again,
     * since it may have changed while the fragment was in the background.
     */
    public void onResumeData()
    {
        mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        mCommonHelper.hideKeyboard(mainActivity);
        mSharedPreferencesSelectedAddress = mainActivity.getSharedPreferences(com.norvono.comman.utils.Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
        mIntRawId = mSharedPreferencesSelectedAddress.getInt(Tags.USER_FIRST_NAME, 0);
    }
    /**
     * Runs PlaceOrderCCAvenue in a loader and, on a reply with status "1", opens the CCAvenue
     * payment fragment with the gateway URL, the credentials, the order id and the amount; it must
     * only be called after PlaceOrderOnServer has stored a successful reply.
     */
    public void getCCAvenueResponse(final String orderid,final String amount)
    {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int i, Bundle bundle) {
                PlaceOrderCCAvenue placeOrderCCAvenue = new PlaceOrderCCAvenue(mainActivity, null);
                return new LoaderTask<TaskExecutor>(mainActivity, placeOrderCCAvenue);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor taskExecutor) {

                    // The reply checked here is the CCAvenue gateway reply, which has replaced the
                    // order reply; any other status shows the same generic error, without the
                    // server's message.
                    if (serverResponseVO == null || !"1".equals(serverResponseVO.getStatus())) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                        return;
                    }

                    // As in the order callback, the fragment change is posted through a Handler so
                    // it runs after onLoadFinished returns.
                    @SuppressLint("HandlerLeak") Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {

                                FragmentCCAvenuePayment mFragmentCCAvenuePayment = new FragmentCCAvenuePayment();
                                Bundle mBundle = new Bundle();
                                // The payment URL comes from the gateway reply, while the order id
                                // and amount come from the arguments captured when this method was
                                // called.
                                mBundle.putString(Tags.PAYMENT_URL, serverResponseVO.getUrl());
                                mBundle.putString("access_code", mStringAccessCode);
                                mBundle.putString("merchant_id", mStringMerchantId);
                                mBundle.putString("order_id", orderid);
                                mBundle.putString("currency", mStringCurrencySymbol);
                                mBundle.putString("amount", amount);
                                // The redirect and cancel arguments carry the same URL.
                                mBundle.putString("redirect_url", AllURL.NEW_CRM1_URL+"ccavenuepaid/");
                                mBundle.putString("cancel_url", AllURL.NEW_CRM1_URL+"ccavenuepaid/");
                                mBundle.putString("rsa_key_url", AllURL.BASE_URL+"/GetRSA.php");

                                // The method is read from the radio group again when the message
                                // is handled, so the request string passed on contains whatever
                                // button is checked at that moment.
                                int mIntSelectedButtonId = mRadioGroup.getCheckedRadioButtonId();
                                final String paymentMethod = mPaymentVO.getPaymentTypeVOs().get(mIntSelectedButtonId).getPaymentValue();
                                PaymentRequestVO paymentRequestVO = new PaymentRequestVO(mStringFinalRequest);
                                paymentRequestVO.setPaymentMethod(paymentMethod);
                                JSONObject mJsonObject = paymentRequestVO.generateFinalObject();
                                mBundle.putString(Tags.FINAL_REQUEST_STRING, mJsonObject.toString());
                                mFragmentCCAvenuePayment.setArguments(mBundle);
                                // The CCAvenue fragment is added under the same tag as the payment
                                // web view.
                                mainActivity.addFragment(mFragmentCCAvenuePayment, false, android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_PAYMENTWEBVIEW);


                            }
                        }
                    };
                    handler.sendEmptyMessage(1);
            }
            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader)
            {

            }
        });
    }
    @Override
    public void onResume()
    {
        // Refreshes the address id and hides the options bar each time the fragment becomes
        // visible.
        super.onResume();
        onResumeData();
    }
}
