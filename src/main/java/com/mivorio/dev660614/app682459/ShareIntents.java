/*
 * Builds a plain-text ACTION_SEND wrapped in a system chooser, with the app name as its subject
 * and a text formatted around the package name.
 */
package com.mivorio.dev660614.app682459;

import android.content.Context;
import android.content.Intent;

public final class ShareIntents {
    private ShareIntents() {
    }

    /**
     * A chooser that shares the app itself as text.
     */
    public static Intent createShareIntent(final Context context) {
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // share_app_text takes the package name as its format argument. DashboardTest checks that
        // it appears in the text.
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getPackageName()));
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }
}
