/*
 * Static display helpers: a boolean resource that switches the adaptive grid on or off, and the
 * screen's shorter side in pixels, which stays the same when the device rotates.
 */
package com.mivorio.dev660614.app682459;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static boolean isAdaptiveGridEnabled(final Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_grid);
    }

    /**
     * The screen's shorter side in pixels, so grid cells keep their portrait size on wider
     * screens.
     */
    public static int getReferenceWidth(final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
