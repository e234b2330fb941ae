/*
 * Shows a grid of photo assets bundled with the app, opens a detail screen when one is tapped, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes square cells
 * from the display and installs PhotoAdapter, whose holders report taps through onPhotoClick and
 * build the context menu. In that menu the item id is the adapter position and the group id is the
 * action. The wallpaper action checks storage permission, remembers the position in
 * pendingPosition and calls setAsWallpaper, which copies the asset into public Pictures, registers
 * it in MediaStore and offers an ATTACH_DATA chooser, falling back to WallpaperManager. The
 * wallpaperPending flag is shared with WallpaperReceiver, which shows the success toast.
 */
package com.mivorio.dev660614.app682459;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery159941 extends MivorioActivity implements
		PhotoClickListener {

	/**
	 * Static, so the nested ThumbnailHolder reads the same value when deciding which context menu
	 * entries to add.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	/**
	 * One static policy object is shared by every instance of this activity.
	 */
	private static MivorioActivity.InterstitialHelper adPolicy = new MivorioActivity.InterstitialHelper();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery159941_activity_title);
	}

	@Override
	protected final boolean shouldShowInterstitial() {
		return adPolicy.shouldShow(this, "none");
	}

	@Override
	protected final void setupContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		// load banner
		AdBanner.attach(this,
				findViewById(R.id.contentAdLayout));
	}

	/**
	 * Set once in onCreate while still -1.
	 */
	int appIndex = -1;
	private int selectedIndex = -1;

	/**
	 * Set to true just before a direct WallpaperManager write so the wallpaper-changed broadcast
	 * can confirm success; cleared on IOException or by WallpaperReceiver after its toast.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set to 2 by the wallpaper menu action and passed to requestPermissions from the rationale
	 * dialog; onRequestPermissionsResult only acts on code 2.
	 */
	int permissionRequestCode;
	/**
	 * Keeps the chosen position across the asynchronous permission request, so setAsWallpaper can
	 * run from onRequestPermissionsResult.
	 */
	private int pendingPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(wallpaperReceiver, intentFilter);

		// Save the application index in case we need it
		if (appIndex == -1) {
			appIndex = OptionsMenuHandler.resolveIndex(this);
		}

		// Attach the custom title
		setActivityTitle(R.string.Gallery159941_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();

			// The cell is a third of the shorter side. For 1080x1920 this gives min(360, 640) =
			// 360 and spanCount 1080 / 360 = 3. For 1920x1080 it gives 360 and 1920 / 360 = 5.
			itemWidth = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			spanCount = display.getWidth() / itemWidth;
			// we want to make at least 3 columns
			if (spanCount < (double) display.getWidth() / itemWidth) {
				spanCount++;
			}

			// Shrinks the cell so the columns fill the width: 1920 / 6 = 320.
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			// layoutType and spanCount are declared further down but are field initializers, so
			// they already hold their values when onCreate runs. layoutType is 1 here, which
			// selects the grid.
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(this, itemWidth, this);

			// Spacing is added only in grid mode; the linear layout gets none.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this,
						4.0F));
			}

			recyclerView.setAdapter(photoAdapter);

		}

		// loadAds also attaches the banner to the same layout.
		AdBanner.attach(this,
				findViewById(R.id.contentAdLayout));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	private int itemWidth = 0;

	private int spanCount = 0;
	private int layoutType = 1;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Maps a position to an asset-relative path by way of the photo_files array. An empty entry
	 * yields "", which callers test before using the path. The adapter draws thumbnails from
	 * photo_index_files with the same position, so both arrays must line up index for index.
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(
				R.array.Gallery159941_photo_files);
		String result = "";

		if (!"".equals(photoFiles[position])) {
			result = "Gallery159941" + File.separator
					+ "gallery_682459_660614_159941" + File.separator
					+ photoFiles[position];
		}

		return result;
	}

	private void setAsWallpaper(int position) {

		if (wallpaperEnabled) {
			String resourcePath = "";

			// On Gingerbread and later, or when the fallback helper supports a chooser, the photo
			// is exported and offered to other apps. Otherwise the asset is streamed straight into
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
					|| WallpaperFallback.isChooserSupported()) {

				if (wallpaperEnabled) {

					resourcePath = getPhotoPath(position);

					if (resourcePath != "") {

						// Writes a public copy named "wallpaper" plus the asset's extension,
						// because a file outside the app's assets is needed for a MediaStore URI.
						Uri photoUri = exportPhoto(position, wallpaperEnabled);

						File photoFile = new File(photoUri.getPath());

						String filePath = photoFile.getAbsolutePath();
						// Looks for an existing MediaStore row whose DATA column equals the copy's
						// absolute path and reuses its id. If there is no row but the file exists,
						// a new row is inserted. Either way the result is a content URI.
						Cursor cur = this.getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { filePath }, null);

						Uri finalUri = null;

						if ((cur != null) && cur.moveToFirst()) {
							int id = cur.getInt(cur
									.getColumnIndex(MediaStore.MediaColumns._ID));
							finalUri = Uri.withAppendedPath(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else if (photoFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							finalUri = this
									.getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);
						}
						// The cursor is closed on both branches before the URI is used.
						if (cur != null) {
							cur.close();
						}

						if (finalUri != null) {

							// ATTACH_DATA asks other apps to use the image, for example as a
							// wallpaper. The grant flags let the receiving app open the content
							// URI.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(finalUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent,
									getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								// No activity handles the chooser, fall back
								if (WallpaperFallback.isAvailable()) {
									// Used only when no activity can handle the chooser.
									WallpaperFallback
											.launch(Gallery159941.this);
								} else {
									try {
										if (resourcePath != "") {

											try {
												// Raised before setStream so the broadcast that
												// follows a successful write finds it set.
												wallpaperPending = true;
												// Use Android's Wallpaper Manager
												InputStream istr = getResources()
														.getAssets().open(
																resourcePath);
												try {
													WallpaperManager.getInstance(
															Gallery159941.this).setStream(
															istr);
												} finally {
													istr.close();
												}
											} catch (IOException ex) {
												wallpaperPending = false;
												Toast.makeText(
														Gallery159941.this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG)
														.show();
											}
										}
									} catch (NullPointerException e1) {
									}
								}

							}
						}
					}
				}
			} else {
				// Older path: no export or MediaStore step, only a direct stream from assets.
				resourcePath = getPhotoPath(position);

				if (resourcePath != "") {
					try {
						// WallpaperReceiver performs the reset on success; the catch below
						// performs it on failure.
						wallpaperPending = true;
						// NOTE reset "wallpaperPending" back to
						// "false" when we successfully set the
						// image
						// Always fall back to Android's
						// Wallpaper Manager
						InputStream istr = getResources().getAssets()
								.open(resourcePath);
						try {
							WallpaperManager.getInstance(
									Gallery159941.this).setStream(istr);
						} finally {
							istr.close();
						}
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(Gallery159941.this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	}

	/**
	 * Copies the asset into the public Pictures folder under a name that is not already taken,
	 * then asks the media scanner to index it. imageUri is assigned before the copy, so it is
	 * returned even when the copy throws; the partial copy is then deleted, so no file is there.
	 */
	private Uri exportPhoto(int position, boolean useWallpaperPath) {
		String resourcePath = getPhotoPath(position);
		Uri photoUri = null;

		if (resourcePath != "") {
			photoUri = Uri.parse(resourcePath);

			if (photoUri != null) {
				String prepend = "";
				String append = "";
				String filename = "";

				// The name is taken from the last segment of the asset path, for example
				// "flower.png".
				filename = photoUri.getLastPathSegment();

				int lastDot = filename.lastIndexOf(".");
				prepend = filename;
				append = filename.substring(lastDot);
				// With the wallpaper naming, "flower.png" becomes prepend "wallpaper" and append
				// ".png", and uniqueFileUri then picks wallpaper.png, wallpaper1.png and so on.
				if (useWallpaperPath) {
					prepend = "wallpaper";
					if (filename == null || "".equals(filename)) {
						append = ".jpg";
					} else {
						lastDot = filename.lastIndexOf(".");
						append = filename.substring(lastDot);
					}
				} else {
					if (filename == null || "".equals(filename)) {
						prepend = "image";
						append = ".jpg";
					}
				}

				File parentDir;
				// From Froyo on, the public Pictures directory comes from the platform API. Before
				// that the same location is built by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					parentDir = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Goku Wallpaper Art");
				} else {
					parentDir = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures"
									+ File.separator + "Goku Wallpaper Art");
				}

				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}

				File imageFile = null;
				Uri imageUri = null;
				String imageFileUri = null;

				imageFileUri = parentDir.getAbsolutePath();
				if (imageFileUri != null) {
					imageFileUri = uniqueFileUri(imageFileUri, prepend, append);
				}

				if (imageFileUri != null) {
					imageUri = Uri.parse(imageFileUri);
					if (imageUri != null) {
						imageFile = new File(imageUri.getPath());
					}
				}

				if (imageFile != null) {
					try {
						// openFd needs the asset to be stored uncompressed in the package.
						// Otherwise it throws an IOException, which lands in the catch below.
						copyAssetFile(getResources().getAssets()
								.openFd(resourcePath), imageFile);

						// Asks the media scanner to index the new file so gallery apps can see it.
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								imageUri);

						this.sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						imageFile.delete();
					}
				}

				return imageUri;
			}
		}

		return null;

	}

	/**
	 * Copies 8 KB at a time through buffered streams. Any IOException is printed and rethrown to
	 * the caller, including one raised while closing.
	 */
	private static void copyAssetFile(
			final AssetFileDescriptor assetFileDescriptor,
			final File out) throws IOException {

		InputStream in = null;
		OutputStream output = null;
		try {
			/*
			 * Copy 8K bytes at a time
			 */
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(out));

			int read;
			while ((read = in.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static String uniqueFileUri(String directory, String prepend,
			String append) {
		int counter = 0;
		String filename = prepend + append;
		File file = new File(directory, filename);

		while (file.exists()) {
			counter++;
			filename = prepend + counter + append;
			file = new File(directory, filename);
		}

		return "file://" + directory + File.separator + filename;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// ThumbnailHolder puts the adapter position in the item id and the action in the group id.
		int pos = item.getItemId();
		int groupId = item.getGroupId();
		// Items without a valid position go to the default handling.
		if (pos == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (groupId) {
		case PhotoAdapter.ThumbnailHolder.WALLPAPER_CONTEXT:
			if (wallpaperEnabled) {
				// set the wallpaper
				permissionRequestCode = 2;
				pendingPosition = pos;

				// Write access is needed because exportPhoto writes into the public Pictures
				// directory.
				if (ContextCompat
						.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					// Show an explanation to the user asynchronously; after
					// the user sees the explanation, request the permission.
					if (ActivityCompat
							.shouldShowRequestPermissionRationale(
									this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						final String message = getString(R.string.file_save_permission_request);

						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int buttonPressed) {
								// Only the positive button requests the permission; cancel just
								// closes the dialog and nothing happens.
								switch (buttonPressed) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(
											Gallery159941.this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											permissionRequestCode);
									break;
								}
							}
						};

						new AlertDialog.Builder(this).setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.create().show();

					} else {

						// request the permission.
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								2);
					}
				} else {
					// Permission is already held, so the wallpaper is set at once.
					setAsWallpaper(pendingPosition);
				}

			}
			return true;
		// Group 2 is consumed without any action.
		case 2:
			return true;
		case PhotoAdapter.ThumbnailHolder.SHARE_CONTEXT:
			if (shareEnabled) {
				// share it
				Intent shareIntent = null;
				if (shareEnabled) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String resourcePath = getPhotoPath(pos);

					if (resourcePath != "") {

						// Sharing does not export a file. It passes a content URI under the app's
						// FileAssetProvider authority followed by the asset path, and always
						// declares image/jpeg.
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
								.parse("content://com.mivorio.dev660614.app682459.provider.FileAssetProvider/"
										+ resourcePath));
						shareIntent = Intent.createChooser(shareIntent,
								getString(R.string.share_using));

					} else {
						shareIntent = null;
					}
				} else {
					shareIntent = null;
				}

				if (shareIntent != null) {
					startActivity(shareIntent);
				}

			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}

	}

	@Override
	public final void onPhotoClick(int position) {
		try {
			// The detail activity is loaded by name; if that class cannot be found, the tap does
			// nothing.
			Class<?> contentClass = Class
					.forName("com.mivorio.dev660614.app682459.Gallery159941_Content");

			Intent gridIntent = new Intent(this, contentClass);

			gridIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The detail screen reads the tapped position from the "index_position" extra.
			gridIntent.putExtra("index_position", position);

			ContentNavigator.navigate(this, gridIntent);
		} catch (ClassNotFoundException cnfEx) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected final boolean isAdEnabled() {
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Only the wallpaper request (code 2) is handled here; any other code goes to the
		// superclass.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			return;
		}

		// An empty result array, as when the request is interrupted, is treated like a denial.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			// Set the current photo as wallpaper
			setAsWallpaper(pendingPosition);
		}
	}

	/**
	 * Shows the success toast only when this activity started a direct wallpaper write. Clearing
	 * the flag makes later wallpaper changes from elsewhere silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context,
				final Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

	/**
	 * Binds the photo_index_files entries to square thumbnails of thumbSize pixels, which is the
	 * itemWidth computed in onCreate. The item count is the length of that array.
	 */
	public static final class PhotoAdapter extends
			RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;

		private int thumbSize;

		int arrayResId = R.array.Gallery159941_photo_index_files;
		String[] photoFiles;
		Resources resources;
		private PhotoClickListener listener;

		public PhotoAdapter(final Context context, int width,
				PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();

			photoFiles = resources.getStringArray(arrayResId);
			thumbSize = width;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final ThumbnailHolder holder,
				final int position) {

			if (holder != null && holder.thumbnail != null) {
				// Built the same way as getPhotoPath, but from the index array, so thumbnails may
				// be different files from the full photos.
				String appAssetPath = "Gallery159941" + File.separator
						+ "gallery_682459_660614_159941" + File.separator
						+ photoFiles[position];
				final ImageLoadTask bmpWorkerTask = new ImageLoadTask(
						holder.thumbnail, appAssetPath);

				// The path stays in the tag while the image is still loading. When the cache
				// returns a drawable right away, it is shown and the tag is cleared.
				holder.thumbnail.setTag(appAssetPath);
				// only fetch the image if it hasn't been set
				BitmapDrawable bmpDrawable = imageCache.loadBitmap(
						appAssetPath, bmpWorkerTask);
				if (bmpDrawable != null) {
					holder.thumbnail.setImageDrawable(bmpDrawable);
					holder.thumbnail.setTag(null);
				}

			}

		}

		@Override
		public final ThumbnailHolder onCreateViewHolder(final ViewGroup parent,
				final int viewType) {
			// The view is inflated with the parent's context, and the row gets a click listener
			// and a context menu listener in ThumbnailHolder.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbSize, listener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			/**
			 * Used as context menu group ids. onContextItemSelected switches on them, so the
			 * values must stay in step with its cases.
			 */
			public final static byte WALLPAPER_CONTEXT = 1;
			public final static byte SHARE_CONTEXT = 3;
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public ThumbnailHolder(View row, int width,
					PhotoClickListener listener) {
				super(row);
				clickListener = listener;

				row.setOnClickListener(this);
				// Rows get a context menu only if at least one of the two actions is enabled.
				if (wallpaperEnabled || shareEnabled) {
					row.setOnCreateContextMenuListener(this);
				}

				thumbnail = row
						.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square thumbnail, width by width.
					thumbnail
							.setLayoutParams(new LinearLayout.LayoutParams(
									width, width));
				}

			}

			@Override
			public final void onClick(View v) {

				if (clickListener != null) {
					// The position is read at click time, so it reflects any changes to the
					// adapter since binding.
					int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The position is stored as each menu item's id so the activity can recover which
				// photo was long-pressed.
				int pos = getAdapterPosition();
				// Context menu
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					menu.add(WALLPAPER_CONTEXT, pos, 0,
							R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(SHARE_CONTEXT, pos, 0,
							R.string.photo_context_menu_share);
				}

			}

		}
	}

}
