// Stand-in for the WeChat SDK (SendAuth): the sign-in request. Sign-in is an outside service
// that is not rebuilt here.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public String toString() {
            return "SendAuth.Req scope=" + scope + " state=" + state;
        }
    }
}
