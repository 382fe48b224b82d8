/*
 * Exercises the search screen end to end under Robolectric. Each test starts the store, launches
 * the main activity and opens the search from the toolbar. It then types a query and fires the
 * keyboard's search action, and checks the result list with CatalogueTest's names and waitForNames
 * helpers. The tests cover the filter screen (price bar drag, categories, reset) and the barcode
 * scanner, whose result is passed back to the main activity by hand. They also cover the list of
 * earlier searches, blank and empty searches, and a wishlist answer that arrives after its row has
 * been reused. screen() always reads whichever fragment is shown at that moment.
 */
package com.norvono;

import static com.norvono.CatalogueTest.names;
import static com.norvono.CatalogueTest.waitForNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.norvono.comman.db.helpers.DBService;
import com.norvono.controllers.BarcodeCaptureActivity;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentFilter;
import com.norvono.views.FragmentSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The search: results, its filter (price range, categories), the barcode scanner and the earlier searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // The store runs before the launch so the app's requests have an answer.
        AppDriver.startStore();
        main = AppDriver.launch();
    }

    @Test
    public void searchFindsFiltersScansAndRemembers() {
        ListView results = openSearch();
        search("shirt");
        // "shirt" matches seven products. Later steps compare against this set.
        waitForNames(results, "Oxford Formal Shirt", "Slim Fit White Shirt", "Linen Casual Shirt", "Check Casual Shirt",
                "Crew Neck T-Shirt", "Graphic Print T-Shirt", "Polo T-Shirt");

        View filter = openSearchFilter();
        List<String> shown = AppDriver.texts(filter);
        // The price range ends are the cheapest (₹399.00) and dearest (₹1,499.00) of the seven
        // results.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("₹399.00", "₹1,499.00", "Formal Shirts", "Casual Shirts", "T-Shirts")));
        AppDriver.tap(filter, "T-Shirts");
        filter.findViewById(R.id.fragment_filter_imageview_done).performClick();
        // Done applies the filter. T-Shirts alone leaves three of the seven.
        waitForNames(results, "Crew Neck T-Shirt", "Graphic Print T-Shirt", "Polo T-Shirt");
        // a row shows its own price only (rows are reused from the unfiltered list)
        AppDriver.waitFor("the rows", () -> results.getChildCount() > 0
                && AppDriver.texts(results.getChildAt(0)).get(0).equals("Crew Neck T-Shirt"));
        // The first row shows exactly name, SKU and price. Text left over from a reused row would
        // add to or change this list.
        assertEquals(Arrays.asList("Crew Neck T-Shirt", "SKU: 100015", "₹399.00"), AppDriver.texts(results.getChildAt(0)));

        screen().findViewById(R.id.fragment_search_imageview_barcode).performClick();
        // AppDriver.next returns the activity that main started.
        Activity scanner = AppDriver.next(main);
        assertTrue(scanner instanceof BarcodeCaptureActivity);
        // the barcode carries the product's UPC
        assertTrue(BarcodeDetector.scan("8900000100016"));
        // Once it has read a code, the scanner finishes on its own.
        AppDriver.waitFor("the scanner to finish", scanner::isFinishing);
        // Robolectric does not deliver the result itself. This passes the scanner's code and
        // intent to main's onActivityResult, which leads to a search for the code.
        shadowOf(main).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitForNames(results, "Graphic Print T-Shirt");
        // The scanned code is written into the search field. It then becomes an entry among the
        // earlier searches below.
        assertEquals("8900000100016", searchField().getText().toString());

        // touching the field shows the earlier searches, latest first; one of them searches again
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) is enough to show the list. No ACTION_UP is sent.
        searchField().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        View history = screen().findViewById(R.id.fragment_search_listview_data);
        // The scanned code comes before "shirt" because it was searched last.
        AppDriver.waitFor("the earlier searches", () -> AppDriver.texts(history).equals(Arrays.asList("8900000100016", "shirt")));
        AppDriver.tap(history, "shirt");
        // Tapping an entry hides the list and searches again, which brings back the seven results.
        AppDriver.waitFor("the search again", () -> history.getVisibility() == View.GONE && names(results).size() == 7);
    }

    @Test
    public void searchFilterDropsProductsOutsideThePriceRangeOrTheChosenCategories() {
        ListView results = openSearch();
        search("shirt");
        waitForNames(results, "Oxford Formal Shirt", "Slim Fit White Shirt", "Linen Casual Shirt", "Check Casual Shirt",
                "Crew Neck T-Shirt", "Graphic Print T-Shirt", "Polo T-Shirt");

        // up to 949 and Casual Shirts: Linen (1499) is too dear, the cheaper T-Shirts are in no chosen category
        View filter = openSearchFilter();
        View bar = filter.findViewById(R.id.fragment_filter_seekbar_price);
        // Drags the price bar's thumb from the last pixel to the middle. With a range from 399 to
        // 1499, the midpoint is 399 + (1499 − 399) / 2 = 949, which the high field then shows.
        drag(bar, bar.getWidth() - 1, bar.getWidth() / 2f);
        assertTrue(((TextView) filter.findViewById(R.id.fragment_filter_edittext_heigh_price)).getText().toString().endsWith(" 949.0"));
        AppDriver.tap(filter, "Casual Shirts");
        filter.findViewById(R.id.fragment_filter_imageview_done).performClick();
        // Of the casual shirts, Linen (1499) is above 949, so only Check remains.
        waitForNames(results, "Check Casual Shirt");

        // reset: the whole range again, its ends included, and no category chosen
        filter = openSearchFilter();
        // Reset restores the full range and clears the chosen categories. Linen at 1499 and the
        // 399 products at the ends come back.
        filter.findViewById(R.id.fragment_filter_textview_reset).performClick();
        filter.findViewById(R.id.fragment_filter_imageview_done).performClick();
        waitForNames(results, "Oxford Formal Shirt", "Slim Fit White Shirt", "Linen Casual Shirt", "Check Casual Shirt",
                "Crew Neck T-Shirt", "Graphic Print T-Shirt", "Polo T-Shirt");

        // two categories: a product in either is kept
        filter = openSearchFilter();
        AppDriver.tap(filter, "Formal Shirts");
        AppDriver.tap(filter, "T-Shirts");
        filter.findViewById(R.id.fragment_filter_imageview_done).performClick();
        // Categories combine with OR: two formal shirts plus three T-shirts give five.
        waitForNames(results, "Oxford Formal Shirt", "Slim Fit White Shirt", "Crew Neck T-Shirt", "Graphic Print T-Shirt", "Polo T-Shirt");
    }

    @Test
    public void emptySearchAsksNothingAndNoResultSaysSo() {
        ListView results = openSearch();
        // A started search would add a dialog, so the count is taken before searching.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A query of only spaces counts as blank.
        search("   ");
        // A condition that is already true just lets queued work run once before the checks.
        AppDriver.waitFor("idle", () -> true);
        // No adapter was ever set, so no result list was filled.
        assertNull(results.getAdapter());
        assertEquals("no search was started", dialogs, ShadowDialog.getShownDialogs().size());

        search("shirt");
        AppDriver.waitFor("results", () -> names(results).size() == 7);
        search("zzz");
        TextView noData = screen().findViewById(R.id.fragment_search_textview_no_data);
        AppDriver.waitFor("the no-result message", () -> noData.getVisibility() == View.VISIBLE);
        // The message quotes the query, and the result flipper and the filter bar are hidden.
        assertEquals("No products found for \"zzz\"", noData.getText().toString());
        assertEquals(View.GONE, screen().findViewById(R.id.fragment_search_viewFlipper).getVisibility());
        assertEquals(View.GONE, screen().findViewById(R.id.fragment_search_linear_filter).getVisibility());
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("No products found for \"zzz\""));
    }

    @Test
    public void wishlistRemovalAnsweredAfterItsRowWasReusedUnmarksItsOwnProduct() {
        ListView results = openSearch();
        search("shirt");
        // Rows must exist before a row can be looked up by product name.
        AppDriver.waitFor("results", () -> names(results).size() == 7 && results.getChildCount() > 0);
        ImageView heart = CartTest.row(main, R.id.fragment_search_listview, "Oxford Formal Shirt").findViewById(R.id.row_catlog_imageview_favorite);
        heart.performClick();
        // Waits until the store's answer to the first click has been handled.
        AppDriver.settled();
        assertEquals(1, new DBService().getWishListCount(main));

        // removed again; the list scrolls on before the store answers, and the row shows another product
        heart.performClick();
        results.scrollListBy(results.getHeight());
        AppDriver.settled();
        assertEquals(0, new DBService().getWishListCount(main));
        results.scrollListBy(-results.getHeight());
        // After scrolling back, the row is looked up again because another view may hold Oxford
        // now.
        heart = CartTest.row(main, R.id.fragment_search_listview, "Oxford Formal Shirt").findViewById(R.id.row_catlog_imageview_favorite);
        // Compares the drawable by the resource it was created from: the grey heart means not
        // wished.
        assertEquals(R.drawable.ic_wish_list_grey, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    // ---------------------------------------------------------------- steps

    private View screen() {
        // Returns the view of the fragment shown now, so it changes once the filter screen opens.
        return AppDriver.shown(main).getView();
    }

    private ListView openSearch() {
        main.findViewById(R.id.activity_main_imageview_search).performClick();
        AppDriver.waitFor("the search screen", () -> AppDriver.shown(main) instanceof FragmentSearch);
        return screen().findViewById(R.id.fragment_search_listview);
    }

    private TextView searchField() {
        return screen().findViewById(R.id.fragment_search_edittext_search);
    }

    private void search(String text) {
        searchField().setText(text);
        searchField().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private View openSearchFilter() {
        // Lets one second of delayed main-thread work run before the filter link is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen().findViewById(R.id.fragment_search_textview_filter).performClick();
        // A seekbar width above zero shows that layout has happened. drag works from getWidth,
        // which is zero before layout.
        AppDriver.waitFor("the search filter", () -> AppDriver.shown(main) instanceof FragmentFilter
                && screen().findViewById(R.id.fragment_filter_seekbar_price).getWidth() > 0);
        return AppDriver.shown(main).getView();
    }

    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN and ACTION_UP are sent, with no moves between, both at y 5 and the same
        // timestamp.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 5, 0));
    }
}
