// Stand-in for the Sina Weibo SDK (SsoHandler). Sign-in is an outside service that is not rebuilt
// here. authorizeClientSso and authorize start Weibo's authorize screen (action ACTION_AUTHORIZE)
// for result REQUEST_CODE_SSO_AUTH and log it (tag "SsoHandler"); the screen answers RESULT_OK
// with String extras uid, access_token, expires_in (and here also the user: name, avatar_large,
// gender), which authorizeCallBack hands to the listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        authorize(listener);
    }

    public void authorize(WeiboAuthListener listener) {
        mListener = listener;
        Log.d("SsoHandler", "authorize appKey=" + mAuthInfo.getAppKey());
        Intent intent = new Intent(ACTION_AUTHORIZE);
        intent.putExtra("appKey", mAuthInfo.getAppKey());
        mActivity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            mListener.onCancel();
        } else {
            mListener.onComplete(data.getExtras());
        }
    }
}
