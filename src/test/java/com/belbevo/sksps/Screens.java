/*
 * Renders an activity's window to a 720 by 1280 PNG under target/screens and returns the file; the
 * AppStart walk calls it once per screen. Drawing real pixels needs Robolectric's NATIVE graphics
 * mode.
 */
package com.belbevo.sksps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes what an activity shows to target/screens/NAME.png (needs NATIVE graphics). */
public final class Screens {
    private Screens() {
    }

    public static File shot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The view tree is measured and laid out at exactly the bitmap's size, so the drawing
        // fills it whatever the configured screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The folder is created on every call, and an existing file of the same name is
        // overwritten.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
