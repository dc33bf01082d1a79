// Stand-in for the Sina Weibo SDK (AuthInfo): the app's key. Sign-in is an
// outside service that is not rebuilt here.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String mAppKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
