/*
 * Drives the whole app under Robolectric through its account flows, tapping and typing in the real
 * views as a user would. Each test starts the store, launches MainActivity as a guest, puts a
 * product in the cart and taps checkout to reach the login screen. From there it waits for texts
 * or fragments before each next step. The static steps here, such as click, type, shows, screen,
 * login, logout, openMenu and viewProfile, are shared with AddressTest, so their waits keep both
 * classes in step with the app's asynchronous loading. Each mailed verification code is read from
 * store.StoreServer, and viewProfile asks the store's profile service directly, so the tests can
 * check what was saved and not only what is shown.
 */
package com.norvono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvono.comman.services.webservice.PostParseGet;
import com.norvono.comman.utils.AllURL;
import com.norvono.comman.utils.Tags;
import com.norvono.comman.utils.network.HttpConnector;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentCart;
import com.norvono.views.FragmentCreateProfile;
import com.norvono.views.FragmentHome;
import com.norvono.views.FragmentLoginScreen;
import com.norvono.views.FragmentMenu;
import com.norvono.views.FragmentProductDetailsNew;
import com.norvono.views.FragmentResetPassword;
import com.norvono.views.FragmentUpdateProfileNew;
import com.norvono.views.FragmentVerification;
import com.norvono.views.FragmentVerificationForgotPassword;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Sign-up, verification, login and logout, forgotten password, profile update. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        AppDriver.startStore();
    }

    // ------------------------------------------------------------------ steps shared with AddressTest

    static View decor(MainActivity main) {
        // The decor view is the root of the whole window, so text searches from it also reach
        // views outside the fragment container, such as the drawer's menu.
        return main.getWindow().getDecorView();
    }

    /** Lets the shown messages go (3 s) and the click guard pass (1 s), then clicks the view. */
    static void click(View view) {
        // idleFor advances Robolectric's virtual clock and runs the main-looper tasks due in that
        // span. The 3100 ms cover the longer 3 s wait with a small margin, and so also the 1 s
        // guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // performClick returns false when the view has no click listener, so a click on a dead
        // view fails here with the view named.
        assertTrue("click on " + view, view.performClick());
    }

    /**
     * Sets the text directly, so no key events are sent. The cast throws ClassCastException if the
     * id names a view that is not an EditText.
     */
    static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Waits for a visible text (a message, an error line, a row). */
    static void shows(MainActivity main, String text) {
        // waitFor reports a timeout as an AssertionError. It is replaced with one that names the
        // shown fragment's class and lists every visible text, so a wrong screen can be told apart
        // from a wrong message.
        try {
            AppDriver.waitFor("the text", () -> AppDriver.texts(decor(main)).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown on " + AppDriver.shown(main).getClass().getSimpleName()
                    + ": " + AppDriver.texts(decor(main)));
        }
    }

    /** Waits until the container shows a fragment of this type. */
    static void screen(MainActivity main, Class<?> type) {
        // isInstance also accepts subclasses of the given type. The simple name labels the wait in
        // a failure.
        AppDriver.waitFor(type.getSimpleName(), () -> type.isInstance(AppDriver.shown(main)));
    }

    /** Clicks the button with this text in the latest dialog. */
    static void dialogButton(String text) {
        // Only the most recently shown dialog is searched, so this must follow the click that
        // opens that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(AppDriver.withText(dialog.getWindow().getDecorView(), text));
    }

    /** As a guest: a product from the home screen into the cart, then the cart's checkout, which asks for a login. */
    static MainActivity guestAtLogin() {
        MainActivity main = AppDriver.launch();
        // Crew Neck T-Shirt is the product the sign-up test later expects in the account's cart.
        toLogin(main, "Crew Neck T-Shirt");
        return main;
    }

    /** From the guest's home screen: the product into the cart, then the cart's checkout, which asks for a login. */
    static void toLogin(MainActivity main, String product) {
        // The home screen fills its rows after launch, hence the wait. The view is then looked up
        // again, because the lambda's result is not kept.
        AppDriver.waitFor(product, () -> AppDriver.withText(decor(main), product) != null);
        View row = AppDriver.withText(decor(main), product);
        // The product's text view may carry no click listener, so the loop climbs to the nearest
        // ancestor that has one and clicks that.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        click(row);
        screen(main, FragmentProductDetailsNew.class);
        // A non-empty stock label is taken as the sign that the product's details have loaded
        // before Add to cart is pressed.
        AppDriver.waitFor("the product's stock", () -> ((TextView) main.findViewById(R.id.fragment_product_details_new_textview_stock)).length() > 0);
        AppDriver.settled();
        click(main.findViewById(R.id.fragment_product_details_new_textview_add_to_cart));
        // The added-to-cart message confirms the add before the test moves to the cart.
        shows(main, main.getString(R.string.product_added_to_cart_msg));
        click(main.findViewById(R.id.activity_main_frame_cart));
        screen(main, FragmentCart.class);
        // The cart's bottom bar, which holds the checkout button, is waited for until it is
        // visible, so the click below does not land on a hidden button.
        AppDriver.waitFor("the cart", () -> main.findViewById(R.id.fragment_cart_linear_bottom).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.fragment_cart_textview_save));
        // A guest's checkout ends on the login screen, which is where every caller continues.
        screen(main, FragmentLoginScreen.class);
    }

    /** Fills the login form and submits it. */
    static void login(MainActivity main, String email, String password) {
        // Serves both the login and the sign-up form, since they share the email, password and
        // submit views. Names typed earlier stay in their fields.
        type(main, R.id.fragment_login_edittext_email, email);
        type(main, R.id.fragment_login_edittext_password, password);
        click(main.findViewById(R.id.fragment_login_textview_submit));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void signUpVerifyLogoutAndLogIn() throws Exception {
        // Signs up from the guest's checkout and verifies the mailed code. It then completes the
        // profile, logs out and logs in again, checking that the cart follows the account.
        MainActivity main = guestAtLogin();
        // The switch turns the login form into the sign-up form, with its first and last name
        // fields.
        click(main.findViewById(R.id.fragment_login_textview_switch));
        type(main, R.id.fragment_login_edittext_first_name, "neha");
        type(main, R.id.fragment_login_edittext_email, "neha@example.com");
        type(main, R.id.fragment_login_edittext_password, "secret12");
        click(main.findViewById(R.id.fragment_login_textview_submit));
        // The last name is checked before anything is sent, so the first submit stops on this
        // message.
        shows(main, main.getString(R.string.signup_enter_last_name));
        type(main, R.id.fragment_login_edittext_last_name, "Kapoor");
        click(main.findViewById(R.id.fragment_login_textview_submit));
        screen(main, FragmentVerification.class);
        shows(main, "Enter the verification code sent to neha@example.com");

        // lastCode reads, from the test store, the latest code issued for this address.
        type(main, R.id.fragment_verification_edittext_verification_code, store.StoreServer.lastCode("neha@example.com"));
        click(main.findViewById(R.id.fragment_verification_textview_submit));
        screen(main, FragmentCart.class);
        shows(main, "Crew Neck T-Shirt");
        // The drawer's title keeps the first name exactly as typed, in lower case: neha.
        assertEquals("neha", title(main));

        // under the cart the new account completes its profile: Save stores it and ends on the home screen
        main.onBackPressed();
        // Going back from the cart shows the create-profile screen that lies under it after
        // verification.
        screen(main, FragmentCreateProfile.class);
        type(main, R.id.fragment_profile_edittext_first_name, "neha");
        type(main, R.id.fragment_profile_edittext_last_name, "Kapoor");
        type(main, R.id.fragment_profile_edittext_mobile, "98333");
        type(main, R.id.fragment_profile_edittext_address_line_one, "3 Café Road");
        type(main, R.id.fragment_profile_edittext_city, "Mysuru");
        type(main, R.id.fragment_profile_edittext_zipcode, "570001");
        // Country and state are list dialogs, and AddressTest.pick clicks an item of the latest
        // one. settled lets the chosen country's states load before the state picker is opened.
        click(main.findViewById(R.id.fragment_profile_textview_country));
        AddressTest.pick("United States");
        AppDriver.settled();
        click(main.findViewById(R.id.fragment_profile_edittext_state));
        AddressTest.pick("California");
        click(main.findViewById(R.id.fragment_profile_textview_country));
        AddressTest.pick("India");
        AppDriver.settled();
        // another country drops the state picked for the first
        click(main.findViewById(R.id.fragment_profile_textview_save));
        // Every field is filled except the state, which was cleared by the switch to India, so
        // this message proves the clearing.
        shows(main, main.getString(R.string.alert_all_mandatory_msg));
        click(main.findViewById(R.id.fragment_profile_edittext_state));
        AddressTest.pick("Karnataka");
        // the store turns the short number down: its message alone shows, and the screen stays
        click(main.findViewById(R.id.fragment_profile_textview_save));
        // The five-digit 98333 is not stopped by the form's own checks here, so it reaches the
        // store, whose refusal text is shown.
        shows(main, "Please enter a valid mobile number");
        assertEquals(2, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
        assertTrue(AppDriver.shown(main) instanceof FragmentCreateProfile);
        // A ten-digit number is accepted, and the save moves on to the home screen.
        type(main, R.id.fragment_profile_edittext_mobile, "9833333333");
        click(main.findViewById(R.id.fragment_profile_textview_save));
        screen(main, FragmentHome.class);
        // is_active reads "1" once the code has been verified.
        assertEquals("1", viewProfile(main).getString("is_active"));
        assertEquals("Karnataka", viewProfile(main).getString("app_user_state_name"));
        // The é in Café checks that non-ASCII text reaches the store and comes back unchanged.
        assertEquals("3 Café Road", viewProfile(main).getString("app_user_address1"));

        logout(main);
        // After logout the drawer's title falls back to Guest.
        assertEquals("Guest", title(main));

        // A second product added as a guest sets up the cart merge checked after login.
        toLogin(main, "Graphic Print T-Shirt");
        // The email field is empty, so logging out leaves no remembered email in the form.
        assertEquals("", text(main, R.id.fragment_login_edittext_email));
        login(main, "neha@example.com", "secret12");
        screen(main, FragmentCart.class);
        // the account's cart keeps the first product and gets the guest's second one
        shows(main, "Crew Neck T-Shirt");
        shows(main, "Graphic Print T-Shirt");
        // Two items: the account's Crew Neck plus the guest's Graphic Print.
        shows(main, "2 Items");
        assertEquals("neha", title(main));
        openMenu(main);
        // The menu's greeting capitalises the first name to Neha, while the title above keeps neha
        // as typed.
        shows(main, "Welcome, Neha");
    }

    @Test
    public void forgotAndResetPassword() {
        MainActivity main = guestAtLogin();
        // Forgot password takes the email already typed in the login form.
        type(main, R.id.fragment_login_edittext_email, "demo@example.com");
        click(main.findViewById(R.id.fragment_login_textview_forgot_password));
        screen(main, FragmentVerificationForgotPassword.class);
        shows(main, "A verification code has been sent to demo@example.com");
        type(main, R.id.fragment_verification_edittext_verification_code, store.StoreServer.lastCode("demo@example.com"));
        click(main.findViewById(R.id.fragment_verification_textview_submit));
        screen(main, FragmentResetPassword.class);

        type(main, R.id.fragment_reset_password_edittext_new_password, "newpass99");
        // The confirmation differs by one character (newpass99 against newpass98), so the mismatch
        // message must appear.
        type(main, R.id.fragment_reset_password_edittext_confirm_password, "newpass98");
        click(main.findViewById(R.id.fragment_reset_password_textview_save));
        shows(main, main.getString(R.string.password_not_match));
        type(main, R.id.fragment_reset_password_edittext_confirm_password, "newpass99");
        click(main.findViewById(R.id.fragment_reset_password_textview_save));
        // Once the passwords match, the reset succeeds and returns to the login screen.
        shows(main, "Your password has been reset; please log in");
        screen(main, FragmentLoginScreen.class);

        // the login screen comes back filled in with the email and the new password
        assertEquals("demo@example.com", text(main, R.id.fragment_login_edittext_email));
        assertEquals("newpass99", text(main, R.id.fragment_login_edittext_password));
        // Submitting the prefilled form proves that the store accepts the new password.
        click(main.findViewById(R.id.fragment_login_textview_submit));
        screen(main, FragmentHome.class);
        // The title is filled after the home screen appears, hence the wait for the demo account's
        // first name.
        AppDriver.waitFor("the signed-in name", () -> "Asha".equals(title(main)));
        // the new password was kept for that form alone
        assertFalse(main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, Context.MODE_PRIVATE).contains(Tags.TAG_PASSWORD));
    }

    @Test
    public void updateProfile() throws Exception {
        MainActivity main = guestAtLogin();
        // Logging in from the guest checkout returns to the cart.
        login(main, "demo@example.com", "demo123");
        screen(main, FragmentCart.class);
        openMenu(main);
        click(main.findViewById(R.id.fragment_menu_linear_profile));
        screen(main, FragmentUpdateProfileNew.class);
        // settled lets the form fill from the stored user before its fields are read.
        AppDriver.settled();
        assertEquals("Asha", text(main, R.id.fragment_add_address_profile_edittext_first_name));
        assertEquals("demo@example.com", text(main, R.id.fragment_add_address_profile_edittext_email_id));
        // The prefilled values come from the demo account: Asha, her email and the state
        // Maharashtra.
        assertEquals("Maharashtra", text(main, R.id.fragment_add_address_profile_edittext_state));
        click(main.findViewById(R.id.fragment_add_address_profile_edittext_state));
        AddressTest.pick("Karnataka");

        // Clearing the mobile number alone is enough to trigger the mandatory-fields message.
        type(main, R.id.fragment_add_address_profile_edittext_mobile, "");
        click(main.findViewById(R.id.fragment_add_address_profile_textview_save));
        shows(main, main.getString(R.string.alert_all_mandatory_msg));

        type(main, R.id.fragment_add_address_profile_edittext_mobile, "9811111111");
        type(main, R.id.fragment_add_address_profile_edittext_first_name, "Ashwini");
        type(main, R.id.fragment_add_address_profile_edittext_last_name, "Menon");
        type(main, R.id.fragment_add_address_profile_edittext_contact, "02024440000");
        type(main, R.id.fragment_add_address_profile_edittext_address_line_one, "7 FC Road");
        type(main, R.id.fragment_add_address_profile_edittext_address_line_two, "Shivajinagar");
        type(main, R.id.fragment_add_address_profile_edittext_zipcode, "411005");
        click(main.findViewById(R.id.fragment_add_address_profile_textview_save));
        shows(main, "Your profile has been updated");
        // A successful update returns to the cart, the screen the menu was opened over.
        screen(main, FragmentCart.class);
        // The title takes the new first name at once.
        assertEquals("Ashwini", title(main));

        // the store has the new values
        JSONObject user = viewProfile(main);
        // Each field is checked against the store's own answer, not against the screen.
        assertEquals("Ashwini", user.getString("app_user_firstname"));
        assertEquals("Menon", user.getString("app_user_lastname"));
        assertEquals("9811111111", user.getString("app_user_mobileno"));
        assertEquals("02024440000", user.getString("app_user_contactno"));
        assertEquals("7 FC Road", user.getString("app_user_address1"));
        assertEquals("Shivajinagar", user.getString("app_user_address2"));
        assertEquals("411005", user.getString("app_user_zip_id"));
        assertEquals("Karnataka", user.getString("app_user_state_name"));
        // the country, not picked again, keeps its codes in the stored user
        assertEquals("IN", new PostParseGet(main).getUserDataObj(main).getData().getUser().getCountry_code_iso_2());

        // and the screen shows them again
        openMenu(main);
        shows(main, "Welcome, Ashwini");
        click(main.findViewById(R.id.fragment_menu_linear_profile));
        screen(main, FragmentUpdateProfileNew.class);
        assertEquals("Ashwini", text(main, R.id.fragment_add_address_profile_edittext_first_name));
        assertEquals("Menon", text(main, R.id.fragment_add_address_profile_edittext_last_name));
        assertEquals("02024440000", text(main, R.id.fragment_add_address_profile_edittext_contact));
        assertEquals("7 FC Road", text(main, R.id.fragment_add_address_profile_edittext_address_line_one));
        assertEquals("411005", text(main, R.id.fragment_add_address_profile_edittext_zipcode));
        assertEquals("Karnataka", text(main, R.id.fragment_add_address_profile_edittext_state));
        // The country shows as the name India, while the stored user keeps the code IN.
        assertEquals("India", text(main, R.id.fragment_add_address_profile_textview_country));

        // another country brings its own states; one without states takes a typed one
        AppDriver.settled();
        click(main.findViewById(R.id.fragment_add_address_profile_textview_country));
        AddressTest.pick("United States");
        AppDriver.settled();
        // Changing to United States empties the state, which must then be picked from that
        // country's list.
        assertEquals("", text(main, R.id.fragment_add_address_profile_edittext_state));
        click(main.findViewById(R.id.fragment_add_address_profile_edittext_state));
        AddressTest.pick("California");
        click(main.findViewById(R.id.fragment_add_address_profile_textview_country));
        AddressTest.pick("United Kingdom");
        AppDriver.settled();
        // United Kingdom has no state list: the picker's layout is gone and the typed-state field
        // is used instead.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_add_address_profile_input_layout_state).getVisibility());
        type(main, R.id.fragment_add_address_profile_edittext_state_editable, "Westminster");
        click(main.findViewById(R.id.fragment_add_address_profile_textview_save));
        shows(main, "Your profile has been updated");
        // The store holds the country by name and the typed state as the state name.
        assertEquals("United Kingdom", viewProfile(main).getString("country_name"));
        assertEquals("Westminster", viewProfile(main).getString("app_user_state_name"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void loginAndSignUpFormRules() {
        MainActivity main = guestAtLogin();
        // Each submit stops on the first rule it breaks, in this order: missing email, malformed
        // email (demo@example has no domain ending), missing password, then the store's refusal of
        // a wrong password.
        login(main, "", "demo123");
        shows(main, main.getString(R.string.login_enter_email));
        login(main, "demo@example", "demo123");
        shows(main, main.getString(R.string.login_enter_valid_email));
        login(main, "demo@example.com", "");
        shows(main, main.getString(R.string.login_enter_password));
        login(main, "demo@example.com", "wrong-password");
        shows(main, "Invalid email or password");
        // Forgot password with an unknown email shows the store's message and stays on the login
        // screen.
        type(main, R.id.fragment_login_edittext_email, "nobody@example.com");
        click(main.findViewById(R.id.fragment_login_textview_forgot_password));
        shows(main, "No account was found for this email");
        assertTrue(AppDriver.shown(main) instanceof FragmentLoginScreen);

        click(main.findViewById(R.id.fragment_login_textview_switch));
        // In sign-up mode the forgot-password link is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_login_textview_forgot_password).getVisibility());
        login(main, "new@example.com", "secret12");
        // The first name is checked before the password, so this submit with no names stops here.
        shows(main, main.getString(R.string.signup_enter_first_name));
        type(main, R.id.fragment_login_edittext_first_name, "Ravi");
        type(main, R.id.fragment_login_edittext_last_name, "Iyer");
        login(main, "new@example.com", "short12");
        // short12 has seven characters and is refused, while secret12, with eight, passes in the
        // sign-up test. So the minimum length is eight.
        shows(main, main.getString(R.string.min_character_setting));
        login(main, "demo@example.com", "longenough");
        // With names filled and a long enough password, every form check passes, and the store
        // refuses the demo account's existing email.
        shows(main, "An account with this email already exists");
        assertTrue(AppDriver.shown(main) instanceof FragmentLoginScreen);
    }

    @Test
    public void verificationCodeRulesAndUnverifiedLogin() {
        MainActivity main = guestAtLogin();
        click(main.findViewById(R.id.fragment_login_textview_switch));
        type(main, R.id.fragment_login_edittext_first_name, "Ravi");
        type(main, R.id.fragment_login_edittext_last_name, "Iyer");
        login(main, "ravi@example.com", "secret12");
        screen(main, FragmentVerification.class);

        // An empty code is refused before anything is sent.
        click(main.findViewById(R.id.fragment_verification_textview_submit));
        shows(main, main.getString(R.string.enter_valid_code));
        String code = store.StoreServer.lastCode("ravi@example.com");
        // Types a code certain to differ from the real one: 1001 if the real code is 1000,
        // otherwise 1000.
        type(main, R.id.fragment_verification_edittext_verification_code, code.equals("1000") ? "1001" : "1000");
        click(main.findViewById(R.id.fragment_verification_textview_submit));
        shows(main, "The verification code is not valid");

        // not verified yet: a later login answers status 2, shows the message and asks for the code again
        main.onBackPressed();
        // Two backs leave the verification screen and the login screen, returning to the cart.
        screen(main, FragmentLoginScreen.class);
        main.onBackPressed();
        screen(main, FragmentCart.class);
        click(main.findViewById(R.id.fragment_cart_textview_save));
        screen(main, FragmentLoginScreen.class);
        // The forgot-password link is hidden in sign-up mode, so its visibility shows the form is
        // in login mode before logging in.
        AppDriver.waitFor("the login form", () -> main.findViewById(R.id.fragment_login_textview_forgot_password).getVisibility() == View.VISIBLE);
        login(main, "ravi@example.com", "secret12");
        shows(main, "Please verify your email address; the code has been sent to ravi@example.com");
        screen(main, FragmentVerification.class);
        // The latest code for this address verifies the account, and the flow ends in the cart.
        type(main, R.id.fragment_verification_edittext_verification_code, store.StoreServer.lastCode("ravi@example.com"));
        click(main.findViewById(R.id.fragment_verification_textview_submit));
        screen(main, FragmentCart.class);
        AppDriver.waitFor("the signed-in name", () -> "Ravi".equals(title(main)));
    }

    @Test
    public void resetPasswordRules() {
        MainActivity main = guestAtLogin();
        // Forgot password with an empty email stops on the form's own email check.
        type(main, R.id.fragment_login_edittext_email, "");
        click(main.findViewById(R.id.fragment_login_textview_forgot_password));
        shows(main, main.getString(R.string.login_enter_email));
        type(main, R.id.fragment_login_edittext_email, "demo@example.com");
        click(main.findViewById(R.id.fragment_login_textview_forgot_password));
        screen(main, FragmentVerificationForgotPassword.class);
        click(main.findViewById(R.id.fragment_verification_textview_submit));
        shows(main, main.getString(R.string.enter_valid_code));
        String code = store.StoreServer.lastCode("demo@example.com");
        // Same trick as in the sign-up rules: a code certain to be wrong.
        type(main, R.id.fragment_verification_edittext_verification_code, code.equals("1000") ? "1001" : "1000");
        click(main.findViewById(R.id.fragment_verification_textview_submit));
        shows(main, "The verification code is not valid");
        // The real code is still accepted after a wrong attempt.
        type(main, R.id.fragment_verification_edittext_verification_code, code);
        click(main.findViewById(R.id.fragment_verification_textview_submit));
        screen(main, FragmentResetPassword.class);

        // An empty new password is refused first.
        click(main.findViewById(R.id.fragment_reset_password_textview_save));
        shows(main, main.getString(R.string.enter_new_password_setting));
        // seven77 has seven characters and fails the length rule. eight888, with eight, passes it
        // and stops on the empty confirmation.
        type(main, R.id.fragment_reset_password_edittext_new_password, "seven77");
        click(main.findViewById(R.id.fragment_reset_password_textview_save));
        shows(main, main.getString(R.string.min_character_setting));
        type(main, R.id.fragment_reset_password_edittext_new_password, "eight888");
        click(main.findViewById(R.id.fragment_reset_password_textview_save));
        shows(main, main.getString(R.string.enter_re_type_password_setting));
        assertTrue(AppDriver.shown(main) instanceof FragmentResetPassword);
    }

    // ------------------------------------------------------------------ more steps

    static String text(MainActivity main, int id) {
        // Works for any TextView, including EditText, so it reads inputs and labels alike.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The signed-in user's name MainActivity shows (in the drawer's title). */
    static String title(MainActivity main) {
        // Reads the activity's field directly instead of searching the window for text.
        return main.mTextViewTitleName.getText().toString();
    }

    static void openMenu(MainActivity main) {
        click(main.findViewById(R.id.activity_main_imageview_menu));
        // Waits both for the menu fragment in the drawer's container and for its logout row, which
        // exists only once the fragment's view is inflated.
        AppDriver.waitFor("the menu", () -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_drawer_container) instanceof FragmentMenu
                && main.findViewById(R.id.fragment_menu_linear_logout) != null);
    }

    /** Logs out from the menu, back to the guest's home screen. */
    static void logout(MainActivity main) {
        openMenu(main);
        click(main.findViewById(R.id.fragment_menu_linear_logout));
        // Logout asks for confirmation in a dialog, and its Yes button is found through the app's
        // own string.
        dialogButton(main.getString(R.string.yes));
        // All three must hold (home fragment, Guest title, home scroll view visible), so the next
        // step starts on a loaded guest home screen.
        AppDriver.waitFor("the guest's home screen", () -> AppDriver.shown(main) instanceof FragmentHome && "Guest".equals(title(main))
                && main.findViewById(R.id.scrlViewHome).getVisibility() == View.VISIBLE);
    }

    /** The store's profile of the signed-in user (view_profile). */
    static JSONObject viewProfile(MainActivity main) throws Exception {
        // The user id comes from the user data the app keeps after login, so this needs a
        // signed-in user.
        String id = new PostParseGet(main).getUserDataObj(main).getData().getUser().getQes_app_user_id();
        // The request body is {"data":{"userid":id}}.
        JSONObject request = new JSONObject().put("data", new JSONObject().put("userid", id));
        // Posts to the view-profile service and returns the data.user object of the answer.
        // getJSONObject throws JSONException if either key is missing, which fails the test.
        return HttpConnector.getJSONObject(AllURL.NEW_CRM1_URL + Tags.ViewUserProfileWebservice, request)
                .getJSONObject("data").getJSONObject("user");
    }
}
