/*
 * Has setters but no getters, so nothing in this class reads the values back.
 */
package com.belbevo.sksps.domains;

/**
 * One slide of an image viewer.
 */
public class ImageViewPagerModel {
    private String imageUrl;
    private String title;
    private String description;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
