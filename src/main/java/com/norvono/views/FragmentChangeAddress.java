/*
 * Shows the signed-in user's saved addresses in a list and lets them add one, edit one, delete
 * one, or pick one as the selected address. getAllAddresses restarts loader 0 with GetAddressList,
 * which stores the service reply in mServerResponseVO. Its onLoadFinished checks the PostParseGet
 * error flags and the status, stores the addresses locally through DBService, updates the count
 * label and binds a new MyBaseAdapter. Tapping a row stores its id as the selected address and
 * pops the back stack; the add text and the edit icon open FragmentAddAddress. The delete icon
 * reruns loader 0 with DeleteAddressExecutor, and on success removes the address from the database
 * and the list, moving the selection if the deleted address was the selected one.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.webservice.DeleteAddressService;
import com.norvono.comman.services.webservice.GetAllAddressService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;
import com.norvono.vos.UserDetailsVO;

import java.util.ArrayList;

/**
 * The inner classes are non-static, so the executors and adapter read and write this fragment's
 * fields directly, above all mServerResponseVO, mGetLoginData, mIntRawId and the address list.
 */
@SuppressLint("DefaultLocale")
public class FragmentChangeAddress extends CartFragments implements
        BundleInterface {

    public static final String FRAGMENT_ID = "27";

    private View fragmentView = null;
    private MainActivity mainActivity;
    CommonHelper mCommonHelper;
    private PostParseGet mPostParseGet;
    private GetLoginData mGetLoginData;
    GetAllAddressService mGetAllAddressService;
    /**
     * Shared reply slot: GetAddressList and DeleteAddressExecutor write it and the matching
     * onLoadFinished reads it, so whichever executor ran last decides what the callback sees.
     */
    ServerResponseVO mServerResponseVO;
    TransparentProgressDialog mProgressDialog;
    // ======array list=========
    ArrayList<UserDetailsVO> mArrayListUserDetailVO;
    ListView mListView;
    private MyBaseAdapter mBaseAdapter;
    UserDetailsVO mUserDetailsVO;
    DBService mDbService;
    String mStringSupplierId = "";
    String mStringSavedAdd = "";
    /**
     * Id of the currently selected address as read from preferences, 0 when nothing is stored. The
     * delete handler compares it as a string with a row's address id, for example 12 against "12".
     */
    int mIntRawId = 0;
    SharedPreferences mSharedPreferencesSupplier;
    SharedPreferences mSharedPreferencesLastSelectedAdd;
    /**
     * One editor serves both row taps and deletes; every write through it is followed by commit(),
     * which writes synchronously.
     */
    SharedPreferences.Editor mEditorSelectedAdd;

    TextView mTextViewAddAddress, mTextViewTotalAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires MainActivity as host, because addFragment, getSupportFragmentManager
        // and mRelativeLayoutOptions are used on it throughout.
        mainActivity = (MainActivity) getActivity();
        mCommonHelper = new CommonHelper();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetLoginData = new GetLoginData();
        mGetAllAddressService = new GetAllAddressService();
        mArrayListUserDetailVO = new ArrayList<>();
        mUserDetailsVO = new UserDetailsVO();
        mDbService = new DBService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_change_address,
                container, false);
        mListView = (ListView) fragmentView.findViewById(R.id.fragment_change_address_listview);
        mTextViewAddAddress = (TextView) fragmentView.findViewById(R.id.fragment_change_address_textview_add_address);
        mTextViewTotalAddress = (TextView) fragmentView.findViewById(R.id.fragment_change_address_textview_total_address);
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");
        mSharedPreferencesLastSelectedAdd = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, Context.MODE_PRIVATE);
        // The selected address id is stored under the USER_FIRST_NAME key
        mIntRawId = mSharedPreferencesLastSelectedAdd.getInt(Tags.USER_FIRST_NAME, 0);
        // The editor is created once per view and reused by every row's click and delete handler.
        mEditorSelectedAdd = mSharedPreferencesLastSelectedAdd.edit();
        mTextViewAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the add screen needs connectivity; without it only a snackbar is shown
                // and nothing is pushed.
                if (!mCommonHelper.check_Internet(getActivity())) {
                    Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                } else {
                    FragmentAddAddress mFragmentAddAddress = new FragmentAddAddress();
                    Bundle args = new Bundle();
                    // A new address passes isFromEdit false and no KEY_ADDRESS_DATA, unlike the
                    // edit icon, which sends both.
                    args.putBoolean(Tags.isFromEdit, false);
                    mFragmentAddAddress.setArguments(args);
                    mainActivity.addFragment(mFragmentAddAddress, true,
                            FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                            mFragmentAddAddress.getClass().getName());
                }
            }
        });
        // Reloads the stored login data before any fetch, because both executors read the user id
        // and email from mGetLoginData.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);
        // Empties any list kept from an earlier view so no stale rows remain before the fetch
        // below replaces it.
        if (mArrayListUserDetailVO != null) {
            mArrayListUserDetailVO.clear();
        }
        getAllAddresses();
        return fragmentView;

    }

    public static FragmentChangeAddress newInstance() {
        return new FragmentChangeAddress();
    }

    /**
     * Hides the activity's options bar and requests a fresh list; both onResume and doWork route
     * through here.
     */
    public void onResumeData() {
        mainActivity.mRelativeLayoutOptions.setVisibility(View.GONE);
        getAllAddresses();
    }

    @Override
    public void doWork() {
        onResumeData();

    }

    @Override
    public Bundle getBundle(Object mObjects) {
        return null;
    }

    /**
     * onResume follows onCreateView, so a first display requests the list twice; the second
     * restartLoader call with the same id 0 replaces the first loader, whose result is then
     * dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    public void getAllAddresses() {
        // Loader id 0 is also used by the delete request in the adapter, so restarting it here
        // replaces whichever of the two is active.
        getLoaderManager().restartLoader(0, null,
                new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int arg0,
                                                               Bundle arg1) {
                        // The bundle is null because GetAddressList reads the user id and email
                        // from fragment fields, not from arguments.
                        return new LoaderTask<>(mainActivity, new GetAddressList(mainActivity, null));
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                               TaskExecutor arg1) {
                        // Callbacks can arrive after the fragment is detached; getString and
                        // getResources would then throw, so nothing is done.
                        if (isAdded()) {

                            // Network failure is reported first, then any other request failure;
                            // only with neither flag set is the reply status examined.
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                            } else if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                            } else {
                                // Any status other than STATUS_1 (ignoring case), or a missing
                                // reply, leaves the screen unchanged and shows no message.
                                if (mServerResponseVO != null
                                        && mServerResponseVO.getStatus() != null
                                        && mServerResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {

                                        if (mServerResponseVO.getData() != null) {
                                            // Unchecked cast of the reply data; the list field is
                                            // replaced, and the adapter built below keeps this
                                            // same list object.
                                            mArrayListUserDetailVO = (ArrayList<UserDetailsVO>)
                                                    mServerResponseVO.getData();
                                            // Keeps the local address table in step with the
                                            // server, since delete later calls deleteSingleAddress
                                            // and getAddressRawId on it.
                                            mDbService.insertAllAddress(mainActivity, mArrayListUserDetailVO);
                                            // Picks the label form by count: 1 gives "1 " plus
                                            // total_one_saved_address, while 3, or 0 for an empty
                                            // list, uses total_saved_address.
                                            if (mArrayListUserDetailVO.size() == 1) {
                                                mStringSavedAdd = getResources().getString(R.string.total_one_saved_address);
                                            } else {
                                                mStringSavedAdd = getResources().getString(R.string.total_saved_address);
                                            }
                                            mTextViewTotalAddress.setText(mArrayListUserDetailVO.size() + " " + mStringSavedAdd);
                                            // A fresh adapter is built on every successful fetch,
                                            // replacing the previous one in the ListView.
                                            mBaseAdapter = new MyBaseAdapter(mainActivity,
                                                    R.layout.row_change_address,
                                                    mArrayListUserDetailVO);
                                            mListView.setAdapter(mBaseAdapter);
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
     * Fetches all addresses for the logged-in user. The reply reaches the callback through
     * mServerResponseVO, not the return value, which is null. An exception from the call or from
     * reading the user fields is printed and swallowed, leaving mServerResponseVO as it was
     * before.
     */
    public class GetAddressList extends TaskExecutor {
        protected GetAddressList(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            try {
                // The endpoint is NEW_CRM1_URL plus GetAllAddressWebservice, and the user id is
                // passed before the email.
                mServerResponseVO = mGetAllAddressService.getAllAddress(mainActivity,
                        AllURL.NEW_CRM1_URL + Tags.GetAllAddressWebservice,
                        mGetLoginData.getData().getUser()
                                .getQes_app_user_id(),
                        mGetLoginData.getData().getUser()
                                .getApp_user_email());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Binds UserDetailsVO rows with ViewHolder reuse, and wires select, edit and delete handlers
     * for each row. mArrayList is the same list passed to ArrayAdapter, so removing from it
     * changes what the adapter shows.
     */
    public class MyBaseAdapter extends ArrayAdapter<UserDetailsVO> {
        ArrayList<UserDetailsVO> mArrayList;

        public MyBaseAdapter(Context context, int resource,
                             ArrayList<UserDetailsVO> objects) {
            super(context, resource, objects);
            mArrayList = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated once and its child lookups are cached in a ViewHolder
            // stored as the view's tag; recycled views take the holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mainActivity.getLayoutInflater().inflate(
                        R.layout.row_change_address, parent, false);
                holder.mTextViewName = (TextView) convertView.findViewById(R.id.row_change_address_textview_name);
                holder.mTextViewMobile = (TextView) convertView.findViewById(R.id.row_change_address_textview_mobile);
                holder.mTextViewAddressLineOne = (TextView) convertView.findViewById(R.id.row_change_address_textview_address_line_one);
                holder.mTextViewAddressLineTwo = (TextView) convertView.findViewById(R.id.row_change_address_textview_address_line_two);
                holder.mTextViewCountry = (TextView) convertView.findViewById(R.id.row_change_address_textview_country_city);
                holder.mImageViewDelete = (ImageView) convertView.findViewById(R.id.row_change_address_imageview_delete);
                holder.mImageViewEdit = (ImageView) convertView.findViewById(R.id.row_change_address_imageview_edit);
                holder.mLinearLayoutAddTwo = (LinearLayout) convertView.findViewById(R.id.row_change_address_linear_add_two);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icons carry the row's UserDetailsVO in their tags so the edit and delete
            // handlers can read it from the clicked view.
            holder.mImageViewDelete.setTag(mArrayList.get(position));
            holder.mImageViewEdit.setTag(mArrayList.get(position));
            String mFirst = "";
            String mLast = "";
            // Capitalises only the first letter: "mary" becomes "Mary". An empty first or last
            // name stays empty, so the label can read " Doe" or "Mary ".
            if (!mArrayList.get(position).getApp_user_firstname().equalsIgnoreCase("")) {
                mFirst = mArrayList.get(position).getApp_user_firstname().substring(0, 1).toUpperCase() +
                        mArrayList.get(position).getApp_user_firstname().substring(1);
            }
            if (!mArrayList.get(position).getApp_user_lastname().equalsIgnoreCase("")) {
                mLast = mArrayList.get(position).getApp_user_lastname().substring(0, 1).toUpperCase() +
                        mArrayList.get(position).getApp_user_lastname().substring(1);
            }
            holder.mTextViewName.setText(mFirst + " " + mLast);
            // Empty mobile numbers and first address lines are replaced by the not_available text.
            if (!mArrayList.get(position).getApp_user_mobileno().equalsIgnoreCase("")) {
                holder.mTextViewMobile.setText(mArrayList.get(position).getApp_user_mobileno());
            } else {
                holder.mTextViewMobile.setText(getString(R.string.not_available));
            }
            if (!mArrayList.get(position).getApp_user_address1().equalsIgnoreCase("")) {
                holder.mTextViewAddressLineOne.setText(mArrayList.get(position).getApp_user_address1());
            } else {
                holder.mTextViewAddressLineOne.setText(getString(R.string.not_available));
            }
            // An empty second address line hides its whole layout; the not_available text is still
            // set, though it is not visible.
            if (!mArrayList.get(position).getApp_user_address2().equalsIgnoreCase("")) {
                holder.mLinearLayoutAddTwo.setVisibility(View.VISIBLE);
                holder.mTextViewAddressLineTwo.setText(mArrayList.get(position).getApp_user_address2());
            } else {
                holder.mLinearLayoutAddTwo.setVisibility(View.GONE);
                holder.mTextViewAddressLineTwo.setText(getString(R.string.not_available));
            }
            // With a zip present the line reads "city - zip, state, country", for example city id
            // C, zip Z, state S, country N gives "C - Z, S, N"; an empty zip replaces the whole
            // line with not_available, even if the other parts are set.
            if (!mArrayList.get(position).getApp_user_zip_id().equalsIgnoreCase("")) {
                holder.mTextViewCountry.setText(mArrayList.get(position).getApp_user_city_id() + " - " +
                        mArrayList.get(position).getApp_user_zip_id() + ", " +
                        mArrayList.get(position).getApp_user_state_name() + ", " +
                        mArrayList.get(position).getCountry_name());
            } else {
                holder.mTextViewCountry.setText(getString(R.string.not_available));
            }
            // Listeners are set again on every bind, so a recycled view always acts on its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mCommonHelper.check_Internet(getActivity())) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else {
                        // Remember the tapped address as the selected one and go back
                        mEditorSelectedAdd.putInt(Tags.USER_FIRST_NAME, Integer.parseInt(mArrayList.get(position).getAddress_id()));
                        // Integer.parseInt above throws NumberFormatException for a non-numeric
                        // address id. commit() runs before the pop so the new selection is already
                        // stored when the previous screen returns.
                        mEditorSelectedAdd.commit();
                        FragmentManager fm = mainActivity.getSupportFragmentManager();
                        fm.popBackStack();
                    }
                }
            });
            holder.mImageViewEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mCommonHelper.check_Internet(getActivity())) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else {
                        // The tag holds the VO set for this row during binding.
                        UserDetailsVO mDetailsVO = (UserDetailsVO) v.getTag();
                        FragmentAddAddress mFragmentAddAddress = new FragmentAddAddress();
                        Bundle args = new Bundle();
                        // Edit mode sends the existing address as a Parcelable together with
                        // isFromEdit true.
                        args.putParcelable(Tags.KEY_ADDRESS_DATA, mDetailsVO);
                        args.putBoolean(Tags.isFromEdit, true);
                        mFragmentAddAddress.setArguments(args);
                        mainActivity.addFragment(mFragmentAddAddress, true,
                                FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                                mFragmentAddAddress.getClass().getName());
                    }
                }
            });
            // Deletes on the server first; the local row, the list entry and possibly the
            // selection are changed only after a successful reply.
            holder.mImageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!mCommonHelper.check_Internet(getActivity())) {
                        Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                    } else {
                        // The address id is passed under the app_name string as key
                        final Bundle mBundle = new Bundle();
                        mBundle.putString(getString(R.string.app_name), mArrayList.get(position).getAddress_id());
                        // Restarting loader 0 replaces any pending address fetch, since both
                        // requests share that id.
                        getLoaderManager().restartLoader(0, mBundle,
                                new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                                    @Override
                                    public Loader<TaskExecutor> onCreateLoader(int arg0,
                                                                               Bundle arg1) {
                                        return new LoaderTask<>(mainActivity, new DeleteAddressExecutor(mainActivity, mBundle));
                                    }

                                    @Override
                                    public void onLoadFinished(Loader<TaskExecutor> arg0,
                                                               TaskExecutor arg1) {
                                        // Skips all work when the fragment is no longer attached,
                                        // as getString and getResources would fail.
                                        if (isAdded()) {

                                            if (mPostParseGet.isNetError) {
                                                Snackbar.with(mainActivity).text(getString(R.string.error_internet)).show(mainActivity);
                                            } else if (mPostParseGet.isOtherError) {
                                                Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                            } else {
                                                // A missing reply or status shows error_response. A
                                                // status other than STATUS_1 shows the server's
                                                // message, and the list is left as it is.
                                                if (mServerResponseVO != null
                                                        && mServerResponseVO.getStatus() != null) {

                                                    if (mServerResponseVO.getStatus()
                                                            .equalsIgnoreCase(Tags.STATUS_1)) {
                                                        // The VO comes from the tapped icon's tag, while the
                                                        // id comparison below reads the list at this row's
                                                        // position.
                                                        UserDetailsVO mDetailsVO = (UserDetailsVO) v.getTag();
                                                        // Deleting the selected address moves the selection to another stored one
                                                        if(String.valueOf(mIntRawId).equals(mArrayList.get(position).getAddress_id())){
                                                            // The selected address is being deleted: after
                                                            // removing its local row, getAddressRawId supplies a
                                                            // replacement id, which becomes mIntRawId and is
                                                            // committed whatever deleteSingleAddress returned.
                                                            // For example, a selection of 12 and a deleted row
                                                            // "12" moves the selection to the id the database
                                                            // returns.
                                                            int result = mDbService.deleteSingleAddress(mainActivity, mDetailsVO.getAddress_id());
                                                            int mIntNewId = mDbService.getAddressRawId(mainActivity);
                                                            mIntRawId = mIntNewId;
                                                            mEditorSelectedAdd.putInt(Tags.USER_FIRST_NAME, mIntNewId);
                                                            mEditorSelectedAdd.commit();
                                                            // Only a return value of 1 removes the row and
                                                            // recounts; any other value leaves the list and
                                                            // label untouched, while the server's success
                                                            // message is still shown below.
                                                            if (result == 1) {
                                                                // Removing from mArrayList also shrinks
                                                                // mArrayListUserDetailVO, as they are one list, so
                                                                // the count below is after deletion: 2 rows become
                                                                // "1 " plus the singular text, and the last row
                                                                // leaves an empty label.
                                                                mArrayList.remove(position);
                                                                mBaseAdapter.notifyDataSetChanged();
                                                                if (mArrayListUserDetailVO != null
                                                                        && mArrayListUserDetailVO.size() > 0) {
                                                                    if (mArrayListUserDetailVO.size() == 1) {
                                                                        mStringSavedAdd = getResources().getString(R.string.total_one_saved_address);
                                                                    } else {
                                                                        mStringSavedAdd = getResources().getString(R.string.total_saved_address);
                                                                    }
                                                                    mTextViewTotalAddress.setText(mArrayList.size() + " " + mStringSavedAdd);
                                                                } else {
                                                                    mTextViewTotalAddress.setText("");
                                                                }

                                                            }
                                                        }else{
                                                            // Deleting an address that is not selected leaves
                                                            // the stored selection unchanged; otherwise the
                                                            // steps match the branch above.
                                                            int result = mDbService.deleteSingleAddress(mainActivity, mDetailsVO.getAddress_id());
                                                            if (result == 1) {
                                                                mArrayList.remove(position);
                                                                mBaseAdapter.notifyDataSetChanged();
                                                                if (mArrayListUserDetailVO != null
                                                                        && mArrayListUserDetailVO.size() > 0) {
                                                                    if (mArrayListUserDetailVO.size() == 1) {
                                                                        mStringSavedAdd = getResources().getString(R.string.total_one_saved_address);
                                                                    } else {
                                                                        mStringSavedAdd = getResources().getString(R.string.total_saved_address);
                                                                    }
                                                                    mTextViewTotalAddress.setText(mArrayList.size() + " " + mStringSavedAdd);
                                                                } else {
                                                                    mTextViewTotalAddress.setText("");
                                                                }

                                                            }
                                                        }
                                                        // The server's message is shown on success whether
                                                        // or not the local row was removed.
                                                        Snackbar.with(mainActivity).text(mServerResponseVO.getMsg()).show(mainActivity);
                                                    } else {
                                                        Snackbar.with(mainActivity).text(mServerResponseVO.getMsg()).show(mainActivity);
                                                    }

                                                } else {
                                                    Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                                                }
                                            }
                                        }

                                    }

                                    @Override
                                    public void onLoaderReset(Loader<TaskExecutor> arg0) {

                                    }
                                });
                    }
                }
            });
            ClickGuard.guard(holder.mImageViewDelete);
            ClickGuard.guard(holder.mImageViewEdit);
            return convertView;
        }
    }

    /**
     * Caches one row's child views so getView can skip findViewById on recycled rows.
     */
    public class ViewHolder {
        TextView mTextViewName, mTextViewMobile,
                mTextViewAddressLineOne, mTextViewAddressLineTwo, mTextViewCountry;
        ImageView mImageViewDelete, mImageViewEdit;
        LinearLayout mLinearLayoutAddTwo;
    }

    /**
     * Sends the delete request for one address, whose id is read from the bundle under the
     * app_name string, the same key the delete handler writes.
     */
    public class DeleteAddressExecutor extends TaskExecutor {
        String stringAddressId;

        protected DeleteAddressExecutor(Context context, Bundle bundle) {
            super(context, bundle);
            stringAddressId = bundle.getString(getString(R.string.app_name));
        }

        @Override
        protected Object executeTask() {
            // Clearing the shared reply first means a failed call leaves it null, so the callback
            // shows error_response instead of reading an earlier reply.
            mServerResponseVO = null;
            try {
                // The endpoint is NEW_CRM1_URL plus Tags.AddAddressWebservice, and the email is
                // passed before the user id here, the reverse of GetAddressList.
                mServerResponseVO = new DeleteAddressService().deleteAddress(mainActivity,
                        AllURL.NEW_CRM1_URL + Tags.AddAddressWebservice,
                        mGetLoginData.getData().getUser()
                                .getApp_user_email(),
                        mGetLoginData.getData().getUser()
                                .getQes_app_user_id(),
                        stringAddressId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is delivered through mServerResponseVO; the returned value is always
            // null.
            return null;
        }
    }
}
