/*
 * Signs in from a guest's cart, then runs the review, payment choice and order placement against
 * the store replacement, checking both the screens and the orders the store records.
 * loggedInAtReview is the common start: a guest adds a product, checkout asks for a login, the
 * account's cart comes back and the review opens. For PayPal and CCAvenue the test plays the
 * browser itself. It fetches the payment pages with HttpURLConnection and hands their HTML to the
 * fragments' JavaScript bridges. tearDown clears the store's static paid flag so it cannot reach
 * the next test.
 */
package com.norvono;

import static com.norvono.CartTest.click;
import static com.norvono.CartTest.row;
import static com.norvono.CartTest.screen;
import static com.norvono.CartTest.shows;
import static com.norvono.CartTest.store;
import static com.norvono.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.norvono.ccavenue.fragments.FragmentCCAvenuePayment;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentCart;
import com.norvono.views.FragmentChangeAddress;
import com.norvono.views.FragmentConfirmOrder;
import com.norvono.views.FragmentLoginScreen;
import com.norvono.views.FragmentPaymentFinal;
import com.norvono.views.FragmentPaymentWebview;
import com.norvono.views.FragmentReview;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Checkout of a signed-in user: review, promo code, address, payment by cash, PayPal and CCAvenue. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void setUp() {
        AppDriver.startStore();
    }

    @After
    public void tearDown() {
        store.StoreServer.setPaymentsPaid(false);
    }

    static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** The cart's checkout of a signed-in user: the review, once its totals are shown. */
    static void checkout(MainActivity main) {
        click(main.findViewById(R.id.fragment_cart_textview_save));
        screen(main, FragmentReview.class);
        // The shipment methods block becomes visible once the review's totals are in; settled then
        // waits out any loader still running.
        AppDriver.waitFor("the totals", () -> main.findViewById(R.id.fragment_review_linear_shipment_mthods).getVisibility() == View.VISIBLE);
        AppDriver.settled();
    }

    /** As a guest with a product in the cart: the checkout asks for a login; the demo account's cart comes back. */
    static MainActivity loggedInAtReview(String product) {
        MainActivity main = AppDriver.launch();
        CartTest.addToCart(main, product, 1);
        CartTest.openCart(main);
        // A guest's checkout opens the login screen first.
        click(main.findViewById(R.id.fragment_cart_textview_save));
        screen(main, FragmentLoginScreen.class);
        // The login takes the email alone and then asks for the password, so submit is clicked
        // twice with the prompt awaited in between.
        type(main, R.id.fragment_login_edittext_email, "demo@example.com");
        click(main.findViewById(R.id.fragment_login_textview_submit));
        shows(main, main.getString(R.string.login_enter_password));
        type(main, R.id.fragment_login_edittext_password, "demo123");
        click(main.findViewById(R.id.fragment_login_textview_submit));
        screen(main, FragmentCart.class);
        // After the login, the app returns to the cart with the account's cart. With the product
        // these tests pass, that cart has two rows: the guest's t-shirt joins the account's line
        // for the same product.
        AppDriver.waitFor("the account's cart", () -> CartTest.rows(main, R.id.fragment_cart_listview).getChildCount() == 2);
        checkout(main);
        return main;
    }

    /** From the review to the payment screen. */
    static void proceed(MainActivity main) {
        click(main.findViewById(R.id.fragment_review_textview_proceed));
        screen(main, FragmentPaymentFinal.class);
    }

    /** On the payment screen: the method chosen, the order sent. */
    static void place(MainActivity main, String method) {
        // The method is found by its radio button's exact text inside the group.
        RadioButton choice = (RadioButton) AppDriver.withText(main.findViewById(R.id.fragment_payment_final_radiogroup), method);
        choice.performClick();
        // Confirms the click selected the method before the order is sent.
        assertTrue(choice.isChecked());
        click(main.findViewById(R.id.fragment_payment_final_textview_place_order));
    }

    static JSONObject lastOrder() throws Exception {
        // The first entry of details is the newest order, as the order codes asserted in the tests
        // show.
        return store("get_customer_orders", new JSONObject().put("email", "demo@example.com")).getJSONArray("details").getJSONObject(0);
    }

    /** What the browser gets for the url (no redirects followed): the page, or "redirect:" and the target. */
    static String fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 302's Location can be returned and given to the payment
        // screen the way a WebView would follow it.
        connection.setInstanceFollowRedirects(false);
        if (form != null) {
            // Writing a body makes HttpURLConnection send a POST; with no form, the request stays
            // a GET.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Only 302 becomes a "redirect:" string; any other code falls through to reading the body.
        if (connection.getResponseCode() == 302) {
            return "redirect:" + connection.getHeaderField("Location");
        }
        // getInputStream throws an IOException for error codes, so a failing page fails the test.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void logInReviewWithPromoCodeAndAddressThenPayCash() throws Exception {
        MainActivity main = loggedInAtReview("Crew Neck T-Shirt");
        View decor = main.getWindow().getDecorView();
        // The home screen stays in the window under the cart the login returned to, and must be
        // hidden rather than merely covered.
        assertEquals("the home screen under the sign-in's cart is hidden", View.GONE,
                main.getSupportFragmentManager().findFragmentByTag(Tags.TAG_FRAGMENT_HOME).getView().getVisibility());
        assertEquals("Asha Rao", text(decor, R.id.fragment_review_textview_name));
        assertEquals("12 MG Road", text(decor, R.id.fragment_review_textview_address_one));
        // Counts lines, not pieces: 2 Items for two lines that hold four pieces.
        assertEquals("2 Items", text(decor, R.id.fragment_review_textview_grand_total_items));
        // the account's 2 shirts and 1 t-shirt, and the guest's t-shirt: 3136.20 + 5 % tax, free shipping
        assertEquals("₹3,293.01", text(decor, R.id.fragment_review_textview_grand_total));

        type(main, R.id.fragment_review_edittext_promocode, "SAVE50");
        click(main.findViewById(R.id.fragment_review_textview_apply));
        // An invalid code must leave the total unchanged.
        shows(main, "The coupon code \"SAVE50\" is not valid");
        assertEquals("₹3,293.01", text(decor, R.id.fragment_review_textview_grand_total));
        type(main, R.id.fragment_review_edittext_promocode, "SAVE10");
        click(main.findViewById(R.id.fragment_review_textview_apply));
        shows(main, "The coupon code \"SAVE10\" was applied");
        // 3293.01 × 0.9 = 2963.709, shown as 2963.71, so the valid code takes 10 % off the grand
        // total.
        assertEquals("₹2,963.71", text(decor, R.id.fragment_review_textview_grand_total));

        click(main.findViewById(R.id.fragment_review_textview_add_address));
        screen(main, FragmentChangeAddress.class);
        // The account has two addresses. Picking the second one returns to the review with that
        // address shown.
        AppDriver.waitFor("the addresses", () -> CartTest.rows(main, R.id.fragment_change_address_listview).getChildCount() == 2);
        click(row(main, R.id.fragment_change_address_listview, "4 Brigade Road"));
        screen(main, FragmentReview.class);
        shows(main, "4 Brigade Road");
        AppDriver.settled();
        // The coupon survives the address change, so the total stays at 2963.71.
        assertEquals("₹2,963.71", text(decor, R.id.fragment_review_textview_grand_total));

        proceed(main);
        assertEquals("₹2,963.71", text(decor, R.id.fragment_payment_final_textview_grand_total));
        // The payment screen repeats the review's total and item count.
        assertEquals("2 Items", text(decor, R.id.fragment_payment_final_textview_grand_total_items));
        place(main, "Cash on delivery");
        screen(main, FragmentConfirmOrder.class);
        // The order gets the code after the newest stored one, 100000004.
        assertEquals("Order ID: #100000005", text(decor, R.id.fragment_confirmation_order_id));
        // The cart badge disappears once the order has emptied the cart.
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_textview_cart_count).getVisibility());
        JSONObject order = lastOrder();
        assertEquals("100000005", order.getString("order_code"));
        assertEquals("Pending", order.getString("status"));
        // The store records the coupon, the discounted total and the city of the newly chosen
        // address.
        assertEquals("SAVE10", order.getString("coupon_code"));
        assertEquals("2963.71", order.getString("grand_total"));
        assertEquals("Bengaluru", order.getJSONObject("shipping_address").getString("city"));
        // getcart answers status "0" for an empty cart.
        assertEquals("the cart is emptied", "0", store("getcart", new JSONObject().put("email", "demo@example.com")).getString("status"));
    }

    // ------------------------------------------------------------------ rules

    /** PayPal: an unpaid page places no order, a paid one does; CCAvenue: an aborted payment is shown as cancelled. */
    @Test
    public void paymentPagesDecideTheOrder() throws Exception {
        MainActivity main = loggedInAtReview("Crew Neck T-Shirt");
        View decor = main.getWindow().getDecorView();
        proceed(main);
        place(main, "PayPal");
        screen(main, FragmentPaymentWebview.class);
        FragmentPaymentWebview paypal = (FragmentPaymentWebview) AppDriver.shown(main);
        WebView page = main.findViewById(R.id.fragment_payment_webview_webview);
        // The WebView under Robolectric records the URL but loads nothing, so the test fetches the
        // page itself below.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AllURL.BASE_URL + "/pay/paypal/"));
        // Calling onPageFinished by hand runs the client's step that asks the page for its body
        // through the bridge named HTMLOUT. The shadow records that javascript: URL.
        paypal.webViewClient.onPageFinished(page, url);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        // The registered bridge is taken from the shadow and given the fetched body, as the page's
        // script would.
        FragmentPaymentWebview.WebAppInterface bridge = (FragmentPaymentWebview.WebAppInterface) shadowOf(page).getJavascriptInterface("HTMLOUT");
        bridge.processHTML(body(fetch(url, null)));
        AppDriver.settled();
        assertTrue(AppDriver.shown(main) instanceof FragmentPaymentWebview);
        // An unpaid PayPal page keeps the web view shown and places no order, so the newest order
        // is still 100000004.
        assertEquals("no order placed", "100000004", lastOrder().getString("order_code"));

        // With the store answering as paid, the same page now leads to the confirmation: order
        // 100000005, status Processing. The flag is cleared right after, so the CCAvenue payment
        // below stays unpaid.
        store.StoreServer.setPaymentsPaid(true);
        bridge.processHTML(body(fetch(url, null)));
        screen(main, FragmentConfirmOrder.class);
        assertEquals("Order ID: #100000005", text(decor, R.id.fragment_confirmation_order_id));
        assertEquals("Processing", lastOrder().getString("status"));
        store.StoreServer.setPaymentsPaid(false);

        // Continue must lead back to the home screen, where addToCart starts the second order.
        click(main.findViewById(R.id.fragment_confirmation_continue));
        CartTest.addToCart(main, "Graphic Print T-Shirt", 1);
        CartTest.openCart(main);
        checkout(main);
        proceed(main);
        place(main, "CCAvenue");
        screen(main, FragmentCCAvenuePayment.class);
        AppDriver.settled();
        FragmentCCAvenuePayment ccavenue = (FragmentCCAvenuePayment) AppDriver.shown(main);
        // 424.15 + 21.21 tax + 50 shipping
        assertEquals("495.36", ccavenue.getArguments().getString("amount"));
        for (String back : new String[]{"redirect_url", "cancel_url"}) {
            assertFalse("the working key stays out of the page's " + back, ccavenue.getArguments().getString(back).contains("WK1"));
        }
        // Posts the order id and the URL-encoded redirect URL to the payment address, as the
        // payment page's form would.
        String form = "order_id=" + ccavenue.getArguments().getString("order_id") + "&redirect_url="
                + URLEncoder.encode(ccavenue.getArguments().getString("redirect_url"), "UTF-8");
        String answer = fetch(ccavenue.getArguments().getString(Tags.PAYMENT_URL), form);
        // The gateway answers with a 302 whose target is the result page.
        assertTrue(answer, answer.startsWith("redirect:"));
        String result = answer.substring("redirect:".length());
        WebView gateway = main.findViewById(R.id.fragment_ccavenue_payment_webview);
        // The result URL goes to onPageFinished as if the WebView had followed the redirect. This
        // fragment's bridge is then given the whole page, not just its body.
        ccavenue.webViewClient.onPageFinished(gateway, result);
        assertTrue(shadowOf(gateway).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        ((FragmentCCAvenuePayment.WebAppInterface) shadowOf(gateway).getJavascriptInterface("HTMLOUT")).processHTML(fetch(result, null));
        screen(main, FragmentConfirmOrder.class);
        // An aborted CCAvenue payment still places order 100000006. It shows the cancelled text
        // and leaves the order Pending and unpaid.
        assertEquals(main.getString(R.string.ccavenue_transaction_cancelled), text(decor, R.id.fragment_confirmation_thankyou));
        assertEquals("Order ID: #100000006", text(decor, R.id.fragment_confirmation_order_id));
        JSONObject order = lastOrder();
        assertEquals("Pending", order.getString("status"));
        assertEquals("0", order.getString("is_paid"));
    }

    /** CCAvenue: a payment request that fails is said so on the payment screen, which stays. */
    @Test
    public void failedCcavenueRequestStaysOnThePaymentScreen() throws Exception {
        MainActivity main = loggedInAtReview("Crew Neck T-Shirt");
        proceed(main);
        // the store's web service is gone after the order is placed (that goes to its cart url)
        AllURL.NEW_CRM1_URL = "http://localhost:1/api/";
        place(main, "CCAvenue");
        // The failed request shows the generic error text, and once the loader ends the payment
        // screen is still shown.
        shows(main, main.getString(R.string.error_response));
        AppDriver.settled();
        assertTrue(AppDriver.shown(main) instanceof FragmentPaymentFinal);
    }

    /** The body of a page, as document.getElementsByTagName('body')[0].innerHTML gives it. */
    static String body(String html) {
        // Adds 6, the length of "<body>", to start after the tag. This relies on a bare <body> tag
        // without attributes and on a closing tag being present.
        return html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>"));
    }
}
