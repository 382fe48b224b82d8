/*
 * Tests the delivery addresses of the checkout's review end to end under Robolectric, reusing
 * AccountTest's steps for clicking, typing and waiting. Each test signs the demo account in from
 * the guest checkout, reaches the review showing 12 MG Road, and opens the saved-address list from
 * there. The list is read through its adapter's UserDetailsVO items. Rows are scrolled into view
 * before their edit or delete icons are clicked, and country and state are picked by item text
 * from list dialogs. Assertions check the review's address lines, the saved-address count text
 * and, once, the chosen address id kept in shared preferences.
 */
package com.norvono;

import static com.norvono.AccountTest.click;
import static com.norvono.AccountTest.decor;
import static com.norvono.AccountTest.screen;
import static com.norvono.AccountTest.shows;
import static com.norvono.AccountTest.text;
import static com.norvono.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentAddAddress;
import com.norvono.views.FragmentCart;
import com.norvono.views.FragmentChangeAddress;
import com.norvono.views.FragmentReview;
import com.norvono.vos.UserDetailsVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The delivery addresses of the checkout's review: add (country and state pickers), edit, delete, choose. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        AppDriver.startStore();
    }

    /** The demo account (two addresses) signed in from the guest's checkout, then its own checkout's review. */
    private static MainActivity review() {
        MainActivity main = AccountTest.guestAtLogin();
        AccountTest.login(main, "demo@example.com", "demo123");
        screen(main, FragmentCart.class);
        // The cart's bottom bar must be visible before its checkout button is clicked.
        AppDriver.waitFor("the cart", () -> main.findViewById(R.id.fragment_cart_linear_bottom).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.fragment_cart_textview_save));
        screen(main, FragmentReview.class);
        // The review shows 12 MG Road first for the demo account.
        shows(main, "12 MG Road");
        return main;
    }

    /** From the review: its "Change" to the saved addresses. */
    private static void change(MainActivity main, String count) {
        // The count text, such as 2 Saved Addresses, is waited for so the list has loaded before
        // any row is read.
        click(main.findViewById(R.id.fragment_review_textview_add_address));
        screen(main, FragmentChangeAddress.class);
        shows(main, count);
    }

    /** The first address lines of the saved-address list. */
    private static List<String> lines(MainActivity main) {
        ListView list = main.findViewById(R.id.fragment_change_address_listview);
        List<String> lines = new ArrayList<>();
        // Items are read from the adapter, not from row views, so rows scrolled out of sight are
        // included. With no adapter yet, the result is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            lines.add(((UserDetailsVO) list.getAdapter().getItem(i)).getApp_user_address1());
        }
        return lines;
    }

    /** The row of the saved-address list with this first address line, scrolled into view. */
    private static View row(MainActivity main, String line1) {
        ListView list = main.findViewById(R.id.fragment_change_address_listview);
        AppDriver.waitFor("the address " + line1, () -> lines(main).contains(line1));
        // indexOf returns the first item with this first line.
        int position = lines(main).indexOf(line1);
        // setSelection scrolls the list so the position becomes visible, and the wait below lets
        // layout catch up.
        list.setSelection(position);
        AppDriver.waitFor("the row of " + line1, () -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition()
                && list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        // getChildAt takes an index among the visible children only, so the first visible position
        // is subtracted: position 2 with position 1 at the top is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Picks this item in the latest list dialog (country, state). */
    static void pick(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item texts are compared exactly, and the first equal item wins.
        int index = Arrays.asList(shadowOf(dialog).getItems()).stream().map(CharSequence::toString).toList().indexOf(item);
        assertTrue(item + " in the list", index >= 0);
        shadowOf(dialog).clickOnItem(index);
    }

    /** The country from its picker, and the states it loads. */
    private static void country(MainActivity main, String country) {
        click(main.findViewById(R.id.fragment_add_address_temp_textview_country));
        pick(country);
        // The states are known once the state field has a click listener (a country with a list)
        // or the typed-state layout is shown (a country without one).
        AppDriver.waitFor("the states of " + country, () -> main.findViewById(R.id.fragment_add_address_temp_edittext_state).hasOnClickListeners()
                || main.findViewById(R.id.fragment_add_address_temp_input_layout_state_editable).getVisibility() == View.VISIBLE);
    }

    private static void fill(MainActivity main, String first, String last, String mobile, String line1) {
        type(main, R.id.fragment_add_address_temp_edittext_first_name, first);
        type(main, R.id.fragment_add_address_temp_edittext_last_name, last);
        type(main, R.id.fragment_add_address_temp_edittext_mobile, mobile);
        type(main, R.id.fragment_add_address_temp_edittext_address_line_one, line1);
    }

    private static void save(MainActivity main) {
        click(main.findViewById(R.id.fragment_add_address_temp_textview_save));
    }

    @Test
    public void addEditDeleteAndChooseAddresses() {
        MainActivity main = review();
        change(main, "2 Saved Addresses");

        click(main.findViewById(R.id.fragment_change_address_textview_add_address));
        screen(main, FragmentAddAddress.class);
        // An empty form is refused with the mandatory-fields message.
        save(main);
        shows(main, main.getString(R.string.alert_all_mandatory_msg));
        fill(main, "asha", "rao", "9822222222", "1 Infinite Loop");
        country(main, "United States");
        click(main.findViewById(R.id.fragment_add_address_temp_edittext_state));
        pick("California");
        type(main, R.id.fragment_add_address_temp_edittext_city, "Cupertino");
        type(main, R.id.fragment_add_address_temp_edittext_zipcode, "95014");
        save(main);
        // the new address is the chosen one on the review
        screen(main, FragmentReview.class);
        // The new address becomes the chosen one.
        shows(main, "1 Infinite Loop");
        // The review's second line is city-zip, then state, then country.
        shows(main, "Cupertino-95014, California, United States");
        // The name is shown capitalised: Asha Rao from asha and rao.
        shows(main, "Asha Rao");

        change(main, "3 Saved Addresses");
        click(row(main, "1 Infinite Loop").findViewById(R.id.row_change_address_imageview_edit));
        screen(main, FragmentAddAddress.class);
        assertEquals("United States", text(main, R.id.fragment_add_address_temp_textview_country));
        assertEquals("California", text(main, R.id.fragment_add_address_temp_edittext_state));
        country(main, "India"); // another country: its state is picked anew
        save(main);
        // India cleared the state, so the save is refused.
        shows(main, main.getString(R.string.alert_all_mandatory_msg));
        country(main, "United States");
        // settled lets the United States states load before the state picker is opened.
        AppDriver.settled();
        click(main.findViewById(R.id.fragment_add_address_temp_edittext_state));
        pick("California");
        type(main, R.id.fragment_add_address_temp_edittext_address_line_one, "2 Infinite Loop");
        save(main);
        screen(main, FragmentChangeAddress.class);
        AppDriver.waitFor("the edited address", () -> lines(main).contains("2 Infinite Loop"));
        // The edited address keeps its place at the end, so the edit changed the entry instead of
        // adding one.
        assertEquals(Arrays.asList("12 MG Road", "4 Brigade Road", "2 Infinite Loop"), lines(main));

        click(row(main, "4 Brigade Road").findViewById(R.id.row_change_address_imageview_delete));
        shows(main, "The address has been deleted");
        shows(main, "2 Saved Addresses");
        assertEquals(Arrays.asList("12 MG Road", "2 Infinite Loop"), lines(main));

        // Tapping a row chooses it and returns to the review.
        click(row(main, "12 MG Road"));
        screen(main, FragmentReview.class);
        shows(main, "Pune-411001, Maharashtra, India");
        // The review shows only the chosen address.
        assertFalse(AppDriver.texts(decor(main)).contains("2 Infinite Loop"));
        change(main, "2 Saved Addresses");
    }

    @Test
    public void addAddressChecksItsFieldsAndTakesATypedStateWhereTheCountryHasNone() {
        MainActivity main = review();
        change(main, "2 Saved Addresses");
        click(main.findViewById(R.id.fragment_change_address_textview_add_address));
        screen(main, FragmentAddAddress.class);
        // An empty last name alone blocks the save.
        fill(main, "Tom", "", "7700900000", "10 Downing Street");
        save(main);
        shows(main, main.getString(R.string.alert_all_mandatory_msg));
        type(main, R.id.fragment_add_address_temp_edittext_last_name, "Hardy");
        type(main, R.id.fragment_add_address_temp_edittext_city, "London");
        type(main, R.id.fragment_add_address_temp_edittext_zipcode, "SW1A 2AA");
        save(main);
        // City and zip are filled, but with no country chosen the save is still refused.
        shows(main, main.getString(R.string.alert_all_mandatory_msg));

        country(main, "United Kingdom");
        // United Kingdom has no state list, so the picker's layout is gone.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_add_address_temp_input_layout_state).getVisibility());
        save(main);
        // An empty typed state is refused as well.
        shows(main, main.getString(R.string.alert_all_mandatory_msg));
        assertTrue(AppDriver.shown(main) instanceof FragmentAddAddress);
        type(main, R.id.fragment_add_address_temp_edittext_state_editable, "Westminster");
        save(main);
        screen(main, FragmentReview.class);
        // The typed state takes the state's place in the review's line.
        shows(main, "London-SW1A 2AA, Westminster, United Kingdom");

        // the new, chosen address deleted, then the one chosen in its place: the one left is chosen
        change(main, "3 Saved Addresses");
        // Deletes the address just added and chosen.
        click(row(main, "10 Downing Street").findViewById(R.id.row_change_address_imageview_delete));
        shows(main, "2 Saved Addresses");
        click(row(main, "12 MG Road").findViewById(R.id.row_change_address_imageview_delete));
        shows(main, "1 Saved Address");
        // Reads the address id of the one remaining item.
        String left = ((UserDetailsVO) ((ListView) main.findViewById(R.id.fragment_change_address_listview)).getAdapter().getItem(0)).getAddress_id();
        // The chosen id is read as an int from the selected-address preferences, with 0 when
        // missing. It must match the remaining address, which is compared as a string.
        assertEquals(left, String.valueOf(main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_SELECTED_ADDRESS, 0).getInt(Tags.USER_FIRST_NAME, 0)));
    }

    @Test
    public void deletingTheChosenAddressChoosesAnother() {
        MainActivity main = review();
        change(main, "2 Saved Addresses");
        // Chooses the second address, so the review shows its Bengaluru line.
        click(row(main, "4 Brigade Road"));
        screen(main, FragmentReview.class);
        shows(main, "Bengaluru-560001, Karnataka, India");

        change(main, "2 Saved Addresses");
        // Deletes the address that is currently chosen.
        click(row(main, "4 Brigade Road").findViewById(R.id.row_change_address_imageview_delete));
        shows(main, "The address has been deleted");
        shows(main, "1 Saved Address");
        // Back from the list returns to the review, which now shows the remaining Pune address.
        main.onBackPressed();
        screen(main, FragmentReview.class);
        shows(main, "Pune-411001, Maharashtra, India");
        assertFalse(AppDriver.texts(decor(main)).contains("Bengaluru-560001, Karnataka, India"));
    }
}
