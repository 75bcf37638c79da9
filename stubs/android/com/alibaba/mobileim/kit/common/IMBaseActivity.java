/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.kit.common;

import android.support.v4.app.FragmentActivity;

/** The kit's base for its screens: a FragmentActivity that names its page for the kit's usage tracking. */
public class IMBaseActivity extends FragmentActivity {
    private String pageName;
    private boolean needTBS;

    /** Whether the page reports to the kit's tracking; nothing is reported here. */
    public void setNeedTBS(boolean needTBS) {
        this.needTBS = needTBS;
    }

    /** Names the page for the kit's tracking. */
    public void createPage(String pageName) {
        this.pageName = pageName;
    }
}
