/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not on Maven Central): base of a request to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
