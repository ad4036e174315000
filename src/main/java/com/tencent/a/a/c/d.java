/*
 * Response subclass with type code 17 that adds no fields, so its a(Bundle) reads only what the
 * base class reads.
 */
package com.tencent.a.a.c;

import android.os.Bundle;

public class d {
    public static class a_2 extends com.tencent.a.a.b.b_2 {
        public a_2 () {
        }

        public a_2 (Bundle bundle) {
            this.a(bundle);
        }

        @Override
        public int a() {
            return 17;
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
        }
    }

}
