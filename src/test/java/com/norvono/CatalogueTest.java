/*
 * Walks the category tree in the side menu and a category's product listing: opening and closing
 * groups, opening leaves, sorting, filtering and adding to the cart from a row. setUp gives each
 * test a fresh store and an app already on the home screen, held in main. The private steps read
 * views only from the fragment in the main container, because screens below it stay in the window.
 * Product names come from the list's adapter, not from laid-out rows, so order checks cover every
 * item.
 */
package com.norvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentCategoryList;
import com.norvono.views.FragmentFilterNew;
import com.norvono.views.FragmentProductListing;
import com.norvono.vos.ProductDetailVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The catalogue: the category tree and a category's products (sort, filter). */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Set anew by each setUp; every step reaches the shown screen through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppDriver.startStore();
        main = AppDriver.launch();
    }

    @Test
    public void categoryTreeExpandsAndItsLeavesOpenTheirProducts() {
        // Opens the menu, then its categories entry, which puts the tree in the main container.
        main.findViewById(R.id.activity_main_imageview_menu).performClick();
        main.findViewById(R.id.activity_main_textview_categories).performClick();
        View tree = categoryTree();
        // Each group is followed by its "+" or "-" marker text, so the list shows which groups are
        // open; all three start closed.
        assertEquals(Arrays.asList("Men", "+", "Women", "+", "Home", "+"), AppDriver.texts(tree));

        // Men opens to show Shirts, which opens to its three leaves. Opening Home does not close
        // Men, so several groups can be open at once.
        AppDriver.tap(tree, "Men");
        AppDriver.tap(tree, "Shirts");
        AppDriver.tap(tree, "Home");
        assertEquals(Arrays.asList("Men", "-", "Shirts", "-", "Formal Shirts", "Casual Shirts", "T-Shirts",
                "Women", "+", "Home", "-", "Kitchen", "Decor"), AppDriver.texts(tree));
        // Closing Men also hides Shirts and its leaves, and tapping groups never leaves the tree
        // screen.
        AppDriver.tap(tree, "Men");
        assertEquals(Arrays.asList("Men", "+", "Women", "+", "Home", "-", "Kitchen", "Decor"), AppDriver.texts(tree));
        assertTrue(AppDriver.shown(main) instanceof FragmentCategoryList);

        // A leaf opens the product listing instead of expanding, and the count label must match
        // its three products.
        AppDriver.tap(tree, "Kitchen");
        assertEquals(Arrays.asList("Non-stick Frying Pan", "Steel Water Bottle", "Ceramic Dinner Set"), names(listing()));
        assertTrue(AppDriver.texts(AppDriver.shown(main).getView()).contains("3 Products"));

        // back to the tree as it was left, then the other leaf
        main.onBackPressed();
        // Back brings the tree back as it was left, with Home open and Men closed, not as a fresh
        // tree.
        AppDriver.waitFor("the tree again", () -> AppDriver.shown(main) instanceof FragmentCategoryList);
        assertEquals(Arrays.asList("Men", "+", "Women", "+", "Home", "-", "Kitchen", "Decor"), AppDriver.texts(tree));
        AppDriver.tap(tree, "Decor");
        assertEquals(Arrays.asList("Scented Candle Set", "Wall Clock"), names(listing()));
    }

    @Test
    public void listingSortsByPriceAndItsFilterNarrowsIt() {
        // The first order matches the later low-to-high sort; the high-to-low sort reverses it and
        // the low-to-high sort restores it.
        ListView list = openCategory("Men", "T-Shirts");
        assertEquals(Arrays.asList("Crew Neck T-Shirt", "Graphic Print T-Shirt", "Polo T-Shirt"), names(list));

        sort(R.id.dialog_sort_relative_price_high_low);
        assertEquals(Arrays.asList("Polo T-Shirt", "Graphic Print T-Shirt", "Crew Neck T-Shirt"), names(list));
        sort(R.id.dialog_sort_relative_price_low_high);
        assertEquals(Arrays.asList("Crew Neck T-Shirt", "Graphic Print T-Shirt", "Polo T-Shirt"), names(list));

        // applying without choosing anything leaves the list alone
        View filter = openListingFilter();
        // Shows the filter's tabs, the price ranges with their counts for these products (2 + 1 =
        // 3), and its buttons.
        assertEquals(Arrays.asList("Price", "Color", "Size", "0 - 499 (2)", "500 - 999 (1)", "Reset", "Apply"), AppDriver.texts(filter));
        filter.findViewById(R.id.fragment_filter_new_imageview_done).performClick();
        AppDriver.waitFor("the listing again", () -> AppDriver.shown(main) instanceof FragmentProductListing);
        assertEquals(3, names(list).size());

        filter = openListingFilter();
        // Choosing the 0 - 499 range should leave the two products it counts. waitForNames polls
        // because the narrowed list may arrive after the listing is shown again.
        AppDriver.tap(filter, "0 - 499 (2)");
        filter.findViewById(R.id.fragment_filter_new_imageview_done).performClick();
        waitForNames(list, "Crew Neck T-Shirt", "Graphic Print T-Shirt");
        assertTrue(AppDriver.texts(AppDriver.shown(main).getView()).contains("2 Products"));

        filter = openListingFilter();
        // Reset clears the chosen range, so applying brings back all three products.
        filter.findViewById(R.id.fragment_filter_new_textview_reset).performClick();
        filter.findViewById(R.id.fragment_filter_new_imageview_done).performClick();
        waitForNames(list, "Crew Neck T-Shirt", "Graphic Print T-Shirt", "Polo T-Shirt");

        // a product added from the listing reaches the store's cart, which the cart screen shows
        CartTest.click(CartTest.row(main, R.id.fragment_product_list_listview, "Crew Neck T-Shirt").findViewById(R.id.row_catlog_imageview_cart));
        // The cart icon on a listing row adds the product directly and shows the same message as
        // the details screen.
        CartTest.shows(main, main.getString(R.string.product_added_to_cart_msg));
        CartTest.openCart(main);
        // The cart screen shows the store's cart, so finding the row here means the add reached
        // the store.
        assertTrue("the listing's product in the cart", CartTest.row(main, R.id.fragment_cart_listview, "Crew Neck T-Shirt") != null);
        // back on the listing, the product still shows as in the cart
        main.onBackPressed();
        AppDriver.waitFor("the listing again", () -> AppDriver.shown(main) instanceof FragmentProductListing);
        // Loaders are waited out before the row is read again, so the row reflects the listing's
        // state after it shows again.
        AppDriver.settled();
        ImageView cart = CartTest.row(main, R.id.fragment_product_list_listview, "Crew Neck T-Shirt").findViewById(R.id.row_catlog_imageview_cart);
        // getCreatedFromResId gives the resource the icon was created from, which must be the
        // drawable the listing uses for a product already in the cart.
        assertEquals(R.drawable.ic_cart_add_blue, shadowOf(cart.getDrawable()).getCreatedFromResId());
    }

    // ---------------------------------------------------------------- steps

    /** The view of the screen shown (screens below it stay in the window, hidden). */
    private View screen() {
        return AppDriver.shown(main).getView();
    }

    private View categoryTree() {
        // Both conditions must hold: the tree screen is shown and its container is visible, which
        // marks the categories as loaded.
        AppDriver.waitFor("the category tree", () -> AppDriver.shown(main) instanceof FragmentCategoryList
                && screen().findViewById(R.id.group_item_container).getVisibility() == View.VISIBLE);
        return screen().findViewById(R.id.group_item_container);
    }

    private ListView listing() {
        // The progress bar going GONE marks the products as loaded. The list is then taken from
        // this screen, not from the window.
        AppDriver.waitFor("the category's products", () -> AppDriver.shown(main) instanceof FragmentProductListing
                && screen().findViewById(R.id.pgbProductList).getVisibility() == View.GONE);
        return screen().findViewById(R.id.fragment_product_list_listview);
    }

    private ListView openCategory(String parent, String leaf) {
        main.findViewById(R.id.activity_main_imageview_menu).performClick();
        main.findViewById(R.id.activity_main_textview_categories).performClick();
        View tree = categoryTree();
        AppDriver.tap(tree, parent);
        AppDriver.tap(tree, leaf);
        return listing();
    }

    /** Taps the sort button (after the click guard's second) and picks an order in its dialog. */
    private void sort(int order) {
        // Advances the clock 1 s so the guard from the previous tap has passed before the sort
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen().findViewById(R.id.fragment_product_list_textview_sort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(order).performClick();
        // Picking an order must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    private View openListingFilter() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen().findViewById(R.id.fragment_product_list_linear_filtertab).performClick();
        // Waits for the filter screen and for its options list to have laid-out rows, so taps by
        // text can find them.
        AppDriver.waitFor("the filter's options", () -> AppDriver.shown(main) instanceof FragmentFilterNew
                && ((ListView) screen().findViewById(R.id.lstFilterSubTypes)).getChildCount() > 0);
        return screen();
    }

    static void waitForNames(ListView list, String... expected) {
        // The whole list is compared in order, so extra, missing or reordered products keep it
        // waiting until AppDriver's 20 s timeout.
        AppDriver.waitFor("the products " + Arrays.toString(expected), () -> names(list).equals(Arrays.asList(expected)));
    }

    /** The names of the products the list holds, in order. */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Reads items from the adapter, so rows not laid out still count, and a list with no
        // adapter yet gives an empty list. Each item is cast to ProductDetailVO.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((ProductDetailVO) list.getAdapter().getItem(i)).getProduct_name());
        }
        return out;
    }
}
