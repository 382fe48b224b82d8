/*
 * Shows the signed-in user's wishlist and lets the user open a product or delete an entry after
 * confirming. doWork restarts loader 0 with GetWishlistList, which stores the server reply in
 * mServerResponseVOWishlist; onLoadFinished then reads that field, copies the list into the local
 * database and binds it to MyBaseAdapter. Deleting restarts the same loader id with
 * DeleteWishlistExecutor, whose reply field decides whether the item leaves the database, the list
 * and the badge. Both result handlers check PostParseGet's isNetError and isOtherError flags
 * before reading any reply. Tapping the search field opens FragmentSearch.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetOrderData;
import com.norvono.comman.services.webservice.DeleteWishlistService;
import com.norvono.comman.services.webservice.FetchHomeScreenDataIntentService;
import com.norvono.comman.services.webservice.GetAllWishlistService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.ClickGuard;
import com.norvono.comman.utils.CommonHelper;
import com.norvono.comman.utils.CustomArrayList;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.SweetAlertDialog;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Silences lint warnings about calls above the minimum API level anywhere in this class.
 */
@SuppressLint("NewApi")
public class FragmentWishList extends NonCartFragment implements
        BundleInterface {
    public static final String FRAGMENT_ID = "11";

    private View fragmentView = null;
    private MainActivity mainActivity;
    private PostParseGet mPostParseGet;
    private CommonHelper mCommonHelper;
    private ListView mListView;
    private GetOrderData mGetOrderData;
    private TextView mEditTextSearch, mTextViewNoData;
    private SharedPreferences mSharedPreferences;
    private ImageView mImageViewQRCode;
    /**
     * Both strings start empty so they are never null, even before onCreateView reads the stored
     * values.
     */
    private String mStringSearch = "";
    private String mStringOrderKey = "";
    /**
     * After a successful fetch this is the very list object held by MyBaseAdapter, so removing an
     * item here also removes it from the adapter.
     */
    private ArrayList<GetOrderData.ProductList> mProductLists;
    GetLoginData mGetLoginData;
    private MyBaseAdapter mBaseAdapter;
    private DBService mDBService;
    /**
     * Filled from the SKU preference set in onCreateView.
     */
    private CustomArrayList mStringArrayList;
    private ArrayList<String> mStringArrayListVerifiedData;
    private String mStringSku = "";
    private SharedPreferences mSharedPreferencesSku,mSharedPreferencesSupplier;
    Set<String> set;
    /**
     * Reply fields are written by the task executors and read afterwards in the loader callbacks;
     * the executors return null, so these fields are the only channel for results.
     */
    ServerResponseVO serverResponseVO, mServerResponseVOWishlist,mServerResponseVOWishlistDelete;
    private boolean isFromSupplier;
    private String mStringSupplierId = "";


    /**
     * Always returns null; this fragment hands out no bundle through BundleInterface.
     */
    @Override
    public Bundle getBundle(Object mObjects) {

        return null;
    }

    /**
     * Runs once per fragment instance, so the helpers and empty lists exist before onCreateView;
     * the cast requires the host activity to be MainActivity, otherwise it throws
     * ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);

        mCommonHelper = new CommonHelper();
        mGetOrderData = new GetOrderData();
        mDBService = new DBService();
        mStringArrayList = new CustomArrayList();
        mStringArrayListVerifiedData = new ArrayList<>();
        mProductLists = new ArrayList<GetOrderData.ProductList>();


    }

    /**
     * Preferences are reread each time the view is created, so the order key, SKU set, supplier id
     * and flags reflect the latest stored values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentView = inflater
                .inflate(R.layout.fragment_wishlist, container, false);
        mListView = (ListView) fragmentView
                .findViewById(R.id.fragment_order_listview);
        mEditTextSearch = (TextView) fragmentView
                .findViewById(R.id.fragment_order_edittext_search);
        mTextViewNoData = (TextView) fragmentView
                .findViewById(R.id.fragment_order_textview_nodata);
        mImageViewQRCode = (ImageView) fragmentView
                .findViewById(R.id.fragment_order_textview_barcode);
        mSharedPreferences = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_ORDER,
                Context.MODE_PRIVATE);
        mStringOrderKey = mSharedPreferences.getString(Tags.TAG_ORDER_KEY, "");

        mSharedPreferencesSku = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SKU,
                Context.MODE_PRIVATE);
        // getStringSet returns null when the key is absent, which is why the copy below is
        // guarded.
        set = mSharedPreferencesSku.getStringSet(Tags.SKU_KEY, null);
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID,
                Context.MODE_PRIVATE);
        mStringSupplierId = mSharedPreferencesSupplier.getString(Tags.TAG_SUP_ID, "");


        // This login data supplies the user id and email to both task executors and the user id to
        // the database insert.
        mGetLoginData = mPostParseGet.getUserDataObj(mainActivity);

        if (set != null) {
            // Clearing first keeps a recreated view from adding the stored SKUs twice.
            mStringArrayList.clear();
            mStringArrayList.addAll(set);
        }

        mStringSku = mSharedPreferencesSku.getString(Tags.SKU_ID, "");
        isFromSupplier = mSharedPreferencesSku.getBoolean(Tags.IS_FROM_SUPPLIER, false);


        // The search field only acts as a button here: a tap opens FragmentSearch and no text is
        // entered on this screen.
        mEditTextSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSearch mFragmentSearch = new FragmentSearch();
                mainActivity.addFragment(
                        mFragmentSearch,
                        true,
                        FragmentTransaction.TRANSIT_FRAGMENT_FADE,
                        mFragmentSearch.getClass().getName());
            }
        });

        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Hides the soft keyboard; called from both onResume and doWork.
     */
    public void onResumeData() {
        mCommonHelper.hideKeyboard(mainActivity);

    }

    /**
     * restartLoader discards any earlier loader with id 0 and starts a fresh one, so each call
     * fetches the wishlist again; the delete flow reuses id 0, so the two tasks replace each
     * other.
     */
    @Override
    public void doWork() {
        super.doWork();
        onResumeData();

        getLoaderManager().restartLoader(
                0, null,
                new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                    @Override
                    public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                        return new LoaderTask<>(mainActivity, new GetWishlistList(mainActivity, null));
                    }

                    @Override
                    public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                        // The result can arrive after the fragment is detached, and getString
                        // would then throw IllegalStateException, so nothing runs unless it is
                        // still added.
                        if (isAdded()) {
                            if (mPostParseGet.isNetError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_internet))
                                        .show(mainActivity);
                                return;
                            }

                            if (mPostParseGet.isOtherError) {
                                Snackbar.with(mainActivity)
                                        .text(getString(R.string.error_response))
                                        .show(mainActivity);
                                return;
                            }

                            // A null reply or null status leaves the screen unchanged with no
                            // message.
                            if (mServerResponseVOWishlist != null && mServerResponseVOWishlist.getStatus() != null) {
                                if (mServerResponseVOWishlist.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                                    if (mServerResponseVOWishlist.getData() != null) {
                                        // Unchecked cast: the reply's data is assumed to be a list
                                        // of ProductList.
                                        mProductLists = (ArrayList<GetOrderData.ProductList>) mServerResponseVOWishlist.getData();

                                        // For example, three returned items show the list and hide
                                        // the no-data text; zero items do the reverse.
                                        if ((mProductLists != null) && (mProductLists.size() > 0)) {
                                                mTextViewNoData.setVisibility(View.GONE);
                                                mListView.setVisibility(View.VISIBLE);



                                        } else {
                                            mTextViewNoData.setVisibility(View.VISIBLE);
                                            mListView.setVisibility(View.GONE);
                                            // A null or empty result becomes a fresh empty list,
                                            // so the database insert and the adapter never receive
                                            // null.
                                            mProductLists = new ArrayList<GetOrderData.ProductList>(0);

                                        }
                                        // The local copy is replaced with the server's list under
                                        // the user id, including when that list is empty.
                                        mDBService.insertAllWishlist(mainActivity, mProductLists,mGetLoginData.getData().getUser().getQes_app_user_id());


                                        // The adapter wraps mProductLists itself, not a copy,
                                        // which is what lets the delete flow edit this list and
                                        // just call notifyDataSetChanged.
                                        mBaseAdapter = new MyBaseAdapter(
                                                mainActivity,
                                                R.layout.row_order_list,
                                                mProductLists);
                                        mListView.setAdapter(mBaseAdapter);


                                    }
                                } else {


                                    // On a status other than STATUS_1, the server's message is
                                    // shown and the empty state is displayed; the existing adapter
                                    // is not replaced.
                                    Snackbar.with(mainActivity)
                                            .text(mServerResponseVOWishlist.getMsg())
                                            .show(mainActivity);

                                    mTextViewNoData.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);

                                    mProductLists = new ArrayList<GetOrderData.ProductList>(0);


                                }
                            }

                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<TaskExecutor> loader) {

                    }
                });

    }


    @Override
    public void onResume() {
        super.onResume();
        onResumeData();


    }


    /**
     * True when the device reports a camera feature; getActivity() must be non-null, so call it
     * only while the fragment is attached.
     */
    public boolean isCameraAvailable() {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }




    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated, not on
     * every recycle.
     */
    static class ViewHolder {
        public TextView mTextViewOrderTitle;
        public ImageView mImageViewDelete;
        public TextView mTextViewSkuNumber;
        public SimpleDraweeView mImageViewIcon;
    }


    /**
     * Sorts in place by SKU text despite the method name; String.valueOf turns a null SKU into the
     * text "null", and the order is lexical, so "A10" comes before "A9" because '1' sorts before
     * '9'. A null list is ignored.
     */
    public void sortByOrderName(List<GetOrderData.ProductList> mList) {
        if (mList != null) {
            Collections.sort(mList, new Comparator<GetOrderData.ProductList>() {
                @Override
                public int compare(GetOrderData.ProductList o1,
                                   GetOrderData.ProductList o2) {
                    return String.valueOf(o1.getSku()).compareTo(
                            String.valueOf(o2.getSku()));
                }
            });
        }
    }

    /**
     * Requires mBaseAdapter, which is only created after a successful fetch; before that this
     * throws NullPointerException. The adapter's list is emptied and refilled, and the visibility
     * test reads mProductLists, which is that same list after a fetch.
     */
    public void updateListView(ArrayList<GetOrderData.ProductList> mArrayListOrderData) {


        mBaseAdapter.getArrayList().clear();
        mBaseAdapter.getArrayList().addAll(mArrayListOrderData);
        // The badge is updated from mProductLists before the rows are redrawn.
        setBadge();
        mBaseAdapter.notifyDataSetChanged();
        if ((mProductLists != null) && (mProductLists.size() > 0)) {
            mTextViewNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mTextViewNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }


    /**
     * Mirrors the list size on the activity's wishlist badge: five items show "5", and an empty
     * list hides the badge and resets its text to "0". mProductLists must be non-null.
     */
    public void setBadge() {
        if (mProductLists.size() == 0) {
            mainActivity.mTextViewWishlistBadge.setVisibility(View.GONE);
            mainActivity.mTextViewWishlistBadge.setText("0");
        } else {
            mainActivity.mTextViewWishlistBadge.setVisibility(View.VISIBLE);
            mainActivity.mTextViewWishlistBadge.setText(String.valueOf(mProductLists.size()));
        }
    }


    /**
     * Keeps its own reference to the list passed to ArrayAdapter, so getView and getArrayList read
     * exactly the list the adapter counts.
     */
    public class MyBaseAdapter extends ArrayAdapter<GetOrderData.ProductList> {
        ArrayList<GetOrderData.ProductList> mArrayList;

        public ArrayList<GetOrderData.ProductList> getArrayList() {
            return mArrayList;
        }

        public MyBaseAdapter(Context context, int textViewResourceId,
                             ArrayList<GetOrderData.ProductList> objects) {
            super(context, textViewResourceId, objects);
            mArrayList = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Rows are inflated from row_wishlist here; because getView is overridden, the layout
            // passed to the constructor is not used for rows.
            if (convertView == null) {
                    convertView = mainActivity.getLayoutInflater().inflate(R.layout.row_wishlist, parent, false);
                    holder = new ViewHolder();
                    holder.mTextViewOrderTitle = (TextView) convertView.findViewById(R.id.row_order_list_textview_name);
                    holder.mTextViewSkuNumber = (TextView) convertView.findViewById(R.id.row_order_list_textview_item_number);
                    holder.mImageViewIcon = (SimpleDraweeView) convertView.findViewById(R.id.row_order_list_imageview_main);
                    holder.mImageViewDelete = (ImageView) convertView.findViewById(R.id.row_order_list_imageview_delete);

                    convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            // Image loading is wrapped so that a bad or null image URL, which makes Uri.parse
            // throw, only logs the error and the row still shows its text.
            try {
                Uri uri = Uri.parse(mArrayList.get(position).getImage());
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();

                // Passing the old controller lets Fresco reuse it when a recycled row receives a
                // new image.
                DraweeController controller =
                        Fresco.newDraweeControllerBuilder()
                                .setImageRequest(request)
                                .setOldController(holder.mImageViewIcon.getController())
                                .build();
                holder.mImageViewIcon.setController(controller);
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.mTextViewOrderTitle.setText(mArrayList.get(position).getName());

            // The SKU is formatted into the sku_number string resource.
            holder.mTextViewSkuNumber.setText(getString(R.string.sku_number, mArrayList.get(position).getSku()));

            // The listener is set again on every bind because it captures this position; a
            // recycled row would otherwise act on its previous item.
            holder.mImageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog shows the name from mProductLists, while the product id below
                    // comes from mArrayList; after a fetch both are the same list.
                    SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(mainActivity)
                            .setContentText(getString(R.string.msg_delete_data, mProductLists.get(position).getName()))
                            .setConfirmText(getString(R.string.yes))
                            .setCancelText(getString(R.string.no))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The dialog is closed before the delete request starts.
                                    sDialog.dismiss();

                                    final Bundle mBundle = new Bundle();
                                    // The bundle key is the app_name string resource, and
                                    // DeleteWishlistExecutor reads the id back with the same key.
                                    mBundle.putString(getString(R.string.app_name), mArrayList.get(position).getProductid());
                                    // Reusing loader id 0 replaces the fetch loader, so a wishlist
                                    // fetch still pending at this moment is superseded by the
                                    // delete.
                                    getLoaderManager().restartLoader(0, mBundle, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

                                        @Override
                                        public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                                            return new LoaderTask<TaskExecutor>(mainActivity, new DeleteWishlistExecutor(mainActivity, mBundle));
                                        }

                                        @Override
                                        public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                                            // Same attachment check as the fetch result, since
                                            // getString and the views need an attached fragment.
                                            if (!isAdded()) {
                                                return;
                                            }

                                            if (mPostParseGet.isNetError) {
                                                Snackbar.with(mainActivity)
                                                        .text(getString(R.string.error_internet))
                                                        .show(mainActivity);
                                                return;
                                            }

                                            if (mPostParseGet.isOtherError) {
                                                Snackbar.with(mainActivity)
                                                        .text(getString(R.string.error_response))
                                                        .show(mainActivity);
                                                return;
                                            }

                                            // A null reply or status falls to the else branch,
                                            // which shows the server message if there is one and
                                            // otherwise the generic response error.
                                            if (mServerResponseVOWishlistDelete != null && mServerResponseVOWishlistDelete.getStatus() != null) {
                                                if (mServerResponseVOWishlistDelete.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {

                                                    // The database row goes first, then the list entry
                                                    // at the position captured at bind time;
                                                    // remove(Object) drops the first equal element from
                                                    // the list the adapter shares.
                                                    mDBService.deleteSingleItem(mainActivity, mProductLists.get(position));
                                                    mProductLists.remove(mProductLists.get(position));
                                                    setBadge();
                                                    mBaseAdapter.notifyDataSetChanged();
                                                    // Starts FetchHomeScreenDataIntentService after a
                                                    // successful delete, so the home screen data is
                                                    // fetched again.
                                                    Intent intentService = new Intent(mainActivity, FetchHomeScreenDataIntentService.class);
                                                    mainActivity.startService(intentService);





                                                    // Removing the last item switches the screen to the
                                                    // no-data text.
                                                    if ((mProductLists != null) && (mProductLists.size() > 0)) {
                                                        mTextViewNoData.setVisibility(View.GONE);
                                                        mListView.setVisibility(View.VISIBLE);
                                                    } else {
                                                        mTextViewNoData.setVisibility(View.VISIBLE);
                                                        mListView.setVisibility(View.GONE);
                                                    }

                                                    Snackbar.with(mainActivity)
                                                            .text(mServerResponseVOWishlistDelete.getMsg())
                                                            .show(mainActivity);
                                                } else {
                                                    // On a failed status the list is hidden and the
                                                    // server's message is shown; the item stays in the
                                                    // list and the database.
                                                    mTextViewNoData.setVisibility(View.VISIBLE);
                                                    mListView.setVisibility(View.GONE);
                                                    Snackbar.with(mainActivity)
                                                            .text(mServerResponseVOWishlistDelete.getMsg())
                                                            .show(mainActivity);

                                                }
                                            }else{
                                                Snackbar.with(mainActivity)
                                                        .text(mServerResponseVOWishlistDelete != null ? mServerResponseVOWishlistDelete.getMsg() : getString(R.string.error_response))
                                                        .show(mainActivity);
                                            }

                                        }

                                        @Override
                                        public void onLoaderReset(Loader<TaskExecutor> loader) {

                                        }
                                    });
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Cancelling only closes the dialog; nothing is sent or
                                    // removed.
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    mSweetAlertDialog.show();

                }
            });

            // Tapping a row opens product details with that item's SKU and product id, plus
            // isFromOrder set to true.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentProductDetailsNew mFragmentProductDetailsNew = new FragmentProductDetailsNew();
                    Bundle args = new Bundle();
                    args.putString(Tags.Sku_id, mProductLists.get(position).getSku());
                    args.putString(Tags.Product_id, mProductLists.get(position).getProduct_id());
                    args.putBoolean(Tags.isFromOrder, true);

                    mFragmentProductDetailsNew.setArguments(args);
                    mainActivity.addFragment(mFragmentProductDetailsNew, true, FragmentTransaction.TRANSIT_FRAGMENT_FADE,
                            mFragmentProductDetailsNew.getClass().getName());
                }
            });
            ClickGuard.guard(convertView);
            return convertView;
        }
    }


    /**
     * Calls the wishlist service with the user's id and email and stores the reply in
     * mServerResponseVOWishlist. Exceptions are logged and swallowed, and the field is not reset
     * first, so after a failure any earlier reply stays in place.
     */
    public class GetWishlistList extends TaskExecutor {

        protected GetWishlistList(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            try {
                GetAllWishlistService mGetAllWishlistService = new GetAllWishlistService();
                mServerResponseVOWishlist = mGetAllWishlistService.getAllWishlist(mainActivity, AllURL.NEW_CRM1_URL + Tags.GetWishlistWebservice,
                        mGetLoginData.getData().getUser().getQes_app_user_id(),
                        mGetLoginData.getData().getUser().getApp_user_email());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends one delete request for the product id taken from the bundle. The bundle must be
     * non-null, because the constructor reads it directly.
     */
    public class DeleteWishlistExecutor extends TaskExecutor {

        String stringProductID;

        protected DeleteWishlistExecutor(Context context, Bundle bundle) {
            super(context, bundle);
            stringProductID = bundle.getString(getString(R.string.app_name));

        }

        @Override
        protected Object executeTask() {
            // Reset to null before the call, so a thrown exception leaves no stale reply and the
            // callback shows the generic error.
            mServerResponseVOWishlistDelete = null;
            try {
                DeleteWishlistService deleteWishlistService = new DeleteWishlistService();
                // Unlike the fetch service, the email is passed before the user id, followed by
                // the product id.
                mServerResponseVOWishlistDelete = deleteWishlistService.deleteWishlist(mainActivity, AllURL.NEW_CRM1_URL + Tags.DeleteWishlistWebservice,
                        mGetLoginData.getData().getUser().getApp_user_email(),
                        mGetLoginData.getData().getUser().getQes_app_user_id(),
                        stringProductID

                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
