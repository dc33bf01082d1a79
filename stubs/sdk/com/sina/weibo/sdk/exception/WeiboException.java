// Stand-in for the Sina Weibo SDK (WeiboException). Sign-in is an outside service that is not
// rebuilt here.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
