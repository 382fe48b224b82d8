/*
 * Shows the outcome of a placed order from the fragment arguments: the title, the status message
 * followed by a fixed email note, and the order id with a "#" prefix. onCreate copies the
 * arguments into fields, and onCreateView reads them back when it fills the text views. Only when
 * the success flag is true does onCreateView call deleteAllCartItem for the logged-in user and the
 * stored supplier id, then reset the cart count to zero. The continue link clears the back stack
 * and opens FragmentHome. Both onResume and doWork hide the activity's options layout and the
 * keyboard.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;

/**
 * Confirmation Fragment, shows the order status message passed in the arguments.
 */
@SuppressLint("DefaultLocale") public class FragmentConfirmOrder extends CartFragments {

    //Fragment ID
    public static final String FRAGMENT_ID = "28";

    //Main Activity Reference
    private MainActivity mainActivity;

    //View instance
    private View fragmentView = null;

    //helper
    CommonHelper mCommonHelper;

    //service helper
    private PostParseGet mPostParseGet;

    //vo get user details
    private GetLoginData mGetLoginData;

    //text views of the confirmation page
    TextView mTextViewThankYou,mTextViewConfirmEmail,mTextViewOrderId,mTextViewContinue;

    /**
     * Set in onCreateView from shared preferences, and left empty when no supplier id was stored.
     */
    String mStringSupplierId = "" ;
    //shared preference to get supplier id
    SharedPreferences mSharedPreferencesSupplier;

    /**
     * These empty defaults stay in place only when the fragment has no arguments bundle at all.
     */
    String mStringOrderId = "";
    String mStringMsg = "";
    String mStringTitle  = "";
    //check to see, whether order was success full
    boolean wasSuccessful;
    //bundle instance
    Bundle mBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mCommonHelper = new CommonHelper();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();

        mBundle  = getArguments();
        if(mBundle!=null){
            // Bundle.getString gives null for a missing key, which overwrites the empty default;
            // of these values only the message is null-checked later.
            mStringOrderId = mBundle.getString(Tags.FINAL_ORDER_ID);
            mStringMsg = mBundle.getString(Tags.FINAL_ORDER_STATUS_MSG);
            mStringTitle = mBundle.getString(Tags.FINAL_ORDER_STATUS_TITLE);
            // The flag defaults to false, so a missing flag leaves the stored cart untouched.
            wasSuccessful = mBundle.getBoolean(Tags.FINAL_ORDER_STATUS_CODE,false);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //infalte layout for fragment
        fragmentView = inflater.inflate(R.layout.fragment_confirmation, container, false);

        mTextViewConfirmEmail = (TextView)fragmentView.findViewById(R.id.fragment_confirmation_email);
        mTextViewThankYou = (TextView)fragmentView.findViewById(R.id.fragment_confirmation_thankyou);
        mTextViewContinue = (TextView)fragmentView.findViewById(R.id.fragment_confirmation_continue);
        mTextViewOrderId = (TextView)fragmentView.findViewById(R.id.fragment_confirmation_order_id);

        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");

        mTextViewThankYou.setText(mStringTitle);

        // Replaces the empty GetLoginData made in onCreate with the stored user data; the cart
        // delete below reads the user id from it.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        // Without this guard the concatenation below would print the word null before the email
        // note.
        if(mStringMsg ==null){
            mStringMsg = "";
        }

        mTextViewConfirmEmail.setText(mStringMsg+" "+mainActivity.getResources().getString(R.string.confirm_order_email_msg));

        // For example, an order id of 1042 passes "#1042" into the order_id format string.
        mTextViewOrderId.setText(getString(R.string.order_id, "#"+mStringOrderId));

        // The cart items and count are cleared only for a successful order; otherwise they stay as
        // they were.
        if(wasSuccessful) {
            DBService mDbService = new DBService();
            mDbService.deleteAllCartItem(mainActivity, mGetLoginData.getData().getUser().qes_app_user_id, mStringSupplierId);
            mainActivity.updateCartCount(0);
        }

        //click on continue shopping,navigate to home fragment
        mTextViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both back-stack clears run before addFragment, so the home fragment is added
                // after them.
                mainActivity.removeAllBackFragments();
                mainActivity.clearBackStackZero();

                FragmentHome mFragmentHome = new FragmentHome();
                Bundle mBundle = new Bundle();
                // The home fragment receives true under the app name string used as the key.
                mBundle.putBoolean(getString(R.string.app_name), true);
                mFragmentHome.setArguments(mBundle);

                mainActivity.addFragment(mFragmentHome, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                        mFragmentHome.getClass().getName());
            }
        });


        return fragmentView;
    }

    /**
     * get instance of this class
     *
     * @return instannce
     */
    public static FragmentConfirmOrder newInstance() {
        return new FragmentConfirmOrder();
    }


    @Override public void doWork() {
        onResumeData();
    }

    /**
     * Shared by onResume and doWork.
     */
    public void onResumeData() {
        mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        mCommonHelper.hideKeyboard(mainActivity);

    }

    @Override public void onResume() {
        super.onResume();
        onResumeData();
    }

}
