// Stand-in for the Tencent QQ connect SDK (UserInfo). Sign-in is an outside service that is not
// rebuilt here: getUserInfo answers with the profile (nickname, gender, figureurl_qq_2) that the
// login result carried, and logs the request (tag "UserInfo").
package com.tencent.connect;

import android.content.Context;
import android.util.Log;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        Log.d("UserInfo", "getUserInfo openid=" + mToken.getOpenId());
        JSONObject login = mToken.getLoginResult();
        Map<String, Object> info = new HashMap<>();
        info.put("ret", 0);
        info.put("nickname", login.optString("nickname"));
        info.put("gender", login.optString("gender"));
        info.put("figureurl_qq_2", login.optString("figureurl_qq_2"));
        listener.onComplete(new JSONObject(info));
    }
}
