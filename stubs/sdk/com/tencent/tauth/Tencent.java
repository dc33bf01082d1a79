// Stand-in for the Tencent QQ connect SDK (Tencent). Sign-in is an outside service that is not
// rebuilt here. login() starts QQ's login screen (action ACTION_LOGIN) for result REQUEST_LOGIN,
// as the SDK does, and logs it (tag "Tencent"); the screen answers RESULT_OK with the login JSON
// (ret, openid, access_token, expires_in, and here also the profile: nickname, gender,
// figureurl_qq_2) as a String extra KEY_RESPONSE, which handleResultData hands to onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String ACTION_LOGIN = "com.tencent.open.LOGIN";
    public static final int REQUEST_LOGIN = 11101;
    public static final String KEY_RESPONSE = "key_response";

    /** The last answer of QQ's login screen; UserInfo reads the profile from it. */
    private static JSONObject sLoginResult;
    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private long mExpiresTime;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mExpiresTime;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Log.d("Tencent", "login appId=" + mAppId + " scope=" + scope);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("client_id", mAppId);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            listener.onCancel();
            return;
        }
        try {
            sLoginResult = new JSONObject(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
            return;
        }
        listener.onComplete(sLoginResult);
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public QQToken getQQToken() {
        return new QQToken(mOpenId, sLoginResult);
    }

    public void logout(Context context) {
        mOpenId = null;
        mAccessToken = null;
        mExpiresTime = 0;
    }
}
