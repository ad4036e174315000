/*
 * A stand-in for the WeChat SDK's bundle helper (com.tencent.a.a.g.c), because the WeChat SDK is
 * part of a service that is not rebuilt here: a getString that gives null for a null bundle.
 */
package com.tencent.a.a.g;

import android.os.Bundle;

public class c {
    public static String a(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }
}
