/*
 * Response subclass with type code 2 and no extra fields; WXEntryActivity takes its share branch
 * when a() equals 2.
 */
package com.tencent.a.a.d;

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
            return 2;
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
        }
    }

}
