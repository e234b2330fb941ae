/*
 * A read-only content provider that serves files from the app's assets. The URI path, minus its
 * leading slash, is the asset path. Both open methods return assets.openFd for that path and turn
 * any IOException into FileNotFoundException with a localized message. query returns a single row
 * with the name, the size when it is known, the type and the data. Every URI is typed image/jpeg.
 * Insert, update and delete change nothing, and the assets field must be set by onCreate before
 * any open or query.
 */
package com.mivorio.dev660614.app682459;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate and shared by every open and query.
     */
    private AssetManager assets;

    /**
     * Formats the unable_to_open_file string with the URI, using the application context rather
     * than the provider's.
     */
    private static String createOpenError(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Reported for every URI, whatever its extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(createOpenError(uri));
        } else {
            try {
                // openFd only succeeds for assets stored uncompressed in the package; a compressed
                // one throws IOException, reported as FileNotFoundException.
                return assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(createOpenError(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Opening is handled by the openAssetFile override, which does not call this method.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
                                                  Bundle opts) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(createOpenError(uri));
        } else {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(createOpenError(uri));
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String projection[], String selection,
                        String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened or is empty, and then the _size column is left
        // out.
        long length = 0;
        try {
            AssetFileDescriptor assetFileDescriptor = null;
            if (path != null) {
                assetFileDescriptor = assets.openFd(path);
            }
            if (assetFileDescriptor != null) {
                length = assetFileDescriptor.getLength();
                assetFileDescriptor.close();
            }
        } catch (IOException e) {
            // an unreadable asset is reported without a size
        }
        // Example: a 2048-byte asset gives four columns with _size 2048; a failed open gives three
        // columns with no _size.
        String[] projections = length != 0 ? new String[]{"_display_name", "_size",
                "mime_type", "_data"} : new String[]{"_display_name",
                "mime_type", "_data"};
        MatrixCursor matrixcursor = new MatrixCursor(
                projections);
        // Both _display_name and _data hold the last path segment, so "img/a.jpg" yields "a.jpg".
        matrixcursor.addRow(length != 0 ?
                new Object[]{uri.getLastPathSegment(), length,
                        "image/jpeg", uri.getLastPathSegment()} :
                new Object[]{uri.getLastPathSegment(),
                        "image/jpeg", uri.getLastPathSegment()});
        return matrixcursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s,
                      String[] as) {
        // Nothing is writable, so update, like delete, reports 0 rows changed.
        return 0;
    }

}
