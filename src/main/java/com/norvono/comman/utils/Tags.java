/*
 * Holds the shared strings and fixed values that the app's screens, network calls and stored
 * settings agree on: web-service endpoint names, JSON field names and status codes,
 * SharedPreferences file and entry names, Intent extra keys, number-format patterns, image size
 * limits and fragment tags. There is no behavior here, and every member is a public static field
 * read directly through the class. Final fields set from literals are compile-time constants that
 * the compiler copies into each class using them. The rest are ordinary static fields set once at
 * class load, and any code may reassign them, with the change seen across the whole process.
 */
package com.norvono.comman.utils;

/**
 * Used only through its static fields, so callers never need an instance.
 */
public class Tags {


	/* API related */

	public static String PACKAGENAME = "com.norvono";
	/**
	 * Endpoint names for the web services, held as relative path segments with no host or slash,
	 * so callers append them to a base address kept outside this class.
	 */
	public static String SignupWebservice = "signup";
	public static String SigninWebservice = "login";
	public static String ForgotPasswordWebservice = "forgot_password";
	public static String SendCodePasswordWebservice = "send_code";
	public static String ResetPasswordWebservice = "reset_password";
	public static String UpdateUserProfileWebservice = "updateuser_profile";
	/**
	 * Names ending in New sit beside an older field for the same action but carry a different
	 * endpoint string, so the caller's choice of field decides which service is hit.
	 */
	public static String UpdateUserProfileWebserviceNew = "update_profile";
	public static String ViewUserProfileWebservice = "view_profile";
	public static String VerifyEmailWebservice = "verify_email";
	public static String VerifyCodeWebservice = "verify_code";
	public static String RecentVerificationWebservice = "resent_code";
	public static String SignOutWebservice = "logout";
	public static String ProductInfoWebservice = "productinfo";
	public static String SupplierListWebservice = "list_suppliers";
	public static String ProductListWebservice = "productlist";
	public static String SupplierRequestAccessWebservice = "store_request";
	public static String HomeScreenWebservice = "home_screen";
	public static String ProductDetailsWebservice = "productdetails";
	public static String CategoryProductListWebservice = "get_category_products";
	public static String VerifySkuSupplierWebservice = "verify_supplier_skus";
	public static String NotificationListWebservice = "list_notification";
	public static String UpdateNotificationWebservice = "read_notification";
	public static String DeleteNotificationWebservice = "delete_notification";
	public static String GetCategoryWebservice = "get_categories";
	public static String RelatedItemsWebservice = "related_items";
	public static String ChangePasswordWebservice = "change_password";
	public static String MyOrdersWebservice = "order_details";
	public static String MyOrdersWebserviceNew = "get_customer_orders";
	public static String UpdateOrdersWebservice = "update_order";
	public static String GetShipmentOptionsWebservice = "get_shipping_options";
	public static String GetAboutUsWebservice = "get_aboutus";
	public static String HomeSearchWebservice = "home_search";
	public static String GetAllCountriesWebservice = "get_countries";
	public static String GetStatesWebservice = "get_region";
	public static String AppVersionWebservice = "version";
	public static String GuestUserWebservice = "guest_user";
	public static String FilterWebservice = "filters";
	public static String CategoryFilterWebservice = "category_filters";
	public static String AddAddressWebservice = "address";
	public static String GetAllAddressWebservice = "get_address";
	public static String GetAllCartWebservice = "getcart";
	public static String UpdateCartWebservice = "updatecart";
	public static String DeleteCartWebservice = "deletecart";
	public static String AddCartWebservice = "addcart";
	public static String AddWishlistWebservice = "add_to_wishlist";
	public static String DeleteWishlistWebservice = "delete_wishlist";
	public static String GetWishlistWebservice = "get_wishlist";
	public static final int WHAT = 1;

	/**
	 * Device type string sent with requests; it is non-final, so code that reassigns it changes
	 * the value for every later request.
	 */
	public static String AppDeviceType = "android_phone";

	/**
	 * Field names looked up in response JSON, with the payload under data, a message under msg and
	 * a result code under status.
	 */
	public static final String PARAM_DATA = "data";
	public static final String PARAM_MSG = "msg";
	public static final String PARAM_STATUS = "status";
	public static final String PARAM_APP_TYPE_LBL = "app_type";
	/**
	 * The two accepted values of the app_type parameter, and the exact case matters because the
	 * strings are compared as text.
	 */
	public static final String PARAM_APP_TYPE_B2B = "B2B";
	public static final String PARAM_APP_TYPE_B2C = "B2C";
	public static final String PARAM_APP_PLATFORM_LBL = "platform";
	public static final String PARAM_APP_PLATFORM_FREE = "Free";

	/**
	 * Status codes are Strings, not ints, so a check against them needs String.equals with a
	 * String operand; an Integer passed to equals never matches.
	 */
	public static final String STATUS_0 = "0";
	public static final String STATUS_1 = "1";
	public static final String STATUS_2 = "2";

	/**
	 * DecimalFormat pattern that groups digits by three, with the size taken from the last
	 * separator, and always shows two decimals. For example 1234567.891 formats as 1,234,567.89.
	 */
	public static final String DECIMAL_FORMAT = "##,###,##0.00";
	/**
	 * Pattern with no grouping and exactly two decimals, so 7 formats as 7.00 and 1234.5 as
	 * 1234.50.
	 */
	public static final String DECIMAL_FORMAT_NEW = "0.00";

	/* SharedPreferences Tags */

	public static final String DB_NAME = "Qesdemo.sqlite";
	public static final String PREFS_NAME = "MyPrefsFile";
	public static final String PRODUCT_FETCH_PREF = "productFetchPrefrence";
	public static final String IS_PRODUCT_FETCH_DONE = "isProductFetchDone";
	
	public static String Email_Id = "email";
	public static String User_name = "name";
	public static String User_Id = "user_id";
	public static String Supplier_id = "supplier_id";
	public static String SUPPLIER_KEY = "supplier_key";
	public static String FILTER_DATA = "FILTER_DATA";
	public static String Sku_id = "sku_id";
	public static String BACK_FLAG_NEW = "back";

	public static String PUSH_NOTIFICATION_KEY = "push_notification_key";
	/**
	 * KEY and APP_VERSION_KEY hold the same string, so within one preferences file or Intent they
	 * read and write the same entry.
	 */
	public static String KEY = "key";
	public static String APP_VERSION_KEY = "key";
	public static String PRODUCT_KEY = "product_key";
	public static String PRODUCT_NAME = "product_name";
	public static String IS_TO_SEARCH = "IS_TO_SEARCH";
	public static String CATEGORY_KEY = "category_key";
	public static String SKU_KEY = "sku_key";
	public static String STORE_URL = "store_url";
	
	/**
	 * Final keys for the category, product and SKU carried by a notification, kept apart from the
	 * non-final CATEGORY_KEY and SKU_KEY so the two sets never collide.
	 */
	public static final String NOTIFICATION_CATEGORY_KEY = "NOTIFICATION_CATEGORY_KEY";
	public static final String NOTIFICATION_CATEGORY_NAME_KEY = "NOTIFICATION_CATEGORY_NAME_KEY";
	public static final String NOTIFICATION_PRODUCT_KEY = "NOTIFICATION_PRODUCT_KEY";
	public static final String NOTIFICATION_SKU_KEY = "NOTIFICATION_SKU_KEY";
	public static final String NOTIFICATION_ID = "notification_id";
	public static final String NOTIFICATION_KEY = "notificationkey";
	/**
	 * Action strings in reverse-domain form, final so they match exactly wherever they are used to
	 * send or filter an action.
	 */
	public static final String UPDATE_NOTIFICATION_LIST = "com.action.updatelist";
	public static final String UPDATE_NOTIFICATION_LIST_DATA = "com.action.updatelistdata";
	
	public static String BUNDLE_KEY = "bundle_key";
	public static String SKU_ID = "SKU";

    public static String INTENT_PARAM_SKU = "INTENT_PARAM_SKU";
    public static String INTENT_PARAM_PRODUCT_ID = "INTENT_PARAM_PRODUCT_ID";
    /**
     * The key string is PRODUCT_LIST, not a barcode-named value, so anything reading this extra by
     * a literal must use PRODUCT_LIST.
     */
    public static final String INTENT_PARAM_BARCODE = "PRODUCT_LIST";
    public static final String INTENT_PRODUCT_SEARCH = "PRODUCT_SEARCH";
    public static final String FROM_SEARCH = "FROM_SEARCH";
    public static final String FROM_SPLASH = "FROM_SPLASH";

    /**
     * Fixed identity strings for a guest session; being non-final, any code can overwrite them for
     * the rest of the process.
     */
    public static String GUEST_USER_ID = "guest007";
    public static String GUEST_USER_NAME = "Guest";
    
    public static String GUEST_ACTIVE = "GUEST_ACTIVE";
    public static String GUEST_INTENT ="GUEST_INTENT";
    public static String IS_FROM_MIDDLE = "IS_FROM_MIDDLE";

    public static String SUPPLIER_ID = "1099";
    public static String APPKEY = "APPKEY";
    public static String PLATFORMKEY = "PLATFORMKEY";
	
    public static String NOTIFICATION_INTENT = "notification_intent";
    public static String IMAGES_INTENT = "IMAGES_INTENT";
    public static String IMAGES_POSITION = "IMAGES_POSITION";
    public static String MYORDER_INTENT = "myorder_intent";
    
	public static String IS_FROM_SUPPLIER = "IS_FROM_SUPPLIER";
    public static String USER_FIRST_NAME = "USER_FIRST_NAME";

    public static String CART_TOTAL = "CART_TOTAL";

    public static String MERCHANT_ID = "MERCHANT_ID";
    public static String ACCESS_CODE = "ACCESS_CODE";
    public static String WORKING_KEY = "WORKING_KEY";

    public static String REVIEW_TOTAL = "REVIEW_TOTAL";
    public static String FINAL_REQUEST_STRING = "FINAL_REQUEST_STRING";
    public static String FINAL_TOAL_PRODUCT = "FINAL_TOAL_PRODUCT";

    public static String isFromEdit = "isFromEdit"; 
    
    public static String FINAL_ORDER_ID = "FINAL_ORDER_ID";
    public static String KEY_ADDRESS_DATA = "KEY_ADDRESS_DATA";
    /**
     * Keys for the code, message and title of the final order result, passed together when that
     * result moves between screens.
     */
    public static final String FINAL_ORDER_STATUS_CODE = "final_order_status_code";
    public static final String FINAL_ORDER_STATUS_MSG = "final_order_status_msg";
    public static final String FINAL_ORDER_STATUS_TITLE = "final_order_status_title";

    /**
     * Shipping method codes compared against the method values the server returns, so they must
     * match the server's spelling exactly.
     */
    public static String SHIP_METHOD_FLATRATE = "flatrate";
    public static String SHIP_METHOD_FREE = "freeshipping";

    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static String mStringGCMID = "";
    public static String REG_ID = "";

    /**
     * TAG_USER_ID has the same value as User_Id, so the two names address one entry wherever both
     * are used against the same store.
     */
    public static String TAG_USER_ID = "user_id";
    public static String TAG_EMAIL_ID = "email_id";
    public static String TAG_PASSWORD = "password";
    public static String TAG_DEVICE_ID_PREF = "device_id";
    /**
     * TAG_ORDER_KEY and TAG_SHARED_PREFERENCE_ORDER both equal ORDER_KEY and are interchangeable
     * as keys.
     */
    public static String TAG_ORDER_KEY = "ORDER_KEY";
    
    public static String TAG_SUP_ID = "SUPPLIER_ID";
    public static String TAG_SUP_NAME = "SUPPLIER_NAME";
    public static String TAG_SELECTED_ADDRESS = "SELECTED_ADD";

	
	public static String TAG_SHARED_PREFERENCE_HOMESCREEN = "SHARED_PREFERENCE_HOMESCREEN";
	public static String TAG_SHARED_PREFERENCE_MYID = "SHARED_PREFERENCE_USERDATA";
	public static String TAG_SHARED_PREFERENCE_NOTIFICATION = "SHARED_PREFERENCE_NOTIFICATION";
	public static String TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION = "SHARED_PREFERENCE_PUSH_NOTIFICATION";
	public static String TAG_SHARED_PREFERENCE_App_VERSION = "TAG_SHARED_PREFERENCE_App_VERSION";
	public static String TAG_SHARED_PREFERENCE_EMAIL = "EMAIL_PREFERENCE";
	public static String TAG_SHARED_PREFERENCE_ORDER = "ORDER_KEY";
	public static String TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA = "TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA";
	/**
	 * Names of SharedPreferences files and entries; because each name selects a store, renaming
	 * one makes data saved under the old name unreadable to the new code.
	 */
	public static String TAG_SHARED_LOGIN_PREF = "loginPrefs";
	public static String TAG_SHARED_PREFERENCE_SKU = "SKU_KEY";
	public static String TAG_SHARED_PREFERENCE_SUPPLIER_ID = "SUP_ID";
	public static String TAG_SHARED_PREFERENCE_SELECTED_ADDRESS = "SELECTED_ADDRESS";
	public static String TAG_SHARED_PREFERENCE_LOGIN = "SHARED_PREFERENCE_LOGIN";
	public static String TAG_SHARED_PREFERENCE_INTRO = "SHARED_PREFERENCE_INTRO";
	public static String TAG_SHARED_PREFERENCE_APP_TYPE = "TAG_SHARED_PREFERENCE_APP_TYPE";
	public static String TAG_SHARED_PREFERENCE_APP_PLATFORM = "TAG_SHARED_PREFERENCE_APP_PLATFORM";
	/**
	 * Final, unlike most of the preference names above, so its value is copied into every class
	 * that uses it and any edit needs those classes rebuilt.
	 */
	public static final String TAG_SHARED_PREFERNCE_APP_VERSION_ID = "VERSION_ID";

	public static final String SHARED_PREFRENCE_CART_URL = "PREFRENCE_CART_URL";
	public static final String SHARED_PREFRENCE_URLS = "PREFRENCE_URLS";
	/**
	 * Preference entries for payment gateway data and currency settings, split into a currency
	 * code, its symbol and their stored values.
	 */
	public static final String SHARED_PREFRENCE_CCAVENUE_DATA = "SHARED_PREFRENCE_CCAVENUE_DATA";
	public static final String SHARED_PREFRENCE_CURRENCY = "SHARED_PREFRENCE_CURRENCY";
	public static final String SHARED_PREFRENCE_CURRENCY_SYMBOL = "SHARED_PREFRENCE_CURRENCY_SYMBOL";
	public static final String SHARED_PREFRENCE_CURRENCY_SYMBOL_VALUE = "SHARED_PREFRENCE_CURRENCY_SYMBOL_VALUE";
	public static final String SHARED_PREFRENCE_CURRENCY_VALUE = "SHARED_PREFRENCE_CURRENCY_VALUE";

	/**
	 * Intent extra keys whose values are whole objects rather than single fields.
	 */
	public static String INTENT_TAG_MYID_OBJECT = "INTENT_TAG_USERDATA_OBJECT";
	public static String INTENT_TAG_HOMESCREEN_OBJECT = "INTENT_TAG_HOMESCREEN_OBJECT";
	

	public static String CART_LOGIN_URL = "cart_login_url";
	public static String Product_id = "product_id";
	public static String isFromOrder = "isFromOrder";
	public static String Product_json = "product_json";

	
	/* Public static Strings */

	public static int MAX_WIDTH = 1024;
	public static int MAX_HEIGHT = 768;
	// Side length of a square with the same pixel count as MAX_WIDTH x MAX_HEIGHT
	public static int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

	public static String BARCODE_DETAIL = "BARCODE_DETAIL";
	public static String BARCODE_DATA = "BARCODE_DATA";
	public static String LABEL_DOLLAR_SIGN = "";
	public static String TITLE_INTENT = "TITLE_INTENT";
	public static final String LBL_BOTTOM_BANNER = "Bottom Banner";

	/* Fragment tags */

	public static final String TAG_FRAGMENT_SUPPLIER = PACKAGENAME + ".views.FragmentSupplierList";
	public static final String TAG_FRAGMENT_WISHLIST = PACKAGENAME + ".views.FragmentWishList";
	public static final String TAG_FRAGMENT_HOME = PACKAGENAME + ".views.FragmentHome";
	public static final String TAG_FRAGMENT_NOTIFICATIONALL = PACKAGENAME + ".views.FragmentNotificationsAll";
	public static final String TAG_FRAGMENT_MENU = PACKAGENAME + ".views.FragmentMenu";
	public static final String TAG_FRAGMENT_CART = PACKAGENAME + ".views.FragmentCart";
	public static final String TAG_FRAGMENT_PRODUCT_DETAIL = PACKAGENAME + ".views.FragmentProductDetails";
	public static final String TAG_FRAGMENT_LOGIN = PACKAGENAME + ".views.FragmentLoginScreen";
	public static final String TAG_FRAGMENT_VERIFICATION = PACKAGENAME + ".views.FragmentVerification";
	public static final String TAG_FRAGMENT_CREATE_PROFILE = PACKAGENAME + ".views.FragmentCreateProfile";
	public static final String TAG_FRAGMENT_CATEGORY_LIST = PACKAGENAME + ".views.FragmentCategoryList";
	public static final String TAG_FRAGMENT_REVIEW = PACKAGENAME + ".views.FragmentReview";
	public static final String TAG_FRAGMENT_ADD_ADDRESS = PACKAGENAME + ".views.FragmentAddAddress";
	public static final String TAG_FRAGMENT_CHANGE_ADDRESS = PACKAGENAME + ".views.FragmentChangeAddress";
	public static final String TAG_FRAGMENT_PAYMENT = PACKAGENAME + ".views.FragmentPayment";
	public static final String TAG_FRAGMENT_PAYMENT_FINAL = PACKAGENAME + ".views.FragmentPaymentFinal";
	public static final String TAG_FRAGMENT_PRODUCTLISTING = PACKAGENAME + ".views.FragmentProductListing";
	public static final String TAG_FRAGMENT_ABOUTNOVA = PACKAGENAME + ".views.FragmentAboutNova";
	public static final String TAG_FRAGMENT_CONFIRMORDER = PACKAGENAME + ".views.FragmentConfirmOrder";
	public static final String TAG_FRAGMENT_MYORDER = PACKAGENAME + ".views.FragmentMyOrders";
	public static final String TAG_FRAGMENT_MYORDER_DETAILS = PACKAGENAME + ".views.FragmentMyOrderDetails";
	public static final String TAG_FRAGMENT_SETTINGS = PACKAGENAME + ".views.FragmentSettings";
	public static final String TAG_FRAGMENT_UPDATE_PROFILE_NEW = PACKAGENAME + ".views.FragmentUpdateProfileNew";
	public static final String TAG_FRAGMENT_UPDATEPROFILE = PACKAGENAME + ".views.FragmentUpdateProfile";
	public static final String TAG_FRAGMENT_ANALYTICS = PACKAGENAME + ".views.FragmentAnalytics";
	public static final String TAG_FRAGMENT_PAYMENTWEBVIEW = PACKAGENAME + ".views.FragmentPaymentWebview";

	/**
	 * Keys that pass the payment address, code and request body to the payment web view screen.
	 */
	public static String PAYMENT_URL = "PAYMENT_URL";
	public static String PAYMENT_CODE = "PAYMENT_CODE";
	public static String PAYMENT_REQ = "PAYMENT_REQ";

	/**
	 * Keys naming the product groups on the home screen: offers, today's deals, new products and
	 * best sellers.
	 */
	public static String OfferKey = "OfferKey";
	public static String TodaysDealKey = "TodaysDealKey";
	public static String NewProductKey = "NewProductKey";
	public static String BestSellerKey = "BestSellerKey";
}
