/* Stand-in for the Umeng social SDK v6 (not on Maven Central): a share image from a URL, a resource id or a bitmap; only kept, never loaded. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Object source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resourceId) {
        source = resourceId;
    }

    /** The older version's v4 calls share a bitmap. */
    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }
}
