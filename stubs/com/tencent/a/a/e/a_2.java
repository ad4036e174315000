/*
 * A stand-in for the WeChat SDK's pay response (com.tencent.a.a.e.a_2), because the WeChat SDK is
 * part of a service that is not rebuilt here: type 5, carrying only the base response fields.
 */
package com.tencent.a.a.e;

public class a_2 extends com.tencent.a.a.b.b_2 {
    @Override
    public int a() {
        return 5;
    }
}
