/*
 * Abstract base whose a(Bundle) fills a and b from two basereq bundle keys; the subclasses shown
 * call super.a before reading their own keys.
 */
package com.tencent.a.a.b;

import android.os.Bundle;

import com.tencent.a.a.g.c;

public abstract class a_2 {
    public String a;
    public String b;

    public a_2 () {
    }

    public void a(Bundle bundle) {
        this.a = c.a(bundle, "_wxapi_basereq_transaction");
        this.b = c.a(bundle, "_wxapi_basereq_openid");
    }

}
