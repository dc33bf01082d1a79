// Stand-in for the Umeng share SDK (UMShareAPI). Sharing is an outside service that is not
// rebuilt here: results of platform screens are not awaited, so onActivityResult does nothing.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
