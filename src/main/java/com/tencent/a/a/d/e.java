/*
 * Request subclass that reads the showmessage language and country strings into d and e, then
 * builds c from the same bundle through f.a_2.a.
 */
package com.tencent.a.a.d;

import android.os.Bundle;

public class e {
    public static class a_2 extends com.tencent.a.a.b.a_2 {
        public f c;
        public String d;
        public String e;

        public a_2 () {
        }

        public a_2 (Bundle bundle) {
            this.a(bundle);
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            this.d = bundle.getString("_wxapi_showmessage_req_lang");
            this.e = bundle.getString("_wxapi_showmessage_req_country");
            this.c = f.a_2.a(bundle);
        }
    }

}
