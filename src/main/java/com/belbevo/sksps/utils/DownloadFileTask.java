/*
 * Fetches a URL on a background thread and streams the response body into the file at localPath.
 * doInBackground never throws: it yields either that path or an Exception. onPostExecute, which
 * runs on the main thread, picks the listener callback by the result's type.
 */
package com.belbevo.sksps.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a local path in the background; the listener hears the local path, or
 * the error.
 */
public class DownloadFileTask extends AsyncTask<Void, Void, Object> {
    private final String url;
    private final String localPath;
    private final DownloadStatusListener listener;

    /** localPath is the file to write (folder and file name). */
    public DownloadFileTask(Context context, String url, String localPath, DownloadStatusListener listener) {
        this.url = url;
        this.localPath = localPath;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 becomes an Exception result carrying the code, so it
            // reaches onDownloadFailure and no error page is written to disk.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new Exception("HTTP " + connection.getResponseCode());
            }
            File file = new File(localPath);
            // Creates any missing folders on the path so the FileOutputStream can open the file.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                // Copies in 8 KB chunks until read returns -1; only count bytes of each read are
                // written, because the last chunk is usually short.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return localPath;
        } catch (Exception e) {
            // Every failure, from a malformed URL to a write error, comes back as the result
            // instead of escaping the task.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            listener.onDownloadFailure(result);
        } else {
            listener.onDownloadSuccess(result);
        }
    }

    public interface DownloadStatusListener {
        void onDownloadSuccess(Object localPath);

        void onDownloadFailure(Object error);
    }
}
