/*
 * A read-only picture entry with no setters. It has the same three fields as ImageViewPagerModel.
 */
package com.belbevo.sksps.domains;

/**
 * One picture of a gallery as the server sends it.
 */
public class ImageGalleryGridDomain {
    private String imageUrl;
    private String title;
    private String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
