/* Stand-in for the maker's own Android library com.solvevik.lib (its source is not in the project and no registry serves it):
   only what com.solvevik.lib.android.activity.ZoomActivity calls. */
package com.solvevik.lib.android.async.task.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.solvevik.lib.android.view.picture.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Starts at once: downloads the image at url into the file path (unless that file is already there), decodes it no
 * wider than width pixels and shows it in the view (an ImageView). Then onSuccessJPGE on success, and onFinally in
 * every case, run on the main thread.
 */
public class AsyncDownloadImage {
    private final int width;
    private final View view;
    private final String url;
    private final String path;

    public AsyncDownloadImage(int width, View view, String url, String path, boolean overwrite) {
        this.width = width;
        this.view = view;
        this.url = url;
        this.path = path;
        final boolean download = overwrite || !new File(path).exists();
        new AsyncTask<Void, Void, Picture>() {
            @Override
            protected Picture doInBackground(Void... params) {
                try {
                    if (download) {
                        save();
                    }
                    return new Picture(decode(), AsyncDownloadImage.this.path);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Picture picture) {
                if (picture != null && picture.getBitmap() != null) {
                    onSuccessJPGE(AsyncDownloadImage.this.view, picture);
                }
                onFinally();
            }
        }.execute();
    }

    private void save() throws Exception {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        InputStream in = new URL(url).openStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private Bitmap decode() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The picture is loaded: shows it in the view. */
    protected void onSuccessJPGE(View v, Picture pic) {
        if (v instanceof ImageView) {
            ((ImageView) v).setImageBitmap(pic.getBitmap());
        }
    }

    /** Runs last, whether the picture loaded or not. */
    protected void onFinally() {
    }
}
