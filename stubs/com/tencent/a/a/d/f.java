/*
 * A stand-in for the WeChat SDK's media message (com.tencent.a.a.d.f), because the WeChat SDK is
 * part of a service that is not rebuilt here. It holds the title a and description b that
 * f.a_2.a(Bundle) reads from "_wxobject_title" and "_wxobject_description".
 */
package com.tencent.a.a.d;

import android.os.Bundle;

public class f {
    public String a;
    public String b;

    public static class a_2 {
        public static f a(Bundle bundle) {
            f message = new f();
            message.a = bundle.getString("_wxobject_title");
            message.b = bundle.getString("_wxobject_description");
            return message;
        }
    }
}
