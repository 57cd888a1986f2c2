package com.mivorio.dev732456.app930256;

import android.content.Context;

/**
 * Looks up the app's styles by name.
 */
public class ThemeHelper {
    /**
     * Whether the app defines a style of that name.
     */
    public boolean resolveTheme(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName()) != 0;
    }
}
