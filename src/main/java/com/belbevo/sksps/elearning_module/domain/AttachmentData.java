/*
 * Holds one file attachment as a mutable bean, with a getter and setter for nearly every field,
 * for either a file picked on the device or one already on the server. Nothing in the class ties
 * the fields together: which ones are filled, and how the flags combine, is up to the code that
 * builds and reads these objects. Every flag starts false and every reference starts null on a new
 * object.
 */
package com.belbevo.sksps.elearning_module.domain;

import android.net.Uri;

/**
 * A file attached to something being written (a message, an answer): where it lies on the device
 * (filePath; originalPath and uri as picked), its name, MIME type, size in MB and multipart field
 * name; or, once on the server (uploaded), its attachUrl and thumbnail attachImage. An answer's
 * file also has its slot (index "1" to "5"), its servingUrl and content type once on the server,
 * and flags: saved (the server holds it), deleted (removed by the user) and changed (added or
 * removed since the last save).
 */
public class AttachmentData {
    private String mimeType;
    private String fileName;
    private String filePath;
    private String fieldName;
    private String originalPath;
    /**
     * Kept as a double, so fractions of a megabyte survive; for example, a 512 KB file is 0.5.
     */
    private double fileSize;
    private String attachUrl;
    private String attachImage;
    /**
     * Marked transient, so Gson skips it. A copy made through JSON, such as a question sent in a
     * Parcel, comes back with a null uri while the other fields survive.
     */
    private transient Uri uri;
    /**
     * Defaults to false, so a new object counts as local until a caller sets it.
     */
    private boolean uploaded;
    /**
     * The slot is stored as text, so it compares as a string such as "3", not as a number.
     */
    private String index;
    private String servingUrl;
    private String contentType;
    /**
     * saved, deleted and changed are independent booleans. Setting one never clears another, so
     * callers must keep them consistent themselves.
     */
    private boolean saved;
    private boolean deleted;
    private boolean changed;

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

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getServingUrl() {
        return servingUrl;
    }

    public void setServingUrl(String servingUrl) {
        this.servingUrl = servingUrl;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
