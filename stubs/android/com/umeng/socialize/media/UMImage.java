/* Stand-in for the Umeng social SDK v6 (not on Maven Central): a share image from a URL, a resource id or a bitmap; never loaded
   here: ShareAction hands on its address (a bitmap has none). */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class UMImage {
    private final Uri uri;

    public UMImage(Context context, String url) {
        uri = Uri.parse(url);
    }

    public UMImage(Context context, int resourceId) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
    }

    /** The older version's v4 calls share a bitmap. */
    public UMImage(Context context, Bitmap bitmap) {
        uri = null;
    }

    /** The image's address, or null for a bitmap. */
    public Uri toUri() {
        return uri;
    }
}
