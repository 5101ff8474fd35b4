/*
 * Keeps the pictures in a static list shared by every instance, so the list lasts until the
 * process ends or a caller replaces it.
 */
package com.belbevo.sksps.activities;

import com.belbevo.sksps.domains.ImageGalleryGridDomain;

import java.util.ArrayList;

/**
 * The picture viewer. The caller hands the pictures over in imageList before starting it.
 */
public class ViewImagesActivity extends ScreenActivity {
    public static ArrayList<ImageGalleryGridDomain> imageList = new ArrayList<>();
}
