/* Stand-in for the Umeng social SDK v6 (not on Maven Central): the share platforms this app names (the older version's v4
   calls also name SMS, RENREN, DOUBAN, FACEBOOK and TENCENT), and MORE, the system's own share, that ShareAction.open() goes to. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, RENREN, DOUBAN, FACEBOOK, TENCENT, MORE
}
