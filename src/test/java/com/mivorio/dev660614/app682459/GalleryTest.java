/*
 * Robolectric tests of the two galleries and their photo actions. They cover thumbnail loading
 * through ImageCache, taps opening the matching viewer, the long-press menu, wallpaper export
 * behind the storage permission, the wallpaper-changed toast and sharing through
 * FileAssetProvider. setUp swaps the AsyncTask executor for one that counts each task and runs it
 * at once, so image loads finish synchronously. It also empties the shared memory cache so each
 * test starts uncached. Helpers open a gallery and idle the looper, long-press a cell and pick a
 * menu item, and read the file named by the last MediaStore insert.
 */
package com.mivorio.dev660614.app682459;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folders of the two galleries. Cache keys are the folder followed by the file name.
     */
    private static final String FOLDER1 = "Gallery159941/gallery_682459_660614_159941/";
    private static final String FOLDER2 = "Gallery159942/gallery_682459_660614_159942/";
    /**
     * Positions of the items in the long-press menu, as clickOnItem takes them.
     */
    private static final int WALLPAPER = 0;
    private static final int SHARE = 1;

    private final Application app = RuntimeEnvironment.getApplication();
    /** Image tasks started; each runs at once on the calling thread. */
    private final AtomicInteger tasks = new AtomicInteger();

    @Before
    public void setUp() {
        // Running each command inline makes a task's work complete within the call that started
        // it.
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            tasks.incrementAndGet();
            command.run();
        });
        // The cache is a singleton shared across tests. Without evicting, thumbnails left from one
        // test would be hits in the next and change the task counts.
        ImageCache.getInstance(app).memoryCache.evictAll();
    }

    private static <T extends MivorioActivity> T open(final Class<T> gallery) {
        final T activity = Robolectric.buildActivity(gallery).setup().get();
        // Idling lets the grid lay out and bind its cells, which starts the thumbnail tasks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView grid(final MivorioActivity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    /** Long-presses a thumbnail and picks an item of its context menu. */
    private static AlertDialog pick(final MivorioActivity gallery, final int position, final int item) {
        grid(gallery).getChildAt(position).performLongClick();
        final AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // A negative item leaves the menu open for the caller to inspect.
        if (item >= 0) {
            shadowOf(menu).clickOnItem(item);
            // Idle so that work posted by the choice, such as a permission request or an export,
            // runs before the caller asserts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return menu;
    }


    private byte[] asset(final String path) throws IOException {
        return Streams.read(app.getAssets().open(path));
    }

    /** The file that the last MediaStore insert names. */
    private File lastExport(final ShadowContentResolver resolver) {
        final List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        // The insert's DATA column holds the exported file's path, and the newest statement is the
        // last one.
        return new File(inserts.get(inserts.size() - 1).getContentValues()
                .getAsString(MediaStore.Images.Media.DATA));
    }

    private void grant() {
        // Granted on the shadow application, so the activity's permission check passes without a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void gridShowsEachThumbnailDecodedFromItsAssetAndSpaced() throws Exception {
        final String[][] galleries = {{FOLDER1, "thumb_red_circle.jpg"}, {FOLDER2, "thumb_orange_circle.jpg"}};
        final MivorioActivity[] activities = {open(Gallery159941.class), open(Gallery159942.class)};
        for (int g = 0; g < 2; g++) {
            final RecyclerView grid = grid(activities[g]);
            // Three cells per gallery, each decoding one thumbnail.
            assertEquals(3, grid.getChildCount());
            assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
            final ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
            final BitmapDrawable shown = (BitmapDrawable) first.getDrawable();
            assertEquals(160, shown.getBitmap().getWidth());
            // The drawable shown is the same object the cache holds under folder plus name, so the
            // view and the cache share one bitmap.
            assertSame(shown, ImageCache.getInstance(app).memoryCache.get(galleries[g][0] + galleries[g][1]));
        }
        // 2 galleries × 3 cells = 6 tasks, one per thumbnail, with none shared between the
        // galleries.
        assertEquals(6, tasks.get());
    }

    @Test
    public void aCachedThumbnailIsSetAtOnceWithNoTask() {
        final Gallery159941 gallery = open(Gallery159941.class);
        // Counted before rebinding, so any new task would show up as a difference.
        final int started = tasks.get();
        // Rebinding position 0 reloads its thumbnail, which the memory cache now holds from the
        // first bind.
        grid(gallery).getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        final ImageView first = (ImageView) grid(gallery).getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(started, tasks.get());
        assertSame(ImageCache.getInstance(app).memoryCache.get(FOLDER1 + "thumb_red_circle.jpg"), first.getDrawable());
        // A null tag shows the view is not waiting for any task.
        assertNull(first.getTag());
    }

    @Test
    public void tapOpensTheGallerysViewerAtThatPosition() {
        final Gallery159941 first = open(Gallery159941.class);
        grid(first).getChildAt(1).performClick();
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(Gallery159941_Content.class.getName(), started.getComponent().getClassName());
        // index_position carries the tapped position, zero-based: child 1 gives 1.
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Each gallery opens its own _Content viewer class.
        final Gallery159942 second = open(Gallery159942.class);
        grid(second).getChildAt(2).performClick();
        started = shadowOf(second).getNextStartedActivity();
        assertEquals(Gallery159942_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShowsTheWallpaperAndShareMenu() {
        final AlertDialog menu = pick(open(Gallery159942.class), 0, -1);
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        // Exactly two items, wallpaper then share, matching the WALLPAPER and SHARE indices.
        assertEquals(2, shadowOf(menu).getAdapter().getCount());
        assertEquals("Set as wallpaper", shadowOf(menu).getAdapter().getItem(WALLPAPER).toString());
        assertEquals("Share", shadowOf(menu).getAdapter().getItem(SHARE).toString());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenExportsAndOffersTheRow() throws Exception {
        final Gallery159941 gallery = open(Gallery159941.class);
        // Without a grant, choosing the wallpaper item only requests WRITE_EXTERNAL_STORAGE, and
        // nothing is inserted yet.
        pick(gallery, 2, WALLPAPER);
        final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());

        grant();
        // The result is delivered by hand with request code 2, the same code the rationale test
        // sees requested.
        gallery.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        final File export = lastExport(shadowOf(app.getContentResolver()));
        assertEquals("wallpaper.jpg", export.getName());
        // The export sits one folder below the public Pictures directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                export.getParentFile().getParentFile());
        // Child 2 of the first gallery is blue_triangle.jpg, and the exported file holds that
        // asset's bytes unchanged.
        assertArrayEquals(asset(FOLDER1 + "blue_triangle.jpg"), Streams.read(new FileInputStream(export)));
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser offers ACTION_ATTACH_DATA on the MediaStore row made for the export, whose
        // URI lies under the external images URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void permissionDeniedExportsNothing() {
        final Gallery159942 gallery = open(Gallery159942.class);
        pick(gallery, 0, WALLPAPER);
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        // The only activity started is the permission request itself; no chooser follows a denial.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogsOkRequestsThePermission() {
        // With a rationale called for, the gallery shows an explanation dialog before asking for
        // the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final Gallery159942 gallery = open(Gallery159942.class);
        pick(gallery, 1, WALLPAPER);
        // No request has been made yet; it waits for the dialog's positive button.
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        final android.support.v7.app.AlertDialog rationale =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aSecondExportTakesTheNextFreeName() {
        // Granted before opening, so each pick exports at once.
        grant();
        final Gallery159942 gallery = open(Gallery159942.class);
        pick(gallery, 0, WALLPAPER);
        final File first = lastExport(shadowOf(app.getContentResolver()));
        pick(gallery, 1, WALLPAPER);
        final File second = lastExport(shadowOf(app.getContentResolver()));
        assertEquals("wallpaper.jpg", first.getName());
        // A second export into the same folder gets 1 appended before the extension:
        // wallpaper.jpg, then wallpaper1.jpg.
        assertEquals("wallpaper1.jpg", second.getName());
        assertEquals(first.getParent(), second.getParent());
    }

    @Test
    public void wallpaperChangedToastsOnlyForTheAppsOwnWallpaper() {
        grant();
        final Gallery159941 gallery = open(Gallery159941.class);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change the app did not cause raises no toast.
        assertNull(ShadowToast.getLatestToast());

        // no app takes the "set as" chooser and no picker exists: the photo goes to WallpaperManager
        shadowOf(app).checkActivities(true);
        pick(gallery, 0, WALLPAPER);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // After the app has set the wallpaper itself, the same broadcast raises the success toast.
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheProvidersUriForThePhoto() throws Exception {
        final Gallery159942 gallery = open(Gallery159942.class);
        pick(gallery, 1, SHARE);
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI is the provider authority followed by the asset path, and reading it back
        // yields the asset's bytes.
        assertEquals("content://com.mivorio.dev660614.app682459.provider.FileAssetProvider/"
                + FOLDER2 + "purple_square.jpg", stream.toString());
        assertArrayEquals(asset(FOLDER2 + "purple_square.jpg"),
                Streams.read(app.getContentResolver().openInputStream(stream)));
    }
}
