/*
 * Uses the app's asset-backed content provider through a ContentResolver, as another app would. A
 * URI is the provider authority followed by an asset path. The tests compare what the provider
 * reports and streams with the same asset read directly from AssetManager. For a missing asset,
 * the cursor has no size column and opening the URI throws FileNotFoundException with the app's
 * unable_to_open_file message.
 */
package com.mivorio.dev732456.app930256;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * AUTHORITY and PHOTOS are shared with PhotoViewerTest to build the URIs that the viewer's
     * share intents must carry.
     */
    static final String AUTHORITY = "content://com.mivorio.dev732456.app930256.provider.FileAssetProvider/";
    static final String PHOTOS = "Gallery194577/gallery_930256_732456_194577/";

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until -1, end of stream, and copies only the n bytes each call filled, so a short
        // last read adds no stale buffer bytes.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // read closes the stream it is given, so callers pass a fresh stream each time.
        in.close();
        return out.toByteArray();
    }

    @Test
    public void providerDescribesAndOpensABundledPhoto() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + PHOTOS + "red.jpg");
        // The reference bytes come straight from the assets, without going through the provider.
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "red.jpg"));

        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        // The reported size must match the asset's length exactly.
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex("_size")));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        // _data holds only the file name, not a path.
        assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        cursor.close();
        assertEquals("image/jpeg", resolver.getType(uri));

        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        // Both routes, the plain stream and the typed descriptor asked for any image type, must
        // give the same bytes as the asset.
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }

    @Test
    public void missingPhotoHasNoSizeAndCannotBeOpened() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + PHOTOS + "missing.jpg");

        Cursor cursor = resolver.query(uri, null, null, null, null);
        // getColumnIndex returns -1 when the column is absent. The size column is left out rather
        // than set to zero.
        assertEquals(-1, cursor.getColumnIndex("_size"));
        cursor.close();
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string with the requested URI filled in.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }
}
