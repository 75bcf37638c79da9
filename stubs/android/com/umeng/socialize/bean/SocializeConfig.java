/* Stand-in for the Umeng social SDK v4 (com.umeng.socialize controller API of the older version, not on Maven Central): only what
   the older version of this app calls. There is no share board, platform app or network here: directShare and postShare report
   onStart and then onComplete with ST_CODE_ERROR (nothing was shared), shareTo (which opens the board) does nothing. */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Keeps the platforms and handlers the app configures; there is no board here to show them. */
public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
    private SocializeListeners.MulStatusListener oauthDialogFollowListener;
    private UMSsoHandler ssoHandler;

    public void supportAppPlatform(Context context, SHARE_MEDIA platform, String descriptor, boolean support) {
        platforms.remove(platform);
        if (support) {
            platforms.add(platform);
        }
    }

    public void removePlatform(SHARE_MEDIA... remove) {
        platforms.removeAll(Arrays.asList(remove));
    }

    public void setOauthDialogFollowListener(SocializeListeners.MulStatusListener listener) {
        this.oauthDialogFollowListener = listener;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        this.ssoHandler = handler;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandler;
    }
}
