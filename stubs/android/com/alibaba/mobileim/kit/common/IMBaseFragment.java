/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.kit.common;

import android.support.v4.app.Fragment;

/** The kit's base for its fragments. */
public class IMBaseFragment extends Fragment {

    /** Whether the fragment used the back press; this one never does. */
    public boolean onBackPressed() {
        return false;
    }
}
