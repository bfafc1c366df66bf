/*
 * Launches the app the way the launcher would, against the local portal server. The main looper
 * then runs for one second, after which the test walks the window's view tree to print each
 * visible text and renders the whole decor view to a PNG.
 */
package com.minonix.iportal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the README's start command: starts the server stand-in, then the app from
 * its launcher, prints the texts the screen shows and saves it to target/start-screen.png.
 * `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Depth-first walk; the loop condition checks ViewGroup on every pass, so a leaf view runs no
     * iterations. isShown skips a text when the text view or any of its ancestors is hidden.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        // Resolving the class named in the launch intent makes the test open whichever activity
        // the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.minonix.iportal");
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        long end = System.currentTimeMillis() + 1000;
        // The condition turns true only after one second of wall time; until then waitFor idles
        // the main looper every 10 ms, so server replies posted back to it get handled.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        // Bitmap.createBitmap throws when the decor view's width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: saved target/start-screen.png");
    }
}
