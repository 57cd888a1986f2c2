package com.mivorio.dev732456.app930256;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows and hides a page's captions, at once or with a fade as long as the platform's short
 * animation.
 */
public class CaptionHelper {
    private final long duration;

    private CaptionHelper(long duration) {
        this.duration = duration;
    }

    public static CaptionHelper from(Activity activity) {
        return new CaptionHelper(activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    public void setCaptionsShown(View captions, boolean show, boolean animate) {
        if (animate) {
            AlphaAnimation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
            fade.setDuration(duration);
            captions.startAnimation(fade);
        }
        captions.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
