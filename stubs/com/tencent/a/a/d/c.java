/*
 * A stand-in for the WeChat SDK's sign-in (auth) messages (com.tencent.a.a.d.c), because the WeChat
 * SDK is part of a service that is not rebuilt here. Only the response is used: type 1, with the
 * auth code in e read from "_wxapi_sendauth_resp_token".
 */
package com.tencent.a.a.d;

import android.os.Bundle;

public class c {
    public static class a_2 extends com.tencent.a.a.b.b_2 {
        public String e;

        @Override
        public int a() {
            return 1;
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            this.e = bundle.getString("_wxapi_sendauth_resp_token");
        }
    }
}
