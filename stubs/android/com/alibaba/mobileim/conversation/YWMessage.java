/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

/** A chat message; passed along between screens only. */
public class YWMessage implements Serializable {
}
