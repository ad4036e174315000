/*
 * Response subclass with type code 14. Its a(Bundle) runs the base parsing, then copies the
 * _wxapi_create_chatroom_ext_msg string into e, which is null when the key is absent.
 */
package com.tencent.a.a.c;

import android.os.Bundle;

public class c {
    public static class a_2 extends com.tencent.a.a.b.b_2 {
        public String e;

        public a_2 () {
        }

        public a_2 (Bundle bundle) {
            this.a(bundle);
        }

        @Override
        public int a() {
            return 14;
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            this.e = bundle.getString("_wxapi_create_chatroom_ext_msg");
        }
    }

}
