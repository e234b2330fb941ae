/*
 * Static routes for setting a wallpaper. isChooserSupported always returns true. isAvailable asks
 * the package manager whether any activity handles ACTION_SET_WALLPAPER, and launch starts that
 * action.
 */
package com.mivorio.dev660614.app682459;

import android.app.Activity;
import android.content.Intent;

/**
 * The routes for setting a wallpaper when no app takes the "set as" chooser.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {
    }

    /**
     * ACTION_ATTACH_DATA and Intent.createChooser exist on every API level, so the chooser route
     * is taken below API 9 too.
     */
    public static boolean isChooserSupported() {
        return true;
    }

    /**
     * Whether a wallpaper picker screen exists to fall back to. Where none does, the photo is
     * streamed into WallpaperManager instead.
     */
    public static boolean isAvailable() {
        // Reads MivorioApplication's static context, so the application's onCreate must have run.
        // Under GalleryTest's checkActivities(true), this resolves to null.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    /**
     * Opens the wallpaper picker.
     */
    public static void launch(final Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
