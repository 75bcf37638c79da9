/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; the served versions are too new): WeChat's answer to a request;
   errCode 0 is success, -2 is cancelled by the user. */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
}
