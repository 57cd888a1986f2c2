package com.mivorio.dev732456.app930256;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. The theme comes from getThemeId() before the window is made, and
 * initializeActivity() sets the content, the title and, when the screen wants one, the banner.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
    }

    /**
     * The theme that the manifest gives this activity, or the application's when it gives none.
     */
    protected int getThemeId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected void initializeActivity() {
        setContentLayout();
        setTitle(getActivityTitle());
        if (shouldShowBanner()) {
            loadAds();
        }
    }

    /**
     * Hook for the banner; subclasses load it into their own ad layout.
     */
    public void loadAds() {
    }

    public abstract String[] getClassNames();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract boolean shouldShowBanner();

    protected abstract boolean shouldShowRateDialog();
}
