/* Stand-in for the Umeng social SDK v4 (com.umeng.socialize controller API of the older version, not on Maven Central): only what
   the older version of this app calls. There is no share board, platform app or network here: directShare and postShare report
   onStart and then onComplete with ST_CODE_ERROR (nothing was shared), shareTo (which opens the board) does nothing. */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    /** One service per descriptor, as in the SDK. */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new SocialService();
            services.put(descriptor, service);
        }
        return service;
    }
}
