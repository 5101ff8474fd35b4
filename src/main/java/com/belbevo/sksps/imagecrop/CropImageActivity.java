/*
 * Shows a picked picture and, when Crop is tapped, keeps its centred square. onCreate decodes the
 * picture from the intent's URI into the picture field. crop cuts the square, writes it as a JPEG
 * into the cache directory and finishes with the file's URI. Every outcome, including errors, is
 * returned with RESULT_OK and read through CropImage.getActivityResult.
 */
package com.belbevo.sksps.imagecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picked picture; Crop keeps its centred square, saved as a JPEG in the cache, and
 * returns it.
 */
public class CropImageActivity extends BaseActivity {
    /**
     * Decoded once in onCreate and read by crop.
     */
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Errors also use RESULT_OK, so callers must check getError rather than the result
            // code.
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.ivCropImage)).setImageBitmap(picture);
        findViewById(R.id.btnCrop).setOnClickListener(v -> crop());
    }

    private void crop() {
        // For example, a 400x300 picture gives side 300, x offset 50 and y offset 0, which selects
        // the middle 300x300.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        // The timestamp gives each crop its own file name in the cache directory.
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        Intent result = new Intent();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            result.setData(Uri.fromFile(file));
        } catch (Exception e) {
            // When writing fails, the result carries the error and no URI.
            result.putExtra(CropImage.EXTRA_ERROR, e);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
