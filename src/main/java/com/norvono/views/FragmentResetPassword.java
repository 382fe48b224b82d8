/*
 * Lets a user set a new password for an email received in the arguments. The Save click checks
 * connectivity and then the two fields. If they pass, it starts loader 0, whose
 * ResetPasswordSignupExecutor sends the email and both passwords to the reset service in the
 * background. The result comes back through the serverResponseVO field. onLoadFinished first
 * checks the PostParseGet error flags and then the server status. On success it shows the login
 * screen and stores the new password in shared preferences. The background task reads the password
 * fields that the click handler has already filled.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.webservice.FetchResetPasswordService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;

@SuppressLint("DefaultLocale")
public class FragmentResetPassword extends CartFragments implements BundleInterface {
    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    public static final String FRAGMENT_ID = "13";
    private EditText mEditTextNewPassword;
    private EditText mEditTextConfirmPassword;
    private TextView mTextViewSave;
    private String mStringNewPassword = "";
    private String mStringConfirmPassword = "";
    private String mStringEmail = "";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private ServerResponseVO serverResponseVO;
    private View fragmentView = null;
    private Bundle mBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mBundle = getArguments();
        if (mBundle != null) {
            // The email is stored under a key equal to the app_name string resource, the same key
            // this class later uses for the login screen's arguments.
            mStringEmail = mBundle.getString(getString(R.string.app_name));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_reset_password, container, false);
        mEditTextNewPassword = (EditText) fragmentView.findViewById(R.id.fragment_reset_password_edittext_new_password);
        mEditTextNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEditTextConfirmPassword = (EditText) fragmentView.findViewById(R.id.fragment_reset_password_edittext_confirm_password);
        mEditTextConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        mTextViewSave = (TextView) fragmentView.findViewById(R.id.fragment_reset_password_textview_save);
        // Keeps an editor for the email preferences file so the success handler can store the new
        // password.
        mSharedPreferences = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mTextViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a message is shown; no field is read or checked.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    // Trimmed, so leading and trailing spaces never count toward the length check
                    // or the match.
                    mStringNewPassword = mEditTextNewPassword.getText().toString().trim();
                    mStringConfirmPassword = mEditTextConfirmPassword.getText().toString().trim();
                    /**
                     * checking password
                     */
                    if (mStringNewPassword.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.enter_new_password_setting)).show(mainActivity);
                    } else if (mStringNewPassword.length() == 0 || mStringNewPassword.length() < 8) {
                        Snackbar.with(mainActivity).text(getString(R.string.min_character_setting)).show(mainActivity);
                    } else if (mStringConfirmPassword.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.enter_re_type_password_setting)).show(mainActivity);

                    } else if (!mStringConfirmPassword.equals(mStringNewPassword)) {
                        Snackbar.with(mainActivity).text(getString(R.string.password_not_match)).show(mainActivity);
                    } else {

                        // Restarting loader 0 on each valid tap starts a new reset request and
                        // discards the result of any earlier one.
                        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                            @Override
                            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                                return new LoaderTask<>(mainActivity, new ResetPasswordSignupExecutor(mainActivity, null));
                            }

                            @Override
                            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                                // Skips the result if the fragment is no longer attached, since
                                // getString below needs an attached fragment.
                                if (isAdded()) {
                                    // Either error flag shows a message and the response is not
                                    // looked at. If no flag is set and no response came back,
                                    // nothing is shown.
                                    if (mPostParseGet.isNetError) {
                                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                                    } else if (mPostParseGet.isOtherError) {
                                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                    } else if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                                        if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                            Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                            // Defers the screen change to a later main-thread
                                            // message, outside the loader callback.
                                            new Handler() {
                                                public void handleMessage(Message msg) {
                                                    if (msg.what == 1) {
                                                        mainActivity.removeAllBackFragments();
                                                        Bundle bundle = new Bundle();
                                                        FragmentLoginScreen mFragmentLoginScreen = new FragmentLoginScreen();
                                                        // The login screen gets an empty string under the
                                                        // same app_name key that carried the email into this
                                                        // screen.
                                                        bundle.putString(getString(R.string.app_name), "");
                                                        mFragmentLoginScreen.setArguments(bundle);
                                                        mainActivity.addFragment(mFragmentLoginScreen, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentLoginScreen.getClass().getName());
                                                        // commit writes synchronously, so the stored
                                                        // password is updated before the handler returns.
                                                        mEditor.putString(Tags.TAG_PASSWORD, mStringNewPassword);
                                                        mEditor.commit();
                                                    }
                                                }
                                            }.sendEmptyMessage(1);
                                        } else {
                                            Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onLoaderReset(Loader<TaskExecutor> loader) {
                            }
                        });
                    }
                }
            }
        });
        return fragmentView;
    }

    @Override
    public void doWork() {
        onResumeData();
    }

    public void onResumeData() {
        mainActivity.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    /**
     * Runs off the main thread and reads mStringEmail and both password fields as they were when
     * the loader started.
     */
    public class ResetPasswordSignupExecutor extends TaskExecutor {

        protected ResetPasswordSignupExecutor(Context mContext, Bundle mTaskExecutorBundle) {
            super(mContext, mTaskExecutorBundle);
        }

        @Override
        protected Object executeTask() {
            // Clearing first means a call that throws leaves null, not the result of an earlier
            // tap.
            serverResponseVO = null;
            try {
                // The endpoint is NEW_CRM1_URL followed by the reset path, and the call sends the
                // email and both passwords.
                serverResponseVO = new FetchResetPasswordService().resetPassword(mainActivity, AllURL.NEW_CRM1_URL + Tags.ResetPasswordWebservice, mStringEmail, mStringNewPassword, mStringConfirmPassword);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * This screen offers no bundle to callers of BundleInterface.
     */
    @Override
    public Bundle getBundle(Object mObjects) {
        return null;
    }
}
