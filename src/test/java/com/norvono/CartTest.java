/*
 * Exercises a guest's cart and wishlist end to end under Robolectric, each test launching the app
 * against a fresh store replacement started in setUp. The static steps near the top, which
 * CatalogueTest and CheckoutTest reuse, move the main looper's clock, click, then block in
 * AppDriver.waitFor until a screen, a text or a list state appears. Assertions check what the
 * screens show and, through store(), what the store replacement holds afterwards. A screen that
 * looks right but never sent its change to the store therefore still fails.
 */
package com.norvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentCart;
import com.norvono.views.FragmentHome;
import com.norvono.views.FragmentLoginScreen;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.views.FragmentWishList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The cart and the wishlist of a guest: quantities, removal, stock limits, checkout asking for a login. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Runs before each test, so every test gets an empty store on its own port. The static AllURL
     * fields are pointed there again, which also undoes any test that changed one of them.
     */
    @Before
    public void setUp() {
        AppDriver.startStore();
    }

    // ------------------------------------------------------------------ steps (CheckoutTest uses them too)

    /** Lets shown messages go (3 s) and the click guard pass (1 s), then clicks. */
    static void click(View view) {
        // A single 3.1 s idle of the looper clock outlasts both the 3 s message and the 1 s guard,
        // because both run on that same clock. Without it, a guard set by an earlier click may
        // still be active.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // performClick returns true only when a click listener ran, so a view that does nothing
        // fails here at once instead of timing out in a later wait.
        assertTrue("click on " + view, view.performClick());
    }

    static void shows(MainActivity main, String text) {
        // Matches whole texts only, as AppDriver.texts collects them. It searches the whole decor
        // view, so a text on any visible part of the window counts, not just the shown fragment.
        AppDriver.waitFor("the text \"" + text + "\"", () -> AppDriver.texts(main.getWindow().getDecorView()).contains(text));
    }

    static void screen(MainActivity main, Class<?> type) {
        // isInstance is used, so a subclass of type also ends the wait.
        AppDriver.waitFor(type.getSimpleName(), () -> type.isInstance(AppDriver.shown(main)));
    }

    static String text(View root, int id) {
        // Searches only under root, so passing a list row reads that row's own copy of a shared
        // row id rather than the first such view in the window.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** From the home screen: the product's details, once loaded. */
    static void openProduct(MainActivity main, String product) {
        screen(main, FragmentHome.class);
        // The home screen's products can arrive after the screen itself, so this waits for the
        // name before looking it up.
        AppDriver.waitFor(product + " on the home screen", () -> AppDriver.withText(main.getWindow().getDecorView(), product) != null);
        View row = AppDriver.withText(main.getWindow().getDecorView(), product);
        // Climbs from the name's TextView to the first ancestor with a click listener, which is
        // the tappable product tile or row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        click(row);
        screen(main, FragmentProductDetailsNew.class);
        // A non-empty stock text marks the details as loaded, and the quantity and add buttons are
        // used only after it.
        AppDriver.waitFor("the product's stock", () -> ((TextView) main.findViewById(R.id.fragment_product_details_new_textview_stock)).length() > 0);
        // Waits out any progress dialog, because taps would otherwise land under it.
        AppDriver.settled();
    }

    /** From the home screen: the product into the cart in this quantity, then back home. */
    static void addToCart(MainActivity main, String product, int qty) {
        openProduct(main, product);
        // The loop assumes the details screen starts at quantity 1: qty 3 taps "+" twice and qty 1
        // taps it not at all. Plain performClick is used, so no looper time passes between these
        // taps.
        for (int i = 1; i < qty; i++) {
            main.findViewById(R.id.fragment_product_details_new_textview_qty_plus).performClick();
        }
        click(main.findViewById(R.id.fragment_product_details_new_textview_add_to_cart));
        // Waiting for the added message means the add has finished before the screen is left.
        shows(main, main.getString(R.string.product_added_to_cart_msg));
        // Back returns to the home screen, where the next openProduct or addToCart expects to
        // start.
        main.onBackPressed();
    }

    /** The toolbar's cart, once its answer is shown. */
    static void openCart(MainActivity main) {
        click(main.findViewById(R.id.activity_main_frame_cart));
        screen(main, FragmentCart.class);
        // Either laid-out rows or the empty-cart text ends the wait, so this step also works on an
        // empty cart.
        AppDriver.waitFor("the cart", () -> rows(main, R.id.fragment_cart_listview).getChildCount() > 0
                || main.findViewById(R.id.fragment_cart_textview_cart_empty).getVisibility() == View.VISIBLE);
    }

    static ListView rows(MainActivity main, int list) {
        return main.findViewById(list);
    }

    /** The list row showing this text, or null. */
    static View row(MainActivity main, int list, String name) {
        View view = AppDriver.withText(rows(main, list), name);
        // Climbs to the direct child of the list, which is the whole row, so callers can reach the
        // row's own buttons by id. A name that is not shown gives null.
        while (view != null && view.getParent() != rows(main, list)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the button with this text in the latest dialog. */
    static void answer(String button) {
        // Relies on the yes/no dialog being the latest one shown, since only that dialog's window
        // is searched for the button text.
        click(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    /** A call to the store replacement's web service, as another device would make it; returns its data object. */
    static JSONObject store(String service, JSONObject data) throws Exception {
        // Posts the payload wrapped under a "data" key and returns the answer's "data" object. The
        // URL is built from BASE_URL, not NEW_CRM1_URL, so it still reaches the store after a test
        // points NEW_CRM1_URL elsewhere.
        return HttpConnector.getJSONObject(AllURL.BASE_URL + "/api/" + service, new JSONObject().put("data", data)).getJSONObject("data");
    }

    static String userId(MainActivity main) {
        // Reads the user id the app stored for itself, which is the guest id after launch, so
        // store() calls see the same cart and wishlist the app uses.
        return new PostParseGet(main).getUserDataObj(main).getData().getUser().getQes_app_user_id();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void changeQuantitiesRemoveOneAndCheckOutAsGuest() throws Exception {
        MainActivity main = AppDriver.launch();
        addToCart(main, "Oxford Formal Shirt", 1);
        addToCart(main, "Crew Neck T-Shirt", 1);
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.activity_main_textview_cart_count));
        openCart(main);
        // The total of both lines is 1568.10. It later rises by 399.00 to 1967.10, and only 798.00
        // is left once the shirt goes, so the shirt's line is 1169.10.
        assertEquals("₹1,568.10", text(main.getWindow().getDecorView(), R.id.fragment_cart_textview_grand_total));

        View shirt = row(main, R.id.fragment_cart_listview, "Oxford Formal Shirt");
        // At quantity 1, "-" must neither go lower nor remove the row.
        click(shirt.findViewById(R.id.row_cart_textview_qty_minus));
        assertEquals("already at the least quantity", "1", text(shirt, R.id.row_cart_textview_total_qty));
        View tee = row(main, R.id.fragment_cart_listview, "Crew Neck T-Shirt");
        // "+" takes the tee from 1 to 2, so its line becomes 2 × 399.00 = 798.00 and the grand
        // total becomes 1568.10 + 399.00 = 1967.10.
        click(tee.findViewById(R.id.row_cart_textview_qty_plus));
        assertEquals("2", text(tee, R.id.row_cart_textview_total_qty));
        assertEquals("₹798.00", text(tee, R.id.row_cart_textview_item_total));
        assertEquals("₹1,967.10", text(main.getWindow().getDecorView(), R.id.fragment_cart_textview_grand_total));

        // Deleting asks first. No must keep both rows, and Yes then removes the shirt; shirt is
        // the row view fetched earlier, clicked again after the No.
        click(shirt.findViewById(R.id.row_cart_imageview_delete));
        answer(main.getString(R.string.no));
        assertEquals(2, rows(main, R.id.fragment_cart_listview).getAdapter().getCount());
        click(shirt.findViewById(R.id.row_cart_imageview_delete));
        answer(main.getString(R.string.yes));
        shows(main, "Item removed from cart");
        // The badge follows the app's local cart and can change after the message shows, so it is
        // waited for rather than asserted at once.
        AppDriver.waitFor("the badge of the local cart", () -> "1".equals(text(main.getWindow().getDecorView(), R.id.activity_main_textview_cart_count)));
        assertNull(row(main, R.id.fragment_cart_listview, "Oxford Formal Shirt"));
        // The remaining row's full text list is compared, so a discount or any other text carried
        // over from the shirt's row fails the test.
        assertEquals("the tee shows no discount of the shirt's row", List.of("Crew Neck T-Shirt", "₹399.00", "-", "2", "+", "₹798.00"),
                AppDriver.texts(row(main, R.id.fragment_cart_listview, "Crew Neck T-Shirt")));
        assertEquals("₹798.00", text(main.getWindow().getDecorView(), R.id.fragment_cart_textview_grand_total));
        assertEquals("1 Items", text(main.getWindow().getDecorView(), R.id.fragment_cart_textview_grand_total_items));

        // A guest's checkout leads to the login screen. The store's cart must by then hold only
        // the tee with quantity 2, so the checkout saved the edited quantity and the removal
        // before asking for a login.
        click(main.findViewById(R.id.fragment_cart_textview_save));
        screen(main, FragmentLoginScreen.class);
        JSONArray cart = store("getcart", new JSONObject().put("userid", userId(main))).getJSONArray("products");
        assertEquals(1, cart.length());
        assertEquals("Crew Neck T-Shirt", cart.getJSONObject(0).getString("name"));
        assertEquals("the checkout sent the new quantity", 2, cart.getJSONObject(0).getInt("qty"));
    }

    @Test
    public void wishlistListsTheAddedItemsAndDeletesOne() throws Exception {
        MainActivity main = AppDriver.launch();
        // Each product is added from its details screen, and back is pressed to return home, where
        // openProduct must start.
        for (String product : new String[]{"Oxford Formal Shirt", "Linen Casual Shirt"}) {
            openProduct(main, product);
            click(main.findViewById(R.id.fragment_product_details_new_imageview_wishlist));
            shows(main, "Added to your wishlist");
            main.onBackPressed();
        }
        TextView badge = main.findViewById(R.id.activity_main_textview_wishlist_badge);
        // The same badge view is read again after each answer below, so updates to the live view
        // are checked.
        assertEquals("2", badge.getText().toString());

        click(main.findViewById(R.id.activity_main_imageview_wishlist));
        screen(main, FragmentWishList.class);
        // The wishlist screen uses the order list's ids. The wait is for exactly two laid-out
        // rows.
        AppDriver.waitFor("the wishlist", () -> rows(main, R.id.fragment_order_listview).getChildCount() == 2);
        View linen = row(main, R.id.fragment_order_listview, "Linen Casual Shirt");
        assertEquals("SKU: 100013", text(linen, R.id.row_order_list_textview_item_number));

        click(linen.findViewById(R.id.row_order_list_imageview_delete));
        // No must keep the item and the badge at 2. Only Yes deletes: the badge then drops to 1
        // and the store's wishlist holds just the other shirt.
        answer(main.getString(R.string.no));
        assertEquals("2", badge.getText().toString());
        click(linen.findViewById(R.id.row_order_list_imageview_delete));
        answer(main.getString(R.string.yes));
        shows(main, "Removed from your wishlist");
        assertNull(row(main, R.id.fragment_order_listview, "Linen Casual Shirt"));
        assertEquals("1", badge.getText().toString());
        JSONArray left = store("get_wishlist", new JSONObject().put("userid", userId(main))).getJSONArray("products");
        assertEquals(1, left.length());
        assertEquals("Oxford Formal Shirt", left.getJSONObject(0).getString("name"));
    }

    // ------------------------------------------------------------------ rules

    /** An empty cart has no checkout; "+" stops at the stock; a line the stock no longer covers blocks the checkout. */
    @Test
    public void stockLimitsTheCartAndItsCheckout() throws Exception {
        MainActivity main = AppDriver.launch();
        openCart(main);
        // With nothing in the cart, the empty text shows and the bottom bar with the checkout is
        // gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_cart_textview_cart_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_cart_linear_bottom).getVisibility());
        main.onBackPressed();

        addToCart(main, "Ceramic Dinner Set", 3);
        openCart(main);
        View set = row(main, R.id.fragment_cart_listview, "Ceramic Dinner Set");
        // The row starts at 3 from the details screen. Two taps of "+" stop at 4, the stock, so
        // the second tap is the one that must be refused.
        click(set.findViewById(R.id.row_cart_textview_qty_plus));
        click(set.findViewById(R.id.row_cart_textview_qty_plus));
        assertEquals("only 4 in stock", "4", text(set, R.id.row_cart_textview_total_qty));
        main.onBackPressed();

        // meanwhile another shopper buys two of the four
        String other = store("guest_user", new JSONObject().put("device_id", "other-phone")).getString("qes_app_user_id");
        // The other device's own guest id gets 2 of the product into its cart. Status "1" is the
        // success the assertion requires.
        JSONArray two = new JSONArray().put(new JSONObject().put("productid", "24").put("qty", 2));
        assertEquals("1", store("addcart", new JSONObject().put("userid", other).put("products", two)).getString("status"));
        // Placing that order takes 2 of the 4, leaving less stock than the 3 this cart holds.
        assertEquals("1", store("place_order", new JSONObject().put("userid", other).put("shipping_method", "flatrate")
                .put("payment_method", "cashondelivery").put("shipping_address", new JSONObject().put("city", "Pune"))).getString("status"));

        openCart(main);
        View short3 = row(main, R.id.fragment_cart_listview, "Ceramic Dinner Set");
        // The reopened cart shows 3, the quantity added from the details, not the 4 the "+" taps
        // reached.
        assertEquals("3", text(short3, R.id.row_cart_textview_total_qty));
        assertEquals("Only 2 left in stock", text(short3, R.id.row_cart_textview_msg));
        // When the stock is below the line's quantity, "+" is disabled and the row says how many
        // are left.
        assertFalse(short3.findViewById(R.id.row_cart_textview_qty_plus).isEnabled());
        click(main.findViewById(R.id.fragment_cart_textview_save));
        // Checkout is refused with the stock message, and once the loaders end the cart is still
        // the shown screen.
        shows(main, main.getString(R.string.remove_stock_message));
        AppDriver.settled();
        assertTrue(AppDriver.shown(main) instanceof FragmentCart);
    }
}
