/*
 * Process-wide holder for one file's path, name, MIME type, extension and bitmap, reached through
 * getInstance and shared by every caller in the process. clear resets the strings to "" and drops
 * the bitmap reference.
 */
package com.belbevo.sksps.utils;

import android.graphics.Bitmap;

public class FileInfo {       // Singleton
    private static FileInfo instance;

    /*** private to avoid any accidentally creation of extra instances. hide default constructor*/
    private FileInfo() {
    }

    // double checked locking
    public static FileInfo getInstance() {
        // Created lazily on the first call; once the instance exists, the outer check skips
        // locking.
        if (instance == null) {
            synchronized (FileInfo.class) {
                if (instance == null) {
                    instance = new FileInfo();
                }
            }
        }
        return instance;
    }

    private String path;
    private String name;
    private String mimeType;
    private String extension;

    private Bitmap bitmap;


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Leaves empty strings rather than null, so the string getters return "" after clear, while
     * getBitmap returns null.
     */
    public void clear(){
        setPath("");
        setMimeType("");
        setExtension("");
        setName("");
        setBitmap(null);
    }

}
