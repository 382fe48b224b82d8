package com.norvono;

import android.app.Activity;

import com.norvono.controllers.ActivitySplashScreen;
import com.norvono.controllers.IntroductionScreen;
import com.norvono.controllers.MainActivity;
import com.norvono.views.FragmentHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the store replacement on a free port, then the app from its launcher through the
 * version check to the home screen. Not run by a plain "mvn test" (its name is no test name); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("store replacement at " + AppDriver.startStore());
        Activity activity = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        activity = AppDriver.next(activity);
        if (activity instanceof IntroductionScreen) {
            activity.findViewById(R.id.activity_introduction_textview_get_started).performClick();
            activity = AppDriver.next(activity);
        }
        MainActivity main = (MainActivity) activity;
        AppDriver.waitFor("the home screen's data", () -> {
            android.view.View home = main.findViewById(R.id.scrlViewHome);
            return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container) instanceof FragmentHome
                    && home != null && home.getVisibility() == android.view.View.VISIBLE;
        });
        System.out.println("showing: " + main.getClass().getName());
        for (String text : AppDriver.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        AppDriver.shot(main, "target/start.png");
        System.out.println("screen saved to target/start.png");
    }
}
