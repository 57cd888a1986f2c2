/*
 * Abstract base activity that either hides the action bar or works out where its own class sits in
 * getClassNames(). It loads an ad when the subclass asks for one and builds a shared options menu.
 * The menu gets a share action that launches a share intent; other selections go to
 * OptionsMenuHandler and then to the superclass.
 */
package com.mivorio.dev732456.app930256;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this class in getClassNames(), or -1 when unknown or not listed.
     */
    int activeIndex = -1;
    private ImageView imageView;

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        } else if (this.activeIndex == -1) {
            String[] classNames = getClassNames();
            String name = getClass().getName();
            String prefix = getPackageName() + ".";
            int i = 0;
            while (i < classNames.length) {
                if (name.equals(prefix + classNames[i])) {
                    break;
                }
                i++;
            }
            // A loop that finds no match ends with i equal to the length, which is mapped to -1.
            if (i >= classNames.length) {
                i = -1;
            }
            this.activeIndex = i;
        }
        if (shouldShowAd()) {
            AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        // Called whether or not an ad was requested.
        AdLoader.onActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Share is added in code after the inflated items.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
            this.imageView.setBackgroundDrawable(null);
            this.imageView = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is checked before the handler, so the handler never sees that id.
        if (item.getItemId() == R.id.share) {
            startActivity(ShareIntents.createShareIntent(this));
            return true;
        } else if (OptionsMenuHandler.handleItemSelected(this, item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAd();
}
