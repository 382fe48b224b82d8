/*
 * Drives the forgot-password step where the user types the code sent to their email, then either
 * confirms it or asks for it again. The email arrives in the fragment arguments and is shown in
 * the label. Submit and resend each run a network call in the background through a loader. Both
 * executors write the shared serverResponseVO field, and onLoadFinished reads that field together
 * with the error flags on mPostParseGet. A confirmed code opens FragmentResetPassword with the
 * same email.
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
import com.norvono.comman.services.webservice.FetchForgotPasswordService;
import com.norvono.comman.services.webservice.FetchVerificationCodeForgotService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;

public class FragmentVerificationForgotPassword  extends CartFragments implements View.OnClickListener,BundleInterface {

    public static final String FRAGMENT_ID = "16";
    private View fragmentView = null;
    private EditText mEditTextVerification;
    private TextView mTextViewEmailId,mTextViewSubmit,mTextViewResendCode;
    private TextInputLayout mTextInputLayoutVerification;

    private MainActivity mainActivity;
    private CommonHelper mCommonHelper;
    private TransparentProgressDialog mProgressDialog;
    private PostParseGet mPostParseGet;
    private ServerResponseVO serverResponseVO;

    /**
     * Both start as empty strings, not null, so mStringEmail stays empty when no arguments were
     * passed and setUserData falls back to the label without an email.
     */
    private String mStringVerificationCode="",mStringEmail="";
    Bundle mBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mBundle = getArguments();
        if (mBundle != null){
            mStringEmail = mBundle.getString(getString(R.string.app_name));
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_verification, container, false);
        mTextInputLayoutVerification =(TextInputLayout) fragmentView.findViewById(R.id.input_layout_verification);
        mEditTextVerification = (EditText) fragmentView.findViewById(R.id.fragment_verification_edittext_verification_code);
        mTextViewSubmit = (TextView) fragmentView.findViewById(R.id.fragment_verification_textview_submit);
        mTextViewEmailId= (TextView) fragmentView.findViewById(R.id.fragment_verification_textview_verification_lable);
        mTextViewResendCode= (TextView) fragmentView.findViewById(R.id.fragment_verification_textview_resend_code);

        mTextViewSubmit.setOnClickListener(this);
        mTextViewResendCode.setOnClickListener(this);
         mEditTextVerification.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every branch turns the error off, so any edit clears a message set at 180 or
                // 215; a length of 4 gets no different handling.
                if (s.length() > 0) {
                    if (s.length() == 4) {
                        mTextInputLayoutVerification.setErrorEnabled(false);
                    }else {
                        mTextInputLayoutVerification.setErrorEnabled(false);
                    }
                } else {
                   mTextInputLayoutVerification.setErrorEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Must run after the findViewById calls above, since it writes into mTextViewEmailId.
        setUserData();
        ClickGuard.guard(mTextViewResendCode);
        ClickGuard.guard(mTextViewSubmit);
        return fragmentView ;
    }

    public void setUserData(){
        if(!mStringEmail.equalsIgnoreCase("")){
            mTextViewEmailId.setText(getString(R.string.text_verification_code,mStringEmail));
        }else {
            mTextViewEmailId.setText(getString(R.string.text_verification_code_without_email));
        }
    }

    /**
     * Called from both onResume and doWork, so the activity toolbar is hidden on either path back
     * to this screen.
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
        mCommonHelper.hideKeyboard(mainActivity);
    }

    @Override
    public Bundle getBundle(Object mObjects) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked before either button acts, so while offline only the snackbar
        // appears and no request starts.
        if (!mCommonHelper.check_Internet(getActivity())) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
        } else {
            switch (v.getId()){
                case R.id.fragment_verification_textview_resend_code:
                    // Submit uses the same loader id 0, so restarting here replaces any loader the
                    // other button started, along with its callbacks. The LoaderTask runs
                    // ResendVerificationCodeExecutor off the main thread.
                    getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                        @Override
                        public Loader<TaskExecutor> onCreateLoader(int arg0, Bundle arg1) {
                            return new LoaderTask<>(mainActivity, new ResendVerificationCodeExecutor(mainActivity, null));
                        }

                        @Override
                        public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor task) {
                            // The load can finish after the fragment is detached, and getString
                            // would then throw, so nothing is shown unless the fragment is still
                            // added.
                            if(isAdded()) {
                                // The flags are checked first, in the order network error, other
                                // error, then response. A response is read only when neither flag
                                // is set. Both status branches show the server message, so success
                                // and failure look the same to the user.
                                if (mPostParseGet.isNetError) {
                                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                                } else if (mPostParseGet.isOtherError) {
                                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                } else if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                                    if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                        Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                    }else {
                                        Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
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
                    // Trimming makes a code of only spaces count as empty.
                    mStringVerificationCode = mEditTextVerification.getText().toString().trim();
                    // Any earlier error is cleared before validating, so a stale message from 215
                    // does not stay up after a new submit.
                    mTextInputLayoutVerification.setErrorEnabled(false);
                    // Only emptiness is checked here; whether the code is valid is left to the
                    // server.
                    if (mStringVerificationCode.equalsIgnoreCase("")) {
                        mTextInputLayoutVerification.setError(getString(R.string.enter_valid_code));
                    }else {
                        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                            @Override
                            public Loader<TaskExecutor> onCreateLoader(int arg0, Bundle arg1) {
                                return new LoaderTask<>(mainActivity, new VerificationCodeExecutor(mainActivity, null));
                            }

                            @Override
                            public void onLoadFinished(Loader<TaskExecutor> arg0, TaskExecutor task) {
                                if (isAdded()) {
                                    if (mPostParseGet.isNetError) {
                                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                                    } else if (mPostParseGet.isOtherError) {
                                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                    } else if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                                        if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                            // The Handler belongs to the thread running
                                            // onLoadFinished, which is the main thread. Sending
                                            // message 1 defers the fragment transaction until
                                            // after this callback returns, because the support
                                            // library rejects fragment transactions made inside
                                            // onLoadFinished.
                                            new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    if (msg.what == 1) {

                                                        FragmentResetPassword mFragmentResetPassword = new FragmentResetPassword();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString(getString(R.string.app_name), mStringEmail);
                                                        mFragmentResetPassword.setArguments(bundle);
                                                        mainActivity.addFragment(mFragmentResetPassword, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentResetPassword.getClass().getName());

                                                    }
                                                }

                                            }.sendEmptyMessage(1);
                                        } else {
                                            // A rejected code shows the server message twice: in
                                            // the snackbar and as the field error under the input.
                                            Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                            mTextInputLayoutVerification.setError(serverResponseVO.getMsg());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onLoaderReset(Loader<TaskExecutor> arg0) {
                            }
                        });
                    }


                    break; }
            }
    }

    /**
     * The class is non-static, so it writes the fragment's serverResponseVO and reads mStringEmail
     * directly. The result travels through that field rather than the return value.
     */
    public class ResendVerificationCodeExecutor extends TaskExecutor {

        protected ResendVerificationCodeExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {

            // Clearing the field first means that a thrown exception leaves it null.
            // onLoadFinished then shows nothing unless a PostParseGet flag was set, instead of
            // showing an older response.
            serverResponseVO = null;
            try {
                // Only the email is sent, to the send-code endpoint appended to NEW_CRM1_URL.
                serverResponseVO = new FetchForgotPasswordService().forgotPassword(mainActivity, AllURL.NEW_CRM1_URL+Tags.SendCodePasswordWebservice, mStringEmail);
            } catch (Exception e) {
                // Exceptions are printed and swallowed; the caller learns of failure only through
                // the null field and the PostParseGet flags.
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Works like ResendVerificationCodeExecutor, but it checks the entered code instead of
     * requesting a new one.
     */
    public class VerificationCodeExecutor extends TaskExecutor {

        protected VerificationCodeExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {

            serverResponseVO = null;
            try {
                // mStringVerificationCode is read here off the main thread. It was set at 177
                // before the loader started, so it holds the trimmed code from the latest submit.
                // The last argument is passed as an empty string.
                serverResponseVO = new FetchVerificationCodeForgotService().fetchVerificationCodeForgot(mainActivity, AllURL.NEW_CRM1_URL+Tags.VerifyCodeWebservice, mStringEmail,mStringVerificationCode,"");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
