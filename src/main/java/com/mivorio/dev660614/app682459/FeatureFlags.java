/*
 * A single static check, using the application context's WallpaperManager, decides whether
 * wallpaper actions are offered; the content viewer reads it when it fills its wallpaperEnabled
 * field.
 */
package com.mivorio.dev660614.app682459;

import android.app.WallpaperManager;
import android.os.Build;

public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * True where the device has no wallpaper or does not let this user set one (API 24 and up).
     */
    public static boolean isWallpaperDisabled() {
        // The two WallpaperManager checks below exist only from API 24, so older devices always
        // count as allowing wallpaper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
