// Stand-in for the Umeng analytics SDK (MobclickAgent). Analytics is an outside service that is
// not rebuilt here: this stand-in sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
