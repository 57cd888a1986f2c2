package com.mivorio.dev732456.app930256;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, used when no app takes the photo through ATTACH_DATA.
 */
public class WallpaperFallback {
    public static boolean isSupported() {
        return canShowFallback();
    }

    /**
     * Whether an app answers ACTION_SET_WALLPAPER.
     */
    public static boolean canShowFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
