/*
 * Stand-in for an ad service, written for this app's build: it reaches no network and shows a
 * plain placeholder banner in the layout it is given.
 */
package com.mivorio.dev732456.app930256;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdLoader {
    public static void loadAd(Activity activity, LinearLayout layout) {
        load(activity, layout, AdSettings.AdSizeGroup.BANNER);
    }

    /** Puts one placeholder banner in the layout, in place of any shown before. */
    public static void load(Activity activity, LinearLayout layout, AdSettings.AdSizeGroup size) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        layout.removeAllViews();
        layout.addView(banner);
    }

    public static void onActivityCreated() {
    }
}
