package com.norvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beltavex.pagedheadlistview.pagetransformers.RotationPageTransformer;
import com.beltavex.pagedheadlistview.pagetransformers.ScalePageTransformer;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentHome;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.views.FragmentProductListing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home screen's rows, their "View All" and product taps, and the page transformers on the home banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;

    @Before
    public void setUp() {
        AppDriver.startStore();
        main = AppDriver.launch();
    }

    @Test
    public void rowsShowTheStoreSectionsAndOpenListingsAndProducts() {
        List<String> home = AppDriver.texts(AppDriver.shown(main).getView());
        // the store's sections in its order, each with its products; empty sections and the banners have no row
        assertEquals(List.of("Best Sellers", "View All", "Oxford Formal Shirt", "Linen Casual Shirt", "Crew Neck T-Shirt",
                "Polo T-Shirt", "Graphic Print T-Shirt", "Offers", "View All"), home.stream()
                .filter(t -> !t.startsWith("₹") && !t.endsWith("% OFF")).limit(9).toList());
        // Prices are only checked for presence: ₹1,169.10 is ₹1,299.00 less the 10.00% shown
        // beside it.
        assertTrue(home.containsAll(List.of("Floral Maxi Dress", "Ceramic Dinner Set", "₹1,169.10", "₹1,299.00", "10.00% OFF")));
        assertFalse(home.contains("Recently Viewed"));
        // The banner pager holds three pages, indices 0 to 2, and the transformer test relies on
        // that count.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.fragment_home_viewpager_top)).getAdapter().getCount());

        // "View All" of a row lists its category: Best Sellers is Men (3, seven products), Offers is Women (4, four)
        String[][] rows = {{"7 Products", "Slim Fit White Shirt", "Summer Shift Dress"}, {"4 Products", "Summer Shift Dress", "Slim Fit White Shirt"}};
        for (int r = 0; r < rows.length; r++) {
            viewAll(r);
            String[] row = rows[r];
            AppDriver.waitFor(row[0] + " listing", () -> AppDriver.shown(main) instanceof FragmentProductListing
                    && AppDriver.texts(AppDriver.shown(main).getView()).containsAll(List.of(row[0], row[1])));
            // The third text belongs to the other category, so the listing must be filtered by
            // category rather than show the whole store.
            assertFalse(AppDriver.texts(AppDriver.shown(main).getView()).contains(row[2]));
            back();
        }

        // a product of each row opens its details
        for (String product : new String[]{"Linen Casual Shirt", "Leather Tote Bag"}) {
            AppDriver.tap(AppDriver.shown(main).getView(), product);
            AppDriver.waitFor(product + " details", () -> AppDriver.shown(main) instanceof FragmentProductDetailsNew
                    && product.contentEquals(((TextView) main.findViewById(R.id.fragment_product_details_new_textview_name)).getText()));
            back();
        }
    }

    @Test
    public void viewAllOfflineSaysNoInternetAndStays() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the app sees no connection; the saved info is put back
        // below.
        shadowOf(cm).setActiveNetworkInfo(null);
        viewAll(0);
        String offline = main.getString(R.string.error_internet);
        AppDriver.waitFor(offline, () -> AppDriver.texts(main.getWindow().getDecorView()).contains(offline));
        assertTrue(AppDriver.shown(main) instanceof FragmentHome);
        // No back-stack entry means the tap was refused before any screen was pushed.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        // back online the same tap lists the category
        shadowOf(cm).setActiveNetworkInfo(online);
        viewAll(0);
        AppDriver.waitFor("listing", () -> AppDriver.shown(main) instanceof FragmentProductListing);
    }

    @Test
    public void pageTransformersFollowTheBannerPagesAsTheyMove() {
        ViewPager pager = main.findViewById(R.id.fragment_home_viewpager_top);
        pager.setPageTransformer(false, new RotationPageTransformer());
        int w = pager.getWidth();
        assertTrue(w > 0);
        // the banner scrolls by itself; the finger catches it at rest and drags a quarter page towards page 1
        AppDriver.waitFor("the banner at rest", () -> pager.getScrollX() == pager.getCurrentItem() * w);
        // Page 2 is the last of three, so from there the drag goes back: from 0, dir is 1 and the
        // target is page 1; from 2, dir is -1 and the target is again page 1.
        int from = pager.getCurrentItem(), dir = from == 2 ? -1 : 1;
        long t = SystemClock.uptimeMillis();
        touch(pager, MotionEvent.ACTION_DOWN, t, 0, w / 2f);
        // Moving the finger against dir scrolls towards dir. The angles are 30 degrees per page of
        // offset: the current page, a quarter out, turns 7.5, and the next page, three quarters
        // away, turns -22.5.
        touch(pager, MotionEvent.ACTION_MOVE, t, 40, w / 2f - dir * w / 4f);
        assertEquals(7.5f * dir, page(pager, from).getRotationY(), 0.01f);
        assertEquals(-22.5f * dir, page(pager, from + dir).getRotationY(), 0.01f);
        // a quick lift flings it on to the next page, which then faces the user
        touch(pager, MotionEvent.ACTION_UP, t, 50, w / 2f - dir * w / 4f);
        int to = from + dir;
        AppDriver.waitFor("the next page", () -> pager.getCurrentItem() == to && pager.getScrollX() == to * w);
        assertEquals(0f, page(pager, to).getRotationY(), 0.01f);
        // The page it left is now one full page out, so it turns the full 30 degrees.
        assertEquals(30f * dir, page(pager, from).getRotationY(), 0.01f);

        // the scale transformer: the shown page full size, its neighbours half, a page half way three quarters
        pager.setPageTransformer(false, new ScalePageTransformer());
        assertEquals(1f, page(pager, to).getScaleX(), 0.001f);
        assertEquals(0.5f, page(pager, from).getScaleY(), 0.001f);
        t = SystemClock.uptimeMillis();
        touch(pager, MotionEvent.ACTION_DOWN, t, 0, w / 2f);
        // This is half a page back towards from, so both pages sit half way and the scale is 1 -
        // 0.5 * 0.5 = 0.75.
        touch(pager, MotionEvent.ACTION_MOVE, t, 40, w / 2f + dir * w / 2f);
        assertEquals(0.75f, page(pager, to).getScaleX(), 0.001f);
        assertEquals(0.75f, page(pager, from).getScaleY(), 0.001f);
        // let go slowly: it settles back on the page it was on
        touch(pager, MotionEvent.ACTION_UP, t, 2000, w / 2f + dir * w / 2f);
        // Only scrollX is awaited, and the current item is checked after it to show it never
        // changed.
        AppDriver.waitFor("the page again", () -> pager.getScrollX() == to * w);
        assertEquals(to, pager.getCurrentItem());
        assertEquals(1f, page(pager, to).getScaleY(), 0.001f);
    }

    /** Clicks the n-th "View All" of the home screen. */
    private void viewAll(int n) {
        View home = AppDriver.shown(main).getView();
        ArrayList<View> found = new ArrayList<>();
        home.findViewsWithText(found, "View All", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also returns hidden views, so n counts only the visible "View All"
        // labels.
        found.removeIf(v -> !v.isShown());
        found.get(n).performClick();
    }

    private void back() {
        main.onBackPressed();
        AppDriver.waitFor("home again", () -> AppDriver.shown(main) instanceof FragmentHome
                && main.findViewById(R.id.scrlViewHome).getVisibility() == View.VISIBLE);
    }

    /** The banner page laid out at the position. */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Child order need not follow position, so a page is found by its left edge, which is
            // position times the width.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Only pages the pager has laid out can be found.
        throw new AssertionError("no page " + position);
    }

    /** A finger event on the banner, ms milliseconds after the finger went down at the time down. */
    private static void touch(ViewPager pager, int action, long down, long ms, float x) {
        MotionEvent e = MotionEvent.obtain(down, down + ms, action, x, 90, 0);
        pager.dispatchTouchEvent(e);
        e.recycle();
    }
}
