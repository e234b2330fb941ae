/*
 * Robolectric tests of the dashboard, the app's launcher screen. The dashboard is started from the
 * manifest's launch intent. The tests then check its grid cells, cell taps, share item, Up
 * navigation, column count and adapter detaching against the real views. launch() idles the main
 * looper after setup, so posted layout and binding finish before the assertions read child views.
 */
package com.mivorio.dev660614.app682459;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Starts the app as a launcher does, through the manifest's MAIN/LAUNCHER entry. */
    private static DashboardActivity launch() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The component is read from the launcher intent rather than naming DashboardActivity
        // directly, so the final cast also proves the manifest points MAIN/LAUNCHER at the
        // dashboard.
        final Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Idling runs queued main-thread work, such as the layout pass that creates the
        // RecyclerView's children.
        shadowOf(Looper.getMainLooper()).idle();
        return (DashboardActivity) activity;
    }

    private static RecyclerView list(final Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void launchShowsOneCellPerGalleryWithItsManifestTitle() throws Exception {
        final DashboardActivity dashboard = launch();
        final RecyclerView list = list(dashboard);
        assertTrue(list instanceof DetachingRecyclerView);
        assertTrue(list.getLayoutManager() instanceof ColumnGridLayoutManager);
        // Two cells, one per configured entry. Their texts come from manifest labels, not from
        // class names.
        assertEquals(2, list.getChildCount());
        assertEquals("Shapes Gallery", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Colours Gallery", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void tappingACellStartsThatGallery() throws Exception {
        final DashboardActivity dashboard = launch();
        // Child 1 is the second configured entry, Gallery159942.
        list(dashboard).getChildAt(1).performClick();
        final Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery159942.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareItemSharesTheAppAsText() throws Exception {
        final DashboardActivity dashboard = launch();
        // The share item must exist in the inflated options menu before it is clicked.
        assertNotNull(shadowOf(dashboard).getOptionsMenu().findItem(R.id.share));
        shadowOf(dashboard).clickMenuItem(R.id.share);
        final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser nests the real intent under EXTRA_INTENT.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));
    }

    @Test
    public void upArrowFinishesAGallery() {
        // Built directly rather than through the dashboard, since only the action bar setup and
        // the Up handling are under test.
        final Gallery159941 gallery = Robolectric.buildActivity(Gallery159941.class).setup().get();
        final int options = gallery.getSupportActionBar().getDisplayOptions();
        assertTrue((options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        // OptionsMenuHandler.handleItem answers android.R.id.home with finish(), which isFinishing
        // reflects.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void columnCountWaitsForLayoutThenFillsAWiderListAndKeepsItOnReattach() throws Exception {
        final DashboardActivity dashboard = launch();
        // A bare RecyclerView instead of the layout's, so that only ColumnGridLayoutManager
        // decides the column count.
        final RecyclerView list = new RecyclerView(dashboard);
        final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(dashboard, 2);
        list.setLayoutManager(manager);
        // three times the reference width (the screen's shorter side)
        final int width = 3 * DisplayUtils.getReferenceWidth(dashboard);
        dashboard.setContentView(list, new FrameLayout.LayoutParams(width, 200));
        // attached but not laid out yet: the minimum
        assertEquals(2, manager.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        // With the list three reference widths wide, the count goes from 2 to 6 once layout has
        // run.
        assertEquals(6, manager.getSpanCount());
        // detached and attached again: the count is worked out from the same minimum
        final ViewGroup parent = (ViewGroup) list.getParent();
        parent.removeView(list);
        parent.addView(list, new FrameLayout.LayoutParams(width, 200));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, manager.getSpanCount());
    }

    @Test
    public void resolveIndexFindsConfiguredActivitiesOnly() {
        assertEquals(1, OptionsMenuHandler.resolveIndex(
                Robolectric.buildActivity(Gallery159942.class).get()));
        // Gallery159941_Content is not among its own configured classes, so its index is -1.
        assertEquals(-1, OptionsMenuHandler.resolveIndex(
                Robolectric.buildActivity(Gallery159941_Content.class).get()));
    }

    @Test
    public void aDetachedListHoldsNoAdapter() throws Exception {
        final DashboardActivity dashboard = launch();
        final RecyclerView list = list(dashboard);
        assertNotNull(list.getAdapter());
        ((ViewGroup) list.getParent()).removeView(list);
        // Removing the list from its parent clears its adapter, as DetachingRecyclerView does on
        // detach.
        assertNull(list.getAdapter());
    }
}
