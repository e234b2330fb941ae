/*
 * Runs the app's launcher activity under Robolectric with native graphics. It prints each visible,
 * non-empty text on the screen and writes the drawn window to a PNG. start resolves the launch
 * intent, builds and sets up that activity, and idles the main looper so layout finishes. It then
 * walks the decor view with printTitles and draws it into a bitmap the size of the window.
 */
package com.mivorio.dev660614.app682459;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host here, Robolectric, as a launcher does: the manifest's MAIN/LAUNCHER
 * activity is created, the titles its screen shows are printed and a screenshot is saved as
 * target/screenshot.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        final String packageName = RuntimeEnvironment.getApplication().getPackageName();
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(packageName);
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        // The class comes from the launch intent, so whatever the manifest names is what starts.
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        final View screen = activity.getWindow().getDecorView();
        printTitles(screen);

        // ARGB_8888 keeps full colour and alpha. The size is the decor view's, measured after
        // layout.
        final Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // A relative path, resolved against the working directory of the test run.
        final File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTitles(final View view) {
        // Only shown, non-empty texts are printed. Any other ViewGroup is walked child by child in
        // order, so texts print top-down in view-tree order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("Shows: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTitles(group.getChildAt(i));
            }
        }
    }
}
