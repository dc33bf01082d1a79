/*
 * Empty activity whose behavior comes entirely from the umeng library's WBShareCallBackActivity.
 */
package com.studio.readpoetry;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{}
