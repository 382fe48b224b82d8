/*
 * Runs the app's launch screen. It first resets stored preferences when the installed version
 * changes, then asks the server for version info and builds the versioned service URLs from the
 * reply. Depending on the update status it shows an update dialog or goes on. Going on means a
 * background thread prepares the database, stores the supplier id and fetches home page data, then
 * posts navigation to either the main screen or the introduction screen. Both loaders use id 0 and
 * hand results back through the shared serverResponseVO field rather than the loader data. Country
 * data is saved from the server reply, or from a bundled asset file when the reply is missing or
 * not successful.
 */
package com.norvono.controllers;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvono.R;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.db.helpers.DataBaseHelper;
import com.norvono.comman.loaders.LoaderTaskAndroidWithoutProgressDialog;
import com.norvono.comman.loaders.TaskExecutor;
import com.norvono.comman.services.webservice.FetchCountryService;
import com.norvono.comman.services.webservice.FetchVersionInfoService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.StoreHomePageService;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Snackbar;
import com.norvono.comman.utils.SweetAlertDialog;
import com.norvono.comman.utils.SweetAlertDialogSingleButton;
import com.norvono.comman.utils.Tags;
import com.norvono.vos.AppVersionVO;
import com.norvono.vos.ResponseVO;
import com.norvono.vos.ServerResponseVO;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplashScreen extends Activity {
    SharedPreferences mSharedPreferences;
    SharedPreferences mSharedPreferenceRegId;
    Intent mIntent;
    /**
     * Read from the intro preferences in onCreate with a default of true, so it is true again
     * after deleteOldPreferences clears that file; runOnUIThread uses it to choose the next
     * screen.
     */
    boolean isShowHelp = true;
    RelativeLayout mRelativeLayout;
    ImageView mImageView;
    AppVersionVO appVersionVO;
    PostParseGet mPostParseGet;
    DBService mDbService;
    private SharedPreferences mSharedPreferencesSupplierId;
    private SharedPreferences.Editor mEditorSupplierId;
    private SharedPreferences mSharedPreferencesAppVersion;
    private SharedPreferences.Editor mEditorAppVersion;
    /**
     * Holds the app_version string resource just written to preferences; compared with the
     * server's device_version to decide whether an update dialog is needed.
     */
    String mStringAppVersion = "";
    /**
     * Written by each executor's executeTask and read by the loader callbacks, since executeTask
     * returns null. The version and country requests both write it, so a country reply replaces
     * the version reply.
     */
    ServerResponseVO serverResponseVO;
    SharedPreferences mSharedPreferencesLoginFirst;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_eselling);
        mDbService = new DBService();
        // Runs before any preference is written below, so values set later in onCreate, such as
        // hasLoggedIn, survive a version-change wipe.
        deleteOldPreferences();
        mIntent = new Intent();
        mPostParseGet = new PostParseGet(this);
        appVersionVO = new AppVersionVO();

        mRelativeLayout = (RelativeLayout) findViewById(R.id.quick_eselling_linear);
        mImageView = (ImageView) findViewById(R.id.quick_eselling_imageview_logo);

        mSharedPreferences = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_INTRO, MODE_PRIVATE);
        isShowHelp = mSharedPreferences.getBoolean("FROM_SPLASH", true);

        mSharedPreferenceRegId = PreferenceManager.getDefaultSharedPreferences(this);

        mSharedPreferencesAppVersion = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_App_VERSION, MODE_PRIVATE);
        mEditorAppVersion = mSharedPreferencesAppVersion.edit();
        // The stored value is replaced on each launch by the string resource, so the comparison
        // with the server uses the bundled version, not one saved by an earlier install.
        mEditorAppVersion.putString(Tags.APP_VERSION_KEY, getString(R.string.app_version));
        mEditorAppVersion.commit();
        mStringAppVersion = mSharedPreferencesAppVersion.getString(Tags.APP_VERSION_KEY, "");


        // Check First time login
        mSharedPreferencesLoginFirst = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor = mSharedPreferencesLoginFirst.edit();
        // Set on each launch after deleteOldPreferences has run, so a wipe of this file on a
        // version change does not remove it.
        editor.putBoolean("hasLoggedIn", true);
        editor.commit();


        // Copies the stored registration id into the static Tags.mStringGCMID only when one is
        // stored; otherwise the static value is left as it is.
        if (!mSharedPreferenceRegId.getString(Tags.REG_ID, "").equalsIgnoreCase("")) {
            Tags.mStringGCMID = mSharedPreferenceRegId.getString(Tags.REG_ID, "");
        }
        // Loader 0 runs GetVersionInfoExecutor; restartLoader discards any earlier loader with
        // this id, so the request runs again.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                GetVersionInfoExecutor getVersionInfoExecutor = new GetVersionInfoExecutor(ActivitySplashScreen.this, null);
                return new LoaderTaskAndroidWithoutProgressDialog(ActivitySplashScreen.this, getVersionInfoExecutor);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                try {

                    // Destroyed first so that countryDataExecute can later reuse id 0 with its own
                    // callbacks.
                    getLoaderManager().destroyLoader(0);
                    // With no reply or no status, the exit dialog is shown. A non-success status
                    // only shows the server message. A success with a usable base url builds the
                    // versioned URLs and checks for updates. A success without one shows the exit
                    // dialog.
                    if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                        if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                            appVersionVO = (AppVersionVO) serverResponseVO.getData();
                            if (appVersionVO != null && appVersionVO.getBaseurl() != null && !appVersionVO.getBaseurl().equalsIgnoreCase("")) {
                                // Drops the base url's last character and appends an underscore,
                                // the device version with dots turned into underscores, and a
                                // slash; e.g. base "server/api/" and version "2.1" give
                                // "server/api_2_1/".
                                String mStringVersion = appVersionVO.getBaseurl().substring(0, appVersionVO.getBaseurl().length() - 1) + "_" + appVersionVO.getDevice_version().replace(".", "_") + "/";
                                // fetchHomeData and countryDataExecute build their URLs from this
                                // static, so they are started only after this point.
                                AllURL.NEW_CRM1_URL = mStringVersion;
                                // Method file names gain the same suffix before ".php", e.g.
                                // "getinfo.php" with version "2.1" becomes "getinfo_2_1.php".
                                AllURL.GET_INFO_METHOD_VERSION = AllURL.GET_INFO_METHOD.replace(".php", "_" + appVersionVO.getDevice_version().replace(".", "_") + ".php");
                                AllURL.ORDER_METHOD_VERSION = AllURL.ORDER_METHOD.replace(".php", "_" + appVersionVO.getDevice_version().replace(".", "_") + ".php");
                                // Equal versions (ignoring case) skip the dialogs and go straight
                                // on. Otherwise update_status picks the dialog: "3" informs and
                                // continues, "1" only offers the store, "2" offers the store or
                                // continuing, and any other value continues with no dialog.
                                if (!mStringAppVersion.equalsIgnoreCase(appVersionVO.getDevice_version())) {
                                    if (appVersionVO.getUpdate_status().equalsIgnoreCase("3")) {
                                        SweetAlertDialogSingleButton mSweetAlertDialog = new SweetAlertDialogSingleButton(ActivitySplashScreen.this)
                                                .setContentText(appVersionVO.getUpdate_message()).setConfirmText(getString(R.string.ok))
                                                .setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialogSingleButton sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        // fetchHomeData does database and network work, so
                                                        // it runs on its own thread instead of the UI
                                                        // thread.
                                                        Thread timerThread = new Thread(fetchHomeData);
                                                        timerThread.start();
                                                    }
                                                });
                                        mSweetAlertDialog.show();
                                    } else if (appVersionVO.getUpdate_status().equalsIgnoreCase("1")) {
                                        SweetAlertDialogSingleButton mSweetAlertDialog = new SweetAlertDialogSingleButton(ActivitySplashScreen.this)
                                                .setContentText(appVersionVO.getUpdate_message()).setConfirmText(getString(R.string.update))
                                                .setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialogSingleButton sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        // No path to fetchHomeData here. The splash stays
                                                        // until the store opens, and onPause then finishes
                                                        // this activity.
                                                        launchPlaystore();
                                                    }
                                                });
                                        mSweetAlertDialog.show();
                                    } else if (appVersionVO.getUpdate_status().equalsIgnoreCase("2")) {
                                        SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(ActivitySplashScreen.this)
                                                .setContentText(appVersionVO.getUpdate_message()).setConfirmText(getString(R.string.update)).setCancelText(getString(R.string.dialog_cancel)).showCancelButton(true)
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        launchPlaystore();
                                                    }
                                                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                        Thread timerThread = new Thread(fetchHomeData);
                                                        timerThread.start();
                                                    }
                                                });
                                        mSweetAlertDialog.show();
                                    } else {
                                        Thread timerThread = new Thread(fetchHomeData);
                                        timerThread.start();
                                    }
                                } else {
                                    Thread timerThread = new Thread(fetchHomeData);
                                    timerThread.start();
                                }
                            } else {
                                callExitAppSweetAlertDialog();
                            }
                        } else {
                            // Only the message is shown; nothing starts fetchHomeData, so the user
                            // stays on this screen.
                            Snackbar.with(ActivitySplashScreen.this).text(serverResponseVO.getMsg()).show(ActivitySplashScreen.this);
                        }
                    } else {
                        callExitAppSweetAlertDialog();
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply is only logged, which also leaves the
                    // user on this screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {

            }
        });


    }

    /**
     * Call Exit Alert Dialog
     */
    public void callExitAppSweetAlertDialog() {
        // Confirming finishes the activity; this is the path when no usable version reply arrived.
        SweetAlertDialogSingleButton mSweetAlertDialog = new SweetAlertDialogSingleButton(ActivitySplashScreen.this)
                .setContentText(getString(R.string.error_response)).setConfirmText(getString(R.string.dialog_ok))
                .setConfirmClickListener(new SweetAlertDialogSingleButton.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialogSingleButton sDialog) {
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                });
        mSweetAlertDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishes on every pause, so the splash never comes back once the user leaves it, for
        // example after launchPlaystore opens another app.
        finish();
    }

    // Load Country List
    public String loadJSONFromAsset() {
        String json = null;
        try {
            // Reads the bundled country list in one go: the buffer is sized by available(), filled
            // by a single read, then decoded as UTF-8.
            InputStream is = getAssets().open("countrylist.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // Callers get null when the asset can't be opened or read.
            return null;
        }
        return json;

    }


    public Runnable fetchHomeData = new Runnable() {

        @Override
        public void run() {
            // Runs checkAndModify on the helper for Qesdemo.sqlite before the country and home
            // page steps that write through DBService.
            DataBaseHelper myDbHelper = new DataBaseHelper(ActivitySplashScreen.this, "Qesdemo.sqlite", getPackageName());
            myDbHelper.checkAndModify();

            // Save Country Info in DB (the LoaderManager is used on the main thread only)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countryDataExecute();
                }
            });

            PostParseGet ps = new PostParseGet(ActivitySplashScreen.this);
            ps.getUserDataObj(ActivitySplashScreen.this);


            mSharedPreferencesSupplierId = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, MODE_PRIVATE);
            mEditorSupplierId = mSharedPreferencesSupplierId.edit();
            // The supplier id comes from the constant Tags.SUPPLIER_ID and is read back below from
            // the same preference file.
            mEditorSupplierId.putString(Tags.TAG_SUP_ID, Tags.SUPPLIER_ID);
            mEditorSupplierId.putString(Tags.TAG_SUP_NAME, getString(R.string.app_name));
            mEditorSupplierId.commit();
            // Repeats the user data call now that the supplier preferences hold Tags.SUPPLIER_ID
            // and the app name.
            ps.getUserDataObj(ActivitySplashScreen.this);

            SharedPreferences mSharedPrefenece = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, MODE_PRIVATE);
            String mStringSupplierId = mSharedPrefenece.getString(Tags.TAG_SUP_ID, "");

            StoreHomePageService mStoreHomePageService = new StoreHomePageService();
            DBService mDbService = new DBService();
            mDbService.getOrderlistProductSKU(ActivitySplashScreen.this);

            ResponseVO mResponseVO = new ResponseVO();
            mResponseVO.setRequestParams(mStringSupplierId + "");
            // The response id is the page id "4" followed by the supplier id, e.g. supplier "12"
            // gives "412".
            mResponseVO.setResponseId("4" + mStringSupplierId);
            mResponseVO.setPageId("4");
            try {
                // Uses NEW_CRM1_URL, which the version callback set before starting this thread; a
                // failure is only logged and navigation below still happens.
                mStoreHomePageService.getStoreData(ActivitySplashScreen.this, AllURL.NEW_CRM1_URL + Tags.HomeScreenWebservice, "", "", mResponseVO, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Navigation is posted once the home data call returns, whether or not it succeeded;
            // the country loader posted earlier runs on its own on the UI thread.
            ActivitySplashScreen.this.runOnUiThread(runOnUIThread);
        }

    };

    public void countryDataExecute() {
        // Reuses loader id 0, which is free because the version callback destroyed its loader
        // before fetchHomeData was started.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<TaskExecutor>() {
            @Override
            public Loader<TaskExecutor> onCreateLoader(int id, Bundle args) {
                CountryDataExecutor countryDataExecutor = new CountryDataExecutor(ActivitySplashScreen.this, null);
                return new LoaderTaskAndroidWithoutProgressDialog(ActivitySplashScreen.this, countryDataExecutor);
            }

            @Override
            public void onLoadFinished(Loader<TaskExecutor> loader, TaskExecutor data) {
                try {

                    getLoaderManager().destroyLoader(0);
                    if (serverResponseVO != null && serverResponseVO.getStatus() != null) {
                        if (serverResponseVO.getStatus().equalsIgnoreCase(Tags.STATUS_1)) {
                            try {
                                // The reply data is turned into text and parsed as an object whose
                                // data.detail array holds the countries. A parse error here is
                                // only logged, without falling back to the asset file.
                                JSONArray m_jArry = new JSONObject(serverResponseVO.getData() + "").getJSONObject("data").getJSONArray("detail");
                                ArrayList<HashMap<String, String>> formList = new ArrayList<HashMap<String, String>>();
                                HashMap<String, String> m_li;

                                // Each entry becomes a map with country_id, iso2_code, iso3_code
                                // and name. An entry missing any of these throws and stops the
                                // whole insert.
                                for (int i = 0; i < m_jArry.length(); i++) {
                                    JSONObject jo_inside = m_jArry.getJSONObject(i);
                                    String country_id = jo_inside.getString("country_id");
                                    String iso2_code = jo_inside.getString("iso2_code");
                                    String iso3_code = jo_inside.getString("iso3_code");
                                    String name = jo_inside.getString("name");

                                    m_li = new HashMap<String, String>();
                                    m_li.put("country_id", country_id);
                                    m_li.put("iso2_code", iso2_code);
                                    m_li.put("iso3_code", iso3_code);
                                    m_li.put("name", name);

                                    formList.add(m_li);
                                }
                                // Inserts the whole list in one call, and only after every entry
                                // has parsed.
                                mDbService.insertCountryNew(ActivitySplashScreen.this, formList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-success reply, or none at all (CountryDataExecutor sets the
                            // field to null on error), falls back to the bundled list.
                            saveCountryFromAssets();
                        }
                    } else {
                        saveCountryFromAssets();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaderReset(Loader<TaskExecutor> loader) {

            }
        });
    }

    public void saveCountryFromAssets() {
        try {
            // Expects the asset to have the same data.detail shape as the server reply, so both
            // paths fill the database the same way.
            JSONArray m_jArry = new JSONObject(loadJSONFromAsset()).getJSONObject("data").getJSONArray("detail");
            ArrayList<HashMap<String, String>> formList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> m_li;

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String country_id = jo_inside.getString("country_id");
                String iso2_code = jo_inside.getString("iso2_code");
                String iso3_code = jo_inside.getString("iso3_code");
                String name = jo_inside.getString("name");

                m_li = new HashMap<String, String>();
                m_li.put("country_id", country_id);
                m_li.put("iso2_code", iso2_code);
                m_li.put("iso3_code", iso3_code);
                m_li.put("name", name);

                formList.add(m_li);
            }
            mDbService.insertCountryNew(ActivitySplashScreen.this, formList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Runnable runOnUIThread = new Runnable() {

        @Override
        public void run() {
            // isShowHelp false goes to MainActivity. True, including the default for an empty or
            // cleared intro file, goes to IntroductionScreen.
            if (!isShowHelp) {
                mIntent.setClass(ActivitySplashScreen.this, MainActivity.class);
            } else {
                mIntent.setClass(ActivitySplashScreen.this, IntroductionScreen.class);
            }
            startActivity(mIntent);
            // Finished so that going back from the next screen does not return to the splash.
            finish();
        }

    };

    /**
     * Fetches version info from GET_VERSION_URL into serverResponseVO. On an exception the field
     * keeps its previous value, which is null for this first request, so the callback shows the
     * exit dialog.
     */
    public class GetVersionInfoExecutor extends TaskExecutor {
        protected GetVersionInfoExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            try {
                FetchVersionInfoService fetchVersionInfoService = new FetchVersionInfoService();
                serverResponseVO = fetchVersionInfoService.fetchVersionInformation(ActivitySplashScreen.this, AllURL.GET_VERSION_URL);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Fetches countries from NEW_CRM1_URL plus GetAllCountriesWebservice, so it must run after the
     * version callback has set that URL.
     */
    public class CountryDataExecutor extends TaskExecutor {
        protected CountryDataExecutor(Context context, Bundle bundle) {
            super(context, bundle);
        }

        @Override
        protected Object executeTask() {
            try {
                FetchCountryService fetchCountryService = new FetchCountryService();
                serverResponseVO = fetchCountryService.fetchCountryInfo(ActivitySplashScreen.this, AllURL.NEW_CRM1_URL + Tags.GetAllCountriesWebservice);

            } catch (Exception ex) {
                ex.printStackTrace();
                // no answer: onLoadFinished saves the countries from the assets
                serverResponseVO = null;
                loadJSONFromAsset();
            }
            return null;
        }

    }

    private void launchPlaystore() {
        try {
            // Opens the store details page for Tags.PACKAGENAME with a plain VIEW intent, which a
            // store app or a browser can handle.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Tags.PACKAGENAME);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(myAppLinkToMarket);

        } catch (ActivityNotFoundException anfe) {

            // Shown when no installed app can handle the intent.
            Snackbar.with(ActivitySplashScreen.this).text("Sorry, Unable to find application").show(ActivitySplashScreen.this);
        }
    }
    /**
     * Clears a fixed set of preference files when the installed versionName differs (ignoring
     * case) from the VERSION_ID saved in the app version preferences, then saves the new version.
     * E.g. stored "1.0" and installed "1.1" clears them and stores "1.1", so the next launch
     * clears nothing. On first install the saved value is empty, so any non-empty version triggers
     * the clear.
     */
    public void deleteOldPreferences(){
        String version = "";
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // If the package lookup fails the version stays empty, which equals a missing
            // VERSION_ID and skips the clear.
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences versionPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_App_VERSION, MODE_PRIVATE);
        if(versionPrefernce != null){
            String value = versionPrefernce.getString("VERSION_ID", "");
            if(!value.equalsIgnoreCase(version)){
                try {
                    // The app version file that holds VERSION_ID is not named in this list;
                    // VERSION_ID is written again just after the clear.
                    SharedPreferences userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_MYID, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_LOGIN_PREF, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences("productFetchPrefrence", MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_INTRO, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_LOGIN, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SKU, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SUPPLIER_ID, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_TYPE, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_APP_PLATFORM, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences("PREFRENCE_URLS", MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences("SHARED_PREFRENCE_CURRENCY", MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences("SHARED_PREFRENCE_CURRENCY_SYMBOL", MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                    userPrefernce = getSharedPreferences("SHARED_PREFRENCE_CCAVENUE_DATA", MODE_PRIVATE);
                    userPrefernce.edit().clear().commit();
                }catch (Exception e){
                    e.printStackTrace();
                }

                SharedPreferences.Editor versionEditor = versionPrefernce.edit();
                versionEditor.putString("VERSION_ID", version);
                versionEditor.commit();
            }
        }else{
            versionPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_App_VERSION, MODE_PRIVATE);
            SharedPreferences  userPrefernce = getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_MYID, MODE_PRIVATE);
            if (userPrefernce != null) {
                userPrefernce.edit().clear().commit();
            }
            SharedPreferences.Editor versionEditor = versionPrefernce.edit();
            versionEditor.putString("VERSION_ID", version);
            versionEditor.commit();
        }
    }

}
