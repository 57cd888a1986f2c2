/*
 * Placeholder for the host, not the app: Robolectric 4.18.1's wallpaper shadow names this API 36
 * class in its method signatures, and the SDK 35 android-all jar that the tests run on lacks it, so
 * WallpaperManager could not load without it. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
