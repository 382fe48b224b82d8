package com.norvono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.norvono.comman.utils.AllURL;
import com.norvono.controllers.ActivitySplashScreen;
import com.norvono.controllers.IntroductionScreen;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentHome;

import com.norvono.comman.utils.TransparentProgressDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app under Robolectric for the start command and the tests: the store replacement, the main looper, the screens. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts a fresh store replacement (stubs/store) on a free localhost port and points AllURL at it. */
    public static String startStore() {
        // Port 0 lets a free port be taken, so runs never collide on a fixed one.
        String url = "http://localhost:" + store.StoreServer.start(0);
        System.setProperty("norvono.store", url);
        // Each AllURL field is set on its own; a field not set here keeps its value.
        AllURL.BASE_URL = url;
        AllURL.NEW_CRM1_URL = url + "/api/";
        AllURL.GET_VERSION_URL = url + "/api/version";
        AllURL.COMMAN_PRODUCT_LIST = url + "/api/productlist";
        return url;
    }

    /** Starts the app from its launcher, through the version check (and the intro on a first run), to the home screen's data. */
    public static MainActivity launch() {
        // The splash starts the next activity only after its version check, so that start is
        // waited for.
        Activity activity = AppDriver.next(Robolectric.buildActivity(ActivitySplashScreen.class).setup().get());
        if (activity instanceof IntroductionScreen) {
            activity.findViewById(R.id.activity_introduction_textview_get_started).performClick();
            activity = AppDriver.next(activity);
        }
        MainActivity main = (MainActivity) activity;
        waitFor("the home screen's data", () -> shown(main) instanceof FragmentHome
                && main.findViewById(R.id.scrlViewHome).getVisibility() == View.VISIBLE);
        return main;
    }

    /** The fragment in MainActivity's container. */
    public static Fragment shown(MainActivity main) {
        // A just-committed transaction would otherwise not be in the container yet.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }

    /** Runs the main looper (and its clock) until the condition holds; background threads run meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock limit of 20 s, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advancing the looper clock 50 ms fires delayed posts. The sleep gives background
            // threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs the tasks already due once the condition holds, so the caller sees a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no loader's progress dialog shows (a user can't tap the screen under it). */
    public static void settled() {
        // Only the latest dialog is checked. Any other dialog kind, or a dismissed progress
        // dialog, counts as settled.
        waitFor("the loaders", () -> !(ShadowDialog.getLatestDialog() instanceof TransparentProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits for the activity to start another one, then creates and shows that one. */
    public static Activity next(Activity from) {
        // An array, so the lambda can keep the intent it consumed.
        Intent[] started = new Intent[1];
        waitFor(from.getClass().getSimpleName() + " to start an activity",
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under a view, in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the visible text (the first shown under root), i.e. clicks it or the nearest parent that takes clicks. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not shown; shown: " + texts(root));
        }
        // Climbs to the nearest ancestor with a click listener. If none has one, the root is
        // clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible TextView showing exactly this text under root (the first in screen order), or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the exact characters, whatever CharSequence kind the view holds.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG (needs GraphicsMode NATIVE). */
    public static void shot(Activity activity, String file) throws Exception {
        View v = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, as before the first layout, so each is at
        // least 1.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
