/*
 * An abstract base activity whose subclasses decide, through two hooks, whether to hide the action
 * bar and whether to show ads. onCreate hides the bar, or else finds this class's position in the
 * configured list of activity class names. It then attaches a banner when asked and refreshes the
 * banner every time. The options menu adds an always-visible share item, and the selection handler
 * sends the share intent for it.
 */
package com.mivorio.dev660614.app682459;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Index of this class among getActivityClasses() entries, or -1 when none matches;
     * package-private.
     */
    int matchedIndex = -1;
    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the bar is hidden the lookup is skipped, so matchedIndex stays -1.
        if (shouldHideActionBar()) {
            ActionBar bar = getSupportActionBar();
            if (null != bar) {
                bar.hide();
            }
        } else if (matchedIndex == -1) {
            // find this activity's position among the configured activity class names
            String[] items = getActivityClasses();
            final String className = getClass().getName();
            // Entries are relative to the application package: an entry "Home" matches the class
            // packageName + ".Home".
            final String packageName = getPackageName() + ".";
            for (int i = 0, e = items.length; i < e; i++) {
                String item = items[i];
                if (className.equals(packageName + item)) {
                    matchedIndex = i;
                    break;
                } else {
                    // Reset on each mismatch; the break keeps the index of the first match.
                    matchedIndex = -1;
                }
            }
        }
        if (shouldShowAds()) {
            // findViewById returns the layout only once a content view containing contentAdLayout
            // has been set.
            final LinearLayout layout = findViewById(R.id.contentAdLayout);
            AdBanner.attach(this, layout);
        }
        // Refresh runs whether or not this activity attached a banner.
        AdBanner.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        if (null != inflater) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added after inflating, so it appears alongside the menu resource's items; its id is the
        // one onOptionsItemSelected checks first.
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.share) {
            Intent intent = ShareIntents.createShareIntent(this);
            startActivity(intent);
            return true;
        } else if (OptionsMenuHandler.handleItem(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();
}
