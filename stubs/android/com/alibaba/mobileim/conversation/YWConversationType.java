/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.conversation;

/** Kinds of conversation the chat screen tells apart: group chats (Tribe, HJTribe). */
public enum YWConversationType {
    Tribe(3), HJTribe(4);

    private final int value;

    YWConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
