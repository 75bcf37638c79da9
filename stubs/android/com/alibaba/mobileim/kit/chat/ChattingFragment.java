/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.kit.chat;

import com.alibaba.mobileim.kit.common.IMBaseFragment;

/** The kit's chat fragment; here it shows nothing, as no IM service runs. */
public class ChattingFragment extends IMBaseFragment {

    /** Opens the input box once the chat is on screen; there is no input box here. */
    public void showInputAfterSelect() {
    }

    /** Whether the chat is running, that is on screen and resumed. */
    public boolean isRunning() {
        return isResumed();
    }
}
