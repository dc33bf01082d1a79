// Stand-in for the Tencent QQ connect SDK (QQToken). Sign-in is an outside service that is not
// rebuilt here: the token carries the login screen's answer, which holds the profile.
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {
    private final String mOpenId;
    private final JSONObject mLoginResult;

    public QQToken(String openId, JSONObject loginResult) {
        mOpenId = openId;
        mLoginResult = loginResult;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public JSONObject getLoginResult() {
        return mLoginResult;
    }
}
