// Stand-in for the Umeng share SDK (UMImage): the picture attached to a share.
// Sharing is an outside service that is not rebuilt here.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }
}
