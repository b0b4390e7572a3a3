/*
 * Starts the stub servers and lays out the launcher activity at 1080x1920 once the App object
 * holds the start page's data. It then walks the visible view tree to print its texts, draws it
 * into a PNG file and prints the teaser text and target.
 */
package com.selrezo.rmclub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the host's part only. Launches the launcher activity against the club
 * backend replacement, lets the start page load, prints the texts it shows and writes
 * target/start-page.png. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Returns at once if the surefire listener already started the servers in this JVM.
        StubServers.start();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = (App) activity.getApplication();
        // Waits until the App object holds both the top entries and the teaser image, which the
        // start page loads in the background.
        TestSupport.waitFor("start page", () -> !app.topStuff.isEmpty() && app.teaserImage != null);

        // Nothing gives the decor view a real window size, so it is measured and laid out by hand
        // at exactly 1080x1920 before it can be drawn.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);

        // NATIVE graphics mode makes draw() produce real pixels; the PNG format ignores the
        // quality value 100.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolved against the working directory; the target directory has to
        // exist already.
        try (FileOutputStream out = new FileOutputStream("target/start-page.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("teaser: " + app.teaserText + " -> " + app.teaserUrl);
        System.out.println("wrote target/start-page.png");
    }

    private static void printTexts(View view) {
        // Views that are not VISIBLE are skipped with their whole subtree, so only what is shown
        // gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
