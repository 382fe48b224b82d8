package com.norvono;

import com.norvono.controllers.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        MainActivity main = AppDriver.launch();
        System.out.println("showing: " + main.getClass().getName() + " with " + AppDriver.shown(main).getClass().getSimpleName());
        for (String text : AppDriver.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        AppDriver.shot(main, "target/start.png");
        System.out.println("screen saved to target/start.png");
    }
}
