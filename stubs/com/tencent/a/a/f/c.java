/*
 * A stand-in for the WeChat SDK's API factory (com.tencent.a.a.f.c), because the WeChat SDK is part
 * of a service that is not rebuilt here. The API it makes sends nothing anywhere: registering only
 * remembers the app id, and handling an intent reads its extras: the int "_wxapi_command_type"
 * picks the request or response class below, whose a(Bundle) reads the rest, and the result goes to
 * the handler. Responses: 1 sign-in (d.c.a_2), 2 share (d.d.a_2), 5 pay (e.a_2), 12 c.f.a_2,
 * 14 c.c.a_2, 15 c.e.a_2, 16 c.b_2.a_2, 17 c.d.a_2, 18 c.g.a_2. Requests: 3 d.a_2.a_3,
 * 4 d.e.a_2, 6 d.b_2.a_2. Any other type, or no extras, gives false.
 */
package com.tencent.a.a.f;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class c {
    public static a_2 a(Context context, String appId, boolean checkSignature) {
        return new Api(appId);
    }

    private static class Api implements a_2 {
        private String appId;

        Api(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean a(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean a(Intent intent, b_2 handler) {
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle == null) {
                return false;
            }
            com.tencent.a.a.b.a_2 req = null;
            com.tencent.a.a.b.b_2 resp = null;
            switch (bundle.getInt("_wxapi_command_type")) {
                case 1:
                    resp = new com.tencent.a.a.d.c.a_2();
                    break;
                case 2:
                    resp = new com.tencent.a.a.d.d.a_2();
                    break;
                case 3:
                    req = new com.tencent.a.a.d.a_2.a_3();
                    break;
                case 4:
                    req = new com.tencent.a.a.d.e.a_2();
                    break;
                case 5:
                    resp = new com.tencent.a.a.e.a_2();
                    break;
                case 6:
                    req = new com.tencent.a.a.d.b_2.a_2();
                    break;
                case 12:
                    resp = new com.tencent.a.a.c.f.a_2();
                    break;
                case 14:
                    resp = new com.tencent.a.a.c.c.a_2();
                    break;
                case 15:
                    resp = new com.tencent.a.a.c.e.a_2();
                    break;
                case 16:
                    resp = new com.tencent.a.a.c.b_2.a_2();
                    break;
                case 17:
                    resp = new com.tencent.a.a.c.d.a_2();
                    break;
                case 18:
                    resp = new com.tencent.a.a.c.g.a_2();
                    break;
                default:
                    return false;
            }
            if (req != null) {
                req.a(bundle);
                handler.a(req);
            } else {
                resp.a(bundle);
                handler.a(resp);
            }
            return true;
        }
    }
}
