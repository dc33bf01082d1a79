// Stand-in for the Sina Weibo SDK (WeiboAuthListener). Sign-in is an outside service that is not
// rebuilt here.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
