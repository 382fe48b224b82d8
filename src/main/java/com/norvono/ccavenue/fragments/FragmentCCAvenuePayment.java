/*
 * Runs the CCAvenue card payment for an order inside a WebView. onCreate copies the gateway
 * parameters from the fragment arguments, and onCreateView sets up the WebView and starts a
 * loader. The loader's EncryptExecutor runs off the main thread: it posts access_code and order_id
 * to the RSA key URL and encrypts the amount and currency into mStringEncVal. When the loader
 * finishes, postTransaction posts the form to the payment URL, or a snackbar reports that
 * encryption failed. Once a page under the redirect or cancel URL finishes loading, its HTML goes
 * to WebAppInterface.processHTML. processHTML classifies the page and calls showResult on the UI
 * thread, which opens FragmentConfirmOrder once.
 */
package com.norvono.ccavenue.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norvono.R;
import com.norvono.comman.loaders.LoaderTask;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.Utility;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentConfirmOrder;
import com.norvono.views.NonCartFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * CCAvenue checkout of an order already placed (FragmentPaymentFinal). Fetches the RSA key for access_code + order_id,
 * encrypts "amount=..&currency=.." with it, posts the transaction form to PAYMENT_URL in a WebView and reads the page
 * at redirect_url / cancel_url (WebAppInterface.processHTML), then shows FragmentConfirmOrder with the result.
 */
@SuppressLint("DefaultLocale")
public class FragmentCCAvenuePayment extends NonCartFragment {
    public static final String FRAGMENT_ID = "29";
    private MainActivity mainActivity;
    private View fragmentView = null;
    WebView webView;
    ProgressBar mProgressBar;
    Bundle mBundle;
    /**
     * Every field defaults to an empty string, so a missing argument leaves "" rather than null;
     * the same values later go into both the key request and the transaction form.
     */
    String mStringPaymentUrl = "", mStringAccessCode = "", mStringMerchantId = "", mStringOrderId = "", mStringCurrency = "",
            mStringAmount = "", mStringRedirectUrl = "", mStringCancelUrl = "", mStringRsaKeyUrl = "";
    /**
     * Stays null until EncryptExecutor succeeds; onLoadFinished treats null as failure and posts
     * the form only when this is set.
     */
    String mStringEncVal = null;
    /**
     * Set by the first showResult call, so later result pages cannot add a second confirmation
     * screen.
     */
    boolean isResultShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mBundle = getArguments();
        // Without arguments, every field keeps its empty default.
        if (mBundle != null) {
            mStringPaymentUrl = mBundle.getString(Tags.PAYMENT_URL, "");
            mStringAccessCode = mBundle.getString("access_code", "");
            mStringMerchantId = mBundle.getString("merchant_id", "");
            mStringOrderId = mBundle.getString("order_id", "");
            mStringCurrency = mBundle.getString("currency", "");
            mStringAmount = mBundle.getString("amount", "");
            mStringRedirectUrl = mBundle.getString("redirect_url", "");
            mStringCancelUrl = mBundle.getString("cancel_url", "");
            mStringRsaKeyUrl = mBundle.getString("rsa_key_url", "");
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_ccavenue_payment, container, false);
        webView = (WebView) fragmentView.findViewById(R.id.fragment_ccavenue_payment_webview);
        mProgressBar = (ProgressBar) fragmentView.findViewById(R.id.fragment_ccavenue_payment_progressbar);
        // Needed so the javascript: URL loaded in onPageFinished can run and call back into
        // HTMLOUT.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        // The name HTMLOUT must match window.HTMLOUT in the script that onPageFinished loads.
        webView.addJavascriptInterface(new WebAppInterface(mainActivity), "HTMLOUT");

        // restartLoader rather than initLoader, so each new view drops any earlier loader and
        // fetches a fresh key and encrypted value.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {

            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                // The executor writes mStringEncVal as a side effect and returns null, so
                // onLoadFinished reads that field instead of the delivered data.
                return new LoaderTask<TaskExecutor>(mainActivity, new EncryptExecutor(mainActivity, null));
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                // Skips UI work if the fragment was detached while the key was being fetched.
                if (isAdded()) {
                    if (mStringEncVal != null) {
                        postTransaction();
                    } else {
                        // The bar is hidden here because onPageFinished, which normally hides it,
                        // never runs when no page is posted.
                        mProgressBar.setVisibility(View.GONE);
                        Snackbar.with(mainActivity).text(getString(R.string.error_response)).show(mainActivity);
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {
            }
        });
        return fragmentView;
    }

    public static FragmentCCAvenuePayment newInstance() {
        return new FragmentCCAvenuePayment();
    }

    /** Posts the CCAvenue transaction form to the payment URL. */
    public void postTransaction() {
        try {
            // The form goes out as url-encoded bytes, and each value is URL-encoded so characters
            // such as ':', '/' and '&' in the URLs or Base64 '+' and '=' in enc_val survive as
            // single field values.
            String params = "access_code=" + URLEncoder.encode(mStringAccessCode, "UTF-8")
                    + "&merchant_id=" + URLEncoder.encode(mStringMerchantId, "UTF-8")
                    + "&order_id=" + URLEncoder.encode(mStringOrderId, "UTF-8")
                    + "&redirect_url=" + URLEncoder.encode(mStringRedirectUrl, "UTF-8")
                    + "&cancel_url=" + URLEncoder.encode(mStringCancelUrl, "UTF-8")
                    + "&enc_val=" + URLEncoder.encode(mStringEncVal, "UTF-8");
            Utility.debugger("dev ccavenue post " + mStringPaymentUrl + " " + params);
            // postUrl makes the WebView send the POST itself, so the gateway pages and their
            // redirects load in this WebView and reach webViewClient.
            webView.postUrl(mStringPaymentUrl, params.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doWork() {
        onResumeData();
    }

    /**
     * Hides the activity's options bar and shows the toolbar; it is run from both doWork and
     * onResume so either path restores that state.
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
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself, so the gateway's
            // redirect to redirect_url or cancel_url ends up in onPageFinished.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            Utility.debugger("dev ccavenue page " + url);
            // Empty URLs are excluded because every URL starts with "", which would treat the
            // first gateway page as a result; a prefix match still accepts a result URL with extra
            // query parameters.
            if (url != null && ((!mStringRedirectUrl.equalsIgnoreCase("") && url.startsWith(mStringRedirectUrl))
                    || (!mStringCancelUrl.equalsIgnoreCase("") && url.startsWith(mStringCancelUrl)))) {
                // hand the result page to WebAppInterface.processHTML
                webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        }
    };

    /** Shows the confirmation page with the gateway's result, once. */
    public void showResult(boolean success, String title) {
        // The isAdded check also covers a fragment removed before the JavaScript callback arrived.
        if (isResultShown || !isAdded()) {
            return;
        }
        isResultShown = true;
        FragmentConfirmOrder mFragmentConfirmOrder = new FragmentConfirmOrder();
        Bundle args = new Bundle();
        // The message stays empty, and the title carries the localized result text chosen in
        // processHTML.
        args.putString(Tags.FINAL_ORDER_ID, mStringOrderId);
        args.putBoolean(Tags.FINAL_ORDER_STATUS_CODE, success);
        args.putString(Tags.FINAL_ORDER_STATUS_MSG, "");
        args.putString(Tags.FINAL_ORDER_STATUS_TITLE, title);
        mFragmentConfirmOrder.setArguments(args);
        mainActivity.addFragment(mFragmentConfirmOrder, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, Tags.TAG_FRAGMENT_PAYMENT_FINAL);
    }

    /** Fetches the RSA key and encrypts the amount and currency with it (mStringEncVal stays null on failure). */
    public class EncryptExecutor extends TaskExecutor {

        protected EncryptExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            // Reset first so a failed run cannot leave an encrypted value from an earlier run.
            mStringEncVal = null;
            try {
                // The key endpoint gets the same access_code and order_id that postTransaction
                // later sends.
                String body = "access_code=" + URLEncoder.encode(mStringAccessCode, "UTF-8") + "&order_id=" + URLEncoder.encode(mStringOrderId, "UTF-8");
                HttpURLConnection connection = (HttpURLConnection) new URL(mStringRsaKeyUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // Reads the whole response in 4096-byte chunks until read returns -1 at end of
                // stream.
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                connection.disconnect();
                String key = buffer.toString("UTF-8").trim();

                // The trimmed body is read as Base64 of an X.509 SubjectPublicKeyInfo RSA key; any
                // other format throws here.
                PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
                // PKCS#1 v1.5 padding limits the plain text to the key length in bytes minus 11,
                // e.g. 245 bytes for a 2048-bit key, which the short amount and currency string
                // fits.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                String plain = "amount=" + mStringAmount + "&currency=" + mStringCurrency;
                // NO_WRAP keeps the Base64 on one line, so it posts as one form value.
                mStringEncVal = Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class WebAppInterface {
        Context mContext;

        public WebAppInterface(Context c) {
            mContext = c;
        }

        /** Receives the result page: Success = paid, Failure = declined, Aborted = cancelled. */
        @JavascriptInterface
        public void processHTML(String html) {
            String status;
            boolean success = false;
            if (html == null) {
                html = "";
            }
            // "Failure" is tested first, so a page containing both words counts as declined; only
            // the "Success" branch sets success.
            if (html.indexOf("Failure") != -1) {
                status = mContext.getString(R.string.ccavenue_transaction_declined);
            } else if (html.indexOf("Success") != -1) {
                status = mContext.getString(R.string.ccavenue_transaction_successful);
                success = true;
            } else if (html.indexOf("Aborted") != -1) {
                status = mContext.getString(R.string.ccavenue_transaction_cancelled);
            } else {
                status = mContext.getString(R.string.ccavenue_status_not_known);
            }
            final boolean finalSuccess = success;
            final String finalStatus = status;
            // JavascriptInterface methods run on a WebView background thread, so the fragment
            // transaction is moved to the UI thread.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResult(finalSuccess, finalStatus);
                }
            });
        }
    }
}
