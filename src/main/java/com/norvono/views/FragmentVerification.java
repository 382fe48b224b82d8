/*
 * Runs the email-code verification screen: the user types a code and submits it, or asks for a new
 * one, and a correct code leads to fetching and storing the user profile before entering the app
 * or the cart. Each click starts loader id 0 with one of three executors, which call a web service
 * and write the reply into the shared field serverResponseVO. The matching onLoadFinished checks
 * error flags on mPostParseGet and then reads that field. A successful submit chains into
 * loadUserProfileData, which reuses loader id 0, so only one of these requests is tracked at a
 * time.
 */
package com.norvono.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.FetchResendVerificationPasswordService;
import com.norvono.comman.services.webservice.FetchVerificationCodeService;
import com.norvono.comman.services.webservice.FetchViewProfileService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;

/**
 * Screen fragment that listens for its own submit and resend clicks and hides the activity toolbar
 * while shown.
 */
public class FragmentVerification extends CartFragments implements View.OnClickListener, BundleInterface {
    public static final String FRAGMENT_ID = "16";
    private EditText mEditTextVerification;
    private TextView mTextViewSubmit, mTextViewEmailId, mTextViewResendCode;
    private TextInputLayout mTextInputLayoutVerification;
    private PostParseGet mPostParseGet;
    /**
     * Written by each executor's executeTask and read by the matching onLoadFinished; it is the
     * only channel for the server reply, because executeTask returns null.
     */
    private ServerResponseVO serverResponseVO;
    private GetLoginData mGetLoginData;
    private Bundle mBundle;
    private View fragmentView = null;
    /**
     * Filled from the input on submit before the loader starts, then read by
     * VerificationCodeExecutor when it builds the request.
     */
    private String mStringVerificationCode = "";
    /**
     * Decides where a verified user goes: null or empty leads to enterApplication, and any other
     * text switches from guest to login and opens the cart.
     */
    private String mStringCartInfoData = "";
    /**
     * Sent with the code so the server can link the guest session; stays empty when no arguments
     * were passed.
     */
    private String mStringGuestID = "";
    private boolean isFromMiddle = false;
    private MainActivity mainActivity;
    private CommonHelper mCommonHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mGetLoginData = new GetLoginData();
        // Arguments may be absent, in which case the three fields keep their defaults and the
        // empty cart string later sends the user to enterApplication.
        mBundle = getArguments();
        /**
         * Data get from middle click
         */
        if (mBundle != null) {
            // Bundle.getString returns null for a missing key, and the profile step treats that
            // the same as an empty string.
            this.mStringCartInfoData = getArguments().getString(getString(R.string.app_name));
            isFromMiddle = getArguments().getBoolean(Tags.IS_FROM_MIDDLE);
            mStringGuestID = getArguments().getString(Tags.GUEST_ACTIVE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        this.fragmentView = inflater.inflate(R.layout.fragment_verification, container, false);
        this.mTextInputLayoutVerification = (TextInputLayout) this.fragmentView.findViewById(R.id.input_layout_verification);
        this.mEditTextVerification = (EditText) this.fragmentView.findViewById(R.id.fragment_verification_edittext_verification_code);
        this.mTextViewSubmit = (TextView) this.fragmentView.findViewById(R.id.fragment_verification_textview_submit);
        this.mTextViewEmailId = (TextView) this.fragmentView.findViewById(R.id.fragment_verification_textview_verification_lable);
        this.mTextViewResendCode = (TextView) this.fragmentView.findViewById(R.id.fragment_verification_textview_resend_code);
        this.mTextViewSubmit.setOnClickListener(this);
        this.mTextViewResendCode.setOnClickListener(this);
        // Replaces the empty GetLoginData made in onCreate with the stored user data.
        mGetLoginData = this.mPostParseGet.getUserDataObj(mainActivity);
        mEditTextVerification.addTextChangedListener(new TextWatcher() {

            // Every branch disables the error, so any edit clears an error shown by an earlier
            // submit, whatever the new length.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (s.length() == 4) {
                        FragmentVerification.this.mTextInputLayoutVerification.setErrorEnabled(false);
                    } else {
                        FragmentVerification.this.mTextInputLayoutVerification.setErrorEnabled(false);
                    }
                } else {
                    FragmentVerification.this.mTextInputLayoutVerification.setErrorEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Must run after the label view is found, since it writes into mTextViewEmailId.
        setUserData();

        ClickGuard.guard(mTextViewResendCode);
        ClickGuard.guard(mTextViewSubmit);
        return this.fragmentView;
    }

    public void setUserData() {
        // The label uses the static email when one is known; for example, an empty Tags.Email_Id
        // picks the wording that has no address.
        if (!Tags.Email_Id.equalsIgnoreCase("")) {
            mTextViewEmailId.setText(getString(R.string.text_verification_code, Tags.Email_Id));
        } else {
            mTextViewEmailId.setText(getString(R.string.text_verification_code_without_email));
        }
    }

    /**
     * Called from both onResume and doWork so the toolbar is hidden again whenever this screen
     * becomes current.
     */
    public void onResumeData() {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard opened for the code field is hidden when the fragment is destroyed.
        mCommonHelper.hideKeyboard(mainActivity);
    }

    @Override
    public Bundle getBundle(Object mObjects) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Any click is checked for connectivity first; when offline only the snackbar appears and
        // no loader is started.
        if (!mCommonHelper.check_Internet(getActivity())) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
        } else {
            switch (v.getId()) {
                case R.id.fragment_verification_textview_resend_code:
                    // restartLoader discards any loader already under id 0 and calls
                    // onCreateLoader again, so every click builds a new executor instead of
                    // returning the last result.
                    getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                        @Override
                        public Loader<TaskExecutor> onCreateLoader(int arg0, Bundle arg1) {
                            return new LoaderTask<TaskExecutor>(mainActivity, new ResendVerificationCodeExecutor(mainActivity, null));
                        }

                        @Override
                        public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor arg1) {
                            // The load can finish after the fragment has left its activity;
                            // getString and the snackbar need an attached fragment, so the result
                            // is dropped then.
                            if (isAdded()) {
                                if (mPostParseGet.isNetError) {
                                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                                } else if (mPostParseGet.isOtherError) {
                                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                } else {
                                    if (serverResponseVO != null) {
                                        if (serverResponseVO.getStatus() != null) {
                                            // The server's message is shown for either status, so
                                            // the user sees the server's own text on success and
                                            // on failure.
                                            if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                                Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                            } else {
                                                Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoaderReset(Loader<TaskExecutor> arg0) {
                        }
                    });
                    break;
                case R.id.fragment_verification_textview_submit:
                    // Only emptiness is checked after trimming; a code of any length is sent to
                    // the server.
                    this.mStringVerificationCode = this.mEditTextVerification.getText().toString().trim();
                    // Clears the error from the previous attempt before deciding whether to show a
                    // new one.
                    this.mTextInputLayoutVerification.setErrorEnabled(false);
                    if (this.mStringVerificationCode.equalsIgnoreCase("")) {
                        this.mTextInputLayoutVerification.setError(getString(R.string.enter_valid_code));
                    } else {
                        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                            @Override
                            public Loader<TaskExecutor> onCreateLoader(int arg0, Bundle arg1) {
                                return new LoaderTask<TaskExecutor>(mainActivity, new VerificationCodeExecutor(mainActivity, null));
                            }

                            @Override
                            public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor arg1) {
                                if (isAdded()) {
                                    if (mPostParseGet.isNetError) {
                                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                                    } else if (mPostParseGet.isOtherError) {
                                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                    } else {
                                        if (serverResponseVO != null) {
                                            if (serverResponseVO.getStatus() != null) {
                                                if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                                    // The profile request is posted to the main-thread
                                                    // looper instead of being run inside onLoadFinished,
                                                    // so the restart of loader id 0 happens after this
                                                    // callback has returned.
                                                    new Handler() {
                                                        @Override
                                                        public void handleMessage(Message msg) {
                                                            if (msg.what == 1) loadUserProfileData();
                                                        }
                                                    }.sendEmptyMessage(1);
                                                } else {
                                                    Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                                    // A rejected code shows the server message both as a
                                                    // snackbar and as the field error; the next edit
                                                    // clears the field error.
                                                    mTextInputLayoutVerification.setError(serverResponseVO.getMsg());
                                                }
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
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Second step after a correct code: fetches the profile under loader id 0, stores it, then
     * routes the user by mStringCartInfoData.
     */
    public void loadUserProfileData() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int arg0, Bundle arg1) {
                return new LoaderTask<TaskExecutor>(mainActivity, new ViewUserProfileExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor arg1) {
                if (isAdded()) {
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else {
                        if (serverResponseVO != null) {
                            if (serverResponseVO.getStatus() != null) {
                                if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                    // The routing is deferred to a later main-thread message, so
                                    // the fragment transaction in this block does not run inside
                                    // the loader callback.
                                    new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            if (msg.what == 1) {
                                                // The profile is saved first and then read back, so
                                                // mGetLoginData holds whatever form setUserDataObjs
                                                // stores.
                                                mPostParseGet.setUserDataObjs(mainActivity, serverResponseVO.getData());
                                                mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

                                                // if List data is not received
                                                if (mStringCartInfoData == null) {
                                                    mainActivity.enterApplication();
                                                }
                                                // Same For List data
                                                if (mStringCartInfoData != null) {

                                                    if (mStringCartInfoData.equalsIgnoreCase("")) {
                                                        mainActivity.enterApplication();
                                                    } else {
                                                        // The session is switched from guest to logged in
                                                        // before the cart fragment is added, so the cart
                                                        // opens for the logged-in user.
                                                        mainActivity.enterLoginFromGuest();
                                                        FragmentCart mFragmentCart = new FragmentCart();
                                                        mainActivity.addFragment(mFragmentCart, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentCart.getClass().getName());
                                                    }
                                                }

                                            }
                                        }
                                    }.sendEmptyMessage(1);

                                }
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


    /**
     * Each executor is an inner class so that executeTask can write the outer fragment's
     * serverResponseVO; its null return value is ignored by the callbacks.
     */
    public class ViewUserProfileExecutor extends TaskExecutor {

        protected ViewUserProfileExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            // Cleared before the call so that a thrown exception leaves null, not the reply to an
            // earlier request, and the callback then shows nothing.
            serverResponseVO = null;
            try {
                // The URL is the base address joined to the endpoint path, and the user is named
                // by the static Tags.User_Id.
                serverResponseVO = new FetchViewProfileService().fetchViewProfileInfo(mainActivity, AllURL.NEW_CRM1_URL + Tags.ViewUserProfileWebservice, Tags.User_Id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class ResendVerificationCodeExecutor extends TaskExecutor {

        protected ResendVerificationCodeExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            serverResponseVO = null;
            try {
                // The new code is requested for the static Tags.Email_Id, the same address the
                // label shows.
                serverResponseVO = new FetchResendVerificationPasswordService().resendVerificationPassword(mainActivity, AllURL.NEW_CRM1_URL + Tags.SendCodePasswordWebservice, Tags.Email_Id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class VerificationCodeExecutor extends TaskExecutor {

        protected VerificationCodeExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            serverResponseVO = null;
            try {
                // Sends the email, the trimmed code from the last submit and the guest id taken
                // from the arguments.
                serverResponseVO = new FetchVerificationCodeService().fetchVerificationCode(mainActivity, AllURL.NEW_CRM1_URL + Tags.VerifyCodeWebservice, Tags.Email_Id, mStringVerificationCode, mStringGuestID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
