/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; the served versions are too new): base of a request to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
