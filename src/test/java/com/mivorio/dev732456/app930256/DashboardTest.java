/*
 * Starts the app from its launcher intent and checks the grid screen. The tests cover the title,
 * one cell per photo in title order, thumbnails decoded as ARGB_8888, and the ad layout. They also
 * check that a tap opens the viewer at that index, that the column count adapts to a wide screen
 * only after layout, that the adapter is dropped on detach, and the share and Up menu items.
 * resetGlide and waitForGlide are static so PhotoViewerTest can use them too.
 */
package com.mivorio.dev732456.app930256;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * A new Glide for each test: a load still under way when a test ends stays in Glide's engine,
     * and its result, posted to a main looper that the next test starts afresh, never comes.
     */
    static void resetGlide() throws Exception {
        // tearDown is not public, so it is reached by reflection. invoke(null) works only because
        // the method is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @Before
    public void setUp() throws Exception {
        resetGlide();
    }

    /** Glide decodes on its own threads and hands the picture to the main looper. */
    static void waitForGlide(ImageView view) throws InterruptedException {
        // Waits at most 200 rounds of 20 ms, about four seconds, running the main looper after
        // each sleep. If no drawable has arrived by then, it returns without failing, and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Gallery194577 launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev732456.app930256");
        // Confirms that the manifest's launcher entry is this activity before building it with the
        // same intent.
        assertEquals(Gallery194577.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // grid is laid out when this returns.
        return Robolectric.buildActivity(Gallery194577.class, launch).setup().get();
    }

    @Test
    public void launcherShowsTheTitleAndOneGridItemPerPhoto() throws Exception {
        Gallery194577 activity = launch();
        assertEquals("Photo Gallery", activity.getTitle().toString());
        // activeIndex must start at 0.
        assertEquals(0, activity.activeIndex);

        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        String[] titles = activity.getResources().getStringArray(R.array.Gallery194577_photo_titles);
        // The child count equals the title count only if every cell was bound and laid out, so the
        // test screen must fit all the photos.
        assertEquals(titles.length, grid.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // GlideConfiguration, registered in the manifest, asks for ARGB_8888 where Glide would
        // decode a JPEG as RGB_565.
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);
        waitForGlide(thumbnail);
        Bitmap bitmap = ((GlideBitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());

        // The ad layout must end up with exactly one child.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void tapOnAGridItemOpensTheViewerOnThatPhoto() {
        Gallery194577 activity = launch();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Clicks the third cell. The intent checked below must carry its position, 2.
        grid.getChildAt(2).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery194577_Content.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index_position", -1));
    }

    @Test
    @Config(qualifiers = "w1080dp-h800dp-mdpi")
    public void wideGridKeepsTheRequestedColumnsUntilLaidOutThenAdapts() {
        ActivityController<Gallery194577> controller =
                Robolectric.buildActivity(Gallery194577.class).create().start().resume();
        RecyclerView grid = controller.get().findViewById(R.id.recycler_view);
        GridLayoutManager manager = (GridLayoutManager) grid.getLayoutManager();
        // Before any layout there is no width, so the manager still has the requested 2 columns.
        // The mdpi qualifier makes 1080 dp equal 1080 px.
        assertEquals(2, manager.getSpanCount());

        // Base width 360 over 2 columns is 180 px a column; 1080 px fits 6 of them.
        controller.visible();
        // Running the looper lets the layout pass, and the column adaptation it triggers, take
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, manager.getSpanCount());
    }

    @Test
    public void gridDropsItsAdapterWhenDetached() {
        RecyclerView grid = launch().findViewById(R.id.recycler_view);
        ((ViewGroup) grid.getParent()).removeView(grid);
        // Removing the grid from its parent detaches it, and the grid then lets go of its adapter.
        assertNull(grid.getAdapter());
    }

    @Test
    public void menuSharesTheAppAndUpClosesTheScreen() {
        Gallery194577 activity = launch();
        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));

        // Up is handled by OptionsMenuHandler, which finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
