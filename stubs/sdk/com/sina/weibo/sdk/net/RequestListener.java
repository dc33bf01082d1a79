// Stand-in for the Sina Weibo SDK (RequestListener). Sign-in is an outside service that is not
// rebuilt here.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
