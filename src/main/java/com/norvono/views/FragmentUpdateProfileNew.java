/*
 * Shows the signed-in user's profile as an address form, lets the user pick a country and a state,
 * and sends the edited values back to the server. onCreateView first fills the form from the
 * locally stored user object, then GetProfileProcess fetches the profile and refills it, and that
 * in turn starts GetStateDataProcess for the profile's country. The state result decides whether
 * the state is picked from a list or typed freely. Pressing save checks the required fields, then
 * runs UpdateUserProfileExecutor through a loader; on success the stored user object is updated
 * and the screen is left. The mString fields, mGetLoginData and serverResponseVO are shared
 * between the click handler, the background tasks and their main-thread callbacks, so values must
 * be assigned before the task that reads them starts.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetCountryData;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetSignupData;
import com.norvono.comman.services.gsonvo.GetStateData;
import com.norvono.comman.services.webservice.FetchStateService;
import com.norvono.comman.services.webservice.FetchUpdateUserProfileService;
import com.norvono.comman.services.webservice.FetchViewProfileService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;

/**
 * Acts as the click listener for the save label, and overrides doWork from NonCartFragment so that
 * it also runs the resume hook.
 */
public class FragmentUpdateProfileNew extends NonCartFragment implements View.OnClickListener {

    public static final String FRAGMENT_ID = "15";
    /**
     * Written on the loader's worker thread by whichever executor ran last, and read afterwards in
     * onLoadFinished. Both loaders use id 0, so this field holds the latest response only.
     */
    private ServerResponseVO serverResponseVO;
    /**
     * Shared by both AsyncTasks; each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses the one currently held.
     */
    TransparentProgressDialog mProgressDialog;
    private PostParseGet mPostParseGet;
    /**
     * Cached user object, first read from local storage in onCreateView and then replaced by the
     * result of GetProfileProcess. Both executors read the user id from it, so it must hold a user
     * before either of them runs.
     */
    private GetLoginData mGetLoginData;
    private GetSignupData mGetSignupData;
    private CommonHelper mCommonHelper;
    private View fragmentView = null;
    private TextView mTextViewSave;
    DBService mDbService;
    TextInputLayout mTextInputLayoutEmailid,mTextInputLayoutState,mTextInputLayoutStateEditable;
    private EditText mEditTextFirstName, mEditTextLastName, mEditTextCompanyName, mEditTextAddressOne, mEditTextAddressTwo, mEditTextZipcode,
            mEditTextMobile, mEditTextEmail, mEditTextContact, mEditTextCountry, mEditTextCity, mEditTextState,mEditTextStateEditable;
    /**
     * Snapshot of the form taken in onClick just before saving. UpdateUserProfileExecutor and the
     * success handler read these values, not the live EditTexts.
     */
    private String mStringFirstName = "", mStringLastName = "", mStringCompanyName = "", mStringAddressOne = "", mStringAddressTwo = "", mStringZipcode = "";
    /**
     * The country id, ISO codes and status are not typed by the user. They come from the stored
     * user, the profile fetch or the country dialog, and are sent or cached alongside the visible
     * name.
     */
    private String mStringMobile = "", mStringContact = "", mStringCountry = "", mStringCountryID = "", mStringCountryCode2 = "", mStringCountryStatus = "", mStringCountryCode3 = "";
    private String mStringState = "", mStringStateID = "", mStringCity = "";

    /**
     * mGetCountryDatas and mStringArrayListCountry are parallel lists: name i belongs to entry i.
     * The country dialog relies on this to map a tapped row back to its record.
     */
    ArrayList<GetCountryData.CountryDetail> mGetCountryDatas;
    ArrayList<String> mStringArrayListCountry;
    GetStateData mGetStateData;
    /**
     * Parallel to mStringArrayListState in the same way; both are cleared and refilled together by
     * GetStateDataProcess.
     */
    ArrayList<GetStateData.StateDetail> mStateDetailsList;
    ArrayList<String> mStringArrayListState;
    private MainActivity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mGetSignupData = new GetSignupData();
        mGetLoginData = new GetLoginData();
        mDbService = new DBService();
        mGetStateData = new GetStateData();
        // The lists start empty rather than null, so the clear, addAll and toArray calls later
        // never hit null.
        mStateDetailsList = new ArrayList<>();
        mStringArrayListState = new ArrayList<>();
        mGetCountryDatas = new ArrayList<>();
        mStringArrayListCountry = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_add_address_temp_profile, container, false);
        mEditTextStateEditable = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_state_editable);
        mEditTextEmail = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_email_id);
        mTextInputLayoutEmailid = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_profile_input_layout_email);
        mTextInputLayoutState = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_profile_input_layout_state);
        mTextInputLayoutStateEditable = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_profile_input_layout_state_editable);
        mEditTextFirstName = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_first_name);
        mEditTextLastName = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_last_name);
        mEditTextCompanyName = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_company_name);
        mEditTextAddressOne = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_address_line_one);
        mEditTextAddressTwo = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_address_line_two);
        mEditTextZipcode = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_zipcode);
        mEditTextMobile = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_mobile);
        mEditTextContact = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_contact);
        mEditTextCountry = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_textview_country);
        mEditTextState = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_state);
        mEditTextCity = (EditText) fragmentView.findViewById(R.id.fragment_add_address_profile_edittext_city);
        mTextViewSave = (TextView) fragmentView.findViewById(R.id.fragment_add_address_profile_textview_save);
        mTextViewSave.setText(getString(R.string.save));
        mTextViewSave.setOnClickListener(this);
        // setUserData dereferences getData().getUser() on this object, so a stored user must
        // already exist when this screen opens.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // Countries come from the local database, not the network; the result may be null, which
        // the loop below guards against.
        mGetCountryDatas = mDbService.getCountries(mainActivity);
        // Fields show the cached values at once, before the profile fetch started next has
        // returned.
        setUserData();
        // the stored profile, then the states of its country for the state picker
        new GetProfileProcess().execute();

        // The names are rebuilt each time the view is created, so the list stays aligned index for
        // index with mGetCountryDatas.
        mStringArrayListCountry.clear();
        if (mGetCountryDatas != null && mGetCountryDatas.size() > 0) {

            for (int i = 0; i < mGetCountryDatas.size(); i++) {
                mStringArrayListCountry.add(mGetCountryDatas.get(i).getName());
            }
        }

        mEditTextCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens only when connected, because choosing a country immediately
                // starts a state fetch over the network.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    DialogCountry();
                }
            }
        });
        ClickGuard.guard(mEditTextCountry);
        return fragmentView;
    }

    /**
     * Builds a single-choice list with no row preselected (-1). Tapping row i reads entry i of
     * mGetCountryDatas; for example, the third row gives item 2 and mGetCountryDatas.get(2). The
     * handler then stores the country's id, name and ISO codes, clears the state and fetches the
     * new country's states.
     */
    public void DialogCountry() {
        final CharSequence[] items = mStringArrayListCountry.toArray(new CharSequence[mStringArrayListCountry.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                mStringCountryID = mGetCountryDatas.get(item).getCountry_id();
                mStringCountry = mGetCountryDatas.get(item).getName();
                mStringCountryCode2 = mGetCountryDatas.get(item).getIso2_code();
                mStringCountryCode3 = mGetCountryDatas.get(item).getIso3_code();
                mEditTextCountry.setText(mStringCountry);
                // the state of the previous country is picked or typed again
                mStringStateID = "";
                mEditTextState.setText("");
                mEditTextStateEditable.setText("");
                dialog.dismiss();
                // GetStateDataProcess reads mStringCountryID, so the fetch must start only after
                // the id has been assigned above.
                new GetStateDataProcess().execute();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Row indexes map into mStateDetailsList, which GetStateDataProcess fills in the same order as
     * the names shown. The chosen region id becomes mStringStateID, which is what is sent as the
     * state id on save.
     */
    public void DialogState() {
        final CharSequence[] items = mStringArrayListState.toArray(new CharSequence[mStringArrayListState.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                mStringState = mStateDetailsList.get(item).getName();
                mStringStateID = mStateDetailsList.get(item).getRegion_id();
                mEditTextState.setText(mStringState);
                dialog.dismiss();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Has no body. Both doWork and onResume call it, so anything added here runs on every resume
     * and every doWork call.
     */
    public void onResumeData() {
    }

    @Override
    public void doWork() {
        super.doWork();
        onResumeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    /**
     * Copies the cached user into the form and into the hidden id, code and status fields. The
     * state name goes into both state fields, so whichever layout GetStateDataProcess later shows
     * already holds it. The city field is filled from getApp_user_city_id.
     */
    public void setUserData() {
        mEditTextFirstName.setText(mGetLoginData.getData().getUser().getApp_user_firstname());
        mEditTextLastName.setText(mGetLoginData.getData().getUser().getApp_user_lastname());
        mEditTextEmail.setText(mGetLoginData.getData().getUser().getApp_user_email());
        mEditTextAddressOne.setText(mGetLoginData.getData().getUser().getApp_user_address1());
        mEditTextAddressTwo.setText(mGetLoginData.getData().getUser().getApp_user_address2());
        mEditTextZipcode.setText(mGetLoginData.getData().getUser().getApp_user_zip_id());
        mEditTextMobile.setText(mGetLoginData.getData().getUser().getApp_user_mobileno());
        mEditTextContact.setText(mGetLoginData.getData().getUser().getApp_user_contactno());
        mEditTextCompanyName.setText(mGetLoginData.getData().getUser().getApp_user_company_name());
        mEditTextState.setText(mGetLoginData.getData().getUser().getApp_user_state_name());
        mEditTextStateEditable.setText(mGetLoginData.getData().getUser().getApp_user_state_name());
        mEditTextCity.setText(mGetLoginData.getData().getUser().getApp_user_city_id());
        mEditTextCountry.setText(mGetLoginData.getData().getUser().getCountry_name());
        mStringCountryID = mGetLoginData.getData().getUser().getApp_user_country_id();
        mStringStateID = mGetLoginData.getData().getUser().getApp_user_state_id();
        mStringCountryCode2 = mGetLoginData.getData().getUser().getCountry_code_iso_2();
        mStringCountryCode3 = mGetLoginData.getData().getUser().getCountry_code_iso_3();
        mStringCountryStatus = mGetLoginData.getData().getUser().getCountry_status();
        mTextInputLayoutEmailid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        // The connectivity check runs before the id switch, so with no connection no field is read
        // or validated.
        if (!mCommonHelper.check_Internet(mainActivity)) {
            Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
        } else {

            switch (v.getId()) {
                case R.id.fragment_add_address_profile_textview_save:

                    mStringFirstName = mEditTextFirstName.getText().toString().trim();
                    mStringLastName = mEditTextLastName.getText().toString().trim();
                    mStringCompanyName = mEditTextCompanyName.getText().toString().trim();
                    mStringAddressOne = mEditTextAddressOne.getText().toString().trim();
                    mStringAddressTwo = mEditTextAddressTwo.getText().toString().trim();
                    mStringZipcode = mEditTextZipcode.getText().toString().trim();
                    mStringMobile = mEditTextMobile.getText().toString().trim();
                    mStringContact = mEditTextContact.getText().toString().trim();
                    mStringCountry = mEditTextCountry.getText().toString().trim();
                    mStringCity = mEditTextCity.getText().toString().trim();
                    // Reads the state from whichever layout is visible. If the state list loaded,
                    // mTextInputLayoutState is visible and the picked name is used; otherwise the
                    // free-text field is used.
                    mStringState = (mTextInputLayoutState.getVisibility() == View.VISIBLE ? mEditTextState : mEditTextStateEditable).getText().toString().trim();

                    // Only first name, last name, mobile and country are required, and they are
                    // checked in that order. The first empty one shows the same generic message.
                    // Because values are trimmed first, a field holding only spaces counts as
                    // empty. Company, both address lines, zip, contact, city and state may be left
                    // blank.
                    if (mStringFirstName.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    } else if (mStringLastName.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    }else if (mStringMobile.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    } else if (mStringCountry.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    } else
                    {
                        // Reached only when all four required values are non-empty.
                        updateUserProfile();
                    }

                    break;
            }
        }

    }

    /**
     * Fetches the profile through a loader and, on status 1, stores the response data and then
     * re-reads it, so the form shows the stored copy. It uses the same loader id 0 as
     * updateUserProfile, so restarting either one replaces the other's loader.
     */
    public void loadUserProfileData() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<>(mainActivity, new ViewUserProfileExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {

                // Results can arrive after the fragment has been detached. Without this check,
                // getString would throw IllegalStateException with no host.
                if (isAdded()) {
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else if (serverResponseVO != null) {
                        if (serverResponseVO.getStatus() != null) {
                            if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {

                                // setUserDataObjs stores the raw response data; getUserDataObj
                                // then reads it back as a GetLoginData, so the fields below come
                                // from what was just saved.
                                mPostParseGet.setUserDataObjs(mainActivity, serverResponseVO.getData());
                                mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
                                mEditTextFirstName.setText(mGetLoginData.getData().getUser().getApp_user_firstname());
                                mEditTextLastName.setText(mGetLoginData.getData().getUser().getApp_user_lastname());
                                mEditTextEmail.setText(mGetLoginData.getData().getUser().getApp_user_email());
                                mEditTextAddressOne.setText(mGetLoginData.getData().getUser().getApp_user_address1());
                                mEditTextAddressTwo.setText(mGetLoginData.getData().getUser().getApp_user_address2());
                                mEditTextZipcode.setText(mGetLoginData.getData().getUser().getApp_user_zip_id());
                                mEditTextMobile.setText(mGetLoginData.getData().getUser().getApp_user_mobileno());
                                mEditTextContact.setText(mGetLoginData.getData().getUser().getApp_user_contactno());
                                mEditTextCompanyName.setText(mGetLoginData.getData().getUser().getApp_user_company_name());
                                mEditTextState.setText(mGetLoginData.getData().getUser().getApp_user_state_name());
                                mEditTextStateEditable.setText(mGetLoginData.getData().getUser().getApp_user_state_name());
                                mEditTextCity.setText(mGetLoginData.getData().getUser().getApp_user_city_id());
                                mEditTextCountry.setText(mGetLoginData.getData().getUser().getCountry_name());
                                mStringCountryID = mGetLoginData.getData().getUser().getApp_user_country_id();
                                mStringStateID = mGetLoginData.getData().getUser().getApp_user_state_id();
                                mTextInputLayoutEmailid.setVisibility(View.VISIBLE);
                            } else {
                                Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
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
     * Runs the update on a loader worker thread. The executor reads the mString fields, so onClick
     * must assign them before this call, as it does.
     */
    public void updateUserProfile() {

        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                return new LoaderTask<>(mainActivity, new UpdateUserProfileExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {

                if (isAdded()) {
                    if (mPostParseGet.isNetError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else if (mPostParseGet.isOtherError) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    } else if (serverResponseVO != null) {
                        if (serverResponseVO.getStatus() != null) {
                            if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {

                                // This Handler has no explicit Looper, so it binds to the current
                                // thread's looper. That is the main thread, since onLoadFinished
                                // runs there. The cache update and navigation therefore run in a
                                // later message instead of inside the loader callback.
                                new Handler() {

                                    @Override
                                    public void handleMessage(Message msg) {
                                        if (msg.what == 1) {

                                            // Writes the saved values into the cached user, so
                                            // later reads of the stored user object return the
                                            // edited profile without a new fetch.
                                            mGetLoginData.getData().getUser().setApp_user_firstname(mStringFirstName);
                                            mGetLoginData.getData().getUser().setApp_user_lastname(mStringLastName);
                                            mGetLoginData.getData().getUser().setApp_user_address1(mStringAddressOne);
                                            mGetLoginData.getData().getUser().setApp_user_address2(mStringAddressTwo);
                                            mGetLoginData.getData().getUser().setApp_user_zip_id(mStringZipcode);
                                            mGetLoginData.getData().getUser().setApp_user_mobileno(mStringMobile);
                                            mGetLoginData.getData().getUser().setApp_user_contactno(mStringContact);
                                            mGetLoginData.getData().getUser().setApp_user_company_name(mStringCompanyName);
                                            mGetLoginData.getData().getUser().setCountry_name(mStringCountry);
                                            mGetLoginData.getData().getUser().setApp_user_state_name(mStringState);
                                            mGetLoginData.getData().getUser().setApp_user_city_id(mStringCity);
                                            mGetLoginData.getData().getUser().setApp_user_country_id(mStringCountryID);

                                            mGetLoginData.getData().getUser().setCountry_code_iso_2(mStringCountryCode2);
                                            mGetLoginData.getData().getUser().setCountry_code_iso_3(mStringCountryCode3);
                                            mGetLoginData.getData().getUser().setCountry_status(mStringCountryStatus);
                                            mGetLoginData.getData().getUser().setApp_user_state_id(mStringStateID);

                                            // Persists the updated object, then shows the new
                                            // first name in MainActivity's title view.
                                            mPostParseGet.setUserDataObj(mainActivity, mGetLoginData);
                                            mainActivity.mTextViewTitleName.setText(mGetLoginData.getData().getUser().getApp_user_firstname());
                                            // A second handler defers the server message and the
                                            // back navigation by one more main-thread message; it
                                            // acts only on what == 1, which is what is sent below.
                                            Handler mHandler = new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    if (msg.what == 1) {

                                                            Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);

                                                            // Leaves this screen through the activity's own back
                                                            // handling once the save has succeeded.
                                                            mainActivity.onBackPressed();
                                                    }
                                                }
                                            };
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    }

                                }.sendEmptyMessage(1);
                            } else {
                                // Any status other than Tags.STATUS_1 shows the server's own
                                // message and leaves the form as it is.
                                Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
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
     * Runs inside a LoaderTask. It puts its result into the outer serverResponseVO and returns
     * null, so onLoadFinished reads the field, not its data argument. An exception is printed and
     * swallowed, and the field is left unchanged.
     */
    public class ViewUserProfileExecutor extends TaskExecutor {

        /**
         * Both callers pass a null bundle.
         */
        protected ViewUserProfileExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            try {
                // The request URL is NEW_CRM1_URL followed by the view-profile path, sent with the
                // cached user's id.
                serverResponseVO = new FetchViewProfileService().fetchViewProfileInfo(mainActivity, AllURL.NEW_CRM1_URL + Tags.ViewUserProfileWebservice, mGetLoginData.getData().getUser().getQes_app_user_id());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Sends the user id plus the form snapshot. The argument order must match the parameters of
     * fetchUpdateUserProfileInfo, because all values except the user id are plain strings and a
     * swap would not be caught at compile time.
     */
    public class UpdateUserProfileExecutor extends TaskExecutor {

        protected UpdateUserProfileExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            try {
                serverResponseVO = new FetchUpdateUserProfileService().fetchUpdateUserProfileInfo(mainActivity, AllURL.NEW_CRM1_URL + Tags.UpdateUserProfileWebserviceNew,
                                mGetLoginData.getData().getUser().getQes_app_user_id(), mStringFirstName, mStringLastName, mStringAddressOne,
                mStringAddressTwo, mStringMobile, mStringCountry, mStringCountryID, mStringState, mStringStateID, mStringCity, mStringZipcode,
                mStringCompanyName, mStringContact);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Shows a progress dialog, loads the profile on a background thread and, on status 1, stores
     * it and refills the form. It then chains GetStateDataProcess, so the state list is loaded for
     * the freshly fetched country id.
     */
    public class GetProfileProcess extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mProgressDialog = new TransparentProgressDialog(mainActivity, 0, false);
            mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread. mGetLoginData must hold a user here because it is
            // dereferenced for the id, and it is then replaced by whatever ShowProfile returns.
            mGetLoginData = (GetLoginData) mPostParseGet.ShowProfile(mGetLoginData, mGetLoginData.getData().getUser().getQes_app_user_id());
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {

            // The dialog is dismissed before the isAdded check, so it is closed even when the
            // fragment has already gone.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }
            if (mPostParseGet.isNetError) {
                Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
            } else if (mPostParseGet.isOtherError) {
                Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
            } else if (mGetLoginData != null && mGetLoginData.getData() != null) {
                if (mGetLoginData.getData().getStatus().equalsIgnoreCase(Tags.STATUS_1)) {

                    // Saved before the form is refilled, so the stored user and the visible form
                    // hold the same fetched values.
                    mPostParseGet.setUserDataObj(mainActivity, mGetLoginData);
                    mEditTextFirstName.setText(mGetLoginData.getData().getUser().getApp_user_firstname());
                    mEditTextLastName.setText(mGetLoginData.getData().getUser().getApp_user_lastname());
                    mEditTextEmail.setText(mGetLoginData.getData().getUser().getApp_user_email());
                    mEditTextAddressOne.setText(mGetLoginData.getData().getUser().getApp_user_address1());
                    mEditTextAddressTwo.setText(mGetLoginData.getData().getUser().getApp_user_address2());
                    mEditTextZipcode.setText(mGetLoginData.getData().getUser().getApp_user_zip_id());
                    mEditTextMobile.setText(mGetLoginData.getData().getUser().getApp_user_mobileno());
                    mEditTextContact.setText(mGetLoginData.getData().getUser().getApp_user_contactno());
                    mEditTextCompanyName.setText(mGetLoginData.getData().getUser().getApp_user_company_name());
                    mEditTextState.setText(mGetLoginData.getData().getUser().getApp_user_state_name());
                    mEditTextStateEditable.setText(mGetLoginData.getData().getUser().getApp_user_state_name());
                    mEditTextCity.setText(mGetLoginData.getData().getUser().getApp_user_city_id());
                    mEditTextCountry.setText(mGetLoginData.getData().getUser().getCountry_name());
                    mStringCountryID = mGetLoginData.getData().getUser().getApp_user_country_id();
                    mStringStateID = mGetLoginData.getData().getUser().getApp_user_state_id();
                    mStringCountryCode2 = mGetLoginData.getData().getUser().getCountry_code_iso_2();
                    mStringCountryCode3 = mGetLoginData.getData().getUser().getCountry_code_iso_3();
                    mStringCountryStatus = mGetLoginData.getData().getUser().getCountry_status();
                    mTextInputLayoutEmailid.setVisibility(View.VISIBLE);

                    // Started only after mStringCountryID has been set from the fetched profile,
                    // because the state fetch reads that field.
                    new GetStateDataProcess().execute();
                } else {
                    Snackbar.with(mainActivity).text(mGetLoginData.getData().getMsg()).show(mainActivity);
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the states of mStringCountryID. On status 1 it shows the picker layout, wires it to
     * DialogState and rebuilds both state lists. For any other status, or when data is missing, it
     * shows the free-text state field instead.
     */
    public class GetStateDataProcess extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mProgressDialog = new TransparentProgressDialog(mainActivity, 0, false);
            mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads mStringCountryID when the task runs, which is set either by DialogCountry or
            // by the profile load.
            mGetStateData = new FetchStateService().fetchStateData(mainActivity, mStringCountryID);

            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }
            if (mPostParseGet.isNetError) {
                Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
            } else if (mPostParseGet.isOtherError) {
                Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
            } else if (mGetStateData != null && mGetStateData.getData() != null) {
                if (mGetStateData.getData().getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                    // Showing the picker and hiding the free-text layout also decides which field
                    // onClick reads the state from when saving.
                    mTextInputLayoutState.setVisibility(View.VISIBLE);
                    mTextInputLayoutStateEditable.setVisibility(View.GONE);
                    mEditTextState.setClickable(true);
                    mEditTextState.setEnabled(true);
                    // A new listener is set each time this runs, replacing any earlier one on the
                    // same field.
                    mEditTextState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogState();
                        }
                    });
                    // Drop the states of a previously loaded country
                    mStateDetailsList.clear();
                    mStringArrayListState.clear();
                    // When the country has no states, both lists stay empty, and the picker opens
                    // with no rows.
                    if (mGetStateData.getData().getDetails() != null && mGetStateData.getData().getDetails().size() > 0) {
                        mStateDetailsList.addAll(mGetStateData.getData().getDetails());
                        for (int i = 0; i < mGetStateData.getData().getDetails().size(); i++) {
                            mStringArrayListState.add(mGetStateData.getData().getDetails().get(i).getName());
                        }
                    }
                } else {
                    // A non-success status switches to the free-text field, so the user can still
                    // type a state name.
                    mTextInputLayoutState.setVisibility(View.GONE);
                    mTextInputLayoutStateEditable.setVisibility(View.VISIBLE);
                }
            } else {
                // With no response or no data the same fallback applies, and onClick will read the
                // free-text field.
                mTextInputLayoutState.setVisibility(View.GONE);
                mTextInputLayoutStateEditable.setVisibility(View.VISIBLE);

            }

            super.onPostExecute(result);
        }
    }

}
