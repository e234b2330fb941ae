/*
 * Static helpers shared by the screens. resolveIndex matches an activity's runtime class name
 * against its configured relative names, and handleItem finishes the activity on the Up item.
 */
package com.mivorio.dev660614.app682459;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options handling that the screens share.
 */
public final class OptionsMenuHandler {
    private OptionsMenuHandler() {
    }

    /**
     * The activity's position among its configured activity classes, which are relative to the
     * package, or -1 if it is not one of them.
     */
    public static int resolveIndex(final MivorioActivity activity) {
        final String[] items = activity.getActivityClasses();
        final String className = activity.getClass().getName();
        // The trailing dot makes a relative name such as Gallery159941 compare as
        // package.Gallery159941. The first exact match wins, so a duplicate entry yields the lower
        // index.
        final String packageName = activity.getPackageName() + ".";
        for (int i = 0; i < items.length; i++) {
            if (className.equals(packageName + items[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Up finishes the activity, back to the screen that opened it. Returns whether the item was
     * handled.
     */
    public static boolean handleItem(final Activity activity, final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
