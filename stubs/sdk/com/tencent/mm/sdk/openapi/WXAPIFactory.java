// Stand-in for the WeChat SDK (WXAPIFactory). Sign-in is an outside service that is not rebuilt
// here: the API logs what it receives (tag "IWXAPI") and answers false, as when no WeChat app is
// installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                Log.d("IWXAPI", "registerApp " + appId);
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.d("IWXAPI", "sendReq " + req);
                return false;
            }
        };
    }
}
