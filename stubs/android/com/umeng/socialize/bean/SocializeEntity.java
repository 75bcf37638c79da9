/* Stand-in for the Umeng social SDK v4 (com.umeng.socialize controller API of the older version, not on Maven Central): only what
   the older version of this app calls. There is no share board, platform app or network here: directShare and postShare report
   onStart and then onComplete with ST_CODE_ERROR (nothing was shared), shareTo (which opens the board) does nothing. */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class SocializeEntity {
    private String shareContent;
    private UMediaObject media;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setMedia(UMediaObject media) {
        this.media = media;
    }
}
