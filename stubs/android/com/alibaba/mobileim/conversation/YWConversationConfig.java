/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.conversation;

public class YWConversationConfig {

    /** Whether chats with a sub-account go to its main account; off, as in the kit's default. */
    public static boolean isChangeToMainAccount() {
        return false;
    }
}
