/*
 * Answers questions about a URI picked by the user through separate content-resolver queries. The
 * questions are MIME type, size, display name and file path. Each method stands alone with no
 * shared state, and each falls back to a default such as -1, the last path segment or null when
 * the provider gives no row.
 */
package com.belbevo.sksps.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

/**
 * What a picked URI is: its MIME type and, where the device has one, its file path.
 */
public class ContentUriUtils {

    public static String getMimeType(Context context, Uri uri) {
        // For content URIs the provider reports the type. Other URIs get a type guessed from the
        // extension in the URI text.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** The file path of a file URI, or the media store's path of a content URI; else null. */
    /** The content's size in whole MB (-1 when unknown). */
    public static long getFileSizeInMB(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.OpenableColumns.SIZE}, null, null, null)) {
            // Integer division truncates, so 1.5 MB gives 1 and anything under 1 MB gives 0; -1
            // means no row came back.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) / (1024 * 1024) : -1;
        }
    }

    /** The name the content is shown under (its display name). */
    public static String getFileName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // With no row, the last segment of the URI path stands in for the name.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getLastPathSegment();
        }
    }

    public static String getPath(Context context, Uri uri) {
        return getFilePath(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        // A file URI already carries its path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // Providers without a DATA column give index -1 here, which returns null.
                return column >= 0 ? cursor.getString(column) : null;
            }
        } catch (RuntimeException e) {
            LogUtils.debug("ContentUriUtils", "no path for " + uri + ": " + e);
        }
        return null;
    }
}
