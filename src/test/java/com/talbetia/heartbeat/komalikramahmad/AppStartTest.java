/*
 * Checks the launch path under Robolectric with native graphics. The package's launcher intent is
 * resolved to its activity, which must start HomeScreen next. That home screen must then show its
 * six menu buttons with real height. The home window is also rendered to target/home.png.
 */
package com.talbetia.heartbeat.komalikramahmad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talbetia.heartbeat.komalikramahmad.activities.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: the launcher intent, as the device's home screen sends it, reaches the home menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void launcherReachesHomeScreenWithItsSixButtons() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talbetia.heartbeat.komalikramahmad");
        // The launcher class comes from the intent rather than being named, so the test follows
        // whatever activity the manifest marks as launcher.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().visible().get();
        // Idling the main looper runs posted work, such as layout passes, before the buttons are
        // measured.
        shadowOf(home.getMainLooper()).idle();
        int[] buttons = {R.id.imageView_read, R.id.imageView_goto_page, R.id.imageView_share,
                R.id.imageView_rate, R.id.imageView_more, R.id.imageView_setting};
        for (int id : buttons) {
            // isShown alone would pass for a zero-size view, so a positive height is required as
            // well.
            assertTrue(home.findViewById(id).isShown() && home.findViewById(id).getHeight() > 0);
        }

        View screen = home.getWindow().getDecorView();
        // Drawing needs the decor view to have a size, which visible() and the idle above provide.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
