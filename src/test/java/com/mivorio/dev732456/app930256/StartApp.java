/*
 * Starts the app the way a launcher would, under Robolectric with native graphics, and reports
 * what the first screen shows. The launch intent picks the activity class, which is built through
 * its full start-up. The dashboard's thumbnails are waited on before the photo titles are printed
 * and the window is drawn to a PNG.
 */
package com.mivorio.dev732456.app930256;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
 * The README's start command, not a test (surefire runs it only when named): Robolectric plays the
 * host and launches what the manifest names as the launcher, prints what the screen shows and
 * draws the window into target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The component comes from the manifest's launcher entry, so no activity name is written
        // here; with no such entry the intent is null and the next line fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs the activity through creation and resume and makes it visible, so the grid
        // has laid-out children to read.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Only rows currently attached to the grid are visited, so items scrolled off-screen are
        // neither waited on nor printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Waiting here, before printing and drawing, means the picture is taken only after
            // each visible thumbnail's wait has returned.
            DashboardTest.waitForGlide((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }

        System.out.println("Screen: " + activity.getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  photo: " + ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; a zero width or height makes
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there.
        File file = new File("target/dashboard.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 does not change the output.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
