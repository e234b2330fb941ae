/*
 * Stores the application context in a static field during onCreate. getAppContext returns null
 * until onCreate has run.
 */
package com.mivorio.dev660614.app682459;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has none of its own, such as FileAssetProvider's
 * error messages.
 */
public class MivorioApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplicationContext gives the process-wide context, which can be held for the whole
        // life of the app.
        appContext = getApplicationContext();
    }
}
