/*
 * A stand-in for the WeChat SDK's event handler (com.tencent.a.a.f.b_2), because the WeChat SDK is
 * part of a service that is not rebuilt here: a(req) takes a request, a(resp) a response.
 */
package com.tencent.a.a.f;

public interface b_2 {
    void a(com.tencent.a.a.b.a_2 req);

    void a(com.tencent.a.a.b.b_2 resp);
}
