/*
 * Tests the splash screen's version check and where it leads. StoreServer.setVersionAnswer sets
 * the store's reply as status, version and update status, and tearDown puts back "1", "1.0", "3".
 * splash() builds a fresh splash activity each time, AppDriver.next follows the activity it
 * starts, and dialog waits for the latest showing dialog that holds a text. Several steps change
 * static fields in AllURL and Tags, which persist beyond a single activity.
 */
package com.norvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norvono.comman.db.helpers.DBService;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.ActivitySplashScreen;
import com.norvono.controllers.IntroductionScreen;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import store.StoreServer;

/** Start: the version check on the splash, the intro on a first run, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The store's base address, used to check the versioned API addresses.
     */
    private String store;

    @Before
    public void setUp() {
        store = AppDriver.startStore();
    }

    @After
    public void tearDown() {
        // Restores the default reply so a changed version answer does not carry into the next
        // test.
        StoreServer.setVersionAnswer("1", "1.0", "3");
    }

    @Test
    public void firstRunShowsTheIntroThenHomeAndTheNextLaunchGoesStraightHome() {
        Activity intro = AppDriver.next(splash());
        assertTrue(intro instanceof IntroductionScreen);
        // The intro shows exactly two texts.
        assertEquals(List.of("Norvono", "Get started"), AppDriver.texts(intro.getWindow().getDecorView()));
        intro.findViewById(R.id.activity_introduction_textview_get_started).performClick();
        // Get started finishes the intro, and the next activity is main.
        assertTrue(intro.isFinishing());
        MainActivity main = (MainActivity) AppDriver.next(intro);
        AppDriver.waitFor("home", () -> AppDriver.shown(main) instanceof FragmentHome
                && main.findViewById(R.id.scrlViewHome).getVisibility() == View.VISIBLE);
        List<String> home = AppDriver.texts(AppDriver.shown(main).getView());
        assertTrue(home.containsAll(List.of("Best Sellers", "Oxford Formal Shirt", "Offers", "Floral Maxi Dress")));
        // Version "1.0" gives the base store + "/api_1_0/": the dots in the version become
        // underscores. "2.0" gives api_2_0 and "2.2" gives api_2_2.
        assertEquals(store + "/api_1_0/", AllURL.NEW_CRM1_URL);
        // The splash saves the countries to the local database.
        AppDriver.waitFor("the splash's countries", () -> !new DBService().getCountries(main).isEmpty());

        Activity second = AppDriver.next(splash());
        // On the second launch the intro is skipped because it has been seen.
        assertTrue(second instanceof MainActivity);
        AppDriver.waitFor("home again", () -> AppDriver.shown((MainActivity) second) instanceof FragmentHome
                && second.findViewById(R.id.scrlViewHome).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewerServerVersionAsksForTheUpdateByItsUpdateStatus() {
        // 1: a forced update; its only button opens the store page and the app goes no further
        StoreServer.setVersionAnswer("1", "2.0", "1");
        ActivitySplashScreen splash = splash();
        Dialog forced = dialog("Please update the app to continue");
        assertEquals(List.of("Please update the app to continue", "Update"), AppDriver.texts(forced.getWindow().getDecorView()));
        AppDriver.tap(forced.getWindow().getDecorView(), "Update");
        // Update starts an ACTION_VIEW intent for the app's store listing.
        Intent play = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.norvono", play.getDataString());
        // The dialog closes, nothing else is started and the splash does not finish, so the app
        // stops there.
        assertFalse(forced.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // the versioned addresses follow the server's version
        assertEquals(store + "/api_2_0/", AllURL.NEW_CRM1_URL);
        // The method names carry the same underscored version.
        assertEquals("cart_info_2_0.php", AllURL.GET_INFO_METHOD_VERSION);
        assertEquals("place_order_2_0.php", AllURL.ORDER_METHOD_VERSION);

        // 2: an optional update; Cancel goes on into the app
        StoreServer.setVersionAnswer("1", "2.1", "2");
        splash = splash();
        Dialog optional = dialog("A new version of the app is available");
        assertEquals(List.of("A new version of the app is available", "Cancel", "Update"),
                AppDriver.texts(optional.getWindow().getDecorView()));
        AppDriver.tap(optional.getWindow().getDecorView(), "Cancel");
        // Cancel leads to the intro, which this test has not passed yet.
        assertTrue(AppDriver.next(splash) instanceof IntroductionScreen);

        // 3: a message; OK goes on into the app, whose home loads through the versioned address
        StoreServer.setVersionAnswer("1", "2.2", "3");
        splash = splash();
        // Status 3 shows a message whose only button is OK.
        AppDriver.tap(dialog("Welcome to Norvono").getWindow().getDecorView(), "OK");
        Activity intro = AppDriver.next(splash);
        intro.findViewById(R.id.activity_introduction_textview_get_started).performClick();
        MainActivity main = (MainActivity) AppDriver.next(intro);
        AppDriver.waitFor("home", () -> AppDriver.shown(main) instanceof FragmentHome
                && AppDriver.texts(main.findViewById(R.id.scrlViewHome)).contains("Best Sellers"));
        // Home was loaded through the base built from "2.2".
        assertEquals(store + "/api_2_2/", AllURL.NEW_CRM1_URL);

        // any other update status: no dialog, straight on into the app (the intro was seen above)
        StoreServer.setVersionAnswer("1", "2.3", "0");
        // With status 0 there is no dialog. Main follows directly because the intro was completed
        // earlier in this test.
        assertTrue(AppDriver.next(splash()) instanceof MainActivity);
    }

    @Test
    public void failedCountryRequestSavesTheBundledCountries() {
        String service = Tags.GetAllCountriesWebservice;
        // The store has no such service, so the country request fails.
        Tags.GetAllCountriesWebservice = "no_such_service"; // the store cannot answer it
        try {
            Activity intro = AppDriver.next(splash());
            AppDriver.waitFor("the splash's countries", () -> !new DBService().getCountries(intro).isEmpty());
            // The saved countries then come from the app's bundled list, whose first entry is
            // United Arab Emirates.
            assertEquals("United Arab Emirates", new DBService().getCountries(intro).get(0).getName());
        } finally {
            // Put back in finally so later tests use the real service name even if an assertion
            // fails.
            Tags.GetAllCountriesWebservice = service;
        }
    }

    @Test
    public void aRefusedVersionOrAFailedCheckStopsOnTheSplash() {
        // status 0: the server's message, and the splash stays
        StoreServer.setVersionAnswer("0", "1.0", "3");
        ActivitySplashScreen splash = splash();
        // A refused version shows the server's message on the splash itself, not in a dialog.
        AppDriver.waitFor("the message", () -> AppDriver.texts(splash.getWindow().getDecorView())
                .contains("This version of the app is no longer supported"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Reset before the failure cases so that only the address differs.
        StoreServer.setVersionAnswer("1", "1.0", "3");

        // no answer (nothing listens there), and an answer without a baseurl: the error dialog, whose OK closes the app
        String error = RuntimeEnvironment.getApplication().getString(R.string.error_response);
        // Two failures: a port where nothing listens, and a store address whose answer lacks a
        // baseurl.
        for (String url : new String[]{"http://localhost:1/api/version", store + "/api/get_aboutus"}) {
            AllURL.GET_VERSION_URL = url;
            ActivitySplashScreen failed = splash();
            Dialog dialog = dialog(error);
            assertEquals(List.of(error, "OK"), AppDriver.texts(dialog.getWindow().getDecorView()));
            assertNull(shadowOf(failed).getNextStartedActivity());
            AppDriver.tap(dialog.getWindow().getDecorView(), "OK");
            // OK finishes the splash without starting anything.
            assertTrue(failed.isFinishing());
            assertNull(shadowOf(failed).getNextStartedActivity());
        }
    }

    private static ActivitySplashScreen splash() {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
    }

    /** Waits for the shown dialog holding the text. */
    private static Dialog dialog(String text) {
        // A one-element array lets the lambda keep the dialog it found.
        Dialog[] shown = new Dialog[1];
        // The latest dialog must be showing and hold the text. A dialog left over from an earlier
        // splash fails the text check.
        AppDriver.waitFor("a dialog saying " + text, () -> (shown[0] = ShadowDialog.getLatestDialog()) != null
                && shown[0].isShowing() && AppDriver.withText(shown[0].getWindow().getDecorView(), text) != null);
        return shown[0];
    }
}
