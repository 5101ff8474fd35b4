package com.belbevo.sksps.elearning_module.domain;

import android.net.Uri;

/**
 * A file attached to something being written (a message, an answer): where it lies on the device
 * (filePath; originalPath and uri as picked), its name, MIME type, size in MB and multipart field
 * name; or, once on the server (uploaded), its attachUrl and thumbnail attachImage.
 */
public class AttachmentData {
    private String mimeType;
    private String fileName;
    private String filePath;
    private String fieldName;
    private String originalPath;
    private double fileSize;
    private String attachUrl;
    private String attachImage;
    private transient Uri uri;
    private boolean uploaded;

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getAttachImage() {
        return attachImage;
    }

    public void setAttachImage(String attachImage) {
        this.attachImage = attachImage;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isUploaded() {
        return uploaded;
    }
}
