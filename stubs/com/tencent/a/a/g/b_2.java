/*
 * A stand-in for the WeChat SDK's log helper (com.tencent.a.a.g.b_2), because the WeChat SDK is part
 * of a service that is not rebuilt here: b writes an info line to the Android log.
 */
package com.tencent.a.a.g;

import android.util.Log;

public class b_2 {
    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }
}
