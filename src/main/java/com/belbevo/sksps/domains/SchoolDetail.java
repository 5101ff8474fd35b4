package com.belbevo.sksps.domains;

/**
 * The school's links and map position. Embedded in the Domain row, so every field has a setter.
 */
public class SchoolDetail {
    private String instagramUrl;
    private String twitterUrl;
    private String facebookUrl;
    private String infoUrl;
    private String locationUrl;
    private String latitude;
    private String longitude;
    private String onlinePayTncUrl;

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
}
