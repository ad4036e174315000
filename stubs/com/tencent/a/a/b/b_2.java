/*
 * A stand-in for the WeChat SDK's base response (com.tencent.a.a.b.b_2), because the WeChat SDK is
 * part of a service that is not rebuilt here. a(Bundle) reads the code a, the text b, the
 * transaction c and the openid d from the "_wxapi_baseresp_" keys; each response class gives its
 * type in a().
 */
package com.tencent.a.a.b;

import android.os.Bundle;

public abstract class b_2 {
    public int a;
    public String b;
    public String c;
    public String d;

    public abstract int a();

    public void a(Bundle bundle) {
        this.a = bundle.getInt("_wxapi_baseresp_errcode");
        this.b = com.tencent.a.a.g.c.a(bundle, "_wxapi_baseresp_errstr");
        this.c = com.tencent.a.a.g.c.a(bundle, "_wxapi_baseresp_transaction");
        this.d = com.tencent.a.a.g.c.a(bundle, "_wxapi_baseresp_openid");
    }
}
