/*
 * Offers one form that switches between login and sign-up, plus a forgot-password request. Each
 * request runs through a loader restarted with id 0, whose executor writes its result into a field
 * of this fragment (mGetLoginDataResponse or serverResponseVO) that onLoadFinished then reads. A
 * successful login stores the user, moves the guest's cart and wishlist to the account and hands
 * control to MainActivity. An unverified login or a successful sign-up opens FragmentVerification,
 * and a sent reset code opens FragmentVerificationForgotPassword. Navigation from onLoadFinished
 * is posted through a Handler message, so it runs after that callback has returned.
 */
package com.norvono.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.FetchForgotPasswordService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.requestutils.RequestFactory;
import com.norvono.comman.services.webservice.requestutils.requestobjects.LoginUserInfo;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Login, sign-up and forgot-password screen.
 * Arguments (all optional): Tags.GUEST_INTENT = the guest's cart JSON (checkout as guest), Tags.IS_FROM_MIDDLE,
 * getString(R.string.app_name) = the guest's user id.
 */
public class FragmentLoginScreen extends ParentFragment implements View.OnClickListener {
    public static final String FRAGMENT_ID = "15";
    private View fragmentView = null;
    private EditText mEditTextFirstName, mEditTextLastName, mEditTextEmail, mEditTextPassword;
    private TextView mTextViewTitle, mTextViewSubmit, mTextViewForgotPassword, mTextViewSwitch;
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    private GetLoginData mGetLoginData;
    /**
     * Filled by LoginExecutor or SignupExecutor and read by their callbacks, enterAfterLogin and
     * openVerification. Each executor sets it to null first, so a failed request never reuses an
     * earlier result.
     */
    private GetLoginData mGetLoginDataResponse;
    /**
     * Filled by ForgotPasswordExecutor, reset to null at its start, and read in the
     * forgot-password callback.
     */
    private ServerResponseVO serverResponseVO;
    private SharedPreferences mSharedPreferencesEmail;
    /**
     * Non-null and non-empty only when the screen was opened with a guest cart. In enterAfterLogin
     * it decides whether the cart screen follows the sign-in.
     */
    private String mStringCartInfoData = null;
    /**
     * Taken from the arguments, and possibly replaced in onCreateView by the stored user's id. It
     * is sent with the login request and passed on to verification.
     */
    private String mStringGuestID = "";
    /**
     * The validation steps copy these from the fields on submit, and the executors read them
     * afterwards.
     */
    private String mStringFirstName = "", mStringLastName = "", mStringEmail = "", mStringPassword = "";
    /**
     * Only passed on to FragmentVerification.
     */
    private boolean isFromMiddle = false;
    private boolean isSignup = false;
    private Bundle mBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this screen to MainActivity; any other host activity throws
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mBundle = getArguments();
        if (mBundle != null) {
            mStringCartInfoData = mBundle.getString(Tags.GUEST_INTENT);
            isFromMiddle = mBundle.getBoolean(Tags.IS_FROM_MIDDLE);
            // The guest id travels under the app_name string as its key; when it is absent, the
            // guest id is empty.
            mStringGuestID = mBundle.getString(getString(R.string.app_name), "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_login, container, false);
        mTextViewTitle = (TextView) fragmentView.findViewById(R.id.fragment_login_textview_title);
        mEditTextFirstName = (EditText) fragmentView.findViewById(R.id.fragment_login_edittext_first_name);
        mEditTextLastName = (EditText) fragmentView.findViewById(R.id.fragment_login_edittext_last_name);
        mEditTextEmail = (EditText) fragmentView.findViewById(R.id.fragment_login_edittext_email);
        mEditTextPassword = (EditText) fragmentView.findViewById(R.id.fragment_login_edittext_password);
        mTextViewSubmit = (TextView) fragmentView.findViewById(R.id.fragment_login_textview_submit);
        mTextViewForgotPassword = (TextView) fragmentView.findViewById(R.id.fragment_login_textview_forgot_password);
        mTextViewSwitch = (TextView) fragmentView.findViewById(R.id.fragment_login_textview_switch);
        mTextViewSubmit.setOnClickListener(this);
        mTextViewForgotPassword.setOnClickListener(this);
        mTextViewSwitch.setOnClickListener(this);

        // the guest who is logging in: his cart and wishlist move to the account
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        if (mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null
                && "2".equals(mGetLoginData.getData().getUser().getIs_active())) {
            // Only a stored user whose is_active is "2" replaces the guest id that came in the
            // arguments.
            mStringGuestID = mGetLoginData.getData().getUser().getQes_app_user_id();
        }

        // the last email, and the password FragmentResetPassword stored (read once, then dropped)
        mSharedPreferencesEmail = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, Context.MODE_PRIVATE);
        // Both fields stay empty when nothing was stored.
        mEditTextEmail.setText(mSharedPreferencesEmail.getString(Tags.TAG_EMAIL_ID, ""));
        mEditTextPassword.setText(mSharedPreferencesEmail.getString(Tags.TAG_PASSWORD, ""));
        mSharedPreferencesEmail.edit().remove(Tags.TAG_PASSWORD).commit();
        // The screen always opens in login mode, including when the view is recreated.
        setMode(false);
        return fragmentView;
    }

    /** Shows the login form, or the sign-up form with the name fields. */
    public void setMode(boolean signup) {
        // isSignup decides which request the submit button sends.
        isSignup = signup;
        mEditTextFirstName.setVisibility(signup ? View.VISIBLE : View.GONE);
        mEditTextLastName.setVisibility(signup ? View.VISIBLE : View.GONE);
        mTextViewForgotPassword.setVisibility(signup ? View.GONE : View.VISIBLE);
        mTextViewTitle.setText(signup ? R.string.signup_title : R.string.login_title);
        mTextViewSubmit.setText(signup ? R.string.login_button_signup : R.string.login_button_login);
        mTextViewSwitch.setText(signup ? R.string.login_switch_to_login : R.string.login_switch_to_signup);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_login_textview_switch:
                setMode(!isSignup);
                return;
            case R.id.fragment_login_textview_submit:
                if (isSignup) {
                    signup();
                } else {
                    login();
                }
                return;
            case R.id.fragment_login_textview_forgot_password:
                forgotPassword();
                return;
            default:
                break;
        }
    }

    /** Checks the email field; shows the message and returns false when it is empty or invalid. */
    private boolean checkEmail() {
        mStringEmail = mEditTextEmail.getText().toString().trim();
        if (mStringEmail.equalsIgnoreCase("")) {
            Snackbar.with(mainActivity).text(getString(R.string.login_enter_email)).show(mainActivity);
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mStringEmail).matches()) {
            Snackbar.with(mainActivity).text(getString(R.string.login_enter_valid_email)).show(mainActivity);
            return false;
        }
        return true;
    }

    private boolean checkInternet() {
        if (!mCommonHelper.check_Internet(getActivity())) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
            return false;
        }
        return true;
    }

    public void login() {
        if (!checkEmail()) {
            return;
        }
        // Unlike sign-up, login sets no minimum length; only an empty password is refused.
        mStringPassword = mEditTextPassword.getText().toString().trim();
        if (mStringPassword.equalsIgnoreCase("")) {
            Snackbar.with(mainActivity).text(getString(R.string.login_enter_password)).show(mainActivity);
            return;
        }
        if (!checkInternet()) {
            return;
        }
        mCommonHelper.hideKeyboard(mainActivity);
        // All three requests share loader id 0, so starting one while another is running replaces
        // the earlier loader together with its callbacks.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                // The bundle is null because the executor reads its inputs from this fragment's
                // fields, not from loader arguments.
                return new LoaderTask<TaskExecutor>(mainActivity, new LoginExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                // The result can arrive after the screen has been removed; in that case nothing is
                // shown.
                if (isAdded()) {
                    // The loader's data is ignored: the outcome is read from
                    // mGetLoginDataResponse, which is null after any exception in LoginExecutor.
                    if (mGetLoginDataResponse == null || mGetLoginDataResponse.getData() == null) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else if (Tags.STATUS_1.equals(mGetLoginDataResponse.getData().getStatus())
                            && mGetLoginDataResponse.getData().getUser() != null) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    enterAfterLogin();
                                }
                            }
                        }.sendEmptyMessage(1);
                    } else if (Tags.STATUS_2.equals(mGetLoginDataResponse.getData().getStatus())) {
                        // account not verified yet
                        Snackbar.with(mainActivity).text(mGetLoginDataResponse.getData().getMsg()).show(mainActivity);
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    openVerification();
                                }
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        Snackbar.with(mainActivity).text(mGetLoginDataResponse.getData().getMsg()).show(mainActivity);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /** Stores the user, moves the guest's cart and wishlist to him and enters the app (or the cart). */
    public void enterAfterLogin() {
        // onLoadFinished has already checked that the response carries a user.
        GetLoginData.UserDetails user = mGetLoginDataResponse.getData().getUser();
        // The whole response becomes the stored user, so MainActivity's later reads see the
        // signed-in account.
        mPostParseGet.setUserDataObj(mainActivity, mGetLoginDataResponse);
        Tags.Email_Id = user.getApp_user_email();
        Tags.User_Id = user.getQes_app_user_id();
        // Saves the typed email, so this screen fills it in on the next visit.
        mSharedPreferencesEmail.edit().putString(Tags.TAG_EMAIL_ID, mStringEmail).commit();

        if (!mStringGuestID.equalsIgnoreCase("")) {
            // Set only when a guest id is known; otherwise Tags.GUEST_USER_ID keeps its earlier
            // value.
            Tags.GUEST_USER_ID = mStringGuestID;
        }
        // When a guest cart is present, enterLoginFromGuest calls replaceCartAndWishlistItem
        // again, with the id just stored.
        new DBService().replaceCartAndWishlistItem(mainActivity, user.getQes_app_user_id());

        // For example, cart JSON that is null or "" leads to enterApplication only. Any other text
        // leads to enterLoginFromGuest, followed by FragmentCart.
        if (mStringCartInfoData != null && !mStringCartInfoData.equalsIgnoreCase("")) {
            mainActivity.enterLoginFromGuest();
            FragmentCart mFragmentCart = new FragmentCart();
            // enterLoginFromGuest has already queued the back stack pops and a replace.
            // addFragment executes those first, so the cart lands on top of the new root.
            mainActivity.addFragment(mFragmentCart, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentCart.getClass().getName());
        } else {
            mainActivity.enterApplication();
        }
    }

    public void signup() {
        mStringFirstName = mEditTextFirstName.getText().toString().trim();
        mStringLastName = mEditTextLastName.getText().toString().trim();
        if (mStringFirstName.equalsIgnoreCase("")) {
            Snackbar.with(mainActivity).text(getString(R.string.signup_enter_first_name)).show(mainActivity);
            return;
        }
        if (mStringLastName.equalsIgnoreCase("")) {
            Snackbar.with(mainActivity).text(getString(R.string.signup_enter_last_name)).show(mainActivity);
            return;
        }
        if (!checkEmail()) {
            return;
        }
        mStringPassword = mEditTextPassword.getText().toString().trim();
        if (mStringPassword.equalsIgnoreCase("")) {
            Snackbar.with(mainActivity).text(getString(R.string.login_enter_password)).show(mainActivity);
            return;
        } else if (mStringPassword.length() < 8) {
            Snackbar.with(mainActivity).text(getString(R.string.min_character_setting)).show(mainActivity);
            return;
        }
        if (!checkInternet()) {
            return;
        }
        mCommonHelper.hideKeyboard(mainActivity);
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new SignupExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                if (isAdded()) {
                    // Sign-up also reads PostParseGet's error flags after GetSignupData. A network
                    // error is reported ahead of a bad or missing response.
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError || mGetLoginDataResponse == null || mGetLoginDataResponse.getData() == null) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else if (Tags.STATUS_1.equals(mGetLoginDataResponse.getData().getStatus())) {
                        Snackbar.with(mainActivity).text(mGetLoginDataResponse.getData().getMsg()).show(mainActivity);
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    openVerification();
                                }
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        Snackbar.with(mainActivity).text(mGetLoginDataResponse.getData().getMsg()).show(mainActivity);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    /** FragmentVerification reads Tags.Email_Id and Tags.User_Id, and the cart JSON and the guest id from its arguments. */
    public void openVerification() {
        // Comes from the typed email rather than the response, so it is set even when the response
        // has no user.
        Tags.Email_Id = mStringEmail;
        // Without a user in the response, Tags.User_Id keeps its earlier value.
        if (mGetLoginDataResponse.getData().getUser() != null) {
            Tags.User_Id = mGetLoginDataResponse.getData().getUser().getQes_app_user_id();
        }
        FragmentVerification mFragmentVerification = new FragmentVerification();
        Bundle bundle = new Bundle();
        // The cart JSON goes under the app_name key, and a null is sent as an empty string.
        bundle.putString(getString(R.string.app_name), mStringCartInfoData == null ? "" : mStringCartInfoData);
        bundle.putBoolean(Tags.IS_FROM_MIDDLE, isFromMiddle);
        bundle.putString(Tags.GUEST_ACTIVE, mStringGuestID);
        mFragmentVerification.setArguments(bundle);
        mainActivity.addFragment(mFragmentVerification, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentVerification.getClass().getName());
    }

    public void forgotPassword() {
        // The checks short-circuit: with a bad email, the internet check and its message do not
        // run.
        if (!checkEmail() || !checkInternet()) {
            return;
        }
        mCommonHelper.hideKeyboard(mainActivity);
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<TaskExecutor>(mainActivity, new ForgotPasswordExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                if (isAdded()) {
                    // Any response with a status shows the server's message, whether it succeeded
                    // or not; only STATUS_1 goes on to the code screen.
                    if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                        Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                        if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                            // after the reset this screen comes back with the email and the new password filled in
                            mSharedPreferencesEmail.edit().putString(Tags.TAG_EMAIL_ID, mStringEmail).commit();
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (msg.what == 1) {
                                        FragmentVerificationForgotPassword mFragmentVerificationForgotPassword = new FragmentVerificationForgotPassword();
                                        Bundle bundle = new Bundle();
                                        // The code screen receives the email under the app_name
                                        // key.
                                        bundle.putString(getString(R.string.app_name), mStringEmail);
                                        mFragmentVerificationForgotPassword.setArguments(bundle);
                                        mainActivity.addFragment(mFragmentVerificationForgotPassword, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentVerificationForgotPassword.getClass().getName());
                                    }
                                }
                            }.sendEmptyMessage(1);
                        }
                    } else {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
    }

    public void onResumeData() {
        // Hides MainActivity's toolbar for as long as this screen is shown.
        mainActivity.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void doWork() {
        onResumeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    public class LoginExecutor extends TaskExecutor {

        protected LoginExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            // Reset first, so that an exception leaves null and onLoadFinished reports the error
            // message.
            mGetLoginDataResponse = null;
            try {
                // the JSON login carries the guest's id, so the store moves the guest's cart and wishlist to the account
                String mStringAndroidId = Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                LoginUserInfo mLoginUserInfo = new LoginUserInfo(mStringEmail, mStringGuestID, mStringPassword, mStringAndroidId, Tags.mStringGCMID);
                JSONObject mJsonObject = HttpConnector.getJSONObject(AllURL.NEW_CRM1_URL + Tags.SigninWebservice,
                        new RequestFactory().getFinalRequestObject(mLoginUserInfo));
                // Gson parses the reply. A null JSON object throws here, is caught, and leaves the
                // field null.
                mGetLoginDataResponse = new Gson().fromJson(mJsonObject.toString(), GetLoginData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is unused, because the callback reads mGetLoginDataResponse
            // instead.
            return null;
        }
    }

    public class SignupExecutor extends TaskExecutor {

        protected SignupExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            mGetLoginDataResponse = null;
            try {
                // Sign-up goes through PostParseGet, whose isNetError and isOtherError flags the
                // callback checks afterwards.
                mGetLoginDataResponse = (GetLoginData) mPostParseGet.GetSignupData(new GetLoginData(), mStringFirstName, mStringLastName, mStringEmail, mStringPassword, Tags.mStringGCMID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class ForgotPasswordExecutor extends TaskExecutor {

        protected ForgotPasswordExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            // Cleared first, so a failed request reaches the error branch of the callback.
            serverResponseVO = null;
            try {
                serverResponseVO = new FetchForgotPasswordService().forgotPassword(mainActivity, AllURL.NEW_CRM1_URL + Tags.SendCodePasswordWebservice, mStringEmail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
