/* Stand-in for the maker's own Android library com.solvevik.lib (its source is not in the project and no registry serves it):
   only what com.solvevik.lib.android.activity.ZoomActivity calls. */
package com.solvevik.lib.android.view.picture;

import android.graphics.Bitmap;

/** A picture loaded from a file: the decoded bitmap and the file it came from. */
public class Picture {
    private final Bitmap bitmap;
    private final String filePath;

    public Picture(Bitmap bitmap, String filePath) {
        this.bitmap = bitmap;
        this.filePath = filePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getFilePath() {
        return filePath;
    }
}
