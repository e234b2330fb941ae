/*
 * Decodes one asset image in the background for an ImageView, stores it in the shared ImageCache
 * and passes it to the view on the main thread. ImageCache.loadBitmap starts the task on a miss.
 * The view must carry the asset path as its tag, because onPostExecute compares against that tag.
 */
package com.mivorio.dev660614.app682459;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset image off the main thread and caches it. The image is set on the view only
 * while the view's tag still equals the asset path, as a recycled view may wait for another
 * image by then.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a pending task does not keep the view of a closed screen alive.
     */
    private final WeakReference<ImageView> imageView;
    private final String assetPath;
    private final Context context;

    public ImageLoadTask(final ImageView imageView, final String assetPath) {
        this.imageView = new WeakReference<>(imageView);
        this.assetPath = assetPath;
        // The application context outlives the view, so decoding can continue after the view has
        // gone.
        this.context = imageView.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(final Void... params) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; in that case nothing is cached.
            if (bitmap == null) {
                return null;
            }
            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            ImageCache.getInstance(context).memoryCache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        final ImageView view = imageView.get();
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a later task for the same path no
            // longer matches it.
            view.setTag(null);
        }
    }
}
