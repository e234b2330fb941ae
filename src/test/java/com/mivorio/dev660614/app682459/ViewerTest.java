/*
 * Robolectric tests that start the gallery viewer activities, drive their pager, options menu,
 * long-press dialog and saved state, and check what they share, export and show. They also measure
 * AspectRatioImageView on its own. Each viewer test builds a launch intent with the start position
 * and starts the activity. It then drains the paused main looper so posted UI work has run, and
 * reaches a page's view through the pager adapter's fragment references. Shared items are read
 * from the chooser intent the activity starts, and are compared with URIs built from the provider
 * authority and the asset folder path.
 */
package com.mivorio.dev660614.app682459;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * Expected shared URIs are this prefix followed by the asset path, for example PROVIDER +
     * FOLDER1 + "blue_triangle.jpg".
     */
    private static final String PROVIDER = "content://com.mivorio.dev660614.app682459.provider.FileAssetProvider/";
    private static final String FOLDER1 = "Gallery159941/gallery_682459_660614_159941/";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AsyncTask background work runs inline on the calling thread. Anything posted back to the
        // main looper still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        // The paused main looper runs queued tasks only when told to, so without this call posted
        // work such as pager page creation has not yet happened when assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent at(final Class<?> viewer, final int position) {
        // The viewer opens on the page named by the "index_position" extra. The first test shows
        // that without the extra it opens on page 0.
        return new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("index_position", position);
    }

    private static ActivityController<Gallery159941_Content> viewer(final Intent intent) {
        final ActivityController<Gallery159941_Content> controller =
                Robolectric.buildActivity(Gallery159941_Content.class, intent).setup();
        idle();
        return controller;
    }

    private static View page(final Gallery159941_Content viewer, final int position) {
        // Reads the fragment the adapter recorded for that position and returns its root view, so
        // the page must already have been created.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }


    private static Uri sharedStream(final android.app.Activity activity) {
        // Share and wallpaper actions start a chooser whose real intent sits in EXTRA_INTENT.
        // getNextStartedActivity consumes each started intent, so a later call sees the next one.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void swipeToNextPage(final View pager) {
        // Builds a fast fling from right to left. All events share down time t. There are five
        // moves 10 ms apart, each 15% of the width further left, so the finger goes from 0.9w to
        // 0.15w in 60 ms. That is 75% of the width, enough for the pager to advance one page.
        final long t = SystemClock.uptimeMillis();
        final float y = pager.getHeight() / 2f;
        final float w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0.9f * w, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, (0.9f - 0.15f * i) * w, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 0.15f * w, y, 0));
        // Lets the pager's settle scroll and page change finish before the caller reads
        // getCurrentItem().
        idle();
    }

    @Test
    public void opensOnTheTappedPhotoWithItsTitleFittedAndSwipes() {
        assertEquals(0, viewer(new Intent(app, Gallery159941_Content.class)).get().pager.getCurrentItem());

        final Gallery159941_Content viewer = viewer(at(Gallery159941_Content.class, 1)).get();
        assertEquals(3, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.pager.getCurrentItem());
        final View page = page(viewer, 1);
        assertEquals("Green Square", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green square on a white ground", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // captions are off (captionState starts as captionsEnabled, false)
        assertEquals(View.GONE, page.findViewById(R.id.captions).getVisibility());

        final View photo = page.findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        assertNotNull(((AspectRatioImageView) photo).getDrawable());
        // The photo must fit inside the page and touch at least one of its edges. Its shape must
        // match a width of 480 to a height of 800, within 0.01.
        assertTrue(photo.getWidth() <= page.getWidth() && photo.getHeight() <= page.getHeight());
        assertTrue(photo.getWidth() == page.getWidth() || photo.getHeight() == page.getHeight());
        assertEquals(480.0 / 800.0, (double) photo.getWidth() / photo.getHeight(), 0.01);

        // Starting from page 1 of 3, one swipe lands on the last page, 2.
        swipeToNextPage(viewer.pager);
        assertEquals(2, viewer.pager.getCurrentItem());
    }

    @Test
    public void optionsMenuSharesAndSetsTheCurrentPhotoAndHidesCaptions() throws Exception {
        final Gallery159941_Content viewer = viewer(at(Gallery159941_Content.class, 2)).get();
        // Both the share and wallpaper items must be present in the menu.
        final Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNull(menu.findItem(R.id.captions));

        shadowOf(viewer).clickMenuItem(R.id.share);
        assertEquals(PROVIDER + FOLDER1 + "blue_triangle.jpg", sharedStream(viewer).toString());

        // The grant comes before the wallpaper click because the test expects the export to run
        // once the storage permission is held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        final List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(app.getContentResolver()).getInsertStatements();
        // The first MediaStore insert records the exported file's path in DATA. Reading that file
        // back and comparing its bytes with the asset requires the export to be an exact copy
        // named wallpaper.jpg.
        final String export = inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA);
        assertTrue(export.endsWith("/wallpaper.jpg"));
        assertArrayEquals(Streams.read(app.getAssets().open(FOLDER1 + "blue_triangle.jpg")), Streams.read(new FileInputStream(export)));
        // The share intent was already consumed by sharedStream, so the next started activity is
        // the wallpaper chooser, which wraps ATTACH_DATA.
        final Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void longPressOnThePhotoActsOnTheCurrentPage() {
        final Gallery159941_Content viewer = viewer(at(Gallery159941_Content.class, 0)).get();
        page(viewer, 0).findViewById(R.id.photo).performLongClick();
        // The long press must open an AlertDialog titled "Photo" whose item 0 is "Set as
        // wallpaper". Clicking item 1 shares page 0's photo, red_circle.jpg.
        final AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        assertEquals("Set as wallpaper", shadowOf(menu).getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(1);
        assertEquals(PROVIDER + FOLDER1 + "red_circle.jpg", sharedStream(viewer).toString());
    }

    @Test
    public void captionStateIsSavedAndLivePagesFollowIt() {
        final ActivityController<Gallery159941_Content> controller = viewer(at(Gallery159941_Content.class, 1));
        // the captions handler (its menu item is removed while captionsEnabled is false)
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Toggling must update every live page, not only the current one, so all three pages now
        // show captions.
        for (int position = 0; position < 3; position++) {
            assertEquals(View.VISIBLE, page(controller.get(), position).findViewById(R.id.captions).getVisibility());
        }
        final Bundle saved = new Bundle();
        // The toggled state is saved under the "CaptionState" key.
        controller.saveInstanceState(saved);
        assertTrue(saved.getBoolean("CaptionState"));

        // recreate() builds a new activity instance and controller.get() returns it, so the old
        // viewer reference is stale. The restored state shows captions on page 1, and a second
        // toggle hides them again.
        controller.recreate();
        idle();
        final Gallery159941_Content recreated = controller.get();
        assertEquals(View.VISIBLE, page(recreated, 1).findViewById(R.id.captions).getVisibility());
        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(recreated, 1).findViewById(R.id.captions).getVisibility());
    }

    @Test
    public void viewerPinsTheThemeOverrideThatGalleriesLeaveUnpinned() {
        final TypedValue background = new TypedValue();
        // The same TypedValue is reused. Each resolveAttribute call overwrites it, and resolving
        // references makes data the color value itself.
        viewer(at(Gallery159941_Content.class, 0)).get().getTheme()
                .resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(app.getResources().getColor(R.color.viewer_background), background.data);
        Robolectric.buildActivity(Gallery159941.class).setup().get().getTheme()
                .resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(app.getResources().getColor(R.color.gallery_background), background.data);
    }

    @Test
    public void secondGallerysViewerOpensOnItsOwnPhotoAndSharesIt() {
        // Built without the viewer() helper, so the idle() call below is needed before pages
        // exist.
        final Gallery159942_Content viewer =
                Robolectric.buildActivity(Gallery159942_Content.class, at(Gallery159942_Content.class, 1)).setup().get();
        idle();
        final Fragment page = viewer.pagerAdapter.fragmentRefs.get(1).get();
        assertEquals("Purple Square", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertEquals(PROVIDER + "Gallery159942/gallery_682459_660614_159942/purple_square.jpg",
                sharedStream(viewer).toString());
    }

    private AspectRatioImageView measured(final String mode, final Drawable image, final int width, final int height,
                                          final int widthMode, final int heightMode) {
        // Only ratioMode is set. Modes are flags such as "width", "height" or "width|height".
        final AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.ratioMode, mode).build();
        final AspectRatioImageView view = new AspectRatioImageView(app, attrs);
        view.setImageDrawable(image);
        view.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
        return view;
    }

    private static Drawable sized(final int width, final int height) {
        // A ShapeDrawable with a set intrinsic size gives the view image proportions without a
        // bitmap.
        final ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(width);
        image.setIntrinsicHeight(height);
        return image;
    }

    @Test
    public void aspectRatioImageViewMeasuringRules() {
        // both ratios: the smaller scale keeps the image inside both limits
        AspectRatioImageView view = measured("width|height", sized(100, 100), 300, 200, MeasureSpec.AT_MOST, MeasureSpec.AT_MOST);
        // A 100 by 100 image in at most 300 by 200 could scale by 3 or by 2. The smaller scale, 2,
        // gives 200 by 200.
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
        // width ratio alone: height follows the width
        view = measured("width", sized(200, 100), 400, 0, MeasureSpec.EXACTLY, MeasureSpec.UNSPECIFIED);
        // A 200 by 100 image at exactly 400 wide scales by 2, giving 200 high.
        assertEquals(400, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
        // height ratio alone: width follows the height
        view = measured("height", sized(100, 200), 0, 300, MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY);
        // A 100 by 200 image at exactly 300 high scales by 1.5, giving 150 wide.
        assertEquals(150, view.getMeasuredWidth());
        assertEquals(300, view.getMeasuredHeight());
        // no intrinsic size: default measuring
        view = measured("width|height", new ColorDrawable(), 300, 200, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
    }

    @Test
    public void aspectRatioImageViewIsCappedByItsRatioTarget() {
        final AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratioMode, "width|height")
                .addAttribute(R.attr.ratioTarget, "@id/recycler")
                .addAttribute(R.attr.widthRatio, "0.5")
                .addAttribute(R.attr.heightRatio, "0.5")
                .build();
        // The target is the view's grandparent, found by its id through ratioTarget, and its only
        // size is its layout params.
        final FrameLayout target = new FrameLayout(app);
        target.setId(R.id.recycler);
        target.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        final FrameLayout parent = new FrameLayout(app);
        target.addView(parent);
        final AspectRatioImageView view = new AspectRatioImageView(app, attrs);
        parent.addView(view);
        view.setImageDrawable(sized(100, 100));
        // A 100 by 100 image could grow to 400 by 400 under these specs. Ratios of 0.5 against the
        // 400 by 400 target cap it at 200 by 200.
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST));
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
        
    }
}
