/*
 * Drives Gallery194577_Content, the photo viewer, under Robolectric. The tests cover opening on a
 * chosen page, the captions toggle and its survival across recreation, and sharing the current
 * photo. They also cover setting the photo as wallpaper: the storage permission with its
 * rationale, export to the public Pictures directory, MediaStore registration and the ATTACH_DATA
 * chooser, plus the paths taken when no chooser can start. A small provider registered under the
 * MediaStore authority records inserted paths so the tests can check the rows an export creates.
 * Each test first resets Glide and that provider.
 */
package com.mivorio.dev732456.app930256;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * The single permission that the wallpaper export asks for, passed to
     * onRequestPermissionsResult and to the shadow grant.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The device's MediaStore as the app's minimum SDK knows it: rows by file path, inserted with
     * their _data. Robolectric's own refuses _data on insert.
     */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Static, so the tests can read and pre-fill the rows directly. A path's position plus one
         * is its row id: the first insert is id 1.
         */
        static final List<String> paths = new ArrayList<String>();

        public boolean onCreate() {
            // Runs each time setUp registers the provider, so no rows carry over between tests.
            paths.clear();
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            // Takes the first selection argument as the file path. A path inserted earlier yields
            // one row with its id, and an unknown path yields an empty cursor.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Returns the collection URI with the new size appended, which is the same id the
            // query gives for that path.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        DashboardTest.resetGlide();
        // Registered under the MediaStore authority, so the viewer's queries and inserts reach
        // this provider.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    private static ActivityController<Gallery194577_Content> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery194577_Content.class)
                .putExtra("index_position", index);
        // The extra picks the first page, and setup() takes the viewer through create to visible.
        return Robolectric.buildActivity(Gallery194577_Content.class, intent).setup();
    }

    private static View page(Gallery194577_Content activity, int index) {
        // Reads the page's fragment from the adapter's cache. The page must already exist: the
        // pager makes the current page and its neighbours.
        return activity.adapter.fragmentCache.get(index).get().getView();
    }

    private static int captions(Gallery194577_Content activity, int index) {
        return page(activity, index).findViewById(R.id.captions).getVisibility();
    }

    private static File wallpaperFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "GTR Wallpaper/" + name);
    }

    @Test
    public void viewerOpensOnTheRequestedPageWithPhotoTitleAndCaption() throws Exception {
        Gallery194577_Content activity = open(2).get();
        // The page comes from index_position, and the third photo is the blue one.
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // Captions are shown by default.
        assertEquals(View.VISIBLE, captions(activity, 2));
        ImageView photo = page.findViewById(R.id.photo);
        DashboardTest.waitForGlide(photo);
        assertNotNull(photo.getDrawable());
        // As on the launcher, the ad layout gets one child.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void viewerRunsWithThePinnedThemeOfTheManifestsUnpinnedOne() {
        Gallery194577_Content activity = open(0).get();
        // getThemeId returns the pinned theme instead of the one the manifest names. The default
        // of true makes the check fail if the attribute is missing.
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, activity.getThemeId());
        assertFalse(activity.getTheme().obtainStyledAttributes(new int[] {R.attr.windowActionBarOverlay})
                .getBoolean(0, true));
    }

    @Test
    public void captionsItemTogglesEveryPageAndTheStateSurvivesRecreation() {
        ActivityController<Gallery194577_Content> controller = open(1);
        Gallery194577_Content activity = controller.get();
        // Opened on page 1, so pages 0, 1 and 2 all exist and the toggle must reach each of them.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, captions(activity, i));
        }
        // Only the page in view fades.
        assertNotNull(page(activity, 1).findViewById(R.id.captions).getAnimation());
        assertNull(page(activity, 0).findViewById(R.id.captions).getAnimation());

        // recreate() destroys and rebuilds the activity. The hidden state must come back, and each
        // PhotoViewerFragment keeps showCaptions in its arguments.
        activity = controller.recreate().get();
        // Idling runs the posted work that restores the pager and its pages.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, captions(activity, activity.pager.getCurrentItem()));
        shadowOf(activity).clickMenuItem(R.id.captions);
        // A second toggle shows the captions again, which proves the restored state was hidden and
        // not only the view.
        assertEquals(View.VISIBLE, captions(activity, activity.pager.getCurrentItem()));
    }

    @Test
    public void pagingRefreshesTheCaptionsOfTheNewPage() {
        Gallery194577_Content activity = open(0).get();
        // Hides the captions on every page, then forces page 1 visible through its own fragment
        // alone, leaving the viewer's state at hidden.
        shadowOf(activity).clickMenuItem(R.id.captions);
        ((PhotoViewerFragment) activity.adapter.fragmentCache.get(1).get()).updateCaptions(true, false);
        activity.pager.setCurrentItem(1);
        // Selecting page 1 must reapply the viewer's hidden state over what the page held.
        assertEquals(View.INVISIBLE, captions(activity, 1));
    }

    @Test
    public void photoIsSharedFromTheMenuAndTheContextMenu() {
        Gallery194577_Content activity = open(1).get();
        // Page 1 is the green photo, so the shared stream is the provider URI for its asset.
        Uri stream = Uri.parse(FileAssetProviderTest.AUTHORITY + FileAssetProviderTest.PHOTOS + "green.jpg");

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A long press on the photo builds the context menu: wallpaper (group 1), then share (3).
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        page(activity, 1).findViewById(R.id.photo).createContextMenu(menu);
        // Only the two items are built from the long press on the photo.
        assertEquals(2, menu.size());
        MenuItem share = menu.getItem(1);
        assertEquals(3, share.getGroupId());
        // The viewer chooses the action by the item's group id. The wallpaper call below passes
        // only a group.
        assertTrue(activity.onContextItemSelected(share));
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksForStorageThenExportsThePhotoAndOffersTheChooser() throws Exception {
        Gallery194577_Content activity = open(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Storage is not granted yet, so the viewer asks for it with request code 2, and
        // Robolectric records the request as a started permission activity.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A denial starts nothing and writes no file.
        assertFalse(wallpaperFile("wallpaper.jpg").exists());

        // The permission is granted to the app as well as reported as granted, so any check the
        // export makes agrees with the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        File exported = wallpaperFile("wallpaper.jpg");
        // The exported file is a byte-for-byte copy of the page-0 asset.
        assertArrayEquals(FileAssetProviderTest.read(activity.getAssets().open(FileAssetProviderTest.PHOTOS + "red.jpg")),
                FileAssetProviderTest.read(new FileInputStream(exported)));
        // The export is recorded in MediaStore by its absolute path, as the first row with id 1.
        assertEquals(exported.getAbsolutePath(), MediaStoreRows.paths.get(0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // ATTACH_DATA carries that row's content URI, not the file or the provider URI.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());

        // The name is taken now, so the next export gets a number; a row already there is reused.
        MediaStoreRows.paths.add(wallpaperFile("wallpaper1.jpg").getAbsolutePath());
        // Group 1 is the wallpaper action. Storage is already granted, so the export runs at once.
        activity.onContextItemSelected(new ContextMenuBuilder(activity).add(1, 0, 0, "wallpaper"));
        assertTrue(wallpaperFile("wallpaper1.jpg").exists());
        // The query finds the pre-added path, so no new row is inserted.
        assertEquals(2, MediaStoreRows.paths.size());
        attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The reused row is the second path recorded, so its id is 2.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), attach.getData());
    }

    @Test
    public void rationaleDialogRequestsStorageOnlyWhenAccepted() {
        // With a rationale required, the first wallpaper request shows a dialog before asking.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery194577_Content activity = open(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the dialog must leave the permission unrequested.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting asks for storage with the same request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyOrByTheSystemPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With checkActivities on, starting an activity that nothing resolves fails, so the
        // ATTACH_DATA chooser cannot start and the viewer takes another route.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery194577_Content activity = open(0).get();

        // A wallpaper change that the viewer did not ask for shows nothing.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // No picker resolves ACTION_SET_WALLPAPER yet, so the viewer sets the bitmap through
        // WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the change that the viewer asked for brings the success toast.
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        // Once ACTION_SET_WALLPAPER resolves, the viewer starts the system picker instead of
        // setting the bitmap itself.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
