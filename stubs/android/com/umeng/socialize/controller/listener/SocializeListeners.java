/* Stand-in for the Umeng social SDK v4 (com.umeng.socialize controller API of the older version, not on Maven Central): only what
   the older version of this app calls. There is no share board, platform app or network here: directShare and postShare report
   onStart and then onComplete with ST_CODE_ERROR (nothing was shared), shareTo (which opens the board) does nothing. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }

    public interface MulStatusListener {
        void onStart();

        void onComplete(MultiStatus status, int stCode, SocializeEntity entity);
    }
}
