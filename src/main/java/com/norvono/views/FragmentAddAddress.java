/*
 * Collects a delivery address in a form, checks that the required fields are filled, and sends it
 * to a web service that either adds a new address or edits an existing one, depending on a flag in
 * the fragment arguments. When the view is built, the fields are filled from a parcelled address
 * object and the country names are loaded from the local database. Picking a country clears the
 * state and starts a background fetch of that country's states, and the reply decides whether the
 * state is picked from a list or typed in. Saving snapshots the form into shared string fields,
 * then runs a loader whose executor posts those fields. On a success status, the address is
 * written to the local database and the back stack is popped. The executor and the state task both
 * read and write the fragment's fields directly, so the save click must snapshot the form before
 * the loader starts.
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
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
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
import com.norvono.comman.services.webservice.AddSingleAddressService;
import com.norvono.comman.services.webservice.EditSingleAddressService;
import com.norvono.comman.services.webservice.FetchStateService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.UserDetailsVO;

import java.util.ArrayList;

/**
 * Overrides getBundle to return null and doWork to re-apply the resume-time UI changes; all
 * address work goes through the save click, the two pickers, the loader and the state task.
 */
public class FragmentAddAddress extends CartFragments  implements BundleInterface{

    private MainActivity mainActivity;

    private CommonHelper mCommonHelper;
    /**
     * Read from the arguments in onCreateView. When true, the executor calls the edit service with
     * the parcelled address id, and success pops only the top back-stack entry. It stays false
     * when the fragment has no arguments, which means add mode.
     */
    boolean isFromEdit;
    /**
     * mEditTextState is the field filled by the state picker, and mEditTextStateEditable takes
     * typed text. Save reads whichever one's input layout is visible.
     */
    private EditText mEditTextFirstName, mEditTextLastName, mEditTextMobile, mEditTextAddressOne,
            mEditTextCompanyName,mEditTextContact,
            mEditTextAddressTwo, mEditTextZipcode,mEditTextState,
            mEditTextCity, mEditTextStateEditable;
    private TextView mTextViewSave;
    private EditText mEditTextCountry;
    private View fragmentView = null;

    private PostParseGet mPostParseGet;

    private GetLoginData mGetLoginData;
    private GetSignupData mGetSignupData;
    GetStateData mGetStateData;

    /**
     * Parallel lists: entry i of mStringArrayListCountry is the name of entry i of
     * mGetCountryDatas, so a picker index can be used on either list. The two state lists follow
     * the same rule.
     */
    ArrayList<GetCountryData.CountryDetail> mGetCountryDatas;
    ArrayList<String> mStringArrayListCountry;
    ArrayList<GetStateData.StateDetail> mStateDetailsList;
    ArrayList<String> mStringArrayListState;


    /**
     * Set by the executor and read in onLoadFinished. If the service call throws, it keeps the
     * value from the previous save, or stays null if there was none.
     */
    ServerResponseVO mServerResponseVO;
    /**
     * Form values are snapshotted and trimmed by the save click. The country and state ids and the
     * ISO codes are set only by the pickers or from the parcelled address, so a save without
     * picking again reuses them.
     */
    private String mStringFirstName = "", mStringLastName = "", mStringCompanyName = "",
            mStringAddressOne = "", mStringAddressTwo = "", mStringZipcode = "",
            mStringMobile = "", mStringContact = "",mStringCountry = "",mStringState = "",
            mStringStateID = "",mStringCity = "",mStringCountryID = "",
            mStringCountryISO2 = "", mStringCountryISO3 = "";
    public static final String FRAGMENT_ID = "25";

    UserDetailsVO mUserDetailsVO;
    DBService mDbService;
    Bundle mBundle;
    TextInputLayout mTextInputLayoutFirstName,mTextInputLayoutLastName,mTextInputLayoutMobile,
            mTextInputLayoutAdd1,mTextInputLayoutAdd2, mTextInputLayoutZipcode,
            mTextInputLayoutCompanyName,mTextInputLayoutEmailid,mTextInputLayoutContact,
            mTextInputLayoutCity, mTextInputLayoutCountry, mTextInputLayoutState,
            mTextInputLayoutStateEditable;
    /**
     * Opened in private mode in onCreateView. The editor is kept so the success path can store the
     * numeric id of a newly added address.
     */
    SharedPreferences mSharedPreferencesLastSelectedAdd;
    SharedPreferences.Editor mEditorSelectedAdd;
    TransparentProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Helpers and empty lists are created before any view exists. The state lists start empty,
        // so the state picker shows nothing until a fetch succeeds with details.
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mCommonHelper = new CommonHelper();
        mGetCountryDatas = new ArrayList<>();
        mStringArrayListCountry = new ArrayList<>();
        mDbService = new DBService();
        mStateDetailsList = new ArrayList<>();
        mStringArrayListState = new ArrayList<>();
        mGetStateData = new GetStateData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_add_address_temp, container, false);

        this.mEditTextCompanyName = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_company_name);
        this.mEditTextFirstName = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_first_name);
        this.mEditTextLastName = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_last_name);
        this.mEditTextAddressOne = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_address_line_one);
        this.mEditTextAddressTwo = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_address_line_two);
        this.mEditTextZipcode = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_zipcode);
        this.mEditTextMobile = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_mobile);
        this.mEditTextContact = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_contact);
        this.mEditTextCountry = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_textview_country);
        this.mEditTextState = (EditText)fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_state);
        this.mEditTextStateEditable = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_state_editable);
        this.mEditTextCity = (EditText) fragmentView.findViewById(R.id.fragment_add_address_temp_edittext_city);
        this.mTextViewSave = (TextView) fragmentView.findViewById(R.id.fragment_add_address_temp_textview_save);
        this.mTextViewSave.setText(getString(R.string.save_address));

        this.mTextInputLayoutFirstName = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_first_name);
        this.mTextInputLayoutLastName = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_last_name);
        this.mTextInputLayoutMobile = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_mobile);
        this.mTextInputLayoutAdd1 = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_address_line_one);
        this.mTextInputLayoutCountry = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_country);
        this.mTextInputLayoutState = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_state);
        this.mTextInputLayoutStateEditable = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_state_editable);
        this.mTextInputLayoutCity = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_city);
        this.mTextInputLayoutZipcode = (TextInputLayout) fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_zipcode);
        this.mTextInputLayoutEmailid = (TextInputLayout)fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_email);
        // Email is never shown in this form, and the contact layout is hidden too. The contact
        // text is still read on save and stored locally, so it carries the parcelled value
        // unchanged.
        this.mTextInputLayoutEmailid.setVisibility(View.GONE);
        this.mTextInputLayoutCompanyName = (TextInputLayout)fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_company_name);
        this.mTextInputLayoutContact = (TextInputLayout)fragmentView.findViewById(R.id.fragment_add_address_temp_input_layout_contact);
        this.mTextInputLayoutContact.setVisibility(View.GONE);
        this.mGetLoginData = new GetLoginData();
        this.mGetSignupData = new GetSignupData();
        this.mUserDetailsVO = new UserDetailsVO();

        // Without arguments, the fresh empty UserDetailsVO stays and isFromEdit stays false,
        // giving a blank add form. If the arguments lack the parcel, an empty object is
        // substituted so the fill step below never sees null.
        this.mBundle = getArguments();
        if(this.mBundle!=null){
            mUserDetailsVO = mBundle.getParcelable(Tags.KEY_ADDRESS_DATA);
            if(mUserDetailsVO==null){
                mUserDetailsVO = new UserDetailsVO();
            }
            isFromEdit = mBundle.getBoolean(Tags.isFromEdit);
        }
        mSharedPreferencesLastSelectedAdd = mainActivity.getSharedPreferences(
                Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
        mEditorSelectedAdd = mSharedPreferencesLastSelectedAdd.edit();

        // The result may be null or empty (checked below). In that case no country names are added
        // and the country picker opens with no choices.
        mGetCountryDatas = mDbService.getCountries(mainActivity);

        // The login data supplies the email and user id that both web services and the success
        // handler read. The executor dereferences its nested data without a null check.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        // The list is cleared first because onCreateView can run again on the same fragment
        // instance when its view is recreated. Without this, country names would be appended twice
        // and picker indices would no longer match mGetCountryDatas.
        mStringArrayListCountry.clear();
        if(mGetCountryDatas!=null && mGetCountryDatas.size() >0){
            for(int i=0;i<mGetCountryDatas.size();i++){
                mStringArrayListCountry.add(mGetCountryDatas.get(i).getName());
            }
        }
        // Always true at this point, because a null parcel was already replaced. For a blank
        // object, the setters receive whatever the getters return.
        if(this.mUserDetailsVO!=null) {
            this.mEditTextFirstName.setText(this.mUserDetailsVO.getApp_user_firstname());
            this.mEditTextLastName.setText(this.mUserDetailsVO.getApp_user_lastname());
            this.mEditTextAddressOne.setText(this.mUserDetailsVO.getApp_user_address1());
            this.mEditTextAddressTwo.setText(this.mUserDetailsVO.getApp_user_address2());
            this.mEditTextMobile.setText(this.mUserDetailsVO.getApp_user_mobileno());
            this.mEditTextContact.setText(this.mUserDetailsVO.getApp_user_contactno());
            this.mEditTextCompanyName.setText(this.mUserDetailsVO.getApp_user_company_name());
            this.mEditTextCountry.setText(this.mUserDetailsVO.getCountry_name());
            this.mEditTextState.setText(this.mUserDetailsVO.getApp_user_state_name());
            // Both state fields receive the same name, so whichever layout is visible shows it.
            // Visibility is not changed here; only a finished state fetch switches it.
            this.mEditTextStateEditable.setText(this.mUserDetailsVO.getApp_user_state_name());
            // City and zip text go through the city_id and zip_id accessors, which are the same
            // ones the success handler writes back into.
            this.mEditTextCity.setText(this.mUserDetailsVO.getApp_user_city_id());
            this.mEditTextZipcode.setText(this.mUserDetailsVO.getApp_user_zip_id());
            // The ids are copied so an edit saved without opening the pickers again posts the
            // original country and state ids. The ISO2 field is taken from getCountry_id.
            this.mStringCountryID = this.mUserDetailsVO.getApp_user_country_id();
            this.mStringStateID = this.mUserDetailsVO.getApp_user_state_id();
            this.mStringCountryISO2 = this.mUserDetailsVO.getCountry_id();
        }

        // A tap on the country field opens the picker. That path is what sets the country id and
        // starts the state fetch.
        this.mEditTextCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCountry();

            }
        });

        this.mTextViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check comes first. While offline, only the internet message
                // appears and no field is validated.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    mStringFirstName = mEditTextFirstName.getText().toString().trim();
                    mStringLastName = mEditTextLastName.getText().toString().trim();
                    mStringAddressOne = mEditTextAddressOne.getText().toString().trim();
                    mStringAddressTwo = mEditTextAddressTwo.getText().toString().trim();
                    mStringMobile = mEditTextMobile.getText().toString().trim();
                    mStringContact = mEditTextContact.getText().toString().trim();
                    mStringCompanyName = mEditTextCompanyName.getText().toString().trim();
                    mStringCountry = mEditTextCountry.getText().toString().trim();
                    // The state is read from whichever layout is visible. The typed branch clears
                    // the state id because typed text has no matching region id, so a previously
                    // picked id is not posted with a typed name.
                    if(mTextInputLayoutState.getVisibility()==View.VISIBLE){
                        mStringState = mEditTextState.getText().toString().trim();
                    }else{
                        mStringState = mEditTextStateEditable.getText().toString().trim();
                        mStringStateID = "";
                    }

                    mStringCity = mEditTextCity.getText().toString().trim();
                    mStringZipcode = mEditTextZipcode.getText().toString().trim();

                    // Checks run in order, and the first empty field shows the same message.
                    // Company, address two and contact are optional. For example, first name "Ann"
                    // with an empty last name stops at the last-name check and sends no request.
                    if (mStringFirstName.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    } else if (mStringLastName.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    } else if(mStringMobile.equalsIgnoreCase("")){
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    } else if (mStringAddressOne.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    }else if(mStringCountry.equalsIgnoreCase("")){
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    }else if(mStringState.equalsIgnoreCase("")){
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    } else if (mStringCity.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    } else if (mStringZipcode.equalsIgnoreCase("")) {
                        Snackbar.with(mainActivity).text(getString(R.string.alert_all_mandatory_msg)).show(mainActivity);
                    } else {
                        // Reached only when all eight required fields are non-empty after
                        // trimming.
                        addSingleAddress();
                    }
                }
            }
        });
        return fragmentView;
    }

    public void DialogCountry() {


        // The array copies the names in list order, so the clicked index points into
        // mGetCountryDatas. The -1 passed to the builder leaves no item pre-checked.
        final CharSequence[] items = mStringArrayListCountry.toArray(new CharSequence[mStringArrayListCountry.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // For example, item 3 takes the id, name and both ISO codes from mGetCountryDatas
                // entry 3. The displayed name and the stored id always come from the same entry.
                mStringCountryID = mGetCountryDatas.get(item).getCountry_id();
                mStringCountry = mGetCountryDatas.get(item).getName();
                mStringCountryISO2 = mGetCountryDatas.get(item).getIso2_code();
                mStringCountryISO3 = mGetCountryDatas.get(item).getIso3_code();
                mEditTextCountry.setText(mStringCountry);
                // the state of the previous country is picked or typed again
                mStringStateID = "";
                mEditTextState.setText("");
                mEditTextStateEditable.setText("");
                dialog.dismiss();
                // A new task is created on each pick because an AsyncTask instance can be executed
                // only once. The fetch uses mStringCountryID, which was just set above.
                new GetStateDataProcess().execute();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void DialogState() {

        // The list is empty until a fetch returns status STATUS_1 with details; in that case the
        // dialog opens with no items.
        final CharSequence[] items = mStringArrayListState.toArray(new CharSequence[mStringArrayListState.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The name and region id come from the same mStateDetailsList entry. They are
                // stored in fields, and save uses the id only while the list layout is visible.
                mStringState = mStateDetailsList.get(item).getName();
                mStringStateID = mStateDetailsList.get(item).getRegion_id();
                mEditTextState.setText(mStringState);
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void doWork() {
        // Both doWork and onResume apply the same changes: they hide the activity's options bar
        // and the keyboard.
        onResumeData();
    }

    public void onResumeData(){
        mainActivity.mRelativeLayoutOptions.setVisibility(View.GONE);
        mCommonHelper.hideKeyboard(mainActivity);
    }
    @Override
    public void onResume() {
        super.onResume();
        onResumeData();

    }

    @Override
    public Bundle getBundle(Object mObjects) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden as the view goes, so it does not stay open over the screen that
        // follows.
        mCommonHelper.hideKeyboard(mainActivity);
    }

    public void addSingleAddress() {
        // restartLoader with id 0 replaces any earlier loader that has the same id. This way each
        // save runs a new executor instead of delivering a result that was already finished.
        getLoaderManager().restartLoader(0, null,
                new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                        // A null bundle is passed because the executor reads mBundle and the
                        // fragment fields itself.
                        return new LoaderTask<>(mainActivity, new AddAddressExecutor(mainActivity, null));
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> loader,
                                               TaskExecutor data) {
                        // Results are ignored once the fragment is detached, since getString and
                        // the activity views need an attached fragment.
                        if (isAdded()) {
                            // The error flags on the shared mPostParseGet are tested before the
                            // response. The network error wins over the other error, and only when
                            // both are clear is mServerResponseVO examined.
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity).text(
                                        getString(R.string.error_internet))
                                        .show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity).text(
                                        getString(R.string.error_response))
                                        .show(mainActivity);
                            } else if (mServerResponseVO != null && mServerResponseVO.getStatus()!=null) {
                                // Only a status equal to STATUS_1 (ignoring case) proceeds. Any
                                // other status, or a null response or status, ends the callback
                                // with no message.
                                if (mServerResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                        // The local write and the back-stack pop are deferred to a
                                        // message handled on this thread's looper, so they run
                                        // after onLoadFinished returns instead of inside it.
                                        final Handler handler = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (msg.what == 1) {
                                                    // The object is filled from the snapshotted strings,
                                                    // which replaces the parcelled values. The address
                                                    // id comes from the server response, so an add gets
                                                    // its new id and an edit keeps whatever id the
                                                    // server returns.
                                                    mUserDetailsVO.setQes_app_user_id(mGetLoginData.getData().getUser().getQes_app_user_id());
                                                    mUserDetailsVO.setApp_user_firstname(mStringFirstName);
                                                    mUserDetailsVO.setApp_user_lastname(mStringLastName);
                                                    mUserDetailsVO.setApp_user_mobileno(mStringMobile);
                                                    mUserDetailsVO.setApp_user_company_name(mStringCompanyName);
                                                    mUserDetailsVO.setApp_user_contactno(mStringContact);
                                                    mUserDetailsVO.setApp_user_address1(mStringAddressOne);
                                                    mUserDetailsVO.setApp_user_address2(mStringAddressTwo);
                                                    mUserDetailsVO.setCountry_name(mStringCountry);
                                                    mUserDetailsVO.setApp_user_state_name(mStringState);
                                                    mUserDetailsVO.setApp_user_city_id(mStringCity);
                                                    mUserDetailsVO.setApp_user_zip_id(mStringZipcode);
                                                    mUserDetailsVO.setApp_user_country_id(mStringCountryID);
                                                    mUserDetailsVO.setCountry_code(mStringCountry);
                                                    mUserDetailsVO.setApp_user_state_id(mStringStateID);
                                                    mUserDetailsVO.setAddress_id(mServerResponseVO.getAddress_id());
                                                    // insertAddress returns an int. When it is positive,
                                                    // it is replaced by the server address id parsed as
                                                    // an integer; for example, a return of 5 with
                                                    // address id "812" stores 812. parseInt throws if
                                                    // the id is not a decimal integer.
                                                    int mIntRaw = mDbService.insertAddress(mainActivity, mUserDetailsVO,mUserDetailsVO.getAddress_id());
                                                    if (mIntRaw > 0) {
                                                        mIntRaw = Integer.parseInt(mUserDetailsVO.getAddress_id());
                                                    }
                                                    // An edit pops just this fragment. An add pops back
                                                    // to the entry tagged TAG_FRAGMENT_REVIEW, and flag
                                                    // 0 keeps that entry and removes only those above
                                                    // it.
                                                    if(isFromEdit) {
                                                        FragmentManager fm = mainActivity.getSupportFragmentManager();
                                                        fm.popBackStack();
                                                    }else{
                                                        // remember the new address as the selected one
                                                        mEditorSelectedAdd.putInt(Tags.USER_FIRST_NAME, mIntRaw);
                                                        // commit writes synchronously, so the stored id is
                                                        // saved before the review screen reads it on return.
                                                        mEditorSelectedAdd.commit();
                                                        FragmentManager fm = mainActivity.getSupportFragmentManager();
                                                        fm.popBackStack(Tags.TAG_FRAGMENT_REVIEW, 0);
                                                    }
                                                }
                                            }
                                        };
                                        handler.sendEmptyMessage(1);

                                }
                            }
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> loader) {
                    }
                });
    }

    public class AddAddressExecutor extends TaskExecutor {
        /**
         * Resolved when the executor is constructed, using the app-name string resource as the
         * key; it is null when the fragment has no arguments.
         */
        String mStringAddressId = mBundle == null ? null : mBundle.getString(getString(R.string.app_name));
        protected AddAddressExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        /**
         * The method returns null, and the response travels back through mServerResponseVO, which
         * onLoadFinished reads. Both branches post to the same URL with the same snapshot fields.
         */
        protected Object executeTask() {

            try {
                // The edit branch also sends the parcelled address id, so the server updates that
                // record instead of creating one.
                if(isFromEdit){
                    mServerResponseVO = new EditSingleAddressService().editSingleAddress(mainActivity,
                            AllURL.NEW_CRM1_URL + Tags.AddAddressWebservice,
                            mUserDetailsVO.getAddress_id(),
                            mGetLoginData.getData().getUser().getApp_user_email(),
                            mGetLoginData.getData().getUser().getQes_app_user_id(),
                            mStringState,
                            mStringCity,
                            mStringAddressOne,
                            mStringAddressTwo,
                            mStringCompanyName,
                            mStringZipcode,
                            mStringFirstName,
                            mStringLastName,
                            mStringMobile,
                            mStringCountryID,
                            mStringStateID);
                }else{
                    mServerResponseVO = new AddSingleAddressService().addSingleAddress(mainActivity,
                            AllURL.NEW_CRM1_URL + Tags.AddAddressWebservice,
                            mGetLoginData.getData().getUser().getApp_user_email(),
                            mGetLoginData.getData().getUser().getQes_app_user_id(),
                            mStringState,
                            mStringCity,
                            mStringAddressOne,
                            mStringAddressTwo,
                            mStringCompanyName,
                            mStringZipcode,
                            mStringFirstName,
                            mStringLastName,
                            mStringMobile,
                            mStringCountryID,
                            mStringStateID);
                }

                }catch(Exception e){
                // The exception is caught and printed, so the loader still finishes and
                // onLoadFinished decides from the error flags and whatever mServerResponseVO
                // holds.
                e.printStackTrace();
            }
            return null;
        }
    }

    public class GetStateDataProcess extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // A new progress dialog is created for each fetch and kept in the field so
            // onPostExecute can dismiss it. A second pick before the first fetch finishes replaces
            // the reference.
            mProgressDialog = new TransparentProgressDialog(mainActivity, 0, false);
            mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The fetch uses the country id set by the picker just before this task started. The
            // result, which may be null, replaces mGetStateData.
            mGetStateData = new FetchStateService().fetchStateData(mainActivity, mStringCountryID);
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            // Views and the dialog are touched only while the fragment is attached, since the task
            // can outlive the view.
            if (isAdded()) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (mPostParseGet.isNetError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else if (mPostParseGet.isOtherError) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                } else if (mGetStateData != null) {
                    if (mGetStateData.getData()!=null) {
                        // A STATUS_1 reply switches to list mode. Any other status, missing data
                        // or a null reply falls through to one of the three branches that show the
                        // typed-state field instead.
                        if (mGetStateData.getData().getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                            // states are picked from a list; otherwise the state is typed in
                            mTextInputLayoutState.setVisibility(View.VISIBLE);
                            mTextInputLayoutStateEditable.setVisibility(View.GONE);
                            // The picker field is enabled and its listener set on each successful
                            // fetch, because it starts without a click handler.
                            mEditTextState.setClickable(true);
                            mEditTextState.setEnabled(true);
                            mEditTextState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogState();
                                }
                            });
                            // Both lists are cleared together so the names and details stay
                            // index-aligned for the new country. Empty or null details leave the
                            // picker with no items.
                            mStateDetailsList.clear();
                            mStringArrayListState.clear();
                            if (mGetStateData.getData().getDetails() != null) {
                                if (mGetStateData.getData().getDetails().size() > 0) {
                                    mStateDetailsList.addAll(mGetStateData.getData().getDetails());
                                    for (int i = 0; i < mGetStateData.getData().getDetails().size(); i++) {
                                        mStringArrayListState.add(mGetStateData.getData().getDetails().get(i).getName());
                                    }
                                }
                            }
                        }else{
                            // In typed mode, the field starts empty because the country pick
                            // cleared it. Save then sends the typed name with an empty state id.
                            mTextInputLayoutState.setVisibility(View.GONE);
                            mTextInputLayoutStateEditable.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mTextInputLayoutState.setVisibility(View.GONE);
                        mTextInputLayoutStateEditable.setVisibility(View.VISIBLE);
                    }
                }else{
                    mTextInputLayoutState.setVisibility(View.GONE);
                    mTextInputLayoutStateEditable.setVisibility(View.VISIBLE);
                }
            }
            super.onPostExecute(result);
        }
    }

}
