// Stand-in for the Umeng share SDK (ShareAction). Sharing is an outside service that is not
// rebuilt here: open() hands the share to the first platform of the display list, logs it
// (tag "ShareAction") and reports onResult for that platform to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA[] mDisplayList;
    private String mTitle;
    private String mTargetUrl;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mCallback = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = mDisplayList[0];
        Log.d("ShareAction", "open platform=" + platform + " title=" + mTitle + " url=" + mTargetUrl);
        mCallback.onResult(platform);
    }
}
