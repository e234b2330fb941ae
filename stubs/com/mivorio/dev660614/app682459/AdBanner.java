/*
 * Stand-in for the ad network's banner and interstitial SDK, which is not rebuilt here. It asks
 * no server for ads, so no banner or interstitial is ever filled: the ad layout stays empty and
 * the screens run as they would with no ad to show.
 */
package com.mivorio.dev660614.app682459;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    /**
     * Places the banner slot in the layout; with no fill, the slot stays empty.
     */
    public static void attach(final Activity activity, final LinearLayout layout) {
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    /**
     * Asks again for the attached banners; none is ever filled.
     */
    public static void refresh() {
    }

    /**
     * Shows an interstitial if one was filled; none ever is.
     */
    public static void showInterstitial(final Activity activity) {
    }
}
