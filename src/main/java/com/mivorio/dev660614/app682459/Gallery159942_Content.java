/*
 * Shows one gallery's photos full screen in a ViewPager. The pages are built from three parallel
 * string arrays of file names, titles and captions, and they load through the shared ImageCache.
 * The options and context menus let the user share the photo, toggle captions, or set it as
 * wallpaper. The wallpaper path runs requestStoragePermission, then onRequestPermissionsResult on
 * a grant, then setAsWallpaper; that method either streams the asset into WallpaperManager or
 * copies it to Pictures, registers it in MediaStore and offers it to other apps. captionState is
 * shared by the adapter, the page listener and the menu. wallpaperPending links setAsWallpaper to
 * the receiver that shows the success toast.
 */
package com.mivorio.dev660614.app682459;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own pager's page-change listener, so captions on neighbouring pages stay in
 * step while swiping.
 */
public class Gallery159942_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so every instance of this activity shares one helper; shouldShowInterstitial asks it
	 * with the fixed frequency "none".
	 */
	private static MivorioActivity.InterstitialHelper interstitialHelper = new MivorioActivity.InterstitialHelper();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int lastPosition = -1;

	@Override
	protected final boolean isAdEnabled() { return true; }

	/**
	 * Fixed feature switches. wallpaperEnabled is also false where FeatureFlags reports that the
	 * device cannot take a wallpaper, and that hides both wallpaper menu entries.
	 */
	private boolean useIndexExtra = true;
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = false;

	/**
	 * Kept in a field because the rationale dialog's listener runs later and reads the code from
	 * here.
	 */
	private int permissionRequestCode;

	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

	private boolean wallpaperPending = false;
	/**
	 * The current caption visibility. It starts from captionsEnabled at construction, then
	 * onCreate and onRestoreInstanceState overwrite it from the saved bundle.
	 */
	private boolean captionState = captionsEnabled;
	/**
	 * Null until onCreate sets it, which happens before the adapter is attached and can build
	 * pages.
	 */
	private ImageCache imageCache = null;

	/**
	 * Builds one PhotoViewerFragment per entry of the file array. It records each live page by
	 * position so the caption toggle can reach pages other than the current one.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references keyed by page position let the options menu reach live pages without
		 * keeping alive fragments the adapter has destroyed.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Only the file array sets the page count, so the title and caption arrays must have
			// at least as many entries.
			return getResources().getStringArray(R.array.Gallery159942_photo_files).length;
		}

		@Override
		public Fragment getItem(int position) {
			Resources res = getResources();
			if (res == null)
				return null;
			
			String[] photoFiles = res.getStringArray(R.array.Gallery159942_photo_files);
			String[] photoTitles = res.getStringArray(R.array.Gallery159942_photo_titles);
			String[] photoCaptions = res.getStringArray(R.array.Gallery159942_photo_captions);

			if (photoFiles == null || photoTitles == null || photoCaptions == null)
				return null;

			// Files, titles and captions are read by the same position, so the three arrays must
			// be the same length or a shorter one throws. The caption state and cache are passed
			// in at creation, so new pages start with the current toggle.
			return PhotoViewerFragment.newInstance("Gallery159942/gallery_682459_660614_159942/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionState, imageCache);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The base class removes the page first. Clearing the weak reference while leaving the
			// map entry in place means lookups for this position get null from get() until
			// instantiateItem puts in a fresh reference.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentRefs.get(position);

			if (ref != null)
				ref.clear();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter returns the fragment already held for this position if
			// there is one. Replacing the old reference keeps one entry per position.
			Object obj = super.instantiateItem(container, position);

			if (obj != null) {
				// The cast holds because getItem only ever builds PhotoViewerFragment pages.
				PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
				WeakReference<Fragment> ref = fragmentRefs.get(position);

				if (ref != null)
					ref.clear();

				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return obj;
		}
	}

	private Uri copyToPictures(int position, boolean wallpaper) {
		String file = getPhotoPath(position);
		Uri uri = null;
		String extension = null;
		String prefix = null;
		File target = null;

		if (file != "") {
			Uri fileUri = Uri.parse(file);

			if (fileUri != null) {
				String fileName = fileUri.getLastPathSegment();

				// The extension keeps its dot. In wallpaper mode a file "a.png" is saved as
				// "wallpaper.png", then "wallpaper1.png", and so on.
				extension = fileName.substring(fileName.lastIndexOf("."));
				prefix = fileName;

				if (wallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						prefix = "wallpaper";
					} else {
						extension = ".jpg";
						prefix = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						extension = ".jpg";
						prefix = "image";
					}
				}

				File picturesDirectory;

				// getExternalStoragePublicDirectory exists only from API 8, so older devices build
				// the Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Goku Wallpaper Art");
				else
					picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Goku Wallpaper Art");

				// If the folder cannot be made, FileOutputStream fails in copyAsset, and that
				// IOException is logged here and any partial copy deleted.
				if (!picturesDirectory.exists())
					picturesDirectory.mkdirs();

				String directory = picturesDirectory.getAbsolutePath();
				String targetPath = null;

				if (directory != null)
					targetPath = uniqueFileUri(directory, prefix, extension);

				if (targetPath != null) {
					uri = Uri.parse(targetPath);

					if (uri != null)
						target = new File(uri.getPath());
				}

				if (target != null) {
					try {
						copyAsset(getResources().getAssets().openFd(file), target);

						// The scan broadcast gets the new file indexed in MediaStore, which
						// setAsWallpaper then queries by path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						target.delete();
					}
				}
			}
		}

		return uri;
	}

	private static String uniqueFileUri(String directory, String filePrefix, String extension) {
		int counter = 0;
		String name = filePrefix + extension;
		File file = new File(directory, name);

		while (file.exists()) {
			counter++;

			name = filePrefix + counter + extension;
			file = new File(directory, name);
		}

		return "file://" + directory + File.separator + name;
	}


	/**
	 * Streams the asset to the target in 8 KB chunks. Errors are logged and rethrown, so the
	 * caller decides what to do.
	 */
	private static final void copyAsset(AssetFileDescriptor afd, File target) throws IOException {
		byte [] buff = new byte[8192];
		int len;
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(target));

			while((len = in.read(buff)) != -1)
			{
				out.write(buff, 0, len);
			}
		} catch(IOException e) {
			e.printStackTrace();

			// The rethrow lets copyToPictures catch the failure and delete the partly written
			// target.
			throw e;
		} finally {
			try {
				if(in != null)
					in.close();

				if(out != null)
					out.close();
			} catch(IOException e) {
				e.printStackTrace();

				throw e;
			}
		}
	}

	/**
	 * The base onCreate has already set the content view, so findViewById works here. Because
	 * isAdEnabled is true, the base onCreate has also already called loadAds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActivityTitle(R.string.Gallery159942_activity_title);

		if (savedInstanceState != null) {
			// A missing key restores as true, not the captionsEnabled default. The key must match
			// onSaveInstanceState and onRestoreInstanceState.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionState = captionsEnabled;
		}

		// Set before the adapter is attached, because getItem passes it to every page.
		imageCache = ImageCache.getInstance(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

		// Registered here and unregistered in onDestroy. The two must stay paired, or
		// unregisterReceiver throws.
		registerReceiver(wallpaperChangedReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts a 16dp gap between pages to pixels for the current display.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// The launching intent may carry "index_position" to open on a given page. A missing extra
		// or -1 leaves the pager on page 0, and false jumps to the page without the scroll
		// animation.
		if (useIndexExtra) {
			int startPosition = -1;
			Bundle extras = getIntent().getExtras();

			if (extras != null)
				startPosition = extras.getInt("index_position", -1);

			if (startPosition != -1)
				pager.setCurrentItem(startPosition, false);
		}

		// loadAds already attached the banner to this same layout while the base onCreate ran;
		// this call attaches it again once the pager is set up.
		AdBanner.attach(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Context actions are told apart by group id (1 wallpaper, 3 share). All item ids are 0,
		// so onContextItemSelected switches on getGroupId.
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Both actions apply to the page on screen when the item is picked; no position is stored
		// with the menu.
		int position = pager.getCurrentItem();

		if (position == -1)
			return super.onContextItemSelected(item);

		switch (item.getGroupId()) {
		// The wallpaper is not set here. It is set once the storage permission is confirmed, which
		// may happen later in onRequestPermissionsResult.
		case 1:
			if (wallpaperEnabled && position != -1)
				requestStoragePermission();

			return true;

		// onCreateContextMenu adds no group 2 item, so this case only consumes the selection.
		case 2:
			return true;

		case 3:
			if (shareEnabled) {
				Intent intent = createShareIntent(position);

				if (intent != null)
					startActivity(intent);
			}

			return true;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Asset files live inside the APK, so sharing goes through the app's content provider URI with
	 * the asset path appended. Returns null when there is nothing to share.
	 */
	private Intent createShareIntent(int position) {
		// The MIME type is image/jpeg for every file, whatever its extension. Example: file
		// "a.jpg" at position 0 becomes a stream URI made of the provider authority followed by
		// the gallery folder path and "a.jpg".
		if (!shareEnabled)
			return null;

		Intent shareIntent = null;

		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");

			String photoPath = getPhotoPath(position);

			if (photoPath != "")
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app682459.provider.FileAssetProvider/" + photoPath));
			else
				shareIntent = null;
		}

		if (shareIntent != null)
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		else
			return null;
	}

	/**
	 * Returns "" for a position outside the array or an empty entry. Callers check for "" before
	 * using the path.
	 */
	private String getPhotoPath(int position) {
		// The array is read again on every call. The folder prefix below is the same one getItem
		// uses, so the two must change together.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery159942_photo_files);

		if (position >= 0 && position < photoFiles.length) {
			if (!"".equals(photoFiles[position])) {
				return "Gallery159942/gallery_682459_660614_159942/" + photoFiles[position];
			}
		}

		return "";
	}

	/**
	 * On API below 9 without chooser support, the asset is streamed straight into WallpaperManager.
	 * Otherwise it is copied to Pictures, given a MediaStore URI, and offered to other apps
	 * through ACTION_ATTACH_DATA.
	 */
	private void setAsWallpaper(int position) {

		Uri photoUri = null;
		boolean hasPhotoUri = false;
		String photoPath = null;

		// The streaming branch runs only below API 9 and only when WallpaperFallback reports no
		// chooser support; it returns here whether or not a path was found.
		if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserSupported()) {
			if (wallpaperEnabled) {
				photoPath = getPhotoPath(position);

				if (photoPath != "") {
					try {
						// Set before setStream so the WALLPAPER_CHANGED broadcast that follows
						// shows the success toast. It is cleared on failure so a later unrelated
						// change shows nothing.
						wallpaperPending = true;

						InputStream is = getResources().getAssets().open(photoPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);

						try {
							manager.setStream(is);
						} finally {
							is.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}

			return;
		}

		if (wallpaperEnabled) {
			photoPath = getPhotoPath(position);

			if (photoPath != "") {
				// Since this is bundled in the APK, the file needs to be copied to the filesystem so that we can share a URI
				Uri target = copyToPictures(position, wallpaperEnabled);
				// The absolute path of the copied file is the key for the MediaStore DATA lookup
				// and for any row inserted below.
				File file = new File(target.getPath());
				String path = file.getAbsolutePath();

				// Obtain a URI for the file
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);

				// Reuses an existing MediaStore row for this path instead of inserting a
				// duplicate.
				if (cursor != null && cursor.moveToFirst()) {
					// Only the first matching row's _ID is used; any further matches are ignored.
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

					photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					hasPhotoUri = true;
				} else {
					// A row is inserted only when the copied file is really on disk.
					if (file.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, path);

						// insert can return null, and the photoUri check below stops the chooser
						// in that case.
						photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						hasPhotoUri = true;
					}
				}

				if (cursor != null)
					cursor.close();

				if (hasPhotoUri && photoUri != null) {
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

					intent.setDataAndType(photoUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The chosen app needs the grant to open the MediaStore URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(chooserIntent);
						// Returning skips every fallback. The chosen app sets the wallpaper
						// itself, and because wallpaperPending stays false on this path, the
						// receiver shows no toast.
						return;
					} catch (ActivityNotFoundException e) {

						// If Set As Wallpaper failed and we're allowed the fallback approach, try it
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.launch(this);
						} else {
							try {
								// Last resort when no app handles ACTION_ATTACH_DATA and
								// WallpaperFallback is unavailable: the asset is streamed straight
								// into WallpaperManager, with the same pending-flag handling as
								// the streaming branch above.
								if (photoPath != "") {
									try {
										wallpaperPending = true;

										InputStream is = getResources().getAssets().open(photoPath);
										WallpaperManager manager = WallpaperManager.getInstance(this);

										try {
											manager.setStream(is);
										} finally {
											is.close();
										}
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * If WRITE_EXTERNAL_STORAGE is already granted, the wallpaper is set at once. Otherwise the
	 * permission is requested, after a rationale dialog when Android advises one, and a grant
	 * continues in onRequestPermissionsResult.
	 */
	private void requestStoragePermission() {
		// Code 2 must match the case in onRequestPermissionsResult.
		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				// Only the positive button leads to the permission request; cancel closes the
				// dialog and no wallpaper is set.
				final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery159942_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						default:
							break;
						}
					}
				};

				AlertDialog.Builder permAlert = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);

				permAlert.create().show();
			} else {
				// The literal 2 equals permissionRequestCode set above and the case in
				// onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Toasts only for changes this activity started. Any other wallpaper change leaves
	 * wallpaperPending false and shows nothing.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered without a handler, so it runs on the main thread, the
			// same thread where setAsWallpaper sets and clears the flag.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperChangedReceiver);
	}

	private void applyCaptionState(int position, boolean visible, boolean animate) {
		// Needed because a caller passes position + 1, which is past the last page when on it.
		if (position < 0 || position >= pagerAdapter.getCount())
			return;

		// Returns the page already held for this position, or creates it, so the call always
		// reaches the fragment for that index.
		PhotoViewerFragment viewerFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);

		if (viewerFragment != null)
			viewerFragment.setCaptionsVisible(visible, animate);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both the page at position and the one after it get the current caption state, without
		// animation.
		applyCaptionState(position, captionState, false);
		applyCaptionState(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.activePageView = null;

		applyCaptionState(position, captionState, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null)
			outState.putBoolean("CaptionState", captionState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onStart and sets captionState again from the same bundle and key with
		// the same default, so it agrees with the value onCreate read.
		if (savedInstanceState != null)
			captionState = savedInstanceState.getBoolean("CaptionState", true);

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The full menu is inflated and then trimmed. While captionsEnabled stays false the
		// captions item is always removed, so the R.id.captions case in onOptionsItemSelected is
		// reached only if that flag changes.
		this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);

			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if (shareEnabled) {
			// Added at runtime with R.id.share so onOptionsItemSelected handles it like an
			// inflated item.
			MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

			if (shareMenuItem != null) {
				shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items not handled here, such as the up arrow, go to the base class, which offers them to
		// OptionsMenuHandler before the framework.
		switch (item.getItemId()) {
		case R.id.share:
			// Shares the page on screen through the same chooser intent that the context menu
			// builds.
			startActivity(createShareIntent(pager.getCurrentItem()));

			return true;

		case R.id.captions:
			// Only the visible page animates. Other live pages update silently, and pages with no
			// fragment pick up captionState when getItem recreates them.
			captionState = !captionState;

			final int index = pager.getCurrentItem();

			applyCaptionState(index, captionState, true);

			// Notify all pages except the current one so they can update their state
			for (int pageIndex = 0; pageIndex < pagerAdapter.getCount(); pageIndex++) {
				// Positions never instantiated have no entry, and destroyed ones hold a cleared
				// reference; both give null and are skipped.
				WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(pageIndex);
				PhotoViewerFragment fragment = (PhotoViewerFragment)((ref != null) ? ref.get() : null);

				if (pageIndex != index && fragment != null)
					fragment.setCaptionsVisible(captionState, false);
			}

			return true;

		case R.id.set_as_wallpaper:
			requestStoragePermission();

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected final boolean shouldShowInterstitial() {
		// InterstitialHelper returns false for "none", so this activity always answers false.
		return interstitialHelper.shouldShow(this, "none");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// grantResults is empty when the request is interrupted, so check its length before
			// reading index 0.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				setAsWallpaper(pager.getCurrentItem());

			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected final int getThemeDetailOverrideResource() {
		// The base class returns DetailOverrides_UnpinnedNoImage, so unless something in between
		// overrides it, this activity gets DetailOverrides_PinnedNoImage.
		int theme = super.getThemeDetailOverrideResource();

		// Unpinned detail styles are swapped for their pinned counterparts. Any other theme passes
		// through unchanged.
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		
		if (theme == R.style.DetailOverrides_UnpinnedNoImage)
			return R.style.DetailOverrides_PinnedNoImage;
		
		return theme;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The base onCreate calls this before pager setup, and it always does so here because
     * isAdEnabled is true. The base part refreshes AdBanner before the banner is attached.
     */
    @Override
	public final void loadAds() {
		super.loadAds();

		// Loads the banner into the same layout used in onCreate.
		AdBanner.attach(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final String[] getActivityClasses() {
		// This is the same class array that MainActivity returns.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery159942_activity_title);
	}

	@Override
	protected final void setupContentView() {
		// Called from the base onCreate. The photo_main layout must contain the pager and
		// contentAdLayout views that this class looks up.
		setContentView(R.layout.photo_main);
	}
}
