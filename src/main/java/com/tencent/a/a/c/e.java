/*
 * Response subclass with type code 15. It runs the base parsing, then stores the
 * _wxapi_join_chatroom_ext_msg string in e, which stays null if the key is missing.
 */
package com.tencent.a.a.c;

import android.os.Bundle;

public class e {
    public static class a_2 extends com.tencent.a.a.b.b_2 {
        public String e;

        public a_2 () {
        }

        public a_2 (Bundle bundle) {
            this.a(bundle);
        }

        @Override
        public int a() {
            return 15;
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            this.e = bundle.getString("_wxapi_join_chatroom_ext_msg");
        }
    }

}
