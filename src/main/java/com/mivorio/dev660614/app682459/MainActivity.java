/*
 * Supplies DashboardActivity with the class-name array it shares with the gallery viewers, and
 * keeps its action bar and ads shown.
 */
package com.mivorio.dev660614.app682459;

/**
 * The launcher screen: the dashboard of the app's galleries.
 */
public class MainActivity extends DashboardActivity {

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }
}
