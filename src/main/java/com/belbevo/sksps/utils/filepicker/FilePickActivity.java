/*
 * Opens the system content picker for openable documents as soon as it starts, limited to the MIME
 * types of the suffixes in the Suffix extra. It then passes the picker's result code and intent
 * back to its own caller and finishes.
 */
package com.belbevo.sksps.utils.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a document of the kinds named in the "Suffix" extra (file suffixes) through the device's
 * document picker, and hands the picked URI back as its result.
 */
public class FilePickActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        String[] suffixes = getIntent().getStringArrayExtra("Suffix");
        if (suffixes != null) {
            List<String> types = new ArrayList<>();
            for (String suffix : suffixes) {
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
                if (type != null) {
                    types.add(type);
                }
            }
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the picker returns, including a cancel, is forwarded unchanged, whatever the
        // request code.
        setResult(resultCode, data);
        finish();
    }
}
