/*
 * A read-only holder of three URL strings with no setters; each stays null when the reply leaves
 * it out.
 */
package com.belbevo.sksps.domains;

/**
 * The school's logo, login background and image URLs.
 */
public class SchoolImages {
    private String schoolLogo;
    private String loginBackground;
    private String imageUrl;

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public String getLoginBackground() {
        return loginBackground;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
