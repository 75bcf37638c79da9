/* Stand-in for the Umeng social SDK v6 (not on Maven Central): the share platforms this app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
