package android.app.wallpaper;

/**
 * Test helper: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which SDK 35
 * lacks; without it WallpaperManager cannot load under the tests' SDK.
 */
public final class WallpaperDescription {
}
