/*
 * A stand-in for the WeChat SDK's API (com.tencent.a.a.f.a_2), because the WeChat SDK is part of a
 * service that is not rebuilt here: a(appId) registers the app, a(intent, handler) hands the
 * request or response an intent carries to the handler.
 */
package com.tencent.a.a.f;

import android.content.Intent;

public interface a_2 {
    boolean a(String appId);

    boolean a(Intent intent, b_2 handler);
}
