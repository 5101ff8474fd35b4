/*
 * Thirteen unchecked strings, each with a getter and a setter that pass the value through
 * unchanged. A URL may be null, empty or in any form the server sends, and the coordinates are
 * text rather than numbers. Each value can be set on its own, so nothing keeps the location, the
 * coordinates or the two store values consistent with each other. Since the row embeds these
 * fields, renaming one changes what the table stores and needs a schema migration.
 */
package com.belbevo.sksps.domains;

/**
 * The school's links and map position, and the store page of its bus-tracking app. Embedded in the Domain row, so every field has a setter.
 */
public class SchoolDetail {
    private String instagramUrl;
    private String twitterUrl;
    private String facebookUrl;
    private String infoUrl;
    /**
     * Kept apart from latitude and longitude; nothing here derives one from the other.
     */
    private String locationUrl;
    /**
     * Text; Double.parseDouble throws NumberFormatException on empty or non-numeric text and
     * NullPointerException on null, so guard before parsing.
     */
    private String latitude;
    private String longitude;
    /**
     * Like every field here, it is stored exactly as received with no format check.
     */
    private String onlinePayTncUrl;
    private String webUrl;
    private String youtubeUrl;
    private String britannicaUrl;
    /**
     * The package and the URL are set separately, and nothing here checks that they belong
     * together.
     */
    private String playStorePackage;
    private String playStoreUrl;

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOnlinePayTncUrl() {
        return onlinePayTncUrl;
    }

    public void setOnlinePayTncUrl(String onlinePayTncUrl) {
        this.onlinePayTncUrl = onlinePayTncUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getBritannicaUrl() {
        return britannicaUrl;
    }

    public void setBritannicaUrl(String britannicaUrl) {
        this.britannicaUrl = britannicaUrl;
    }

    public String getPlayStorePackage() {
        return playStorePackage;
    }

    public void setPlayStorePackage(String playStorePackage) {
        this.playStorePackage = playStorePackage;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }
}
