/* Stand-in for the Umeng social SDK v6 (not on Maven Central): only what this app calls. There is no share board and no
   platform app here, so nothing is shared and no network is used: open() and share() report onStart and then onCancel
   for the chosen platform (for open(), the first platform of the display list). */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        cancel(displayList.length > 0 ? displayList[0] : null);
    }

    public void share() {
        cancel(platform);
    }

    private void cancel(SHARE_MEDIA media) {
        if (callback != null) {
            callback.onStart(media);
            callback.onCancel(media);
        }
    }
}
