/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.channel.util;

public class AccountUtils {

    /** The main account of a sub-account id "main:sub"; an id with no sub-account is its own main account. */
    public static String getMainAccouintId(String userId) {
        int colon = userId.indexOf(':');
        return colon < 0 ? userId : userId.substring(0, colon);
    }
}
