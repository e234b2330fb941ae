/*
 * Tests FileAssetProvider through the application's ContentResolver, using content URIs whose path
 * after the authority is an asset path. They cover the query row's columns, the MIME type,
 * descriptor reads that return the asset's bytes and the error raised for a missing asset. A
 * further test covers AudioItem's Parcelable round trip.
 */
package com.mivorio.dev660614.app682459;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private static final String PHOTO = "Gallery159941/gallery_682459_660614_159941/red_circle.jpg";
    private static final Uri URI = Uri.parse("content://com.mivorio.dev660614.app682459.provider.FileAssetProvider/" + PHOTO);
    /**
     * none.jpg names no asset and serves the missing-file cases.
     */
    private static final Uri MISSING = Uri.parse("content://com.mivorio.dev660614.app682459.provider.FileAssetProvider/none.jpg");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();


    /**
     * Reference bytes read straight from the assets, to compare against what the provider serves.
     */
    private static byte[] photo() throws IOException {
        return Streams.read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));
    }

    @Test
    public void queryDescribesThePhotoAndLeavesOutTheSizeOfAMissingOne() throws Exception {
        try (Cursor row = resolver.query(URI, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("red_circle.jpg", row.getString(row.getColumnIndex("_display_name")));
            // _data holds the bare file name, the same as _display_name, not a path.
            assertEquals("red_circle.jpg", row.getString(row.getColumnIndex("_data")));
            assertEquals(photo().length, row.getLong(row.getColumnIndex("_size")));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
        try (Cursor row = resolver.query(MISSING, null, null, null, null)) {
            assertEquals(1, row.getCount());
            // A missing asset still yields one row, but with no _size column at all, so
            // getColumnIndex returns -1.
            assertEquals(-1, row.getColumnIndex("_size"));
        }
    }

    @Test
    public void descriptorsGiveThePhotosBytes() throws Exception {
        assertEquals("image/jpeg", resolver.getType(URI));
        final AssetFileDescriptor plain = resolver.openAssetFileDescriptor(URI, "r");
        assertArrayEquals(photo(), Streams.read(plain.createInputStream()));
        final AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(URI, "image/*", null);
        assertArrayEquals(photo(), Streams.read(typed.createInputStream()));
    }

    @Test
    public void aMissingAssetCannotBeOpened() {
        try {
            resolver.openAssetFileDescriptor(MISSING, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is a fixed prefix followed by the full URI.
            assertEquals("Unable to open file " + MISSING, e.getMessage());
        }
    }

    @Test
    public void audioItemComesBackFreshFromAParcel() {
        final Parcel parcel = Parcel.obtain();
        // Made from an empty parcel, so this item is whatever AudioItem reads from no data.
        final AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        // Rewind so that the second createFromParcel reads what writeToParcel just wrote.
        parcel.setDataPosition(0);
        final AudioItem copy = AudioItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertNotNull(copy);
        // The copy is a new object, and newArray returns an array of the requested size.
        assertNotSame(item, copy);
        assertEquals(4, AudioItem.CREATOR.newArray(4).length);
    }
}
