/*
 * Abstract base whose subclasses supply the class list, title, layout, and the ad and interstitial
 * decisions as abstract hooks; onCreate calls these hooks. Menu selections go to
 * OptionsMenuHandler before the framework. A nested helper turns a frequency string into the
 * interstitial decision.
 */
package com.mivorio.dev660614.app682459;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the galleries and their viewers. onCreate applies the theme override, sets up the
 * content view, so subclasses can look views up right after super.onCreate, sets the title and
 * loads ads when they are enabled.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setupContentView();

    protected abstract boolean isAdEnabled();

    protected abstract boolean shouldShowInterstitial();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The override style has to be applied before super.onCreate, because the window and its
        // views are built from the theme after this point.
        getTheme().applyStyle(getThemeDetailOverrideResource(), true);
        super.onCreate(savedInstanceState);
        setupContentView();
        setTitle(getActivityTitle());
        // These screens are opened from the dashboard, so the up arrow leads back to it.
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        if (isAdEnabled()) {
            loadAds();
        }
    }

    public void loadAds() {
        // Subclasses that override this method call super first, as the content viewer does, so
        // the refresh still runs.
        AdBanner.refresh();
    }

    protected void setActivityTitle(final int titleResId) {
        setTitle(titleResId);
    }

    /**
     * A style of R.style.DetailOverrides_*, applied over the activity's theme.
     */
    protected int getThemeDetailOverrideResource() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The framework handler runs only when OptionsMenuHandler returns false for the item.
        return OptionsMenuHandler.handleItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether an interstitial is shown for a frequency setting. "none" means never.
     */
    public static class InterstitialHelper {
        public boolean shouldShow(final Context context, final String frequency) {
            // Any other string, including null, means the interstitial is shown.
            return !"none".equals(frequency);
        }
    }
}
