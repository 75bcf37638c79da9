/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.utility;

import java.io.Serializable;

/** The logged-in IM account: its user id without the app prefix and the kit app key. */
public class UserContext implements Serializable {
    private final String shortUserId;
    private final String appkey;

    public UserContext(String shortUserId, String appkey) {
        this.shortUserId = shortUserId;
        this.appkey = appkey;
    }

    public String getShortUserId() {
        return shortUserId;
    }

    public String getAppkey() {
        return appkey;
    }
}
