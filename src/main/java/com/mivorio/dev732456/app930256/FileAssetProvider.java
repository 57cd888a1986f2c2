/*
 * Content provider that exposes bundled assets by URI path, dropping the leading slash so
 * /img/a.jpg opens asset img/a.jpg. Both open methods return the asset's file descriptor and turn
 * a missing path or an IOException into FileNotFoundException. Query describes one asset in a
 * single-row cursor. Every URI is reported as image/jpeg, write operations change nothing, and
 * openFile returns null.
 */
package com.mivorio.dev732456.app930256;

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
    private AssetManager assetManager;

    private static String getErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        // Cached here because the open and query calls read assets through it.
        this.assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(path.substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Ignores mimeTypeFilter and opts and serves the same descriptor as openAssetFile.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(path.substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long length = 0;
        String path = url.getPath();
        if (path != null && !path.isEmpty()) {
            try {
                // The descriptor is opened only to read its length and closed at once. If the
                // asset cannot be opened, length stays 0, and a failed close is ignored.
                AssetFileDescriptor afd = this.assetManager.openFd(path.substring(1));
                if (afd != null) {
                    length = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
            }
        }
        // A length of 0 drops the _size column. For .../img/cat.jpg of 2048 bytes the row is
        // cat.jpg, 2048, image/jpeg, cat.jpg; _data holds the last path segment, not a file path.
        String[] columns = length == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(length == 0 ? new Object[]{url.getLastPathSegment(), "image/jpeg", url.getLastPathSegment()} : new Object[]{url.getLastPathSegment(), length, "image/jpeg", url.getLastPathSegment()});
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
