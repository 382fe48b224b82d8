/*
 * Shows a push-notification switch and a change-password form. The switch state is kept in private
 * shared preferences as "Y" or "N". The save button checks the three password fields in a fixed
 * order, and only valid input reaches changePassword. changePassword restarts loader 0 with a
 * ChangePasswordExecutor. Its executeTask sends the trimmed passwords and the stored user id
 * through PostParseGet and stores the reply in mGetChangePasswordData. onLoadFinished then reads
 * PostParseGet's error flags and that field, so the click handler, the executor and the loader
 * callback all work through shared instance fields rather than through arguments or return values.
 */
package com.norvono.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;

/**
 * Push notification switch and change password
 */
public class FragmentSettings extends NonCartFragment {

    /**
     * Set by casting in onCreate, so a host activity other than MainActivity throws
     * ClassCastException there.
     */
    private MainActivity mainActivity;
    private View fragmentView = null;
    private Switch mSwitchPushNotification;
    private EditText mEditTextOldPassword, mEditTextNewPassword, mEditTextConfirmPassword;
    private TextView mTextViewSave;
    private CommonHelper mCommonHelper;
    private PostParseGet mPostParseGet;
    /**
     * mGetLoginData holds the stored user whose id goes to the server; mGetChangePasswordData
     * holds the latest change-password reply and is reset to null at the start of each task run.
     */
    private GetLoginData mGetLoginData, mGetChangePasswordData;
    private SharedPreferences mSharedPreferencesPush;
    /**
     * The click handler copies the trimmed inputs here, so executeTask sends exactly the values
     * that passed validation.
     */
    private String mStringOldPassword = "", mStringNewPassword = "", mStringConfirmPassword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mCommonHelper = new CommonHelper();
        mPostParseGet = new PostParseGet(mainActivity);
        // This empty object is replaced in onCreateView by the stored user data.
        mGetLoginData = new GetLoginData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_settings, container, false);
        mSwitchPushNotification = (Switch) fragmentView.findViewById(R.id.fragment_settings_switch_push_notification);
        mEditTextOldPassword = (EditText) fragmentView.findViewById(R.id.fragment_settings_edittext_old_password);
        mEditTextNewPassword = (EditText) fragmentView.findViewById(R.id.fragment_settings_edittext_new_password);
        mEditTextConfirmPassword = (EditText) fragmentView.findViewById(R.id.fragment_settings_edittext_confirm_password);
        mTextViewSave = (TextView) fragmentView.findViewById(R.id.fragment_settings_textview_save);

        // executeTask later reads the user id from this object.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        mSharedPreferencesPush = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION, Context.MODE_PRIVATE);
        // Only a stored "Y", in either letter case, turns the switch on; a missing key yields ""
        // and leaves it off.
        mSwitchPushNotification.setChecked(mSharedPreferencesPush.getString(Tags.PUSH_NOTIFICATION_KEY, "").equalsIgnoreCase("Y"));
        // The listener is attached after setChecked, so restoring the stored state does not
        // trigger a write back.
        mSwitchPushNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle overwrites the key, and commit writes it synchronously before
                // returning.
                SharedPreferences.Editor mEditor = mSharedPreferencesPush.edit();
                mEditor.putString(Tags.PUSH_NOTIFICATION_KEY, isChecked ? "Y" : "N");
                mEditor.commit();
            }
        });

        mTextViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStringOldPassword = mEditTextOldPassword.getText().toString().trim();
                mStringNewPassword = mEditTextNewPassword.getText().toString().trim();
                mStringConfirmPassword = mEditTextConfirmPassword.getText().toString().trim();
                // Only the first failing check shows a message, and connectivity is checked first.
                // For example, a new password "abc1234" (7 characters) with a matching
                // confirmation stops at the length check.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (mStringOldPassword.equalsIgnoreCase("")) {
                    Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                } else if (mStringNewPassword.equalsIgnoreCase("")) {
                    Snackbar.with(mainActivity).text(getString(R.string.enter_new_password_setting)).show(mainActivity);
                } else if (mStringNewPassword.length() < 8) {
                    Snackbar.with(mainActivity).text(getString(R.string.min_character_setting)).show(mainActivity);
                } else if (mStringConfirmPassword.equalsIgnoreCase("")) {
                    Snackbar.with(mainActivity).text(getString(R.string.enter_re_type_password_setting)).show(mainActivity);
                } else if (!mStringConfirmPassword.equals(mStringNewPassword)) {
                    Snackbar.with(mainActivity).text(getString(R.string.password_not_match)).show(mainActivity);
                } else {
                    changePassword();
                }
            }
        });
        return fragmentView;
    }

    public void changePassword() {
        // restartLoader discards any earlier loader with id 0, so each save sends a fresh request
        // instead of redelivering an old result.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                // The bundle is null because the executor reads the password and user fields
                // directly.
                return new LoaderTask<TaskExecutor>(mainActivity, new ChangePasswordExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                // Guards against calling getString after the fragment is detached, which would
                // throw.
                if (isAdded()) {
                    // The network flag wins over the other-error flag. A null reply, for example
                    // after executeTask caught an exception, falls through to the generic error
                    // message.
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else if (mGetChangePasswordData != null && mGetChangePasswordData.getData() != null) {
                        // The server message is shown whatever the status; the fields are cleared
                        // only when the status matches Tags.STATUS_1, ignoring case.
                        Snackbar.with(mainActivity).text(mGetChangePasswordData.getData().getMsg()).show(mainActivity);
                        if (mGetChangePasswordData.getData().getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                            mEditTextOldPassword.setText("");
                            mEditTextNewPassword.setText("");
                            mEditTextConfirmPassword.setText("");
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

    /**
     * Change password on server
     */
    public class ChangePasswordExecutor extends TaskExecutor {
        protected ChangePasswordExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            // Reset first so a failed call leaves null here rather than the previous reply.
            mGetChangePasswordData = null;
            try {
                // The confirmation is sent alongside the new password even though both were
                // already checked to be equal.
                mGetChangePasswordData = (GetLoginData) mPostParseGet.ChangePasswordData(new GetLoginData(),
                        mGetLoginData.getData().getUser().getQes_app_user_id(),
                        mStringOldPassword, mStringNewPassword, mStringConfirmPassword);
            } catch (Exception e) {
                // The exception is only logged; onLoadFinished sees the null field and shows the
                // response error.
                e.printStackTrace();
            }
            // onLoadFinished reads mGetChangePasswordData rather than this return value.
            return null;
        }
    }
}
