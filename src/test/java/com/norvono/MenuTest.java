/*
 * These tests drive MainActivity as a guest under Robolectric, against a store that AppDriver
 * starts before each launch. Each test opens the drawer with the menu button, taps an entry by its
 * text and polls with AppDriver.waitFor until the expected fragment or message shows.
 * drawerFragment flushes pending fragment transactions before it looks at the drawer container, so
 * the polls see committed state. The tests cover menu navigation and the back stack, the push
 * switch stored in shared preferences, the password checks, the about pages, and behaviour with no
 * network or an unreachable store.
 */
package com.norvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import android.support.v4.app.Fragment;

import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentAboutNova;
import com.norvono.views.FragmentAboutPage;
import com.norvono.views.FragmentAnalytics;
import com.norvono.views.FragmentCategoryList;
import com.norvono.views.FragmentHome;
import com.norvono.views.FragmentMenu;
import com.norvono.views.FragmentMyOrders;
import com.norvono.views.FragmentSettings;
import com.norvono.views.FragmentUpdateProfileNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The drawer and its menu, the about pages, settings and analytics, as a guest opens them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * A fresh activity for each test, set in setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The store runs before the activity launches, so the first screens load from it.
        AppDriver.startStore();
        main = AppDriver.launch();
    }

    @Test
    public void drawerOpensMenuAndItsEntriesOpenTheirScreens() {
        View drawer = main.findViewById(R.id.activity_main_linear_drawer);
        // Returns only when a FragmentMenu sits in the drawer container and has its view.
        Fragment menu = openDrawer();
        assertTrue(menu instanceof FragmentMenu);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertTrue(AppDriver.texts(drawer).containsAll(List.of("Welcome, Guest", "Categories", "About",
                "My Orders", "My Profile", "Analytics", "Settings", "Logout")));
        // The drawer lists no "Rate App" entry.
        assertFalse("rate app is hidden", AppDriver.texts(drawer).contains("Rate App"));

        // the menu button again, and back, close the drawer without changing the screen
        main.findViewById(R.id.activity_main_imageview_menu).performClick();
        // A second tap on the menu button closes the drawer; an empty container counts as closed.
        AppDriver.waitFor("drawer closed", () -> drawerFragment() == null);
        assertEquals(View.GONE, drawer.getVisibility());
        openDrawer();
        main.onBackPressed();
        AppDriver.waitFor("drawer closed by back", () -> drawerFragment() == null);
        // Back closed only the drawer, and the home screen is still shown.
        assertTrue(AppDriver.shown(main) instanceof FragmentHome);

        // Pairs with entries by index. Categories is fifth and About last, because the final back
        // is expected to land on Categories.
        Class<?>[] screens = {FragmentMyOrders.class, FragmentUpdateProfileNew.class, FragmentAnalytics.class,
                FragmentSettings.class, FragmentCategoryList.class, FragmentAboutPage.class};
        String[] entries = {"My Orders", "My Profile", "Analytics", "Settings", "Categories", "About"};
        for (int i = 0; i < entries.length; i++) {
            openDrawer();
            AppDriver.tap(drawer, entries[i]);
            Class<?> screen = screens[i];
            AppDriver.waitFor(entries[i], () -> screen.isInstance(AppDriver.shown(main)) && drawerFragment() == null);
            assertEquals(View.GONE, drawer.getVisibility());
            // Each entry pushes one back stack entry and none is popped, so after entry i there
            // are i + 1.
            assertEquals(i + 1, main.getSupportFragmentManager().getBackStackEntryCount());
        }
        // Back from About returns to the screen opened before it, Categories.
        main.onBackPressed();
        AppDriver.waitFor("back to categories", () -> AppDriver.shown(main) instanceof FragmentCategoryList);
    }

    @Test
    public void analyticsAndSettingsPushSwitch() {
        openDrawer();
        AppDriver.tap(main.findViewById(R.id.activity_main_linear_drawer), "Analytics");
        AppDriver.waitFor("analytics", () -> AppDriver.shown(main) instanceof FragmentAnalytics);
        assertTrue(AppDriver.texts(AppDriver.shown(main).getView()).contains("Analytics"));

        Switch push = openSettings().findViewById(R.id.fragment_settings_switch_push_notification);
        // The guest's switch starts off.
        assertFalse(push.isChecked());
        push.performClick();
        // Each click writes "Y" or "N" to shared preferences at once.
        assertEquals("Y", pushFlag());
        push.performClick();
        assertEquals("N", pushFlag());
        // A third click leaves it on, stored as "Y", before leaving the screen.
        push.performClick();
        main.onBackPressed();
        // reopened, the switch shows the stored choice
        push = openSettings().findViewById(R.id.fragment_settings_switch_push_notification);
        // The new settings fragment reads the stored "Y" back.
        assertTrue(push.isChecked());
        push.performClick();
        assertEquals("N", pushFlag());
        main.onBackPressed();
        // After the switch is turned off, a reopened screen shows it off.
        assertFalse(((Switch) openSettings().findViewById(R.id.fragment_settings_switch_push_notification)).isChecked());
    }

    @Test
    public void changePasswordChecksFieldsThenAsksTheStore() {
        View settings = openSettings();
        // Each row holds the old, new and confirm password plus the expected message. Each row
        // corrects the field that failed the row before, so every check is reached in turn.
        String[][] tries = {
                {"", "", "", "Please fill all mandatory fields"},
                {"demo123", "", "", "Please enter a new password"},
                {"demo123", "short", "short", "Password must be at least 8 characters"},
                {"demo123", "newpass123", "", "Please re-type the password"},
                {"demo123", "newpass123", "newpass124", "Passwords do not match"},
                // all fields right: the store answers that a guest has no password to change
                {"demo123", "newpass123", "newpass123", "Please log in first"},
        };
        // The same three fields are overwritten on every try; nothing clears them between tries.
        for (String[] t : tries) {
            ((EditText) settings.findViewById(R.id.fragment_settings_edittext_old_password)).setText(t[0]);
            ((EditText) settings.findViewById(R.id.fragment_settings_edittext_new_password)).setText(t[1]);
            ((EditText) settings.findViewById(R.id.fragment_settings_edittext_confirm_password)).setText(t[2]);
            settings.findViewById(R.id.fragment_settings_textview_save).performClick();
            // Waits until the message appears anywhere in the window, toast or view.
            AppDriver.waitFor(t[3], () -> AppDriver.texts(main.getWindow().getDecorView()).contains(t[3]));
            // Waiting for the message to leave means each try starts with no message on screen.
            AppDriver.waitFor("the message to go", () -> !AppDriver.texts(main.getWindow().getDecorView()).contains(t[3]));
        }
        // a failed change keeps what was typed
        assertEquals("newpass123", ((EditText) settings.findViewById(R.id.fragment_settings_edittext_new_password)).getText().toString());
    }

    @Test
    public void aboutPageShowsVersionAndTheStoresAboutText() {
        openDrawer();
        main.findViewById(R.id.activity_main_textview_about).performClick();
        AppDriver.waitFor("about page", () -> AppDriver.shown(main) instanceof FragmentAboutPage);
        View about = AppDriver.shown(main).getView();
        // The about page shows the version without calling the store.
        assertTrue(AppDriver.texts(about).contains("Version 1.0"));

        about.findViewById(R.id.fragment_about_textview_about_app).performClick();
        AppDriver.waitFor("about app", () -> AppDriver.shown(main) instanceof FragmentAboutNova);
        WebView web = AppDriver.shown(main).getView().findViewById(R.id.webview_page_webview);
        AppDriver.waitFor("the about text", () -> web.getVisibility() == View.VISIBLE);
        // Reads the HTML from Robolectric's record of the last loadDataWithBaseURL call on the
        // WebView.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Norvono brings shirts, dresses, bags and home goods"));
        // The progress dialog from the about call is closed once the text has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineTheEntriesThatNeedTheStoreSayNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network info the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        String offline = main.getString(R.string.error_internet);
        for (String entry : new String[]{"My Orders", "My Profile", "Settings"}) {
            openDrawer();
            AppDriver.tap(main.findViewById(R.id.activity_main_linear_drawer), entry);
            AppDriver.waitFor(offline, () -> AppDriver.texts(main.getWindow().getDecorView()).contains(offline));
            assertTrue(AppDriver.shown(main) instanceof FragmentHome);
            // The failed tap left the drawer open, so back closes it and the screen stays home.
            main.onBackPressed(); // the drawer stayed open: back closes it
            AppDriver.waitFor("the message to go", () -> !AppDriver.texts(main.getWindow().getDecorView()).contains(offline));
        }
        // analytics and the about page need no store; "about app" does
        openDrawer();
        // The about page itself opens offline.
        main.findViewById(R.id.activity_main_textview_about).performClick();
        AppDriver.waitFor("about page", () -> AppDriver.shown(main) instanceof FragmentAboutPage);
        AppDriver.shown(main).getView().findViewById(R.id.fragment_about_textview_about_app).performClick();
        AppDriver.waitFor(offline, () -> AppDriver.texts(main.getWindow().getDecorView()).contains(offline));
        // Offline, "about app" does not navigate, and the about page stays shown.
        assertTrue(AppDriver.shown(main) instanceof FragmentAboutPage);

        // the store gone while online: the about text stays away, with no dialog left spinning
        shadowOf(cm).setActiveNetworkInfo(online);
        // Points the base URL at localhost port 1 so that the about request fails to connect even
        // though the network is up.
        AllURL.NEW_CRM1_URL = "http://localhost:1/api/";
        AppDriver.shown(main).getView().findViewById(R.id.fragment_about_textview_about_app).performClick();
        AppDriver.waitFor("about app", () -> AppDriver.shown(main) instanceof FragmentAboutNova);
        // The newest dialog is the progress shown for the about call.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppDriver.waitFor("the call to end", () -> !progress.isShowing());
        // After the failed call the WebView stays hidden.
        assertEquals(View.GONE, AppDriver.shown(main).getView().findViewById(R.id.webview_page_webview).getVisibility());
    }

    /**
     * Each call clicks the menu button, so it must be called with the drawer closed; clicking
     * again closes it.
     */
    private Fragment openDrawer() {
        main.findViewById(R.id.activity_main_imageview_menu).performClick();
        AppDriver.waitFor("the menu in the drawer", () -> drawerFragment() instanceof FragmentMenu
                && drawerFragment().getView() != null);
        return drawerFragment();
    }

    private View openSettings() {
        openDrawer();
        AppDriver.tap(main.findViewById(R.id.activity_main_linear_drawer), "Settings");
        AppDriver.waitFor("settings", () -> AppDriver.shown(main) instanceof FragmentSettings);
        return AppDriver.shown(main).getView();
    }

    /**
     * Flushing pending transactions first lets the lookup see the drawer's current fragment; it
     * returns null when the container is empty.
     */
    private Fragment drawerFragment() {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_drawer_container);
    }

    /**
     * Returns null when no choice has been stored yet.
     */
    private String pushFlag() {
        return main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION, Context.MODE_PRIVATE)
                .getString(Tags.PUSH_NOTIFICATION_KEY, null);
    }

}
