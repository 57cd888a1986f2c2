package com.mivorio.dev732456.app930256;

import android.content.Context;

/**
 * The grid's settings, from resources: whether ColumnGridLayoutManager adapts the column count to
 * the width, and the width in pixels that the requested count of columns should fill.
 */
public class ScreenUtils {
    public static boolean isAdaptiveColumnsEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    public static int getBaseWidth(Context context) {
        return context.getResources().getInteger(R.integer.base_width);
    }
}
