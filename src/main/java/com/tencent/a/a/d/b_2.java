/*
 * Request subclass with four extra strings. The message action and ext under _wxobject_ keys go
 * into c and d, and the launch language and country go into e and f.
 */
package com.tencent.a.a.d;

import android.os.Bundle;

public class b_2 {
    public static class a_2 extends com.tencent.a.a.b.a_2 {
        public String c;
        public String d;
        public String e;
        public String f;

        public a_2 () {
        }

        public a_2 (Bundle bundle) {
            this.a(bundle);
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            // getString returns null for a missing key, so any of the four strings may be null.
            this.c = bundle.getString("_wxobject_message_action");
            this.d = bundle.getString("_wxobject_message_ext");
            this.e = bundle.getString("_wxapi_launch_req_lang");
            this.f = bundle.getString("_wxapi_launch_req_country");
        }
    }

}
