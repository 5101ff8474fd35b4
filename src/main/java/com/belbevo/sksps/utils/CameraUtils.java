/*
 * Helpers for taking and handling photos. A caller checks or requests the camera permission, then
 * creates a target file with getOutputMediaFile and turns it into a shareable content URI with
 * getOutputMediaFileUri for the camera intent. After the shot, processCapturedImage rewrites the
 * file upright, refreshGallery announces it, and decodeBitmap loads a scaled-down copy. imageName
 * is static state that is replaced by every new file.
 */
package com.belbevo.sksps.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera helpers: the permission, the file a photo is taken into and its content URI, turning a
 * taken photo upright, and the document suffixes the file picker offers.
 */
public class CameraUtils {
    /** Name (without extension) of the last file made for the camera. */
    public static String imageName;
    public static final String[] fileSuffixes = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "jpg", "jpeg", "png"};

    public static boolean checkPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Context activity) {
        if (!checkPermissions(activity)) {
            // The context must really be an Activity because it is cast to one. Request code 100
            // comes back in that activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) activity, new String[]{Manifest.permission.CAMERA}, 100);
        }
    }

    /** A new file in the app's pictures folder for the camera to write (type 1 is an image). */
    public static File getOutputMediaFile(int type, Context context) {
        // getExternalFilesDir(null) is the app's own external folder, so no storage permission is
        // needed to write there.
        File folder = new File(context.getExternalFilesDir(null), "Pictures");
        // Null is returned when the folder cannot be created, so callers must check the result.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // The name has one-second resolution, so two calls in the same second give the same name
        // and the same file.
        imageName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Only type 1 gets the .jpg extension; any other type gives a file with no extension.
        return new File(folder, imageName + (type == 1 ? ".jpg" : ""));
    }

    public static Uri getOutputMediaFileUri(Context context, File file) {
        // The authority must match the FileProvider declared as package name plus ".provider", or
        // FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /** A photo taken on its side (by its EXIF orientation) is written back upright. */
    public static void processCapturedImage(Context activity, String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Flip and transpose orientations fall through to 0 and leave the file untouched.
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            // Returning early keeps an already upright photo from being decoded and lossily
            // re-encoded.
            if (degrees == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // A 90 or 270 degree turn swaps the sides, so a 4000x3000 photo becomes 3000x4000;
            // true turns on bilinear filtering.
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The original file is overwritten in place as a JPEG at quality 90.
            try (FileOutputStream out = new FileOutputStream(path)) {
                upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            // Failures are only logged, and the caller is not told.
            LogUtils.debug("CameraUtils", "not turned: " + e);
        }
    }

    /** Tells the media scanner about a new picture. */
    public static void refreshGallery(Context context, String path) throws IOException {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** The picture at the path, read at 1/sampleSize of its size. */
    public static Bitmap decodeBitmap(int sampleSize, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder rounds the sample size to a power of two, so 4 turns a 4000x3000 file into
        // about 1000x750.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
