/* Stand-in for the Umeng social SDK v6 (not on Maven Central): a share image from a URL or a resource id; only kept, never loaded. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resourceId) {
        source = resourceId;
    }
}
