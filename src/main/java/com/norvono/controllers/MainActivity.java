/*
 * Hosts every screen of the app. onCreate wires the toolbar buttons, registers the cart-count and
 * notification receivers and fills the badges, then starts a worker thread that makes sure a user
 * is stored before it posts openHome to the UI thread. Screens are shown through addFragment,
 * which either hides the shown screen and adds the new one on the back stack, or replaces the
 * container with no history. A back stack listener refreshes whichever ParentFragment ends up in
 * the container. Fragments call back here for cart counts, sign-in transitions, logout cleanup and
 * a few shared values.
 */
package com.norvono.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.services.gsonvo.GetLoginData;
import com.norvono.comman.services.gsonvo.GetOrderDetailsData;
import com.norvono.comman.services.webservice.FetchGuestUserService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.UpdateNotificationStatus;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.views.FragmentAboutPage;
import com.norvono.views.FragmentCart;
import com.norvono.views.FragmentCategoryList;
import com.norvono.views.FragmentCreateProfile;
import com.norvono.views.FragmentHome;
import com.norvono.views.FragmentMenu;
import com.norvono.views.FragmentNotificationsAll;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.views.FragmentProductListing;
import com.norvono.views.FragmentSearch;
import com.norvono.views.FragmentWishList;
import com.norvono.views.ParentFragment;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

/**
 * Hosts every screen: toolbar with the options bar, the drawer holding FragmentMenu, and the fragment container
 */
public class MainActivity extends FragmentActivity {

    /**
     * Public because fragments change it directly; FragmentLoginScreen hides it while it is shown.
     */
    public RelativeLayout toolbar;
    public RelativeLayout mRelativeLayoutOptions;
    /**
     * Text and visibility come from the database wishlist count in setWishlistBadge; a count of
     * zero hides it.
     */
    public TextView mTextViewWishlistBadge;
    public TextView mTextViewTitleName;

    private ImageView mImageViewMenu, mImageViewSearch, mImageViewNotification, mImageViewWishlist;
    private View mViewCart;
    private TextView mTextViewCartCount, mTextViewNotificationBadge, mTextViewCategories, mTextViewAbout;
    private LinearLayout mLinearLayoutDrawer;
    /**
     * Non-null only while the drawer is open: openDrawer creates a new instance each time, and
     * closeDrawer removes it and sets this back to null.
     */
    private FragmentMenu mFragmentMenu;

    private PostParseGet mPostParseGet;
    private DBService mDbService;
    /**
     * Holds whatever one screen leaves for another through setMsgObject and getMsgObject; this
     * class never reads it itself.
     */
    private Object mMsgObject;
    /**
     * Set through changeOrderStatus and read back through getSelectedOrder; this class only stores
     * it.
     */
    private GetOrderDetailsData.OrderDetails mSelectedOrder;
    /**
     * isForStart lets onActivityResult accept a single barcode result. isDrawerOpen follows the
     * drawer's visibility. isHomeAdded becomes true once openHome has added the home screen, and
     * only after that does onNewIntent open notification content.
     */
    private boolean isForStart = false, isDrawerOpen = false, isHomeAdded = false;
    /**
     * Unread count shown on the notification badge. It is seeded from the database in onCreate,
     * replaced by each notification broadcast and reset to 0 on logout.
     */
    private int mNotificationCount = 0;
    /**
     * Sent as the device id with the guest-user request in fetchGuestUser.
     */
    private String mStringAndroidId = "";

    /**
     * Every cart-count broadcast recomputes the count from the database; the intent's extras are
     * ignored.
     */
    private BroadcastReceiver mReceiverCartCount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkCartCount();
        }
    };

    private BroadcastReceiver mReceiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the count is an int, or "" after a logout or an empty list
            Object mCount = intent.getExtras() != null ? intent.getExtras().get(getString(R.string.notification_count)) : null;
            // Anything that is not an Integer becomes 0, including a missing extra or missing
            // extras, and a count of 0 hides the badge.
            mNotificationCount = (mCount instanceof Integer) ? (Integer) mCount : 0;
            setNotificationBadge();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPostParseGet = new PostParseGet(this);
        mDbService = new DBService();
        // The Android id can be read here on the UI thread; fetchGuestUser later sends it from the
        // worker thread.
        mStringAndroidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        mRelativeLayoutOptions = (RelativeLayout) findViewById(R.id.activity_main_relative_options);
        mTextViewWishlistBadge = (TextView) findViewById(R.id.activity_main_textview_wishlist_badge);
        mTextViewTitleName = (TextView) findViewById(R.id.activity_main_textview_user_name);
        mImageViewMenu = (ImageView) findViewById(R.id.activity_main_imageview_menu);
        mImageViewSearch = (ImageView) findViewById(R.id.activity_main_imageview_search);
        mImageViewNotification = (ImageView) findViewById(R.id.activity_main_imageview_notification);
        mImageViewWishlist = (ImageView) findViewById(R.id.activity_main_imageview_wishlist);
        mViewCart = findViewById(R.id.activity_main_frame_cart);
        mTextViewCartCount = (TextView) findViewById(R.id.activity_main_textview_cart_count);
        mTextViewNotificationBadge = (TextView) findViewById(R.id.activity_main_textview_notification_badge);
        mTextViewCategories = (TextView) findViewById(R.id.activity_main_textview_categories);
        mTextViewAbout = (TextView) findViewById(R.id.activity_main_textview_about);
        mLinearLayoutDrawer = (LinearLayout) findViewById(R.id.activity_main_linear_drawer);

        // isDrawerOpen decides whether a tap opens the drawer or closes it.
        mImageViewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDrawerOpen) {
                    closeDrawer();
                } else {
                    openDrawer();
                }
            }
        });
        // Each tap adds a new instance on top of the back stack, and its tag also serves as the
        // back stack name.
        mTextViewCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentCategoryList mFragmentCategoryList = new FragmentCategoryList();
                addFragment(mFragmentCategoryList, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_CATEGORY_LIST);
            }
        });
        mTextViewAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentAboutPage mFragmentAboutPage = new FragmentAboutPage();
                addFragment(mFragmentAboutPage, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentAboutPage.getClass().getName());
            }
        });
        // Search opens with an empty product name, product key and category key, and with
        // FROM_SEARCH set to true.
        mImageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSearch mFragmentSearch = new FragmentSearch();
                Bundle args = new Bundle();
                args.putString(Tags.PRODUCT_NAME, "");
                args.putString(Tags.PRODUCT_KEY, "");
                args.putString(Tags.CATEGORY_KEY, "");
                args.putBoolean(Tags.FROM_SEARCH, true);
                mFragmentSearch.setArguments(args);
                addFragment(mFragmentSearch, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentSearch.getClass().getName());
            }
        });
        mImageViewNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new FragmentNotificationsAll(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_NOTIFICATIONALL);
            }
        });
        mImageViewWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new FragmentWishList(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_WISHLIST);
            }
        });
        mViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new FragmentCart(), true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_CART);
            }
        });

        // the screen in the container refreshes itself after each back stack change
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Popping reverses addFragment's hide-and-add, so the fragment found here is the
                // one shown again. The listener also fires after a push, and then the new screen
                // runs doWork here as well as in its own resume, so doWork must tolerate being
                // called twice.
                Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
                if (mFragment instanceof ParentFragment) {
                    // a screen shown again under a popped one is not resumed: it sets the drawer and refreshes here
                    ((ParentFragment) mFragment).setDrawerStatus();
                    ((ParentFragment) mFragment).doWork();
                }
            }
        });

        // The RECEIVER_NOT_EXPORTED flag is only available from API 33 (TIRAMISU), so older
        // devices use the two-argument registration.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 14 refuses a receiver without its export flag: these take this app's own broadcasts
            registerReceiver(mReceiverCartCount, new IntentFilter(getString(R.string.cart_count)), RECEIVER_NOT_EXPORTED);
            registerReceiver(mReceiverNotification, new IntentFilter(getString(R.string.notification_action)), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiverCartCount, new IntentFilter(getString(R.string.cart_count)));
            registerReceiver(mReceiverNotification, new IntentFilter(getString(R.string.notification_action)));
        }

        // The badge starts from the unread count stored in the database, and later broadcasts
        // overwrite it.
        mNotificationCount = mDbService.getUnreadNotifications(this);
        setNotificationBadge();
        setWishlistBadge();

        // a user must exist before FragmentHome reads it
        new Thread(fetchGuestUser).start();
    }

    /**
     * Creates the guest user when none is stored, then opens the home screen
     */
    public Runnable fetchGuestUser = new Runnable() {
        @Override
        public void run() {
            // Runs on the worker thread started in onCreate because the guest request is a network
            // call; all view work is posted back through runOnUiThread.
            GetLoginData mGetLoginData = mPostParseGet.getUserDataObj(MainActivity.this);
            // A stored user counts only when it has a non-empty app user id. Otherwise a guest
            // user is requested, for example when nothing is stored or the id is "".
            if (mGetLoginData == null || mGetLoginData.getData() == null || mGetLoginData.getData().getUser() == null
                    || TextUtils.isEmpty(mGetLoginData.getData().getUser().getQes_app_user_id())) {
                ServerResponseVO serverResponseVO = null;
                try {
                    FetchGuestUserService mFetchGuestUserService = new FetchGuestUserService();
                    serverResponseVO = mFetchGuestUserService.fetchGuestUser(MainActivity.this,
                            AllURL.NEW_CRM1_URL + Tags.GuestUserWebservice, mStringAndroidId, Tags.mStringGCMID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (serverResponseVO != null && serverResponseVO.getStatus() != null
                        && serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                    // The response data is cast to JSONObject and stored as the current user.
                    mPostParseGet.setUserDataObj(MainActivity.this, (JSONObject) serverResponseVO.getData());
                } else {
                    // offline: an empty user
                    mPostParseGet.setUserDataObj(MainActivity.this, new GetLoginData(""));
                }
            }
            // Runs whether a user already existed, was fetched, or was stored empty, so
            // setGuestData always sees the stored result.
            runOnUiThread(openHome);
        }
    };

    public Runnable openHome = new Runnable() {
        @Override
        public void run() {
            // a destroyed instance (e.g. after a rotation) leaves the home to the new one
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // setGuestData reads the user that fetchGuestUser stored; posting from the end of that
            // thread guarantees the order.
            setGuestData();
            // Replaces the container with no back stack entry, which makes home the root that
            // clearBackStackZero returns to.
            addFragment(new FragmentHome(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME);
            // From here on, onNewIntent handles notification taps itself. Before this point,
            // openHome reads the launch intent instead.
            isHomeAdded = true;
            if (isFromNotification(getIntent())) {
                // false: when the stored data names no product or category, the home screen just
                // added stays as it is.
                showNotificationData(false);
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, so an openHome that has not run yet reads
        // this one.
        setIntent(intent);
        if (isHomeAdded && isFromNotification(intent)) {
            showNotificationData(true);
        }
    }

    private boolean isFromNotification(Intent intent) {
        // Only the extra "action", in any case, counts. A missing extra gives null, and
        // equalsIgnoreCase(null) gives false.
        return intent != null && "action".equalsIgnoreCase(intent.getStringExtra(Tags.NOTIFICATION_KEY));
    }

    /**
     * Opens the push notification's product or category, as a row of FragmentNotificationsAll does
     */
    private void showNotificationData(boolean isHomeNeeded) {
        // The push details come from preferences rather than from the intent, and any missing key
        // reads as an empty string.
        SharedPreferences mPreferences = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, MODE_PRIVATE);
        String mStringNotificationId = mPreferences.getString("notification_id", "");
        String mStringCatId = mPreferences.getString("notification_cat_id", "");
        String mStringCatName = mPreferences.getString("notification_cat_name", "");
        String mStringProductId = mPreferences.getString("notification_prod_id", "");
        String mStringSku = mPreferences.getString("notification_sku", "");

        // A non-empty notification id starts UpdateNotificationStatus with that id before any
        // screen is chosen.
        if (!mStringNotificationId.equalsIgnoreCase("")) {
            Intent mIntent = new Intent(this, UpdateNotificationStatus.class);
            mIntent.putExtra("notification_id", mStringNotificationId);
            startService(mIntent);
        }
        // A product takes priority over a category, and both the product id and the sku must be
        // non-empty. For example, product "12" with an empty sku falls through to the category
        // check.
        if (!mStringProductId.equalsIgnoreCase("") && !mStringSku.equalsIgnoreCase("")) {
            FragmentProductDetailsNew mFragmentProductDetailsNew = new FragmentProductDetailsNew();
            Bundle args = new Bundle();
            args.putString(Tags.Sku_id, mStringSku);
            args.putString(Tags.Product_id, mStringProductId);
            args.putBoolean(Tags.isFromOrder, true);
            mFragmentProductDetailsNew.setArguments(args);
            addFragment(mFragmentProductDetailsNew, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentProductDetailsNew.getClass().getName());
        } else if (!mStringCatId.equalsIgnoreCase("")) {
            FragmentProductListing mFragmentProductListing = new FragmentProductListing();
            Bundle args = new Bundle();
            args.putString(Tags.PRODUCT_KEY, "");
            args.putString(Tags.PRODUCT_NAME, mStringCatName);
            args.putString(Tags.CATEGORY_KEY, mStringCatId);
            mFragmentProductListing.setArguments(args);
            addFragment(mFragmentProductListing, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, mFragmentProductListing.getClass().getName());
        } else if (isHomeNeeded) {
            clearBackStackZero();
            addFragment(new FragmentHome(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME);
        }
    }

    /**
     * Shows the fragment in the container; the tag is also the back stack name
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, int transition, String tag) {
        // Every navigation closes the drawer first; closeDrawer returns at once when the drawer is
        // already closed.
        closeDrawer();
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The last two animations play when this transaction is popped from the back stack.
        mFragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        mFragmentTransaction.setTransition(transition);
        if (addToBackStack) {
            // the screen below stays as it is (hidden), so that doWork() can refresh it when it is shown again;
            // the one shown is the one left by the transactions still queued (e.g. enterApplication's)
            getSupportFragmentManager().executePendingTransactions();
            Fragment mFragmentShown = getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
            if (mFragmentShown != null) {
                mFragmentTransaction.hide(mFragmentShown);
            }
            mFragmentTransaction.add(R.id.activity_main_container, fragment, tag);
            mFragmentTransaction.addToBackStack(tag);
        } else {
            // replace removes every fragment in the container, hidden ones included, but it leaves
            // back stack entries alone. That is why enterApplication and showNotificationData
            // clear the stack first.
            mFragmentTransaction.replace(R.id.activity_main_container, fragment, tag);
        }
        // also called when a fetch ends after the activity's state was saved (sent to the background)
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Each opening builds a new FragmentMenu, so the menu's own state is not kept from one opening
     * to the next.
     */
    private void openDrawer() {
        isDrawerOpen = true;
        mLinearLayoutDrawer.setVisibility(View.VISIBLE);
        mFragmentMenu = new FragmentMenu();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_drawer_container, mFragmentMenu, Tags.TAG_FRAGMENT_MENU).commit();
    }

    /**
     * The guard keeps remove() from receiving the null mFragmentMenu left by an earlier close.
     */
    private void closeDrawer() {
        if (!isDrawerOpen) {
            return;
        }
        isDrawerOpen = false;
        mLinearLayoutDrawer.setVisibility(View.GONE);
        // This transaction is not added to the back stack, so the default Back handling would not
        // close the drawer; onBackPressed does it instead.
        getSupportFragmentManager().beginTransaction().remove(mFragmentMenu).commit();
        mFragmentMenu = null;
    }

    /**
     * Only changes the menu button's visibility; isDrawerOpen and the drawer itself stay as they
     * are.
     */
    public void enableDrawer() {
        mImageViewMenu.setVisibility(View.VISIBLE);
    }

    /**
     * FragmentMenu itself calls this when it resumes inside the open drawer: the menu button stays then
     */
    public void disableDrawer() {
        if (!isDrawerOpen) {
            mImageViewMenu.setVisibility(View.GONE);
        }
    }

    public void showCart() {
        // Makes the cart icon visible and at once refreshes its count from the database.
        mViewCart.setVisibility(View.VISIBLE);
        checkCartCount();
    }

    public void checkCartCount() {
        // Stays empty when no user is stored, and the database is then asked for the count under
        // an empty user id.
        String mStringUserId = "";
        GetLoginData mGetLoginData = mPostParseGet.getUserDataObj(this);
        if (mGetLoginData != null && mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null) {
            mStringUserId = mGetLoginData.getData().getUser().getQes_app_user_id();
        }
        // Uses the stored supplier id, or Tags.SUPPLIER_ID when none has been saved.
        String mStringSupplierId = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, MODE_PRIVATE).getString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
        updateCartCount(mDbService.getTotalCartCount(this, mStringSupplierId, mStringUserId));
    }

    /**
     * @param count number of cart items; -1 (or 0) means an empty cart
     */
    public void updateCartCount(int count) {
        // For example, 3 shows "3". Both 0 and -1 set the text to "0" and hide the badge.
        if (count > 0) {
            mTextViewCartCount.setText(String.valueOf(count));
            mTextViewCartCount.setVisibility(View.VISIBLE);
        } else {
            mTextViewCartCount.setText("0");
            mTextViewCartCount.setVisibility(View.GONE);
        }
    }

    private void setWishlistBadge() {
        // The count is read fresh from the database on each call. For example, 2 shows "2", while
        // 0 still sets the text but hides the badge.
        int count = mDbService.getWishListCount(this);
        mTextViewWishlistBadge.setText(String.valueOf(count));
        mTextViewWishlistBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void setNotificationBadge() {
        // Reads the field, so callers update mNotificationCount first and then call this.
        mTextViewNotificationBadge.setText(String.valueOf(mNotificationCount));
        mTextViewNotificationBadge.setVisibility(mNotificationCount > 0 ? View.VISIBLE : View.GONE);
    }

    public int getNotificationCount() {
        return mNotificationCount;
    }

    /**
     * Pops the whole back stack
     */
    public void clearBackStackZero() {
        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every entry. It is
        // asynchronous, and the pops run before any transaction queued after them, which is why
        // addFragment executes pending transactions before it looks up the shown screen.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Same as clearBackStackZero.
     */
    public void removeAllBackFragments() {
        clearBackStackZero();
    }

    public void setMsgObject(Object mObject) {
        mMsgObject = mObject;
    }

    public Object getMsgObject() {
        return mMsgObject;
    }

    /**
     * Only stores the order for getSelectedOrder; no request or database change happens here.
     */
    public void changeOrderStatus(GetOrderDetailsData.OrderDetails mOrderDetails) {
        mSelectedOrder = mOrderDetails;
    }

    public GetOrderDetailsData.OrderDetails getSelectedOrder() {
        return mSelectedOrder;
    }

    /**
     * Shows the stored user's name and the wishlist count
     */
    public void setGuestData() {
        GetLoginData mGetLoginData = mPostParseGet.getUserDataObj(this);
        if (mGetLoginData != null && mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null) {
            // Shows the first name. When no user is stored, the title keeps its previous text.
            mTextViewTitleName.setText(mGetLoginData.getData().getUser().getApp_user_firstname());
        }
        setWishlistBadge();
    }

    /**
     * After a sign in: back to a fresh home screen, or to FragmentCreateProfile for an account not active yet
     */
    public void enterApplication() {
        setGuestData();
        // The pops are queued before the replace below, so they run first and leave the new screen
        // as the root.
        clearBackStackZero();
        GetLoginData mGetLoginData = mPostParseGet.getUserDataObj(this);
        // Any is_active other than "1", including null, opens FragmentCreateProfile. When the data
        // or the user is missing, home is opened.
        if (mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null
                && !"1".equals(mGetLoginData.getData().getUser().getIs_active())) {
            addFragment(new FragmentCreateProfile(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_CREATE_PROFILE);
        } else {
            addFragment(new FragmentHome(), false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_HOME);
        }
    }

    /**
     * After a sign in with a guest cart: the guest's cart and wishlist become the user's
     */
    public void enterLoginFromGuest() {
        GetLoginData mGetLoginData = mPostParseGet.getUserDataObj(this);
        if (mGetLoginData != null && mGetLoginData.getData() != null && mGetLoginData.getData().getUser() != null) {
            // Skipped when no user is stored; enterApplication runs in every case.
            mDbService.replaceCartAndWishlistItem(this, mGetLoginData.getData().getUser().getQes_app_user_id());
        }
        enterApplication();
    }

    /**
     * On logout: clears the signed-in user's preferences (the new guest user is kept)
     */
    public void clearTagsSharedPrefData() {
        // commit() clears each file synchronously, so the values are gone before setGuestData
        // refreshes the title.
        getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_NOTIFICATION, MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, MODE_PRIVATE).edit().clear().commit();
        mNotificationCount = 0;
        setNotificationBadge();
        // Refreshes the title and the wishlist badge from whatever user is now stored.
        setGuestData();
    }

    /**
     * Enables onActivityResult for the next result; it resets the flag after any result, whether
     * handled or not.
     */
    public void setIsForStart(boolean isForStart) {
        this.isForStart = isForStart;
    }

    /**
     * A scanned barcode is searched for in FragmentSearch
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Masking keeps the low 16 bits, because FragmentActivity puts a fragment's index in the
        // upper bits of the request codes it starts. A scan started from a fragment with code 999
        // therefore still matches.
        if (isForStart && (requestCode & 0xffff) == 999 && resultCode == RESULT_OK && data != null) {
            String mStringBarcode = data.getStringExtra(Tags.BARCODE_DATA);
            Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
            // The field is looked up among all of the activity's views, so it is found only while
            // FragmentSearch's layout is attached.
            TextView mEditTextSearch = (TextView) findViewById(R.id.fragment_search_edittext_search);
            if (mStringBarcode != null && mFragment instanceof FragmentSearch && mEditTextSearch != null) {
                mEditTextSearch.setText(mStringBarcode);
                ((FragmentSearch) mFragment).new FetchSearchDataProcess().execute();
            }
        }
        isForStart = false;
    }

    /**
     * Closes the drawer, else pops the back stack, else finishes
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the two registrations in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two sides must stay matched.
        unregisterReceiver(mReceiverCartCount);
        unregisterReceiver(mReceiverNotification);
        super.onDestroy();
    }
}
