/*
 * Drives the app's My orders screens through Robolectric, against a store started before each
 * test: status tabs, an order's details and totals, and cancelling. A test signs in through the
 * guest checkout path in login and opens the orders from the menu. It then reads a tab's list
 * through page, which taps the tab and finds the pager's fragment by the tag a
 * FragmentPagerAdapter gives its pages. orders keeps only a page's texts that start with #, the
 * order numbers. One test changes an order on the store over HTTP, so the app meets a refused
 * cancel.
 */
package com.norvono;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentCart;
import com.norvono.views.FragmentLoginScreen;
import com.norvono.views.FragmentMenu;
import com.norvono.views.FragmentMyOrderDetails;
import com.norvono.views.FragmentMyOrders;
import com.norvono.views.FragmentProductDetailsNew;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My orders: the demo user's orders in status tabs, an order's details, cancelling a pending order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersTest {
    /**
     * Tab positions in the strip's order; the same index picks the pager fragment's tag.
     */
    private static final int PENDING = 0, PROCESSING = 1, COMPLETED = 2, CANCELED = 3;

    @Before
    public void setUp() {
        AppDriver.startStore();
    }

    @Test
    public void cancelPendingOrder() {
        MainActivity main = AppDriver.launch();
        login(main);
        openMyOrders(main);
        assertEquals(Arrays.asList("Pending", "Processing", "Completed", "Canceled"),
                AppDriver.texts(main.findViewById(R.id.fragment_notifications_tab_strip)));
        // The demo user starts with one pending order.
        assertEquals(Arrays.asList("#100000001"), orders(main, PENDING));

        tap(page(main, PENDING), "#100000001");
        AppDriver.waitFor("the order", () -> AppDriver.shown(main) instanceof FragmentMyOrderDetails
                && ((ViewGroup) main.findViewById(R.id.fragment_my_order_details_listview)).getChildCount() == 1);
        assertEquals("#100000001", text(main, R.id.fragment_my_order_details_textview_order_number));
        assertEquals("Pending", text(main, R.id.fragment_my_order_details_textview_status));
        List<String> item = AppDriver.texts(main.findViewById(R.id.fragment_my_order_details_listview));
        // The item's name with its sku, quantity 2 and line total.
        assertTrue(item.toString(), item.containsAll(Arrays.asList("Graphic Print T-Shirt #100016", "2", "₹848.30")));
        assertEquals("₹848.30", text(main, R.id.fragment_my_order_details_textview_sub_total));
        assertEquals("₹50.00", text(main, R.id.fragment_my_order_details_textview_shipping_handling));
        assertEquals("₹42.42", text(main, R.id.fragment_my_order_details_textview_tax));
        // 848.30 + 50.00 + 42.42 = 940.72.
        assertEquals("₹940.72", text(main, R.id.fragment_my_order_details_textview_total));

        // asked to confirm; "No" leaves the order as it is
        main.findViewById(R.id.fragment_my_order_details_textview_reorder).performClick();
        // answer also checks that the dialog closes, for either button.
        answer(main, "Do you want to cancel this order?", "No");
        assertEquals("Pending", text(main, R.id.fragment_my_order_details_textview_status));
        main.findViewById(R.id.fragment_my_order_details_textview_reorder).performClick();
        answer(main, "Do you want to cancel this order?", "Yes");
        AppDriver.waitFor("the cancellation", () -> "Canceled".equals(text(main, R.id.fragment_my_order_details_textview_status))
                && snackbar(main, "Your order has been cancelled"));
        // Once cancelled, the cancel control is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_my_order_details_textview_reorder).getVisibility());

        main.onBackPressed(); // the tabs follow the new status
        AppDriver.waitFor("my orders", () -> AppDriver.shown(main) instanceof FragmentMyOrders);
        assertEquals(new ArrayList<String>(), orders(main, PENDING));
        // The tab lists #100000004, canceled from the start, ahead of #100000001.
        assertEquals(Arrays.asList("#100000004", "#100000001"), orders(main, CANCELED));

        main.onBackPressed(); // and so does the store: a fresh list
        openMyOrders(main);
        assertEquals(new ArrayList<String>(), orders(main, PENDING));
        // An empty tab shows its own no-data text.
        assertEquals(View.VISIBLE, page(main, PENDING).findViewById(R.id.fragment_test_notifications_textview_nodata).getVisibility());
        assertEquals(Arrays.asList("#100000004", "#100000001"), orders(main, CANCELED));
    }

    @Test
    public void statusTabsAndCancelRefused() throws Exception {
        MainActivity main = AppDriver.launch();
        openMyOrders(main); // a guest has none
        AppDriver.waitFor("the store's answer", () -> snackbar(main, "You have no orders yet"));
        // With no orders, the tab area is hidden and the screen-wide no-data text is shown.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_notifications_relativelayout_top).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_notifications_textview_no_data).getVisibility());
        main.onBackPressed();

        login(main);
        openMyOrders(main); // each tab lists the orders of its status only
        assertEquals(Arrays.asList("#100000001"), orders(main, PENDING));
        assertEquals(Arrays.asList("#100000002"), orders(main, PROCESSING));
        assertEquals(Arrays.asList("#100000003"), orders(main, COMPLETED));
        assertEquals(Arrays.asList("#100000004"), orders(main, CANCELED));

        // a completed order: its two items and totals, and no cancel
        tap(page(main, COMPLETED), "#100000003");
        AppDriver.waitFor("the order", () -> AppDriver.shown(main) instanceof FragmentMyOrderDetails
                && ((ViewGroup) main.findViewById(R.id.fragment_my_order_details_listview)).getChildCount() == 2);
        List<String> items = AppDriver.texts(main.findViewById(R.id.fragment_my_order_details_listview));
        // 1,169.10 + 698.00 (two bottles) = 1,867.10, the subtotal below.
        assertTrue(items.toString(), items.containsAll(Arrays.asList("Oxford Formal Shirt #100011", "₹1,169.10",
                "Steel Water Bottle #100023", "2", "₹698.00")));
        assertEquals("Complete", text(main, R.id.fragment_my_order_details_textview_status));
        assertEquals("₹1,867.10", text(main, R.id.fragment_my_order_details_textview_sub_total));
        assertEquals("₹0.00", text(main, R.id.fragment_my_order_details_textview_shipping_handling));
        // The total is 93.36 over the subtotal, with no shipping.
        assertEquals("₹1,960.46", text(main, R.id.fragment_my_order_details_textview_total));
        // A completed order offers no cancel.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_my_order_details_textview_reorder).getVisibility());
        main.onBackPressed();
        AppDriver.waitFor("my orders", () -> AppDriver.shown(main) instanceof FragmentMyOrders);

        // the pending order, cancelled meanwhile elsewhere (another device): the store refuses, the app says why
        tap(page(main, PENDING), "#100000001");
        AppDriver.waitFor("the order", () -> AppDriver.shown(main) instanceof FragmentMyOrderDetails);
        // Calls the store's update_order endpoint from the test itself, cancelling order 1 while
        // the app still shows it pending. The test requires this status in the reply before going
        // on.
        JSONObject elsewhere = HttpConnector.getJSONObject(AllURL.NEW_CRM1_URL + "update_order",
                new JSONObject().put("data", new JSONObject().put("orderid", "1").put("status", "canceled")));
        assertEquals("1", elsewhere.getJSONObject("data").getString("status"));
        main.findViewById(R.id.fragment_my_order_details_textview_reorder).performClick();
        answer(main, "Do you want to cancel this order?", "Yes");
        AppDriver.waitFor("the refusal", () -> snackbar(main, "This order can no longer be cancelled"));
        // After the refusal, the screen keeps its pending status and its cancel control.
        assertEquals("Pending", text(main, R.id.fragment_my_order_details_textview_status));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_my_order_details_textview_reorder).getVisibility());
    }

    // ---- helpers

    /** Signs in as the demo user the way a guest does: a product into the cart, checkout, the login screen. */
    private static void login(MainActivity main) {
        // Starts from the product shown on the home screen.
        tap(main.findViewById(R.id.activity_main_container), "Oxford Formal Shirt");
        AppDriver.waitFor("the product", () -> AppDriver.shown(main) instanceof FragmentProductDetailsNew
                && text(main, R.id.fragment_product_details_new_textview_stock).length() > 0);
        AppDriver.settled();
        main.findViewById(R.id.fragment_product_details_new_textview_add_to_cart).performClick();
        AppDriver.waitFor("the cart", () -> snackbar(main, "Product added to cart"));
        main.findViewById(R.id.activity_main_frame_cart).performClick();
        AppDriver.waitFor("the cart", () -> AppDriver.shown(main) instanceof FragmentCart
                && main.findViewById(R.id.fragment_cart_linear_bottom).getVisibility() == View.VISIBLE);
        // For a guest, this cart button leads to the login screen.
        main.findViewById(R.id.fragment_cart_textview_save).performClick();
        AppDriver.waitFor("the login screen", () -> AppDriver.shown(main) instanceof FragmentLoginScreen);
        ((EditText) main.findViewById(R.id.fragment_login_edittext_email)).setText("demo@example.com");
        ((EditText) main.findViewById(R.id.fragment_login_edittext_password)).setText("demo123");
        main.findViewById(R.id.fragment_login_textview_submit).performClick();
        // A login from checkout returns to the cart and shows the user's name in the header.
        AppDriver.waitFor("the user's cart", () -> AppDriver.shown(main) instanceof FragmentCart
                && "Asha".equals(text(main, R.id.activity_main_textview_user_name)));
    }

    /** The menu's "My account" entry: the orders screen, once loaded. */
    private static void openMyOrders(MainActivity main) {
        main.findViewById(R.id.activity_main_imageview_menu).performClick();
        AppDriver.waitFor("the menu", () -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_drawer_container) instanceof FragmentMenu);
        main.findViewById(R.id.fragment_menu_linear_my_account).performClick();
        // Ends on either the first tab's page or the no-data text, which a guest gets.
        AppDriver.waitFor("my orders", () -> AppDriver.shown(main) instanceof FragmentMyOrders
                && (page(main, PENDING) != null || main.findViewById(R.id.fragment_notifications_textview_no_data).getVisibility() == View.VISIBLE));
    }

    /** The view of the tab's order list (the tab is tapped first). */
    private static View page(MainActivity main, int tab) {
        // Assumes My orders is the screen shown.
        FragmentMyOrders orders = (FragmentMyOrders) AppDriver.shown(main);
        // The strip's first child holds the tab views.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fragment_notifications_tab_strip)).getChildAt(0);
        // No tabs means the no-orders state; callers get null.
        if (strip.getChildCount() == 0) {
            return null;
        }
        strip.getChildAt(tab).performClick();
        AppDriver.waitFor("the tab", () -> true);
        android.support.v4.app.Fragment list = orders.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_notifications_pager + ":" + tab);
        // Null until the pager has created that page.
        return list == null ? null : list.getView();
    }

    /** The order numbers the tab lists. */
    private static List<String> orders(MainActivity main, int tab) {
        View page = page(main, tab);
        List<String> out = new ArrayList<>();
        for (String t : AppDriver.texts(page.findViewById(R.id.fragment_test_notifications_listview_list))) {
            // Only texts starting with # are order numbers; other row texts are skipped.
            if (t.startsWith("#")) {
                out.add(t);
            }
        }
        return out;
    }

    /** Checks the confirm dialog's question and taps one of its buttons. */
    private static void answer(MainActivity main, String question, String button) {
        // The most recent dialog shown, which must still be open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).contains(question));
        // Taps the button by its text; the dialog must close.
        AppDriver.withText(root, button).performClick();
        assertFalse(dialog.isShowing());
        AppDriver.waitFor("the answer", () -> true);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static boolean snackbar(MainActivity main, String text) {
        return AppDriver.texts(main.findViewById(android.R.id.content)).contains(text);
    }

    private static void tap(View root, String text) {
        AppDriver.tap(root, text);
        AppDriver.waitFor("the tap", () -> true);
    }

}
