/*
 * Response subclass with type code 12. Its a(Bundle) adds the _wxapi_open_webview_result string to
 * the base fields, leaving e null when the bundle lacks it.
 */
package com.tencent.a.a.c;

import android.os.Bundle;

public class f {
    public static class a_2 extends com.tencent.a.a.b.b_2 {
        public String e;

        public a_2 () {
        }

        public a_2 (Bundle bundle) {
            this.a(bundle);
        }

        @Override
        public int a() {
            return 12;
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            this.e = bundle.getString("_wxapi_open_webview_result");
        }
    }

}
