// Stand-in for the Sina Weibo SDK (Oauth2AccessToken). Sign-in is an outside service that is not
// rebuilt here: the token keeps the authorize result, which also carries the user (UsersAPI).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private Bundle mBundle;
    private String mUid;
    private String mToken;
    private long mExpiresTime;

    /** Reads uid, access_token and expires_in (seconds, a String as Weibo returns it). */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.mBundle = bundle;
        token.mUid = bundle.getString("uid");
        token.mToken = bundle.getString("access_token");
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
