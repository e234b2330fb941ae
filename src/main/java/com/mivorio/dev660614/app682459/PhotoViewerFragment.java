/*
 * Builds one viewer page from the arguments packed by newInstance: the title and caption texts,
 * the captions' visibility flag and the photo's asset path. onCreateView fills in the texts and
 * applies the flag without animation. It then asks the shared ImageCache for the photo, drawing it
 * at once on a hit and otherwise leaving it to an ImageLoadTask. setCaptionsVisible may be called
 * before or after the view exists. It always updates the stored flag first and touches the
 * captions view only once onCreateView has set it.
 */
package com.mivorio.dev660614.app682459;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo viewer: the photo, fitted inside the page, with its title and caption, the
 * two shown or hidden together.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache cache;
    private View captions;

    public static PhotoViewerFragment newInstance(final String assetPath, final String title,
                                                  final String caption, final boolean captionsVisible,
                                                  final ImageCache cache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The cache is set on the instance, outside the arguments Bundle, so it does not survive
        // re-creation of the fragment.
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View page = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) page.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captions = page.findViewById(R.id.captions);
        // false: a freshly made page takes its stored state without fading in.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        final ImageView photo = page.findViewById(R.id.photo);
        final String assetPath = args.getString(ASSET_PATH);
        if (cache == null) {
            // a page restored by the pager was not handed the cache
            cache = ImageCache.getInstance(getActivity());
        }
        // The tag marks the view as waiting for this path. A cache hit clears it again straight
        // away.
        photo.setTag(assetPath);
        // loadBitmap returns the drawable on a hit. GalleryTest shows that no task starts when the
        // image is already cached.
        final BitmapDrawable cached = cache.loadBitmap(assetPath, new ImageLoadTask(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        // The viewer builds the photo's context menu.
        getActivity().registerForContextMenu(photo);
        return page;
    }

    /**
     * Kept in the arguments, so a page whose view is not made yet shows the state it was given
     * last.
     */
    public void setCaptionsVisible(final boolean visible, final boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captions == null) {
            return;
        }
        // GONE rather than INVISIBLE, so hidden captions take up no room in the page.
        captions.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding, over the platform's
            // short animation time.
            final AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captions.startAnimation(fade);
        }
    }
}
