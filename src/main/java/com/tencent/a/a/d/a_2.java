/*
 * Request subclass that reads the getmessage language and country strings into c and d after the
 * base transaction and openid. The Bundle constructor runs this parsing at once.
 */
package com.tencent.a.a.d;

import android.os.Bundle;

public final class a_2 {
    public static class a_3 extends com.tencent.a.a.b.a_2 {
        public String c;
        public String d;

        public a_3 () {
        }

        public a_3 (Bundle bundle) {
            this.a(bundle);
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            this.c = bundle.getString("_wxapi_getmessage_req_lang");
            this.d = bundle.getString("_wxapi_getmessage_req_country");
        }
    }

}
