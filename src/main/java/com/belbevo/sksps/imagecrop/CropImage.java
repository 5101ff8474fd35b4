/*
 * Starts the crop screen and reads its result. activity(uri) wraps the picture's URI in a builder,
 * and start launches CropImageActivity for result with request code 203. On return,
 * getActivityResult reads the result intent into an ActivityResult holding either the cropped
 * file's URI or the exception.
 */
package com.belbevo.sksps.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Crops a picked picture: activity(uri).start(activity) opens CropImageActivity, whose result
 * (request code 203) getActivityResult reads: the cropped picture's URI, or the error.
 */
public class CropImage {
    /**
     * Callers compare onActivityResult's request code against this value.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /**
     * Package-private, so only the crop screen writes it.
     */
    static final String EXTRA_ERROR = "CROP_IMAGE_ERROR";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        // data must be non-null. On success the URI is set and the error is null. On failure
        // CropImageActivity sets no data, so the URI is null and the error is present.
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static class ActivityBuilder {
        private final Uri uri;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(uri), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
