package com.mivorio.dev732456.app930256;

import android.app.Activity;
import android.view.MenuItem;

/**
 * The options that every screen shares: Up closes the screen.
 */
public class OptionsMenuHandler {
    /**
     * Returns whether the item was handled.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
