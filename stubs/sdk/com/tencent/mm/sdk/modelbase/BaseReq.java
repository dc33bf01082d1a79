// Stand-in for the WeChat SDK (BaseReq, the base class of requests). Sign-in is an outside
// service that is not rebuilt here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
