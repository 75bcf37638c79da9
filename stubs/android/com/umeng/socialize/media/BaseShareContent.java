/* Stand-in for the Umeng social SDK v4 (com.umeng.socialize controller API of the older version, not on Maven Central): only what
   the older version of this app calls. There is no share board, platform app or network here: directShare and postShare report
   onStart and then onComplete with ST_CODE_ERROR (nothing was shared), shareTo (which opens the board) does nothing. */
package com.umeng.socialize.media;

/** What a share to one platform carries; only kept. */
public abstract class BaseShareContent implements UMediaObject {
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[title=" + title + ", content=" + shareContent + ", url=" + targetUrl + "]";
    }
}
