/*
 * Builds the profile-completion screen: text fields for name, company, address, phones and
 * location, a country picker filled from the local database, and a state picker filled by a server
 * lookup. Picking a country stores its ID and codes, clears any chosen state and starts
 * GetStateDataProcess, whose result decides whether the state is picked from a list or typed by
 * hand. Save checks the mandatory fields, then runs UpdateProfileProcess through a loader; on
 * success the stored user object is updated from the form, supplier preferences are written and
 * the home fragment is opened. Skip reaches the home screen by the same steps without sending the
 * form. Form values, selected IDs and response objects sit in fields shared by the click handlers,
 * the background work and the loader callback.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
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
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.controllers.MainActivity;

import java.util.ArrayList;

/**
 * Screen fragment that also serves as a BundleInterface; its doWork only hides the keyboard and
 * getBundle hands back null.
 */
public class FragmentCreateProfile extends ParentFragment implements
        BundleInterface {

    public static final String FRAGMENT_ID = "2";

    /** Fragment Main Views **/
    private View fragmentView = null;

    /** Activity Main Views **/
    private MainActivity mainActivity;

    /** Activity Mandatory Views **/
    private EditText mEditTextStateEditable, mEditTextCompanyName,
            mEditTextFirstName, mEditTextLastName, mEditTextAddressOne,
            mEditTextAddressTwo, mEditTextZipcode, mEditTextMobile,
            mEditTextContact, mEditTextState, mEditTextCity;

    /** Activity Main Views **/
    private TextView mTextViewCountry, mTextViewSave, mTextViewSkip;

    /** Activity String Variables **/
    private String mStringFirstName = "", mStringLastName = "",
            mStringCompanyName = "", mStringAddressOne = "",
            mStringAddressTwo = "", mStringZipcode = "", mStringMobile = "",
            mStringContact = "", mStringCountry = "", mStringCountryCode2 = "",
            mStringCountryStatus = "", mStringCountryCode3 = "",
            mStringCountryID = "", mStringState = "", mStringStateID = "",
            mStringCity = "";

    /** Progress Dialog **/
    TransparentProgressDialog mProgressDialog;

    /** Common Helper **/
    private CommonHelper mCommonHelper;

    /** Gson Service **/
    private GetLoginData mGetLoginData;
    /**
     * Response of the profile update; UpdateProfileProcess replaces it with the request result and
     * onLoadFinished reads it afterwards.
     */
    private GetSignupData mGetSignupData;
    /**
     * Response of the state lookup, replaced on each GetStateDataProcess run and read in its
     * onPostExecute.
     */
    GetStateData mGetStateData;

    /**
     * Country records loaded from the database; entry i matches entry i of
     * mStringArrayListCountry, and DialogCountry depends on that to map a tapped row back to its
     * record.
     */
    ArrayList<GetCountryData.CountryDetail> mGetCountryDatas;
    /**
     * State records of the last successful lookup, refilled together with mStringArrayListState so
     * both lists stay index-aligned for DialogState.
     */
    ArrayList<GetStateData.StateDetail> mStateDetailsList;

    ArrayList<String> mStringArrayListCountry;
    ArrayList<String> mStringArrayListState;

    /** Post And Get Proxy **/
    private PostParseGet mPostParseGet;

    /** Database Helper **/
    DBService mDbService;

    int SelectedValue = 0;

    /**
     * Preferences file that receives the supplier ID and name when the user saves or skips; the
     * editor below writes to it.
     */
    private SharedPreferences mSharedPreferencesSupplierId;
    private SharedPreferences.Editor mEditorSupplierId;

    /** Empty Constructor **/
    public FragmentCreateProfile() {
    }

    /** On Create **/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Global Declaration

        mainActivity = (MainActivity) getActivity();
        // Created here, before any view exists, because onCreateView reads the stored user object
        // through it.
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();

        // Starting objects; mGetLoginData is replaced in onCreateView by the stored user, and the
        // signup and state objects are passed into the request methods and replaced by what they
        // return.
        mGetLoginData = new GetLoginData();
        mGetSignupData = new GetSignupData();
        mGetStateData = new GetStateData();

        mGetCountryDatas = new ArrayList<GetCountryData.CountryDetail>();
        mStateDetailsList = new ArrayList<GetStateData.StateDetail>();

        mStringArrayListCountry = new ArrayList<String>();
        mStringArrayListState = new ArrayList<String>();

        mDbService = new DBService();

    }// ***************** END OF ONCREATE ********************* //

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as the fragment manager attaches the returned view
        // itself.
        fragmentView = inflater.inflate(R.layout.fragment_create_profile,
                container, false);

        // Mandatory Fields Declaration
        mEditTextStateEditable = (EditText) fragmentView
                .findViewById(R.id.fragment_create_profile_edittext_state_editable);
        mEditTextCompanyName = (EditText) fragmentView
                .findViewById(R.id.fragment_profile_edittext_company_name);
        mEditTextFirstName = (EditText) fragmentView
                .findViewById(R.id.fragment_profile_edittext_first_name);
        mEditTextLastName = (EditText) fragmentView
                .findViewById(R.id.fragment_profile_edittext_last_name);
        mEditTextAddressOne = (EditText) fragmentView
                .findViewById(R.id.fragment_profile_edittext_address_line_one);
        mEditTextAddressTwo = (EditText) fragmentView
                .findViewById(R.id.fragment_profile_edittext_address_line_two);
        mEditTextZipcode = (EditText) fragmentView
                .findViewById(R.id.fragment_profile_edittext_zipcode);
        mEditTextMobile = (EditText) fragmentView
                .findViewById(R.id.fragment_profile_edittext_mobile);
        mEditTextContact = (EditText) fragmentView
                .findViewById(R.id.fragment_profile_edittext_contact);
        mTextViewCountry = (TextView) fragmentView
                .findViewById(R.id.fragment_profile_textview_country);
        mEditTextState = (EditText) fragmentView
                .findViewById(R.id.fragment_profile_edittext_state);
        mEditTextCity = (EditText) fragmentView
                .findViewById(R.id.fragment_profile_edittext_city);
        mTextViewSave = (TextView) fragmentView
                .findViewById(R.id.fragment_profile_textview_save);

        mTextViewSkip = (TextView) fragmentView
                .findViewById(R.id.fragment_profile_textview_skip);
        // The skip link is made visible so the user can leave without filling the form.
        mTextViewSkip.setVisibility(View.VISIBLE);

        // Setting Resources
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        // Private preferences file named by Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID; the editor is
        // kept in a field and reused by both the skip and the save paths.
        mSharedPreferencesSupplierId = mainActivity
                .getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID,
                        mainActivity.MODE_PRIVATE);
        mEditorSupplierId = mSharedPreferencesSupplierId.edit();

        // A null result from the database leaves the name list empty, so the country dialog then
        // shows no rows.
        mGetCountryDatas = mDbService.getCountries(mainActivity);

        // Cleared first because onCreateView runs again whenever the view is recreated, while this
        // fragment instance and its lists stay the same; without the clear the names would be
        // added twice.
        mStringArrayListCountry.clear();
        if (mGetCountryDatas != null && mGetCountryDatas.size() > 0) {
            for (int i = 0; i < mGetCountryDatas.size(); i++) {
                mStringArrayListCountry.add(mGetCountryDatas.get(i).getName());
            }
        }

        mTextViewCountry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogCountry();
            }
        });

        // Until a lookup succeeds, tapping the state field starts a lookup with the current
        // country ID, which is empty before any country is chosen; a successful lookup swaps this
        // listener for one that opens DialogState.
        mEditTextState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new GetStateDataProcess().execute();
            }
        });

        mTextViewSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skip clears the back stack, stores the default supplier ID with the app name as
                // supplier name, marks the stored user active and opens the home fragment, all
                // without contacting the server.
                mainActivity.clearBackStackZero();

                mEditorSupplierId.putString(Tags.TAG_SUP_ID,
                        Tags.SUPPLIER_ID);
                mEditorSupplierId.putString(Tags.TAG_SUP_NAME,
                        getString(R.string.app_name));
                mEditorSupplierId.commit();

                // The saved user object gets is_active set to "1" even though no profile fields
                // are sent on this path.
                mGetLoginData.getData().getUser().setIs_active("1");
                mPostParseGet.setUserDataObj(mainActivity, mGetLoginData);

                FragmentHome mFragmentHome = new FragmentHome();
                mainActivity
                        .addFragment(mFragmentHome, false,
                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                Tags.TAG_FRAGMENT_HOME);

            }
        });

        mTextViewSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every value is trimmed, so a field holding only spaces counts as empty in the
                // checks below.
                mStringFirstName = mEditTextFirstName.getText().toString()
                        .trim();
                mStringLastName = mEditTextLastName.getText().toString().trim();
                mStringCompanyName = mEditTextCompanyName.getText().toString()
                        .trim();
                mStringAddressOne = mEditTextAddressOne.getText().toString()
                        .trim();
                mStringAddressTwo = mEditTextAddressTwo.getText().toString()
                        .trim();
                mStringZipcode = mEditTextZipcode.getText().toString().trim();
                mStringMobile = mEditTextMobile.getText().toString().trim();
                mStringContact = mEditTextContact.getText().toString().trim();
                // The country comes from the label text, which DialogCountry sets; the ID and ISO
                // codes come from the fields set in the same dialog.
                mStringCountry = mTextViewCountry.getText().toString().trim();

                // Only one of the two state fields is visible at a time, set by the last lookup
                // result: the list-backed picker field when states were returned, otherwise the
                // free-text field.
                if (mEditTextState.getVisibility() == View.VISIBLE) {
                    mStringState = mEditTextState.getText().toString().trim();
                } else {
                    mStringState = mEditTextStateEditable.getText().toString()
                            .trim();
                }
                mStringCity = mEditTextCity.getText().toString().trim();

                // Mandatory checks run in this order: first name, last name, mobile, address one,
                // country, state, city, zipcode; the first empty one shows the shared message and
                // stops. Company, address two and contact are optional. Example: first name "Ann"
                // with empty last name shows the message and nothing is sent.
                if (mStringFirstName.equalsIgnoreCase("")) {

                    Snackbar
                            .with(mainActivity)
                            .text(getString(R.string.alert_all_mandatory_msg))
                            .show(mainActivity);

                } else if (mStringLastName.equalsIgnoreCase("")) {

                    Snackbar
                            .with(mainActivity)
                            .text(getString(R.string.alert_all_mandatory_msg))
                            .show(mainActivity);
                } else if (mStringMobile.equalsIgnoreCase("")) {

                    Snackbar
                            .with(mainActivity)
                            .text(getString(R.string.alert_all_mandatory_msg))
                            .show(mainActivity);
                }

                else if (mStringAddressOne.equalsIgnoreCase("")) {

                    Snackbar
                            .with(mainActivity)
                            .text(getString(R.string.alert_all_mandatory_msg))
                            .show(mainActivity);
                }

                else if (mStringCountry.equalsIgnoreCase("")) {

                    Snackbar
                            .with(mainActivity)
                            .text(getString(R.string.alert_all_mandatory_msg))
                            .show(mainActivity);
                }

                else if (mStringState.equalsIgnoreCase("")) {

                    Snackbar
                            .with(mainActivity)
                            .text(getString(R.string.alert_all_mandatory_msg))
                            .show(mainActivity);
                }

                else if (mStringCity.equalsIgnoreCase("")) {

                    Snackbar
                            .with(mainActivity)
                            .text(getString(R.string.alert_all_mandatory_msg))
                            .show(mainActivity);
                }

                else if (mStringZipcode.equalsIgnoreCase("")) {

                    Snackbar
                            .with(mainActivity)
                            .text(getString(R.string.alert_all_mandatory_msg))
                            .show(mainActivity);
                }

                else {
                    // Initialize Loader
                    getLoaderManager().restartLoader(0, null,
                            new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                                // Reached through restartLoader with ID 0, which drops any earlier
                                // loader with that ID, so each valid Save builds a new loader here
                                // and sends a new request instead of redelivering the last result.
                                @Override
                                public Loader<TaskExecutor> onCreateLoader(
                                        int arg0, Bundle arg1) {
                                    // LoaderTask runs the wrapped UpdateProfileProcess, whose
                                    // executeTask does the requests; its return value is not used,
                                    // as onLoadFinished reads the response fields instead.
                                    return new LoaderTask<TaskExecutor>(
                                            mainActivity,
                                            new UpdateProfileProcess(mainActivity, null));
                                }

                                @Override
                                public void onLoadFinished(
                                        Loader<TaskExecutor> arg0,
                                        TaskExecutor arg1) {
                                    // Skips all UI work if the fragment has been detached while
                                    // the request ran.
                                    if (isAdded()) {
                                        // The error flags live on the shared PostParseGet; a
                                        // network error is reported first, then any other response
                                        // error, and only then is the response body checked.
                                        if (mPostParseGet.isNetError) {
                                            Snackbar
                                                    .with(mainActivity)
                                                    .text(getString(R.string.error_internet))
                                                    .show(mainActivity);

                                        } else if (mPostParseGet.isOtherError) {
                                            Snackbar
                                                    .with(mainActivity)
                                                    .text(getString(R.string.error_response))
                                                    .show(mainActivity);

                                        } else if (mGetSignupData != null
                                                && mGetSignupData.getData() != null
                                                && mGetLoginData != null
                                                && mGetLoginData.getData() != null) {
                                            // Status STATUS_1 means the server accepted the
                                            // update; any other status shows the server's own
                                            // message in the else branch.
                                            if (mGetSignupData.getData()
                                                    .getStatus()
                                                    .equalsIgnoreCase(Tags.STATUS_1)) {

                                                // The form values are copied onto mGetLoginData,
                                                // which executeTask may already have replaced with
                                                // the profile fetched after the update, so the local
                                                // copy carries what the user entered.
                                                mGetLoginData
                                                        .getData()
                                                        .getUser()
                                                        .setApp_user_firstname(
                                                                mStringFirstName);
                                                mGetLoginData.getData()
                                                        .getUser()
                                                        .setApp_user_lastname(
                                                                mStringLastName);
                                                mGetLoginData.getData()
                                                        .getUser()
                                                        .setApp_user_address1(
                                                                mStringAddressOne);
                                                mGetLoginData.getData()
                                                        .getUser()
                                                        .setApp_user_address2(
                                                                mStringAddressTwo);
                                                mGetLoginData.getData()
                                                        .getUser()
                                                        .setApp_user_zip_id(
                                                                mStringZipcode);
                                                mGetLoginData.getData()
                                                        .getUser()
                                                        .setApp_user_mobileno(
                                                                mStringMobile);
                                                mGetLoginData.getData()
                                                        .getUser()
                                                        .setApp_user_contactno(
                                                                mStringContact);
                                                mGetLoginData
                                                        .getData()
                                                        .getUser()
                                                        .setApp_user_company_name(
                                                                mStringCompanyName);
                                                mGetLoginData
                                                        .getData()
                                                        .getUser()
                                                        .setCountry_name(
                                                                mStringCountry);
                                                mGetLoginData
                                                        .getData()
                                                        .getUser()
                                                        .setApp_user_state_id(
                                                                mStringStateID);
                                                mGetLoginData
                                                        .getData()
                                                        .getUser()
                                                        .setApp_user_state_name(
                                                                mStringState);
                                                mGetLoginData
                                                        .getData()
                                                        .getUser()
                                                        .setApp_user_city_id(
                                                                mStringCity);

                                                mGetLoginData
                                                        .getData()
                                                        .getUser()
                                                        .setApp_user_country_id(
                                                                mStringCountryID);
                                                mGetLoginData
                                                        .getData()
                                                        .getUser()
                                                        .setCountry_code_iso_2(
                                                                mStringCountryCode2);
                                                mGetLoginData
                                                        .getData()
                                                        .getUser()
                                                        .setCountry_code_iso_3(
                                                                mStringCountryCode3);
                                                mGetLoginData
                                                        .getData()
                                                        .getUser()
                                                        .setCountry_status(
                                                                mStringCountryStatus);
                                                // The user is marked active before the object is
                                                // saved through setUserDataObj, the same store that
                                                // onCreateView read it from.
                                                mGetLoginData.getData()
                                                        .getUser()
                                                        .setIs_active("1");
                                                mPostParseGet.setUserDataObj(
                                                        mainActivity,
                                                        mGetLoginData);

                                                // Navigation is posted as message 1 to a Handler on
                                                // the current thread, so it runs after
                                                // onLoadFinished has returned rather than inside the
                                                // loader callback.
                                                new Handler() {
                                                    @Override
                                                    public void handleMessage(
                                                            Message msg) {
                                                        // Only message 1 is sent, and it clears the back
                                                        // stack, stores the default supplier and opens the
                                                        // home fragment, the same steps as Skip.
                                                        if (msg.what == 1) {
                                                            mainActivity
                                                                    .clearBackStackZero();

                                                            mEditorSupplierId
                                                                    .putString(
                                                                            Tags.TAG_SUP_ID,
                                                                            Tags.SUPPLIER_ID);
                                                            mEditorSupplierId
                                                                    .putString(
                                                                            Tags.TAG_SUP_NAME,
                                                                            getString(R.string.app_name));
                                                            mEditorSupplierId
                                                                    .commit();

                                                            FragmentHome mFragmentHome = new FragmentHome();
                                                            mainActivity
                                                                    .addFragment(
                                                                            mFragmentHome,
                                                                            false,
                                                                            FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                                                            Tags.TAG_FRAGMENT_HOME);

                                                        }
                                                    }

                                                }.sendEmptyMessage(1);

                                            } else {
                                                Snackbar
                                                        .with(mainActivity)
                                                        .text(mGetSignupData
                                                                .getData()
                                                                .getMsg())
                                                        .show(mainActivity);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onLoaderReset(
                                        Loader<TaskExecutor> arg0) {

                                }
                            });
                }

            }
        });

        ClickGuard.guard(mTextViewSave);
        ClickGuard.guard(mTextViewSkip);

        return fragmentView;

    }// ************* END OF ONCREATEVIEW ******************//

    /**
     * Shows the country names with no row preselected (checked index -1); the dialog rows are
     * built from mStringArrayListCountry, so their order matches mGetCountryDatas.
     */
    public void DialogCountry() {
        final CharSequence[] items = mStringArrayListCountry
                .toArray(new CharSequence[mStringArrayListCountry.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        // The tapped position is used directly as an index into mGetCountryDatas,
                        // which works because both lists were filled in one loop in onCreateView.
                        mStringCountryID = mGetCountryDatas.get(item)
                                .getCountry_id();
                        mStringCountry = mGetCountryDatas.get(item).getName();
                        mStringCountryCode2 = mGetCountryDatas.get(item)
                                .getIso2_code();
                        mStringCountryCode3 = mGetCountryDatas.get(item)
                                .getIso3_code();

                        mTextViewCountry.setText(mStringCountry);
                        // the state of the previous country is picked or typed again
                        mStringStateID = "";
                        mEditTextState.setText("");
                        mEditTextStateEditable.setText("");

                        dialog.dismiss();

                        // Starts the state lookup for the new country ID; its result decides
                        // whether the state is chosen from a list or typed.
                        new GetStateDataProcess().execute();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the state names from the last successful lookup; with no details returned the dialog
     * opens with no rows.
     */
    public void DialogState() {
        final CharSequence[] items = mStringArrayListState
                .toArray(new CharSequence[mStringArrayListState.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        // The tapped position indexes mStateDetailsList, which onPostExecute fills
                        // in the same pass as the name list.
                        mStringState = mStateDetailsList.get(item).getName();
                        mStringStateID = mStateDetailsList.get(item)
                                .getRegion_id();
                        // The name goes into the picker field that Save reads while it is visible,
                        // and the region ID is kept in mStringStateID for the update request.
                        mEditTextState.setText(mStringState);
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /** On Resume Data **/
    public void onResumeData() {
        // Hides the soft keyboard; both onResume and doWork call this.
        mCommonHelper.hideKeyboard(mainActivity);
    }

    /** On Resume Called **/
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    @Override
    public void doWork() {
        onResumeData();

    }

    /**
     * No bundle is handed to the caller of this interface method.
     */
    @Override
    public Bundle getBundle(Object mObjects) {
        return null;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden again when the view is torn down so it does not stay on the next
        // screen.
        mCommonHelper.hideKeyboard(mainActivity);
    }

    /** Update Profile Info In Application **/
    public class UpdateProfileProcess extends TaskExecutor {

        /**
         * Takes a context and bundle for TaskExecutor; the form values are read from the
         * fragment's fields, which must be filled before the loader starts.
         */
        protected UpdateProfileProcess(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {

            // Sends the user's ID with every form value, including both the state name and state
            // ID; the state ID stays empty when the state was typed, as choosing a country clears
            // it.
            mGetSignupData = (GetSignupData) mPostParseGet.GetProfileData(
                    mGetSignupData,
                    mGetLoginData.getData().getUser().getQes_app_user_id(),
                    mStringFirstName, mStringLastName, mStringCompanyName,
                    mStringAddressOne, mStringAddressTwo, mStringMobile,
                    mStringCity, mStringState, mStringStateID,
                    mStringCountry, mStringCountryID, mStringZipcode);

            // Only after an accepted update is the profile fetched again, replacing mGetLoginData;
            // on any other status the old user object is kept.
            if (mGetSignupData != null && mGetSignupData.getData() != null) {
                if (mGetSignupData.getData().getStatus()
                        .equalsIgnoreCase(Tags.STATUS_1)) {

                    mGetLoginData = (GetLoginData) mPostParseGet
                            .ShowProfile(mGetLoginData, mGetLoginData
                                    .getData().getUser().getQes_app_user_id());

                }
            }
            // Returns null; the results are handed over through mGetSignupData, mGetLoginData and
            // the error flags on mPostParseGet.
            return null;
        }
    }

    /**
     * Fetches the states for mStringCountryID behind a progress dialog and switches the state
     * input between picker mode and typed mode.
     */
    public class GetStateDataProcess extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The progress dialog covers the screen while the lookup runs; it is stored in a field
            // so onPostExecute can dismiss it.
            mProgressDialog = new TransparentProgressDialog(mainActivity,
                    0, false);
            mProgressDialog.show();
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Reads mStringCountryID at run time, so a lookup started before any country is chosen
            // sends an empty ID.
            mGetStateData = (GetStateData) mPostParseGet.GetState(
                    mGetStateData, mStringCountryID);
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            // When the fragment is no longer attached, none of the view changes below are made.
            if (isAdded()) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (mPostParseGet.isNetError) {
                    Snackbar
                            .with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else if (mPostParseGet.isOtherError) {
                    Snackbar
                            .with(mainActivity)
                            .text(getString(R.string.error_response))
                            .show(mainActivity);
                } else if (mGetStateData != null
                        && mGetStateData.getData() != null) {

                    // Status STATUS_1 switches to picker mode: the list-backed field is shown and
                    // enabled, and the free-text field is hidden.
                    if (mGetStateData.getData().getStatus()
                            .equalsIgnoreCase(Tags.STATUS_1)) {
                        mEditTextState.setVisibility(View.VISIBLE);
                        mEditTextStateEditable.setVisibility(View.GONE);
                        mEditTextState.setClickable(true);

                        mEditTextState.setEnabled(true);
                        // Replaces the lookup listener set in onCreateView, so later taps open the
                        // list instead of fetching again.
                        mEditTextState.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                DialogState();
                            }
                        });

                        // Drop the states of a previously loaded country
                        mStateDetailsList.clear();
                        mStringArrayListState.clear();

                        // With null or empty details both lists stay empty after the clear above,
                        // and DialogState opens with no rows.
                        if (mGetStateData.getData().getDetails() != null
                                && mGetStateData.getData().getDetails().size() > 0) {

                            mStateDetailsList.addAll(mGetStateData.getData()
                                    .getDetails());
                            for (int i = 0; i < mGetStateData.getData()
                                    .getDetails().size(); i++) {
                                mStringArrayListState.add(mGetStateData
                                        .getData().getDetails().get(i)
                                        .getName());

                            }

                        }
                    } else {
                        // Any other status switches to typed mode, so Save reads the free-text
                        // state field.
                        mEditTextState.setVisibility(View.GONE);
                        mEditTextStateEditable.setVisibility(View.VISIBLE);

                    }
                } else {
                    // A missing response or missing data also falls back to the free-text state
                    // field.
                    mEditTextState.setVisibility(View.GONE);
                    mEditTextStateEditable.setVisibility(View.VISIBLE);

                }
            }
            super.onPostExecute(result);
        }
    }
}// ************** END OF MAIN CLASS *****************//
