/*
 * Shows a payment page in a web view and, once a loaded page's body turns out to be JSON whose
 * "state" is "approved", adds that JSON to the stored order request and posts it to the cart
 * service. onCreate reads the page URL and the request text from the arguments, and onCreateView
 * loads the page. The client's onPageFinished runs script that passes the page body to
 * WebAppInterface.processHTML. That method builds requestJson and calls confirmOrder on the main
 * thread. confirmOrder runs ConfirmOrder on a loader, and the result is handed back through the
 * shared serverResponseVO field, which onLoadFinished reads to open the confirmation screen or
 * show a message.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norvono.R;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.webservice.UploadCart;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.vos.ServerResponseVO;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class FragmentPaymentWebview extends NonCartFragment {
    private MainActivity mainActivity;
    public static final String FRAGMENT_ID = "28";
    private View fragmentView = null;
    WebView webView;
    String mStringPaymentUrl = "";
    String mStringFinalRequest = "";
    Bundle mBundle;
    JSONObject requestJson;
    ServerResponseVO serverResponseVO = null;
    ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mBundle = getArguments();
        if (mBundle != null) {
            // The URL to load is stored under the FINAL_ORDER_ID key; without arguments both
            // strings stay empty.
            mStringPaymentUrl = mBundle.getString(Tags.FINAL_ORDER_ID);
            // JSON text that processHTML parses later; it must hold a "data" array whose first
            // object receives the payment response.
            mStringFinalRequest = mBundle.getString(Tags.FINAL_REQUEST_STRING);
        }
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_payment_webview, container, false);
        webView = (WebView) fragmentView.findViewById(R.id.fragment_payment_webview_webview);
        mProgressBar = (ProgressBar) fragmentView.findViewById(R.id.fragment_payment_webview_webview_progressbar);
        // JavaScript is needed both by the payment page and by the javascript: URL that
        // onPageFinished loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(mStringPaymentUrl);
        // The name "HTMLOUT" must match the window.HTMLOUT call in onPageFinished, or the page
        // body is never delivered.
        webView.addJavascriptInterface(new WebAppInterface(mainActivity), "HTMLOUT");
        return fragmentView;
    }

    public static FragmentPaymentWebview newInstance() {
        return new FragmentPaymentWebview();
    }

    @Override
    public void doWork() {
        onResumeData();
    }

    /**
     * Called from both onResume and doWork, so the options bar is hidden and the toolbar shown
     * whichever path brings the fragment forward.
     */
    public void onResumeData() {
        mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        mainActivity.toolbar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    public WebViewClient webViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utility.debugger("jvs shouldOverrideUrlLoading");
            // Returning false lets the web view follow every navigation itself, so redirects
            // during the payment stay inside this screen.
            return false;
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        }

        // Runs after each finished page: the spinner goes away, and a URL carrying "paymentId="
        // hides the view while its body is still passed on below.
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            Utility.debugger("$$$$ url " + url);
            if (url.contains("paymentId=")) {
                webView.setVisibility(View.INVISIBLE);
            }
            // hand the page body to WebAppInterface.processHTML
            webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementsByTagName('body')[0].innerHTML);");
        }
    };

    /**
     * Restarting loader 0 drops any earlier upload result and starts a fresh ConfirmOrder. The
     * loader's data is ignored; the outcome is read from serverResponseVO.
     */
    public void confirmOrder() {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                ConfirmOrder confirmOrder = new ConfirmOrder(mainActivity, null);
                return new LoaderTask<>(mainActivity, confirmOrder);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                    if (serverResponseVO.getStatus().equalsIgnoreCase("1")) {
                        // The Handler is made on the main thread, so the fragment transaction runs
                        // in a later message rather than inside the loader callback.
                        new Handler() {
                            public void handleMessage(Message msg) {
                                if (msg.what == 1) {
                                    FragmentConfirmOrder mFragmentConfirmOrder = new FragmentConfirmOrder();
                                    Bundle args = new Bundle();
                                    // Casts the response data to String and passes it as the order
                                    // id, with the status flag set to true for the confirmation
                                    // screen.
                                    args.putString(Tags.FINAL_ORDER_ID, (String) serverResponseVO.getData());
                                    args.putBoolean(Tags.FINAL_ORDER_STATUS_CODE, true);
                                    mFragmentConfirmOrder.setArguments(args);
                                    mainActivity.addFragment(mFragmentConfirmOrder, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_PAYMENT_FINAL);
                                }
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        Snackbar.with(mainActivity).text(serverResponseVO.getMsg()).show(mainActivity);
                    }
                } else {
                    // Reached when the upload threw on its first attempt or the server gave no
                    // status.
                    Snackbar.with(mainActivity).text("Failed to place order").show(mainActivity);
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {

            }
        });
    }

    /**
     * Runs in the background and returns null, so its only output is what it writes into the outer
     * serverResponseVO field.
     */
    public class ConfirmOrder extends TaskExecutor {

        /**
         * Instantiates a new confirm order task.
         *
         * @param mContext            the mContext
         * @param mTaskExecutorBundle the m task executor bundle
         */
        protected ConfirmOrder(Context mContext, Bundle mTaskExecutorBundle) {
            super(mContext, mTaskExecutorBundle);

        }

        @Override
        protected Object executeTask() {
            UploadCart uploadCart = new UploadCart();
            // The base cart URL comes from shared preferences; if it is missing, the request goes
            // to ORDER_METHOD_VERSION alone.
            String uploadCartUrl = mainActivity.getSharedPreferences("PREFRENCE_URLS", Context.MODE_PRIVATE).getString("PREFRENCE_CART_URL", "");
            uploadCartUrl = uploadCartUrl + AllURL.ORDER_METHOD_VERSION;
            try {
                // If the upload throws, the field keeps its earlier value, which is null on the
                // first attempt.
                serverResponseVO = uploadCart.uploadCart(mainActivity, requestJson, uploadCartUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Receives the page body; on an approved payment, attaches it to the final request and confirms the order
         */
        @JavascriptInterface
        public void processHTML(String toast) {
            try {
                // An ordinary HTML body, or JSON without "state", throws here and is caught below,
                // so pages before the approval are ignored.
                JSONObject jsonObject = new JSONObject(toast);
                if (jsonObject.getString("state").equalsIgnoreCase("approved")) {
                    Utility.debugger("$$$$ Paypal payment successful send the details to server");
                    try {
                        requestJson = new JSONObject(mStringFinalRequest);
                        // put replaces any earlier "response" in the first data object. A request
                        // without that array throws, and then no order is sent.
                        requestJson.getJSONArray("data").getJSONObject(0).put("response", jsonObject);
                        Utility.debugger("$$$$ final request object " + requestJson);
                        // the bridge runs on a thread of the web view: the loader starts on the main thread
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                confirmOrder();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
