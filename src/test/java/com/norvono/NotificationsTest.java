/*
 * Drives the running app's notification features through Robolectric, against a store that
 * AppDriver starts before each test. It covers opening the list from the toolbar, reading and
 * deleting rows, the unread badge, and incoming push messages. Robolectric does not run started
 * IntentServices, so handle builds the service and calls its onHandleIntent on the test thread. It
 * uses either a given intent or the app's latest start of that service, and each test calls it
 * after the UI step that starts the service. Rows are found by title through row, and a bold title
 * marks an unread one. storeId asks the store directly for a notification's id, so that a push
 * payload names a real notification.
 */
package com.norvono;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norvono.comman.services.gsonvo.GetNotificationData;
import com.norvono.comman.services.webservice.FetchNotificationData;
import com.norvono.comman.services.webservice.FetchNotificationListService;
import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.services.webservice.UpdateNotificationStatus;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentHome;
import com.norvono.views.FragmentNotificationsAll;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.views.FragmentProductListing;
import com.norvono.views.FragmentSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;
import java.util.List;

/** Notifications: the list from the toolbar, reading, deleting, the unread badge, push messages and their routing. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Titles of the store's three notifications, matched against row text; the first test checks
     * that only the first two start unread.
     */
    private static final String DRESSES = "Dresses on sale", TSHIRTS = "New T-Shirts", WELCOME = "Welcome";

    /**
     * Each test asserts the store's starting counts, such as a badge of 2, so the store is started
     * again before every test.
     */
    @Before
    public void setUp() {
        AppDriver.startStore();
    }

    @Test
    public void readOpenAndDeleteNotifications() {
        MainActivity main = AppDriver.launch();
        handle(FetchNotificationData.class, null); // the home screen starts it: the unread count of the store
        // Dresses and T-Shirts are unread on the store, hence 2.
        AppDriver.waitFor("the badge", () -> "2".equals(badge(main)));

        openList(main);
        // Unread rows show their title in bold, and Welcome is the only one already read.
        assertTrue(bold(main, DRESSES) && bold(main, TSHIRTS) && !bold(main, WELCOME));
        // The delete icon's tag holds the notification's id, kept so the status update can be
        // checked against the tapped row.
        String dressesId = (String) row(main, DRESSES).findViewById(R.id.row_notification_imageview_delete).getTag();
        tap(row(main, DRESSES));
        AppDriver.waitFor("the product", () -> shows(main, R.id.fragment_product_details_new_textview_name, "Floral Maxi Dress"));
        // The badge drops from 2 to 1 on the tap itself, before the status service below has run.
        assertEquals("1", badge(main));
        // The tap started UpdateNotificationStatus; running it returns the notification_id it was
        // started with, which must be the tapped row's.
        assertEquals(dressesId, handle(UpdateNotificationStatus.class, null));

        main.onBackPressed();
        AppDriver.waitFor("the list again", () -> AppDriver.shown(main) instanceof FragmentNotificationsAll && row(main, DRESSES) != null);
        // Back on the list, the row is no longer bold.
        assertFalse(bold(main, DRESSES));
        assertEquals("1", badge(main));
        tap(row(main, DRESSES)); // a read one again: the badge stays
        AppDriver.waitFor("the product", () -> AppDriver.shown(main) instanceof FragmentProductDetailsNew);
        assertEquals("1", badge(main));
        // A read one still starts the status update with its id, though the count is unchanged.
        assertEquals(dressesId, handle(UpdateNotificationStatus.class, null));
        main.onBackPressed();
        AppDriver.waitFor("the list again", () -> row(main, TSHIRTS) != null);

        tap(row(main, TSHIRTS)); // a category notification opens its listing
        AppDriver.waitFor("the listing", () -> AppDriver.shown(main) instanceof FragmentProductListing
                && AppDriver.withText(main.findViewById(R.id.activity_main_container), "Crew Neck T-Shirt") != null);
        // The last unread one read: the text becomes 0 and the badge is hidden rather than showing
        // it.
        assertEquals("0", badge(main));
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_notification_badge).getVisibility());
        // Runs the T-Shirts status update so the store marks it read; the reload at the end of the
        // test relies on that.
        handle(UpdateNotificationStatus.class, null);
        main.onBackPressed();
        AppDriver.waitFor("the list again", () -> row(main, WELCOME) != null);

        delete(main, TSHIRTS, false); // the menu closed without choosing: nothing deleted
        assertNotNull(row(main, TSHIRTS));
        // Choosing Delete in the popup removes the row.
        delete(main, TSHIRTS, true);
        AppDriver.waitFor("the row gone", () -> row(main, TSHIRTS) == null);
        assertEquals("0", badge(main)); // it had been read: still none unread
        assertNotNull(row(main, DRESSES));
        assertNotNull(row(main, WELCOME));

        tap(row(main, WELCOME)); // links to nothing: home
        AppDriver.waitFor("home", () -> AppDriver.shown(main) instanceof FragmentHome);
        // Home is reached as the root, with nothing left on the back stack.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        openList(main); // the store kept the deletion and the reads
        // Two of three remain after the deletion, and both are read on the store.
        assertEquals(2, list(main).getAdapter().getCount());
        assertFalse(bold(main, DRESSES) || bold(main, WELCOME));
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_notification_badge).getVisibility());
    }

    @Test
    public void pushMessageIsStoredCountedPostedAndOpened() throws Exception {
        MainActivity main = AppDriver.launch();
        // The badge starts hidden in this test; a count appears only after the push below.
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_notification_badge).getVisibility());
        main.findViewById(R.id.activity_main_imageview_menu).performClick();
        AppDriver.waitFor("the menu", () -> main.findViewById(R.id.fragment_menu_linear_settings) != null);
        main.findViewById(R.id.fragment_menu_linear_settings).performClick();
        AppDriver.waitFor("the settings", () -> AppDriver.shown(main) instanceof FragmentSettings);
        main.findViewById(R.id.fragment_settings_switch_push_notification).performClick(); // push on

        // The push carries the store's real id, so opening it marks the right notification read.
        String dressesId = storeId(main, DRESSES);
        // Earlier broadcasts are cleared so the checks below see only what the push sent.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // A product push: no category, product 18 and its sku.
        handle(GCMIntentService.class, push("Dresses are 25% off", dressesId, "", "", "18", "100018"));
        // the count and the user's notification list reach this app only
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> Tags.UPDATE_NOTIFICATION_LIST.equals(i.getAction())));
        assertTrue(sent.stream().allMatch(i -> main.getPackageName().equals(i.getPackage())));
        // The push's payload is kept in this private preferences file under the keys checked
        // below.
        SharedPreferences payload = main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION_DATA, Context.MODE_PRIVATE);
        assertEquals(dressesId, payload.getString("notification_id", ""));
        assertEquals("18", payload.getString("notification_prod_id", ""));
        assertEquals("100018", payload.getString("notification_sku", ""));
        // Still 2, since the pushed id is one of the two unread on the store.
        AppDriver.waitFor("the store's unread count", () -> "2".equals(badge(main)));
        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Posted because the push switch was turned on above; with it off, nothing is posted (see
        // the routing test).
        assertEquals(1, posted.size());
        assertEquals("Dresses are 25% off", shadowOf(posted.get(0)).getContentText().toString());

        // the user taps the posted notification: the running MainActivity gets its intent and opens the product
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The content intent carries the notification key set to action, which MainActivity routes
        // on.
        assertEquals("action", opened.getStringExtra(Tags.NOTIFICATION_KEY));
        // The pending intent is not fired here; its saved intent is handed to the running
        // activity, as for a single-top start.
        deliver(main, opened);
        AppDriver.waitFor("the product", () -> shows(main, R.id.fragment_product_details_new_textview_name, "Floral Maxi Dress"));
        // Opening it started the status update with the pushed id.
        assertEquals(dressesId, handle(UpdateNotificationStatus.class, null));

        main.findViewById(R.id.activity_main_imageview_notification).performClick();
        AppDriver.waitFor("the list", () -> row(main, DRESSES) != null);
        assertFalse(bold(main, DRESSES)); // read on the store
        assertTrue(bold(main, TSHIRTS));
        assertEquals("1", badge(main));
    }

    @Test
    public void listTakesPushesAfterTheUserLeftAndCameBack() throws Exception {
        MainActivity main = AppDriver.launch();
        openList(main);
        assertTrue(bold(main, DRESSES));
        // the user leaves the app and comes back
        ReflectionHelpers.callInstanceMethod(main, "performPause");
        ReflectionHelpers.callInstanceMethod(main, "performResume", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));

        // read meanwhile, then a push: the list shows the store's new state
        String dressesId = storeId(main, DRESSES);
        // Marks it read on the store directly, with an explicit intent, not through the UI.
        handle(UpdateNotificationStatus.class, new Intent(main, UpdateNotificationStatus.class).putExtra("notification_id", dressesId));
        handle(GCMIntentService.class, push("Dresses are 25% off", dressesId, "", "", "18", "100018"));
        // A read mark made outside the UI can reach the open list only through the push's update;
        // a row no longer bold shows the list still gets it after the resume.
        AppDriver.waitFor("the list updated", () -> !bold(main, DRESSES));
    }

    @Test
    public void unreadCountAndPushRoutingRules() throws Exception {
        MainActivity main = AppDriver.launch();
        // Looked up before any push, so the push can name a real notification.
        String tshirtsId = storeId(main, TSHIRTS);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        // push switch not on: counted and stored, but nothing posted
        handle(GCMIntentService.class, push("New tees", tshirtsId, "6", "T-Shirts", "", ""));
        // Still 2: the pushed T-Shirts one was already unread.
        AppDriver.waitFor("the badge", () -> "2".equals(badge(main)));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // the app started from a category push: home, then that category's listing on top
        MainActivity started = Robolectric.buildActivity(MainActivity.class,
                new Intent(main, MainActivity.class).putExtra(Tags.NOTIFICATION_KEY, "action")).setup().get();
        AppDriver.waitFor("the listing", () -> AppDriver.shown(started) instanceof FragmentProductListing
                && AppDriver.withText(started.findViewById(R.id.activity_main_container), "Crew Neck T-Shirt") != null);
        // One back-stack entry: the listing above home.
        assertEquals(1, started.getSupportFragmentManager().getBackStackEntryCount());
        // The starting intent carried only the key, yet the status update got the T-Shirts id, so
        // that id comes from what the push stored.
        assertEquals(tshirtsId, handle(UpdateNotificationStatus.class, null));

        // a push that links to nothing brings back a fresh home; an intent without the key changes nothing
        handle(GCMIntentService.class, push("Hello", "", "", "", "", ""));
        // Delivered after the empty push has replaced the stored payload, so the key now leads
        // home.
        deliver(started,
                new Intent(main, MainActivity.class).putExtra(Tags.NOTIFICATION_KEY, "action"));
        AppDriver.waitFor("home", () -> AppDriver.shown(started) instanceof FragmentHome
                && started.getSupportFragmentManager().getBackStackEntryCount() == 0);
        openList(started);
        deliver(started, new Intent(main, MainActivity.class));
        // The condition is true at once; the call serves as a pause before checking that nothing
        // changed.
        AppDriver.waitFor("a moment", () -> true);
        assertTrue(AppDriver.shown(started) instanceof FragmentNotificationsAll);

        // deleting: a read one leaves the count, an unread one lowers it, the last one leaves the empty screen
        assertEquals("1", badge(started));
        delete(started, WELCOME, true);
        AppDriver.waitFor("deleted", () -> row(started, WELCOME) == null);
        assertEquals("1", badge(started));
        delete(started, DRESSES, true);
        AppDriver.waitFor("deleted", () -> row(started, DRESSES) == null);
        assertEquals("0", badge(started));
        delete(started, TSHIRTS, true);
        AppDriver.waitFor("the empty list", () -> shows(started, R.id.fragment_notifications_textview_nodata, "No notifications to display")
                && snackbar(started, "You have no notifications"));
        // With no rows, the list view itself is hidden.
        assertEquals(View.GONE, list(started).getVisibility());
        assertEquals(View.GONE, started.findViewById(R.id.activity_main_textview_notification_badge).getVisibility());
        // Leaving and reopening asks the store again, which now has none.
        started.onBackPressed();
        openList(started);
        AppDriver.waitFor("the store's answer", () -> snackbar(started, "You have no notifications"));
        assertEquals(View.VISIBLE, started.findViewById(R.id.fragment_notifications_textview_nodata).getVisibility());
    }

    // ---- helpers

    private static void openList(MainActivity main) {
        // The toolbar's bell icon opens the list. The wait ends on drawn rows or the visible empty
        // text, so it also works for an empty store.
        main.findViewById(R.id.activity_main_imageview_notification).performClick();
        AppDriver.waitFor("the notifications", () -> AppDriver.shown(main) instanceof FragmentNotificationsAll
                && (list(main).getChildCount() > 0 || main.findViewById(R.id.fragment_notifications_textview_nodata).getVisibility() == View.VISIBLE));
    }

    /**
     * Builds the intent a push receiver gets: the text in message, and the ids in a detail JSON
     * string. An empty string leaves a field blank, as tests use for a push that links to nothing.
     */
    private static Intent push(String message, String id, String catId, String catName, String productId, String sku) throws Exception {
        JSONObject detail = new JSONObject().put("notificationid", id).put("category_id", catId).put("category_name", catName)
                .put("productid", productId).put("sku", sku);
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message).putExtra("detail", detail.toString());
    }

    /**
     * Runs an IntentService's work on this thread (Robolectric does not run started services): for the given intent,
     * else for the app's latest start of that service. Returns the intent's notification_id.
     */
    private static String handle(Class<? extends IntentService> type, Intent given) {
        // With no intent given, it takes the app's latest start of that service; finding it also
        // drains every recorded start.
        Intent intent = given != null ? given : startedService(type);
        try {
            // create runs the service's onCreate before its work, as the system does.
            IntentService service = Robolectric.buildIntentService(type, intent).create().get();
            // onHandleIntent is protected, so it is looked up on IntentService and made
            // accessible; invoke still dispatches to the subclass's override.
            Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            work.setAccessible(true);
            work.invoke(service, intent);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test.
            throw new AssertionError(e);
        }
        // The condition is true at once; this serves as a pause after the work, named for the
        // broadcasts the service sends.
        AppDriver.waitFor("the service's broadcasts", () -> true);
        // Null if the intent has no notification_id extra.
        return intent.getStringExtra("notification_id");
    }

    /** The id the store gave the notification with that title (the push server knows it). */
    private static String storeId(MainActivity main, String title) {
        // Asks the store with the app's saved user, outside the UI, so the lookup changes nothing
        // on screen. The first notification with an equal title wins.
        String user = new PostParseGet(main).getUserDataObj(main).getData().getUser().getQes_app_user_id();
        for (GetNotificationData.NotificationDetail n : new FetchNotificationListService().listNotification(main, user).getData().getDetails()) {
            if (n.getTitle().equals(title)) {
                return n.getNotification_id();
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /** Hands the running activity a new intent, as the system does for a CLEAR_TOP|SINGLE_TOP start. */
    private static void deliver(MainActivity main, Intent intent) {
        // onNewIntent is protected, so it is called through ReflectionHelpers.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, intent));
    }

    /** The latest start of that service (earlier ones are dropped). */
    private static Intent startedService(Class<?> type) {
        Intent found = null, next;
        // getNextStartedService removes each start it returns, so the loop empties the queue.
        // Starts of other services are dropped too, and the last match wins.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Implicit intents have no component and are skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        assertNotNull(type.getSimpleName() + " not started", found);
        return found;
    }

    private static String badge(MainActivity main) {
        return ((TextView) main.findViewById(R.id.activity_main_textview_notification_badge)).getText().toString();
    }

    private static ListView list(MainActivity main) {
        return main.findViewById(R.id.fragment_notifications_listview_list);
    }

    /** The list row showing that title, or null. */
    private static View row(MainActivity main, String title) {
        // Null unless the notifications screen is shown with its list visible, so another screen
        // or the empty state never yields a row.
        if (!(AppDriver.shown(main) instanceof FragmentNotificationsAll) || list(main).getVisibility() != View.VISIBLE) {
            return null;
        }
        View text = AppDriver.withText(list(main), title);
        // Climbs from the matched text view to the list's direct child, the row that takes the
        // click.
        while (text != null && text.getParent() != list(main)) {
            text = (View) text.getParent();
        }
        return text;
    }

    private static boolean bold(MainActivity main, String title) {
        Typeface face = ((TextView) row(main, title).findViewById(R.id.row_notification_textview_name)).getTypeface();
        // A null typeface counts as not bold, and so does BOLD_ITALIC, since the style must equal
        // BOLD.
        return face != null && face.getStyle() == Typeface.BOLD;
    }

    private static void delete(MainActivity main, String title, boolean choose) {
        row(main, title).findViewById(R.id.row_notification_imageview_delete).performClick();
        // The popup opened by the delete icon; its first item must be Delete.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Delete", menu.getMenu().getItem(0).getTitle().toString());
        if (choose) {
            // Choosing is simulated by calling the popup's listener with that item.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        }
        // Dismissed either way, so choose false is a menu closed without a choice.
        menu.dismiss();
        AppDriver.waitFor("the popup", () -> true);
    }

    private static void tap(View row) {
        assertNotNull("row not shown", row);
        row.performClick();
        AppDriver.waitFor("the tap", () -> true);
    }

    private static boolean shows(MainActivity main, int id, String text) {
        View v = main.findViewById(id);
        // True only for a visible TextView whose characters equal the text exactly.
        return v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText());
    }

    private static boolean snackbar(MainActivity main, String text) {
        // Searches every text under the window's content view, so a snackbar shown there is found.
        return AppDriver.texts(main.findViewById(android.R.id.content)).contains(text);
    }

}
