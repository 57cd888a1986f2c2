package com.mivorio.dev732456.app930256;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * Sharing that does not depend on a photo: telling others of the app, and whether sharing is all
 * the viewer can offer.
 */
public class ShareIntents {
    /**
     * True where the device offers no wallpaper, so the viewer's wallpaper items are left out.
     * WallpaperManager answers this from API 23; older devices all offer one.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 23
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }

    /**
     * A chooser around a plain-text message that names the app.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.share_app_text, activity.getString(R.string.app_name)));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
