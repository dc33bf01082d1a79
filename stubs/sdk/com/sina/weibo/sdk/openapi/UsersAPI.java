// Stand-in for the Sina Weibo SDK (UsersAPI). Sign-in is an outside service that is not rebuilt
// here: show() logs the request (tag "UsersAPI") and answers with the user (id, name,
// avatar_large, gender) that the authorize result carried.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UsersAPI {
    private final Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void show(long uid, RequestListener listener) {
        Log.d("UsersAPI", "show uid=" + uid);
        Bundle values = mAccessToken.getBundle();
        Map<String, Object> user = new HashMap<>();
        user.put("id", uid);
        user.put("name", values.getString("name", ""));
        user.put("avatar_large", values.getString("avatar_large", ""));
        user.put("gender", values.getString("gender", ""));
        listener.onComplete(new JSONObject(user).toString());
    }
}
