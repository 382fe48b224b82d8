package com.norvono.comman.utils;

public class AllURL {

	// store host root without a trailing "/"; set with -Dnorvono.store=http://host:port
	public static String BASE_URL = System.getProperty("norvono.store", "http://localhost:8080");

	// rewritten by ActivitySplashScreen after the version call
	public static String NEW_CRM1_URL = BASE_URL + "/api/";

	public static String GET_VERSION_URL = BASE_URL + "/api/version";

	public static String GET_INFO_METHOD = "cart_info.php";
	public static String ORDER_METHOD = "place_order.php";
	public static String GET_INFO_METHOD_VERSION = GET_INFO_METHOD;
	public static String ORDER_METHOD_VERSION = ORDER_METHOD;

	public static String PAYPAL_REQUEST_URL = "paypal_request";
	public static String CC_AVENUE_URL = "ccavenue_request";

	public static String COMMAN_PRODUCT_LIST = BASE_URL + "/api/productlist";
}
