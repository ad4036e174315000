/*
 * Response subclass with type code 18 that reads four subscribe-message keys after the base
 * fields.
 */
package com.tencent.a.a.c;

import android.os.Bundle;

public final class g {
    /**
     * Unlike its siblings it has no Bundle constructor, so callers must create it and then call
     * a(bundle) themselves.
     */
    public static class a_2 extends com.tencent.a.a.b.b_2 {
        public String e;
        public int f;
        public String g;
        public String h;

        @Override
        public int a() {
            return 18;
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            this.e = bundle.getString("_wxapi_subscribemessage_resp_templateid");
            // getInt returns 0 for a missing scene key, so f cannot tell an absent scene from
            // scene 0. The three strings become null instead.
            this.f = bundle.getInt("_wxapi_subscribemessage_resp_scene");
            this.g = bundle.getString("_wxapi_subscribemessage_resp_action");
            this.h = bundle.getString("_wxapi_subscribemessage_resp_reserved");
        }
    }

}
