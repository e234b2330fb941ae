/*
 * Shows the photos stored in the app's assets as a scrolling grid. A tap opens a content activity
 * at the tapped position, and a long press offers a context menu to set the photo as wallpaper or
 * to share it. For wallpaper, the WRITE_EXTERNAL_STORAGE permission is checked first, with the
 * position kept in pendingItemId until the result arrives. setAsWallpaper then copies the asset to
 * public storage through exportPhoto, uniqueFilePath and copyAssetToFile, finds or adds the copy
 * in the MediaStore, and offers it to a "set as" chooser, falling back to WallpaperManager. The
 * wallpaperPending flag ties a direct WallpaperManager set to the success toast shown by
 * WallpaperChangeReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev660614.app682459;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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

/**
 * Main activity for the gallery - displays photos in scrolling list.
 */
public class Gallery159942 extends MivorioActivity implements PhotoClickListener {
	/**
	 * Gates both the share item in the context menu and the share branch of onContextItemSelected.
	 */
	private static boolean shareEnabled = true;

	/**
	 * Gates the wallpaper item in the context menu, the registration of the context menu listener
	 * and setAsWallpaper itself; the static initializer below clears it when FeatureFlags reports
	 * wallpaper as disabled.
	 */
	private static boolean wallpaperEnabled = true;

	/**
	 * Static, so one helper is shared by every instance of this activity; shouldShowInterstitial
	 * asks it with the key "none".
	 */
	private static MivorioActivity.InterstitialHelper interstitialHelper = new MivorioActivity.InterstitialHelper();

	/**
	 * Request code used by the rationale dialog's OK button; it is set to 2 so that the result
	 * reaches case 2 of onRequestPermissionsResult, the same code used when no rationale is shown.
	 */
	int pendingRequestCode;
	/**
	 * A value of -1 means not yet resolved; onCreate resolves it once through OptionsMenuHandler.
	 */
	int appIndex = -1;

	static {
		// Runs once when the class loads, before any holder reads the flag, so the wallpaper item
		// is hidden for every instance.
		if (FeatureFlags.isWallpaperDisabled()) {
			wallpaperEnabled = false;
		}
	}

	/**
	 * Binds each name in the index string array to a square thumbnail, and loads the bitmaps
	 * through the shared ImageCache. Clicks and context menus are delegated to each holder.
	 */
	public static final class PhotoAdapter extends
			RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {

		private ImageCache bitmapCache = null;

		Resources resources;

		/**
		 * Read once in the constructor, and its length is the item count. getPhotoPath reads a
		 * different array by the same position, so the two arrays must line up entry by entry.
		 */
		String[] photoFiles;

		/**
		 * Side length in pixels of every thumbnail, computed in onCreate from the display size and
		 * passed on to each holder.
		 */
		private int thumbnailSize;

		private PhotoClickListener clickListener;

		private final LayoutInflater inflater;

		/**
		 * Field initializers run before the constructor body, so this id is already set when the
		 * constructor reads the array.
		 */
		int photoFilesArrayId = R.array.Gallery159942_photo_index_files;

		public PhotoAdapter(Context context, int imageSize, PhotoClickListener
				listener) {

			this.inflater = LayoutInflater.from(context);
			this.bitmapCache = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);

			this.thumbnailSize = imageSize;
			clickListener = listener;

		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override

		public final void onBindViewHolder(
				ThumbnailHolder holder,
				int position) {

			// Returns without binding when the layout has no thumbnail view, which leaves the item
			// empty.
			if (holder == null || holder.thumbnail == null) {
				return;
			}
			// Builds the asset-relative path with the same folder prefix that getPhotoPath uses.
			String photoFile = "Gallery159942/gallery_682459_660614_159942/" + photoFiles[position];

			// A new load task is created on every bind and handed to the cache, which decides
			// whether to use it.
			ImageLoadTask task = new ImageLoadTask(holder.thumbnail, photoFile);

			// The tag is set to the path before the lookup and cleared only when a cached bitmap
			// is shown at once. A non-null tag therefore remains only while the image still
			// depends on the task.
			holder.thumbnail.setTag(photoFile);
			final BitmapDrawable cachedBitmap = bitmapCache.loadBitmap(photoFile, task);
			if (cachedBitmap != null) {
				holder.thumbnail.setImageDrawable(cachedBitmap);
				holder.thumbnail.setTag(null);
			}

		}

		@Override
		public final ThumbnailHolder onCreateViewHolder(
				ViewGroup parent,
				int viewType) {

			// attachToRoot is false because RecyclerView attaches item views itself.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R
					.layout.index_grid_entry,
					parent, false
			);
			return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
		}

		/**
		 * Holds one thumbnail view and routes its click to the listener by adapter position. It
		 * also builds the context menu, whose item ids carry that position.
		 */
		public static final class ThumbnailHolder extends RecyclerView
				.ViewHolder implements View.OnClickListener, View
				.OnCreateContextMenuListener
		{

			ImageView thumbnail = null;

			private PhotoClickListener clickListener;

			public ThumbnailHolder(View itemView, int imageSize, PhotoClickListener listener) {
				super(itemView);

				clickListener = listener;
				itemView.setOnClickListener(this);
				// The listener is registered only when at least one item would be added, so with
				// both features off a long press shows no menu.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square, for example 360 by 360 when imageSize is 360.
					LinearLayout.LayoutParams params = new LinearLayout
							.LayoutParams(imageSize, imageSize);
					thumbnail.setLayoutParams(params);
				}

			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION when the holder is not
					// bound, and that value is passed on unchanged.
					int pos = getAdapterPosition();
					clickListener.onPhotoClick(pos);
				}
			}

			@Override
			public final void onCreateContextMenu(
					ContextMenu menu,
					View view,
					ContextMenu.ContextMenuInfo menuInfo) {

				// The position becomes the item id so onContextItemSelected knows which photo was
				// pressed; the group id (1 for wallpaper, 3 for share) picks the action.
				int pos = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, pos, 0, R.string.photo_context_menu_share);
				}
			}
		}

	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;

	/**
	 * Receives ACTION_WALLPAPER_CHANGED broadcasts. It shows a toast only while wallpaperPending
	 * is set, which happens just before a WallpaperManager.setStream call.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// display a message if we're in the middle of the
			// wallpaper-setting process
			if (wallpaperPending) {
				Toast.makeText(
						context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG
				).show();
				// Cleared so that a later wallpaper change made elsewhere does not show the toast
				// again.
				wallpaperPending = false;
			}

		}
	}

	/**
	 * Copies a photo from the assets into the public
	 * pictures folder under a name that is not yet
	 * taken, and asks the media scanner to index it.
	 *
	 * @param position - The position of the photo
	 * relative to the full list of photos
	 * @param forWallpaper - Flag indicating if the
	 * exported photo is intended to be set as a
	 * wallpaper or not - this names the copy
	 * "wallpaper"
	 *
	 * @return - The file Uri of the copy, or null.
	 */
	private Uri exportPhoto(int position, boolean forWallpaper) {
		String photoPath = getPhotoPath(position);
		String fileName;
		File targetFile = null;
		Uri newUri = null;

		if (photoPath != "") {
			Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null) {
				// For example "sunset.png" for an asset path ending in that name.
				fileName = photoUri.getLastPathSegment();
				// The extension keeps its dot: "sunset.png" gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				// A wallpaper copy keeps the extension but takes the base name "wallpaper", so
				// "sunset.png" becomes "wallpaper" plus ".png"; other copies keep their own name.
				if (forWallpaper) {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "image";
						extension = ".jpg";
					}
				}
				File targetFolder = null;
				// getExternalStoragePublicDirectory exists from API 8, so older builds assemble
				// the Pictures path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					targetFolder = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES),
							File.separator + "Goku Wallpaper Art"
					);
				}
				else {
					targetFolder = new File(
							Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Goku Wallpaper Art"
					);
				}
				if (!targetFolder.exists()) {
					targetFolder.mkdirs();
				}
				String targetPath = targetFolder.getAbsolutePath();
				if (targetPath != null) {
					// When "wallpaper.png" already exists, the name becomes "wallpaper1.png".
					targetPath = uniqueFilePath(targetPath, fileName, extension);
				}
				if (targetPath != null) {
					newUri = Uri.parse(targetPath);
					if (newUri != null) {
						targetFile = new File(newUri.getPath());
					}
				}
				if (targetFile != null) {
					AssetFileDescriptor descriptor = null;
					try {
						AssetManager assetManager = getResources().getAssets();
						descriptor = assetManager.openFd(photoPath);
						copyAssetToFile(descriptor, targetFile);
						// Asks the media scanner to index the new copy so that it can appear in
						// the MediaStore.
						sendBroadcast(
								new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										newUri
								)
						);
					} catch (IOException e) {
						// The partial copy is deleted, so the caller finds no file to offer.
						e.printStackTrace();
						targetFile.delete();
					}
				}
			}
		}
		return newUri;
	}

	/**
	 * Returns a unique file path based on the
	 * parameters supplied - this method does
	 * NOT create the file - it just verifies
	 * that the generated file path is unique.
	 *
	 * @param parentDir - The parent folder to
	 * use for the file
	 * @param fileName - The name of the file
	 * @param extension - The file's extension -
	 * need to include the '.' if there is one.
	 */
	private static String uniqueFilePath(
			String parentDir,
			String fileName,
			String extension) {
		// The first name has no number; numbering starts at 1 on the first clash, giving
		// "wallpaper.jpg", then "wallpaper1.jpg", then "wallpaper2.jpg".
		String realName = fileName + extension;
		File targetFile = new File(parentDir, realName);
		int counter = 0;
		while (targetFile.exists()) {
			counter++;
			realName = fileName + counter + extension;
			targetFile = new File(parentDir,	realName);
		}
		return "file://" + parentDir + File.separator + realName;
	}

	/**
	 * Streams the contents of a given
	 * AssetFileDescriptor into the specified
	 * File, overwriting the target file
	 * if it exists.
	 *
	 * @param asset - The AssetFileDescriptor to copy
	 * @param target The target file
	 */
	private static void copyAssetToFile(
			AssetFileDescriptor asset,
			File target) throws IOException {

		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// Copies in chunks of 8192 bytes.
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(asset.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(target));
			// read returns -1 at the end of the stream, and only readSize bytes are written, so a
			// short last chunk is not padded.
			for (int readSize; (readSize = inputStream.read(buffer)) != -1; ) {
				outputStream.write(buffer, 0, readSize);
			}
		} catch (IOException e) {
			// log and pass on
			e.printStackTrace();
			throw e;
		}
		finally {
			// The input is closed before the output. Closing the buffered output flushes its last
			// bytes, so a failure here can leave the file incomplete, and it is rethrown so that
			// exportPhoto deletes the copy.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				// log and pass on
				e.printStackTrace();
				throw e;
			}
		}

	}

	/**
	 * Reads the photo_files array on every call, so the position must lie within its bounds. An
	 * empty entry yields "", which callers treat as "no photo here".
	 */
	private String getPhotoPath(int position) {
		String photoPath;
		String[] photoFiles = getResources().getStringArray(R.array
				.Gallery159942_photo_files);
		if (!"".equals(photoFiles[position])) {
			photoPath = "Gallery159942/gallery_682459_660614_159942/" + photoFiles[position];
		} else {
			photoPath = "";
		}
		return photoPath;
	}

	private void setAsWallpaper(int position) {

		// Returns at once when the feature is off, including when called back from
		// onRequestPermissionsResult.
		if (!wallpaperEnabled) {
			return;
		}

		// From API 9 on, or where the chooser is supported, the photo
		// is exported and offered to the system's "set as" chooser;
		// otherwise the wallpaper is set directly with the WallpaperManager.

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperFallback.isChooserSupported()) {
			if (wallpaperEnabled) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					// wallpaperEnabled is true at this point, so the copy is always named
					// "wallpaper".
					Uri exportedUri = exportPhoto(
							position, wallpaperEnabled
					);
					File localFile = new File(exportedUri.getPath());
					String filePath = localFile.getAbsolutePath();
					ContentResolver cr = getContentResolver();
					String[] colArray = new String[]{MediaStore.Images.Media._ID};
					Cursor cur = cr.query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, colArray,
							"_data=? ", new String[]{filePath}, null);
					Uri mediaUri = null;
					if (cur != null && cur.moveToFirst()) {
						// found photo in database, return its Uri
						int photoId = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));

						mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
					} else {
						// not in photo database - add it if it exists locally
						if (localFile.exists()) {
							// When the scanner has not indexed the copy yet, a row holding only
							// its path is inserted, which yields a Uri at once.
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							mediaUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
							);
						}
					}
					// The cursor is closed on both the found and the inserted path.
					if (cur != null) {
						cur.close();
					}
					if (mediaUri != null) {
						// ACTION_ATTACH_DATA with an image type is the system's "set as" action,
						// which offers wallpaper among its targets.
						Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setAsIntent.setDataAndType(mediaUri, "image/*");
						setAsIntent.putExtra("mimeType", "image/*");
						// The grant flags let the chosen app read the MediaStore Uri.
						setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						setAsIntent = Intent.createChooser(
								setAsIntent,
								getString(
										R.string.set_as_chooser_title
								)
						);
						setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(setAsIntent);
						} catch (ActivityNotFoundException e) {
							// No activity handles the chooser: use the
							// fallback if there is one, else set the
							// wallpaper directly with the WallpaperManager.
							if (WallpaperFallback.isAvailable()) {
								WallpaperFallback.launch(this);
							}
							else {
								// try the WallpaperManager route
								try {
									if (photoPath != "") {
										// Set before setStream so that the broadcast which follows
										// a successful set shows the success toast.
										wallpaperPending = true;
										InputStream paperStream = getResources()
												.getAssets()
												.open(photoPath);
										WallpaperManager manager = WallpaperManager
												.getInstance(this);
										try {
											manager.setStream(paperStream);
										} finally {
											paperStream.close();
										}
										return;
									}
								} catch (IOException ex) {
									// Failed to set wallpaper
									wallpaperPending = false;
									Toast toast = Toast.makeText(
											this,
											R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG
									);
									toast.show();
									return;
								} catch (NullPointerException e3) {
									// ignore
									return;
								}
							}
						}
					}
					return;
				}
			}
		} else {
			// Older systems without chooser support set the wallpaper straight from the asset
			// stream, with no copy and no MediaStore entry.
			String photoPath = getPhotoPath(position);
			try {
				if (photoPath != "") {
					wallpaperPending = true;
					InputStream paperStream = getResources()
							.getAssets()
							.open(photoPath);
					WallpaperManager manager = WallpaperManager
							.getInstance(this);
					try {
						manager.setStream(paperStream);
					} finally {
						paperStream.close();
					}
				}
			} catch (IOException ex) {
				// Failed to set wallpaper
				wallpaperPending = false;
				Toast toast = Toast.makeText(
						this,
						R.string.failed_to_set_wallpaper,
						Toast.LENGTH_LONG
				);
				toast.show();
			}
		}
	}

	@Override
	protected final boolean isAdEnabled() {
		// Turns off ads for this activity; loadAds still attaches a banner to contentAdLayout.
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		// Activity class names are read from a resource array rather than written in code.
		return getResources().getStringArray(
				R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery159942_activity_title);
	}

	@Override
	protected final boolean shouldShowInterstitial() {
		return interstitialHelper.shouldShow(this, "none");
	}

	@Override
	protected final void setupContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		// The banner is attached after the superclass loads its ads; onCreate makes the same call.
		AdBanner.attach(this, findViewById(R.id
				.contentAdLayout));
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	/**
	 * itemSize and spanCount are both computed in onCreate from the display. A layoutType of 1
	 * selects the grid, and 0 selects a list.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	private int layoutType = 1;
	private boolean wallpaperPending = false;
	/**
	 * A single instance is kept so that the object registered in onCreate is the one unregistered
	 * in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The id is the adapter position stored when the menu was built.
		int id = item.getItemId();
		// An id of RecyclerView.NO_POSITION means the holder was not bound when the menu
		// was built. It is handed to the superclass.
		if (id != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				// - Add to phone wallpaper
				case 1: {
					if (wallpaperEnabled) {
						// Both values are stored before any prompt, because the permission result
						// arrives later in onRequestPermissionsResult, which reads pendingItemId.
						pendingRequestCode = 2;
						pendingItemId = id;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED
								) {

							// When a rationale is due, a dialog explains it first. Only OK
							// requests the permission, and Cancel leaves the action undone.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)
									) {
								String rationale = getString(R.string
										.file_save_permission_request);
								DialogInterface.OnClickListener listener =
										new DialogInterface
												.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface
															dialog,
													int whichButton
											) {
												switch (whichButton) {
													case DialogInterface
															.BUTTON_POSITIVE:
												/* User clicked OK */
														ActivityCompat.requestPermissions(
																Gallery159942.this,
																new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
																pendingRequestCode
														);
														break;
													case DialogInterface
															.BUTTON_NEGATIVE:
												/* User clicked Cancel */
													default:
														break;
												}
											}
										};
								AlertDialog.Builder alert = new AlertDialog.Builder(this);
								alert
										.setMessage(rationale)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(
												android.R.string
														.cancel, listener
										)
										.create()
										.show();
								// The menu item is consumed while the permission answer is still
								// pending.
								return true;
							} else {
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission
												.WRITE_EXTERNAL_STORAGE},
										2
								);
								return true;
							}
						}
						// Runs at once when the permission is already granted.
						setAsWallpaper(pendingItemId);
					}
				}
				break;
				case 2:
				{

				}
				break;
				case 3: // - Share with friends
				{
					if (shareEnabled) {
						Intent chooser = null;
						if (shareEnabled) {
							Intent shareIntent = new Intent(
									Intent.ACTION_SEND
							);
							shareIntent.setType("image/jpeg");
							String photoPath = getPhotoPath(id);
							if (photoPath == "") {
								chooser = null;
							} else {
								// The stream Uri points a content provider at the asset path, so
								// sharing needs no export and no storage permission.
								shareIntent.putExtra(
										Intent.EXTRA_STREAM,
										Uri.parse(
												"content://com.mivorio.dev660614.app682459.provider.FileAssetProvider/" + photoPath
										)
								);
								chooser = Intent.createChooser(
										shareIntent,
										getString(
												R.string
														.share_using
										)
								);
							}
						}
						// With an empty path no chooser is built, and control falls through to the
						// break and returns true.
						if (chooser != null) {
							startActivity(chooser);
							return true;
						}
					}
				}
				break;
				default: {
					// Group ids other than 1, 2 and 3 are left to the superclass.
					return super.onContextItemSelected(item);
				}
			}
			// Handled groups return true even when nothing was launched.
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	private int lastIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered first so that a wallpaper change is caught from the start; onDestroy
		// unregisters it.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		if (appIndex == -1) {
			appIndex = OptionsMenuHandler.resolveIndex(this);
		}

		setActivityTitle(R.string.Gallery159942_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			// find ideal span count
			WindowManager wm =
					(WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Takes a third of the smaller display side, for example min(1080/3, 1920/3) = 360 on
			// a 1080 by 1920 display.
			itemSize = (
					Math.min(display.getWidth() / 3, display.getHeight() / 3)
			);

			// Integer division gives the column count, 1080/360 = 3.
			spanCount = display.getWidth() / itemSize;
			// Rounds up when the width is not an exact multiple: with a width of 1000 and itemSize
			// 333, 1000/333 = 3 but 1000/333.0 is about 3.003, so spanCount becomes 4.
			if (spanCount < (double) display.getWidth() / itemSize) {
				spanCount++;
			}
			// Recomputes the size so the columns fill the width exactly: 1080/3 = 360, or 1000/4 =
			// 250.
			itemSize = display.getWidth() / spanCount;


			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			// set whether to use linear or grid layout
			switch (layoutType) {
				case 0: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1: {
					layoutManager = new GridLayoutManager(this,
							spanCount
					);
					break;
				}
				default: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			photoAdapter = new PhotoAdapter(this, itemSize, this);

			// Spacing is added only in grid mode, matching the GridLayoutManager chosen above.
			if (layoutType == 1) {
				// add column spacing if it's a grid view.
				recyclerView.addItemDecoration(
						new GridSpacingDecoration(this, 4.0F
						));
			}
			recyclerView.setAdapter(photoAdapter);
		}

		// initialize ads
		AdBanner.attach(this, findViewById(R.id
				.contentAdLayout));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private int pendingItemId;

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 2 is used by both permission request paths in onContextItemSelected.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager
						.PERMISSION_GRANTED) {

					// permission was granted, so continue to execute the action
					setAsWallpaper(pendingItemId)
					;

				} else {

					// permission denied, do nothing.
				}
				return;
			}
			default: {
				super.onRequestPermissionsResult(
						requestCode, permissions,
						grantResults
				);
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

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
	public final void onPhotoClick(int pos) {
		// the content activity is looked up by name
		try {
			// The content activity is looked up by name at runtime; if the class is not found, the
			// tap does nothing.
			final String className = "com.mivorio.dev660614.app682459.Gallery159942_Content";
			Class<?> clz = Class.forName(className);
			Intent intent = new Intent(this, clz);
			// CLEAR_TOP reuses an existing instance of the content activity on the back stack
			// rather than stacking another.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The content activity reads the position under the key "index_position".
			intent.putExtra("index_position", pos);
			ContentNavigator.navigate(this, intent);
		} catch (ClassNotFoundException ex) {
			// silently ignore
		}
	}

}
