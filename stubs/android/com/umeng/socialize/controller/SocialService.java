/* Stand-in for the Umeng social SDK v4 (com.umeng.socialize controller API of the older version, not on Maven Central): only what
   the older version of this app calls. There is no share board, platform app or network here: directShare and postShare report
   onStart and then onComplete with ST_CODE_ERROR (nothing was shared), shareTo (which opens the board) does nothing. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

class SocialService implements UMSocialService {
    private final SocializeEntity entity = new SocializeEntity();
    private SocializeConfig config = new SocializeConfig();

    @Override
    public void setShareContent(String content) {
        entity.setShareContent(content);
    }

    @Override
    public void setShareMedia(UMediaObject media) {
        entity.setMedia(media);
    }

    @Override
    public SocializeConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(SocializeConfig config) {
        this.config = config;
    }

    @Override
    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        postShare(context, platform, listener);
    }

    @Override
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, StatusCode.ST_CODE_ERROR, entity);
        }
    }

    @Override
    public void shareTo(Activity activity, String content, UMImage image) {
        setShareContent(content);
    }

    @Override
    public void shareTo(Activity activity, SHARE_MEDIA platform, String content, UMImage image) {
        setShareContent(content);
    }
}
