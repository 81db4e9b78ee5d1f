package com.gallenia.dhroster;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app as Android would, with the replacement backend, follows the
 * screens it opens by itself and prints each one's name and visible texts, saving a screenshot of each in
 * target/start/. -Dstart.mobile and -Dstart.password sign in first as a seeded user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        String mobile = System.getProperty("start.mobile", "");
        if (!mobile.isEmpty()) {
            run.signIn(mobile, System.getProperty("start.password", ""));
        }
        run.start("", 15000);
        File dir = new File("target/start");
        for (int i = 0; i < run.screens.size(); i++) {
            Activity a = run.screens.get(i);
            File png = AppRun.screenshot(a, dir, (i + 1) + "-" + a.getClass().getSimpleName());
            System.out.println("== screen " + (i + 1) + ": " + a.getClass().getName());
            System.out.println("   texts: " + AppRun.visibleTexts(a));
            System.out.println("   screenshot: " + png.getPath());
        }
    }
}
