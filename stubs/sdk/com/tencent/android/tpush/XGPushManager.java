// Stand-in for the Tencent XG push SDK (XGPushManager). Push is an outside service that is not
// rebuilt here: registerPush registers nothing and only logs (tag "XGPushManager").
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    public static void registerPush(Context context) {
        Log.d("XGPushManager", "registerPush");
    }
}
