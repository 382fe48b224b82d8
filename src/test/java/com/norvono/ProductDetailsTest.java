/*
 * Drives the product page under Robolectric the way a user would. Each test starts the local
 * store, launches the main activity, reaches a product by searching from the toolbar and tapping
 * the result, then clicks views and waits on what the screen shows. openFromSearch ends in
 * waitForPage. waitForMessage and the toolbar badges let the tests check outcomes without reading
 * internal state. The only shared state is the main activity field, which setUp replaces before
 * each test.
 */
package com.norvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentCart;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.views.FragmentSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A product's page: the configurable Polo T-Shirt and simple products, the cart, the wishlist, related items. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {
    /**
     * Set by setUp. Toolbar badges, the cart frame and the shown fragment are all read through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The store is started before the launch, so whatever the app loads from its first screen
        // has something to answer it.
        AppDriver.startStore();
        main = AppDriver.launch();
    }

    @Test
    public void chooseAPoloAddItAndARelatedTeeToTheCartAndWishlistThePolo() {
        View page = openFromSearch("polo", "Polo T-Shirt");
        List<String> shown = AppDriver.texts(page);
        // Before any option is chosen, the page shows the base price ₹699.00 and both option
        // groups.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Polo T-Shirt", "SKU: 100017", "₹699.00", "In Stock",
                "Size", "S", "M", "L", "Color", "Red", "Blue", "You may also like", "Crew Neck T-Shirt", "Graphic Print T-Shirt")));

        // the size and colour are still to be chosen
        page.findViewById(R.id.fragment_product_details_new_textview_add_to_cart).performClick();
        // A refusal is visible only as a message. The hidden cart count shows that nothing was
        // added.
        waitForMessage("Please select the product options");
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_cart_count).getVisibility());

        // Later taps look up their text inside this attributes layout only.
        View attributes = page.findViewById(R.id.fragment_product_details_new_linear_attributes);
        AppDriver.tap(attributes, "M");
        AppDriver.tap(attributes, "Blue");
        // Choosing M and Blue changes the price from ₹699.00 to ₹749.00, so the price follows the
        // chosen combination.
        assertEquals("₹749.00", text(page, R.id.fragment_product_details_new_textview_price));
        page.findViewById(R.id.fragment_product_details_new_textview_add_to_cart).performClick();
        waitForMessage("Product added to cart");
        // The count sits in the activity's toolbar, outside the fragment's view, so it is read
        // from the window's decor view.
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.activity_main_textview_cart_count));

        // the wishlist badge follows the heart
        TextView badge = main.findViewById(R.id.activity_main_textview_wishlist_badge);
        // At zero wishes the badge is hidden. One heart click shows "1", and a second click
        // removes the wish and hides the badge again.
        assertEquals(View.GONE, badge.getVisibility());
        page.findViewById(R.id.fragment_product_details_new_imageview_wishlist).performClick();
        waitForMessage("Added to your wishlist");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        page.findViewById(R.id.fragment_product_details_new_imageview_wishlist).performClick();
        waitForMessage("Removed from your wishlist");
        assertEquals(View.GONE, badge.getVisibility());

        // a related item opens its own page: a simple product, two of it
        AppDriver.tap(page.findViewById(R.id.fragment_product_details_new_linear_related), "Crew Neck T-Shirt");
        // waitForPage also checks the name, so the polo page still on screen cannot satisfy the
        // wait.
        View tee = waitForPage("Crew Neck T-Shirt");
        // A simple product has no options, so there is nothing to reset.
        assertEquals(View.GONE, tee.findViewById(R.id.fragment_product_details_new_textview_reset).getVisibility());
        // One plus click takes the quantity from 1 to 2.
        tee.findViewById(R.id.fragment_product_details_new_textview_qty_plus).performClick();
        tee.findViewById(R.id.fragment_product_details_new_textview_add_to_cart).performClick();
        // The badge reads "2", not 3: it counts cart lines (polo and tee), not their quantities.
        AppDriver.waitFor("two items in the cart", () -> "2".equals(text(main.getWindow().getDecorView(), R.id.activity_main_textview_cart_count)));

        main.findViewById(R.id.activity_main_frame_cart).performClick();
        AppDriver.waitFor("the cart with both", () -> AppDriver.shown(main) instanceof FragmentCart
                && AppDriver.texts(AppDriver.shown(main).getView()).contains("Crew Neck T-Shirt"));
        String cart = AppDriver.texts(AppDriver.shown(main).getView()).toString();
        // The cart's texts are joined by List.toString. "Crew Neck T-Shirt, ₹399.00, -, 2, +"
        // therefore checks that those five texts appear next to each other in one row.
        for (String part : Arrays.asList("Polo T-Shirt", "Size: M", "Color: Blue", "₹749.00", "Crew Neck T-Shirt, ₹399.00, -, 2, +", "2 Items")) {
            assertTrue(cart, cart.contains(part));
        }
    }

    @Test
    public void outOfStockChoicesAreRefused() {
        View page = openFromSearch("polo", "Polo T-Shirt");
        View attributes = page.findViewById(R.id.fragment_product_details_new_linear_attributes);
        AppDriver.tap(attributes, "M");
        AppDriver.tap(attributes, "Red");
        assertEquals("In Stock", text(page, R.id.fragment_product_details_new_textview_stock));
        // L comes only in Blue, and none is left
        AppDriver.tap(attributes, "L");
        // Moving from M to L keeps Red chosen, and that combination has no stock.
        assertEquals("Out of Stock", text(page, R.id.fragment_product_details_new_textview_stock));
        // The price is still ₹749.00 while the combination is out of stock.
        assertEquals("₹749.00", text(page, R.id.fragment_product_details_new_textview_price));
        page.findViewById(R.id.fragment_product_details_new_textview_add_to_cart).performClick();
        waitForMessage("Product is out of stock");
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_cart_count).getVisibility());

        // a simple product with no stock
        main.onBackPressed();
        // After going back, the search is opened again from the toolbar.
        View shirt = openFromSearch("check", "Check Casual Shirt");
        assertEquals("Out of Stock", text(shirt, R.id.fragment_product_details_new_textview_stock));
        shirt.findViewById(R.id.fragment_product_details_new_textview_add_to_cart).performClick();
        waitForMessage("Product is out of stock");
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_cart_count).getVisibility());
    }

    // ---------------------------------------------------------------- steps

    /** Searches for the text from the toolbar's search and opens the named result's page. */
    private View openFromSearch(String query, String name) {
        main.findViewById(R.id.activity_main_imageview_search).performClick();
        AppDriver.waitFor("the search screen", () -> AppDriver.shown(main) instanceof FragmentSearch);
        View screen = AppDriver.shown(main).getView();
        TextView field = screen.findViewById(R.id.fragment_search_edittext_search);
        field.setText(query);
        // Plays the keyboard's search action instead of a button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = screen.findViewById(R.id.fragment_search_listview);
        // Results arrive later, so the wait needs rows to exist and one of them to show the name.
        AppDriver.waitFor("the results", () -> results.getChildCount() > 0 && AppDriver.texts(results).contains(name));
        AppDriver.tap(results, name);
        return waitForPage(name);
    }

    /** Waits for the product's page with its details and related items loaded. */
    private View waitForPage(String name) {
        // All three conditions must hold: the detail fragment is shown, its name matches, and the
        // related list is visible. The last one means the related request has finished.
        AppDriver.waitFor(name + "'s page", () -> AppDriver.shown(main) instanceof FragmentProductDetailsNew
                && name.equals(text(AppDriver.shown(main).getView(), R.id.fragment_product_details_new_textview_name))
                && AppDriver.shown(main).getView().findViewById(R.id.fragment_product_details_new_linear_related).getVisibility() == View.VISIBLE);
        return AppDriver.shown(main).getView();
    }

    private void waitForMessage(String message) {
        // Checks the texts of the whole window, not just the page, and returns as soon as the
        // message appears anywhere.
        AppDriver.waitFor("the message \"" + message + "\"", () -> AppDriver.texts(main.getWindow().getDecorView()).contains(message));
    }

    private static String text(View root, int id) {
        // Assumes the id names a TextView under root. A missing view or one of another type
        // throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
