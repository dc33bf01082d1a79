// Stand-in for the Umeng share SDK (SHARE_MEDIA): the platforms the app offers.
// Sharing is an outside service that is not rebuilt here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA
}
