/*
 * Shows a swipeable pager of photos packaged as assets under one folder, with file names, titles
 * and captions read from three parallel string arrays indexed by page position. PhotoPagerAdapter
 * builds a PhotoViewerFragment for each page and keeps weak references to them, so the caption
 * toggle can reach pages that are already built. The captionsShown flag is shared by the adapter,
 * the page-change callbacks and the saved instance state. The options and context menus lead to
 * sharing through a content Uri, or to setting the wallpaper after a storage-write permission
 * check: on old platforms straight from the asset stream, otherwise by exporting the asset to
 * public Pictures storage, registering it with MediaStore and opening a "set as" chooser. A
 * receiver registered in onCreate and unregistered in onDestroy shows a toast when the
 * wallpaper-changed broadcast arrives while a direct set is pending.
 */
package com.mivorio.dev732456.app930256;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery194577_Content extends MivorioActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Static, so one instance is shared by every instance of this activity; only
     * shouldShowRateDialog uses it.
     */
    private static ThemeHelper themeHelper = new ThemeHelper();
    int currentIndex = -1;
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean restorePositionEnabled = true;

    // Captions/wallpaper/sharing functionality
    private boolean wallpaperEnabled = !ShareIntents.isSupported();
    /**
     * Gates the share entries in both menus and createShareIntent.
     */
    private boolean shareEnabled = true;
    /**
     * When false, onCreateOptionsMenu removes the captions toggle item.
     */
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only exists while the activity
     * is alive.
     */
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream call, and cleared on failure or by
     * the receiver once the change broadcast arrives. The chooser path never sets it, so a
     * wallpaper set through another app shows no toast here.
     */
    private boolean wallpaperPending = false;
    /**
     * Only an initial value: onCreate overwrites it from saved state (default true) or from
     * captionsEnabled.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Null until onCreate creates it; it is passed to every fragment that getItem builds, so
     * onCreate creates it before the adapter is attached.
     */
    private CaptionHelper captionHelper = null;


    /**
     * Page adapter over the photo arrays. fragmentCache maps each position to a weak reference to
     * the last fragment instantiated there, letting onOptionsItemSelected reach built pages
     * without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Entries are never removed: destroyItem only clears the reference, so a lookup can return
         * a reference whose get() gives null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The three arrays are read again on every call. Positions range over getCount, which
            // reads only the file array, so the title and caption arrays must be at least as long
            // as it.
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources
                        .getStringArray(R.array.Gallery194577_photo_files);
                String[] photoTitles = resources
                        .getStringArray(R.array.Gallery194577_photo_titles);
                String[] photoCaptions = resources
                        .getStringArray(R.array.Gallery194577_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Uses the same folder prefix as getPhotoPath, and passes the current
                    // captionsShown so a newly built page matches the latest toggle.
                    return PhotoViewerFragment.newInstance(
                            "Gallery194577/gallery_930256_732456_194577/"
                                    + photoFiles[position],
                            photoTitles[position], photoCaptions[position], captionsShown,
                            captionHelper);
                }
            }

            // Reached only when resources or one of the arrays is missing.
            return null;
        }

        @Override
        public int getCount() {
            String[] photoFiles = getResources().getStringArray(
                    R.array.Gallery194577_photo_files);
            // The page count is the number of file entries, read fresh on each call.
            return photoFiles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or creates
            // one through getItem.
            Object object = super.instantiateItem(container, position);

            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = fragmentCache.get(position);
                if (fragmentRef != null) {
                    // Clears the previous reference before replacing it, so no holder still points
                    // at an older fragment for this position.
                    fragmentRef.clear();
                }

                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragmentRef = fragmentCache.get(position);
            if (fragmentRef != null) {
                // The map entry stays in place but now yields null, so the caption loop skips this
                // position.
                fragmentRef.clear();
            }
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast appears only for a change this activity started directly.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Reset so that one successful set gives exactly one toast.
                wallpaperPending = false;
            }
        }
    }

    /*
     * Utility function for exporting an image to the external storage, so that
     * third-party applications (such as the system wallpaper selector) can
     * read it through a regular file Uri.
     */
    private Uri exportImage(int photoIndex, boolean useForWallpaper) {
        // An empty path, for an index out of range or an empty entry, ends at the final null
        // return.
        String photoPath = getPhotoPath(photoIndex);
        Uri uri = null;
        if (photoPath != "") {
            uri = Uri.parse(photoPath);
            if (uri != null) {
                // The file name is the last segment of the asset path. For example,
                // ".../sunset.jpg" gives "sunset.jpg", and the extension is taken from the last
                // dot with the dot kept, giving ".jpg".
                String sourceFileName = uri.getLastPathSegment();
                String targetFileName = sourceFileName;
                String targetFileExtension = sourceFileName
                        .substring(sourceFileName.lastIndexOf("."));

                if (useForWallpaper) {
                    if (sourceFileName != null && !"".equals(sourceFileName)) {
                        targetFileExtension = sourceFileName
                                .substring(sourceFileName.lastIndexOf("."));
                    } else {
                        targetFileExtension = ".jpg";
                    }
                    // Wallpaper exports always use the base name "wallpaper"; uniqueFileUrl then
                    // adds a number when that name is taken.
                    targetFileName = "wallpaper";
                } else {
                    if (sourceFileName == null || "".equals(sourceFileName)) {
                        targetFileExtension = ".jpg";
                        targetFileName = "image";
                    }
                }

                File baseDirectory;
                // From FROYO onwards the public Pictures directory comes from the platform API;
                // older releases build the same Pictures path by hand under the external storage
                // root. Both add the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    baseDirectory = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "GTR Wallpaper");
                } else {
                    baseDirectory = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures"
                                    + File.separator + "GTR Wallpaper");
                }

                if (!baseDirectory.exists()) {
                    // If creating the folder fails, the copy below fails to open its output file,
                    // and the resulting IOException makes the method return null.
                    baseDirectory.mkdirs();
                }

                String destination = baseDirectory.getAbsolutePath();

                if (destination != null) {
                    destination = uniqueFileUrl(destination, targetFileName,
                            targetFileExtension);
                }

                Uri result = null;
                if (destination != null) {
                    result = Uri.parse(destination);
                }

                File destinationFile = null;
                if (result != null) {
                    destinationFile = new File(result.getPath());
                }

                if (destinationFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws. Then, as when the copy fails, no Uri is returned.
                        AssetFileDescriptor fd = getResources().getAssets()
                                .openFd(photoPath);
                        copyAsset(fd, destinationFile);

                        // Asks the media scanner to index the new file. Scanning runs
                        // asynchronously, which is why setAsWallpaper inserts a MediaStore row
                        // itself when its query finds none.
                        Intent scannerIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(scannerIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                // A file Uri pointing at the fresh copy.
                return result;
            }
        }

        return null;
    }

    /*
     * Finds a file name within a certain directory of the form "prefix.ext",
     * "prefix1.ext", "prefix2.ext", and so on.
     * 
     * @param directoryPath The path you want to search on.
     * 
     * @param prefix The file name to be used in front of the number.
     * 
     * @param extension The string containing the file extension (e.g. ".jpg").
     * 
     * @return The file url of the first name not yet taken.
     */
    private static String uniqueFileUrl(String directoryPath, String prefix,
            String extension) {
        String uid = prefix + extension;
        File foundFile = new File(directoryPath, uid);
        int i = 0;
        while (foundFile.exists()) {
            i++;
            uid = prefix + i + extension;
            foundFile = new File(directoryPath, uid);
        }
        return "file://" + directoryPath + File.separator + uid;
    }

    /*
     * Method that updates the captions (if present) of the <index>th item.
     * 
     * @param index The index of the fragment you want to update.
     * 
     * @param show Whether to show the captions or not.
     * 
     * @param animate Whether the change should be animated.
     */
    private void updateFragmentCaptions(int index, boolean show,
            boolean animate) {
        // Positions outside 0..count-1 are skipped, so callers may pass position + 1 on the last
        // page. instantiateItem returns the fragment already held for the position, or builds one
        // through getItem.
        if (index >= 0 && index < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter
                    .instantiateItem(pager, index);
            if (fragment != null) {
                fragment.updateCaptions(show, animate);
            }
        }
    }

    /*
     * Utility method which copies the specified asset to the specified file.
     */
    private static void copyAsset(AssetFileDescriptor fd, File to)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copies in 8 KB chunks; read returns -1 at end of stream, and n can be smaller than
            // the buffer on the last chunk.
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(fd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(to));

            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so exportImage returns null instead of a Uri to a partial
            // file.
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    // Closing the buffered output flushes its last buffered bytes; until then the
                    // file on disk may be incomplete.
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /*
     * Retrieves the path for the specified photo (by index).
     */
    private String getPhotoPath(int photoIndex) {
        // An empty string is the "no photo" value that all callers check for.
        String photoPath = "";
        String[] fileNames = getResources().getStringArray(
                R.array.Gallery194577_photo_files);

        // Indexes outside 0..length-1 leave the path empty instead of throwing.
        if (photoIndex >= 0 && photoIndex < fileNames.length
                && fileNames[photoIndex] != "") {
            photoPath = "Gallery194577/gallery_930256_732456_194577/"
                    + fileNames[photoIndex];
        }

        return photoPath;
    }

    private Intent createShareIntent(int photoIndex) {
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            // The MIME type is fixed to JPEG whatever the file's extension.
            shareIntent.setType("image/jpeg");

            String photoPath = getPhotoPath(photoIndex);
            if (photoPath != "") {
                // The stream is a content Uri whose path is the asset path, served by the app's
                // own provider, so sharing needs no export and no storage permission.
                shareIntent
                        .putExtra(
                                Intent.EXTRA_STREAM,
                                Uri
                                        .parse("content://com.mivorio.dev732456.app930256.provider.FileAssetProvider/"
                                                + photoPath));
            } else {
                shareIntent = null;
            }
        }

        if (shareIntent != null) {
            // Wrapped in a chooser titled with share_using so the user picks the target app each
            // time.
            return Intent.createChooser(shareIntent,
                    getString(R.string.share_using));
        } else {
            return null;
        }
    }

    /*
     * Convenience method for backwards-compatible wallpaper setting.
     */
    private void setAsWallpaper(int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }

        /* Backwards-compatible wallpaper setting. */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isSupported()) {
            String photoPath = getPhotoPath(photoIndex);
            if (photoPath == "") {
                return;
            }
            InputStream data;
            try {
                // Set before setStream so the change broadcast finds it true and shows the success
                // toast.
                wallpaperPending = true;
                data = getResources().getAssets().open(photoPath);
                try {
                    WallpaperManager.getInstance(this).setStream(data);
                } finally {
                    // Closed in finally so the asset stream is released even when setStream
                    // throws.
                    data.close();
                }
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
            }
            // Returns here so the old-platform path never reaches the export below.
            return;
        }

        /*
         * In newer OSes, we use the system wallpaper selector to set the
         * wallpaper to this image, which we export to the SD card as a fresh
         * file.
         */
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(photoIndex);
            if (photoPath == "") {
                return;
            }

            // wallpaperEnabled is always true at this point, so the export is named "wallpaper",
            // "wallpaper1" and so on.
            Uri uri = exportImage(photoIndex, wallpaperEnabled);
            if (uri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
                return;
            }
            File f = new File(uri.getPath());
            String filePath = f.getAbsolutePath();

            // Looks up an existing MediaStore row by its DATA column, the file's absolute path, to
            // get a content Uri the chooser targets can open.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null);
            Uri newUri = null;
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                newUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
                                .valueOf(id));
            } else {
                // If the scanner has not indexed the file yet, a row holding only its path is
                // inserted; the f.exists check avoids adding a row for a file that is not there.
                if (f.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    newUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                }
            }
            // Closed after both branches, whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }

            if (newUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(newUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // Added to the chooser intent itself, so the chooser starts in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no activity can handle the chooser, either the fallback UI is shown or
                    // the asset is written straight to WallpaperManager as on old platforms.
                    if (WallpaperFallback.canShowFallback()) {
                        WallpaperFallback.showFallback(this);
                    } else {
                        // No chooser available: set the wallpaper directly
                        try {
                            try {
                                wallpaperPending = true;
                                InputStream data = getResources().getAssets().open(photoPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(data);
                                } finally {
                                    data.close();
                                }
                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (NullPointerException e2) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    private void checkPermissionAndSetWallpaper() {
        // Stored so the rationale dialog's listener can request with the same code;
        // onRequestPermissionsResult handles code 2.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial, a dialog explains the request first. Only the positive
            // button requests the permission; cancel dismisses the dialog and nothing is set.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final String message = getString(R.string.file_save_permission_request);

                final DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(
                                        Gallery194577_Content.this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        permissionRequestCode);
                                break;
                        }
                    }
                };

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                        this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, requestListener)
                        .setNegativeButton(android.R.string.cancel, requestListener).create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                2);
            }
        } else {
            // Already granted, so the wallpaper is set for the page showing now.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Refreshes captions on page position and position + 1 without animation; position + 1 past
     * the end is skipped by the range check.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, captionsShown, false);
        updateFragmentCaptions(position + 1, captionsShown, false);
    }

    @Override
    protected boolean shouldShowBanner() {
        // This screen always asks the base activity for a banner.
        return true;
    }

    @Override
    public void onPageSelected(int pagePosition) {
        pager.pageListener = null;
        updateFragmentCaptions(pagePosition, captionsShown, false);
    }

    @Override
    public String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery194577_activity_title);
    }

    @Override
    protected boolean shouldShowRateDialog() {
        // Whether to show the rate dialog is left to themeHelper, called with the key "none".
        return themeHelper.resolveTheme(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected int getThemeId() {
        // Each unpinned detail style is swapped for its pinned counterpart, keeping the choice of
        // background image or none. Any other style passes through unchanged.
        int result = super.getThemeId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
    }

    @Override
    public void loadAds() {
        super.loadAds();
        // Loads a banner into contentAdLayout after the base class has loaded its ads.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdSettings.AdSizeGroup.BANNER);
    }

    /*
     * Hook for custom back button handling.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /*
     * Hook for custom context menu handling.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // This local shadows the field; it is the page now showing in the pager.
        int currentIndex = pager.getCurrentItem();
        if (currentIndex == -1) {
            return super.onContextItemSelected(item);
        }

        // Dispatches on the group id, because onCreateContextMenu adds the wallpaper item in group
        // 1 and the share item in group 3, both with item id 0.
        int id = item.getGroupId();
        switch (id) {
            case 1: /* Wallpaper */
                if (wallpaperEnabled) {
                    checkPermissionAndSetWallpaper();
                }
                break;
            // Group 2 is consumed without any action.
            case 2:
                break;
            case 3: /* Share */
                if (shareEnabled) {
                    Intent intent = createShareIntent(currentIndex);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }


    /*
     * Hook for custom initialization.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called right after super and before the saved caption state is read and the pager is set
        // up.
        initializeActivity();

        // Restore caption visibility
        if (savedInstanceState != null) {
            // Saved state wins when present; a bundle without the key gives true.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        // Created before the adapter is attached, because setAdapter can build fragments right
        // away and each one is handed this helper.
        captionHelper = CaptionHelper.from(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Paired with unregisterReceiver in onDestroy.
        this.registerReceiver(wallpaperSetReceiver, filter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp converted to pixels; for example, at a display density of 2.0 this gives 32 px
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (restorePositionEnabled) {
            Bundle extras = getIntent().getExtras();
            int savedPosition = -1;

            if (extras != null) {
                // Without the extra, or with -1, the pager stays on the first page.
                savedPosition = extras.getInt("index_position", -1);
            }
            if (savedPosition != -1) {
                // false jumps to the page without a scroll animation.
                pager.setCurrentItem(savedPosition, false);
            }
        }

        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdSettings.AdSizeGroup.BANNER);
    }

    /*
     * Hook for custom context menu creation.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Add menu options for the features enabled on this platform
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids 1 and 3 are the keys that onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /*
     * Hook for custom menu creation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove menu options for the features disabled on this platform
        if (menu != null) {
            if (!captionsEnabled) {
                // Items for features turned off are removed from the inflated menu, not skipped
                // when it is built.
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Added at runtime with the R.id.share id, which onOptionsItemSelected handles; it is
            // always shown in the action bar with the share icon.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /*
     * Hook for cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Called on every destroy, matching the registration in onCreate.
        unregisterReceiver(wallpaperSetReceiver);
    }

    /*
     * Hook for custom menu handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int currentIndex;

        switch (item.getItemId()) {
            case R.id.captions:
                // The page showing now animates its caption change; the other cached pages below
                // switch without animation.
                captionsShown = !captionsShown;
                currentIndex = pager.getCurrentItem();
                updateFragmentCaptions(currentIndex, captionsShown, true);

                // Update the other cached pages as well
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment cachedFragment = null;
                    WeakReference<Fragment> fragmentRef = adapter.fragmentCache.get(i);
                    if (fragmentRef != null) {
                        cachedFragment = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
                    if (i != currentIndex && fragment != null) {
                        fragment.updateCaptions(captionsShown, false);
                    }
                }
                return true;

            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;

            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     * Hook for functionality that should be done when the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Assigned 2 in checkPermissionAndSetWallpaper before any request is made.
     */
    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The permission was just granted, so the wallpaper is set for the page
                    // showing now.
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super, with the same default of true as in onCreate.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /*
     * Hook for functionality that should be done when the activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * Hook for saving custom data.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Saved under "CaptionState", the key read by onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    /*
     * Hook for functionality that should be done when the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * Hook for functionality that should be done when the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

}
