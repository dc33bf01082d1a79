// Stand-in for the Umeng share SDK (WBShareCallBackActivity): the screen Weibo returns to after
// a share. Sharing is an outside service that is not rebuilt here: a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
