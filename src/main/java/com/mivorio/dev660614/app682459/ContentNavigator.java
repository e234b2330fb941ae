/*
 * Starts the given intent from the activity. If that activity reports that it wants an
 * interstitial, AdBanner shows one first.
 */
package com.mivorio.dev660614.app682459;

import android.content.Intent;

/**
 * Opens a gallery's content activity, after an interstitial where the gallery asks for one.
 */
public final class ContentNavigator {
    private ContentNavigator() {
    }

    public static void navigate(final MivorioActivity activity, final Intent intent) {
        if (activity.shouldShowInterstitial()) {
            AdBanner.showInterstitial(activity);
        }
        activity.startActivity(intent);
    }
}
