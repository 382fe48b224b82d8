/*
 * Shows "about" text, fetched from a web service, as HTML inside a WebView. onCreateView inflates
 * the page, hides the WebView and starts GetAboutNovaDataProcess. That task shows a progress
 * dialog, fetches into the shared mGetSignupData field on a background thread, then dismisses the
 * dialog on the UI thread. It then shows an error Snackbar or loads the returned HTML.
 * onDestroyView pauses and stops the WebView before the view is torn down.
 */
package com.norvono.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvono.R;
import com.norvono.comman.services.gsonvo.GetSignupData;
import com.norvono.comman.services.webservice.FetchAboutAppService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.TransparentProgressDialog;
import com.norvono.controllers.MainActivity;

public class FragmentAboutNova extends NonCartFragment implements BundleInterface {

    public static final String FRAGMENT_ID = "29";
    private View fragmentView = null;
    private PostParseGet mPostParseGet;
    private GetSignupData mGetSignupData;
    private MainActivity mainActivity;
    private WebView webView;
    private TransparentProgressDialog mProgressDialog;
    private SharedPreferences mSharedPreferencesSupplier;
    private String mStringSupplierId = "";
    private String mStringAboutUs = "";
    private TextView mTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a MainActivity, or it throws ClassCastException; doing
        // it in onCreate makes the activity available to onCreateView and the task.
        mainActivity = (MainActivity) getActivity();
        mPostParseGet = new PostParseGet(mainActivity);
        mGetSignupData = new GetSignupData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.webview_page, container, false);
        webView = (WebView) fragmentView.findViewById(R.id.webview_page_webview);
        mTextView = (TextView) fragmentView.findViewById(R.id.webview_page_textview_data);
        mSharedPreferencesSupplier = mainActivity.getSharedPreferences(
                Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, Context.MODE_PRIVATE);
        // Falls back to an empty string when the preference key is absent.
        mStringSupplierId = mSharedPreferencesSupplier.getString(
                Tags.TAG_SUP_ID, "");
        // The WebView stays hidden unless non-empty content arrives, so a failed or empty fetch
        // shows nothing.
        webView.setVisibility(View.GONE);
        // Every view creation starts a fresh fetch task.
        new GetAboutNovaDataProcess().execute();
        return fragmentView;
    }

    @Override
    public Bundle getBundle(Object mObjects) {
        return null;
    }

    @Override
    public void doWork() {
        super.doWork();
        onResumeData();

    }

    public void onResumeData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    public class GetAboutNovaDataProcess extends
            AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Built on the UI thread and kept in a field so onPostExecute can dismiss it.
            mProgressDialog = new TransparentProgressDialog(mainActivity, 0,
                    false);
            mProgressDialog.show();
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread and replaces the instance made in onCreate; a null result is
            // tolerated in onPostExecute.
            mGetSignupData = new FetchAboutAppService().aboutApp(mainActivity);
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before the isAdded check, so it closes even if the fragment
            // has been detached.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();

            }
            // getString and view access need an attached fragment, so all result handling is
            // skipped once it is detached.
            if (isAdded()) {
                // Checks in order: network error, then other error, then data; only the first
                // match is acted on.
                if (mPostParseGet.isNetError) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_internet))
                            .show(mainActivity);
                } else if (mPostParseGet.isOtherError) {
                    Snackbar.with(mainActivity)
                            .text(getString(R.string.error_response))
                            .show(mainActivity);

                } else if (mGetSignupData != null) {
                    if (mGetSignupData.getData() != null) {
                        mStringAboutUs = mGetSignupData.getData()
                                .getAbout_details();
                        if (mStringAboutUs != null && !mStringAboutUs.equalsIgnoreCase("")) {
                            webView.setVisibility(View.VISIBLE);
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setAppCacheEnabled(true);
                            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                            // The string is rendered directly as UTF-8 HTML with no base or
                            // history URL.
                            webView.loadDataWithBaseURL(null, mStringAboutUs,
                                    "text/html", "UTF-8", null);


                        }

                    }

                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Keeps every navigated URL inside the same WebView and hides the given progress bar when a
     * page finishes.
     */
    public class AppWebViewClients extends WebViewClient {
        private ProgressBar progressBar;

        public AppWebViewClients(ProgressBar progressBar) {
            this.progressBar = progressBar;
            // The bar is shown from construction until the first onPageFinished call.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            // Returning true tells the WebView the host has handled the URL, since it was loaded
            // here explicitly.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {

        if (webView != null) {
            try {
                // Calls WebView.onPause through reflection; any exception is ignored so teardown
                // continues.
                Class.forName("android.webkit.WebView")
                        .getMethod("onPause", (Class[]) null)
                        .invoke(webView, (Object[]) null);

            } catch (Exception e) {
            }

            // Clears and stops the WebView before the superclass tears down the view.
            webView.clearView();
            webView.stopLoading();
        }

        super.onDestroyView();
    }
}
