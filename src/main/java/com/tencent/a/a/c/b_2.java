/*
 * Response subclass with type code 16. After the base fields are read, it keeps the
 * _wxapi_choose_card_from_wx_card_list string in e.
 */
package com.tencent.a.a.c;

import android.os.Bundle;

public class b_2 {
    public static class a_2 extends com.tencent.a.a.b.b_2 {
        public String e;

        public a_2 () {
        }

        public a_2 (Bundle bundle) {
            this.a(bundle);
        }

        @Override
        public int a() {
            return 16;
        }

        @Override
        public void a(Bundle bundle) {
            super.a(bundle);
            String cardItemList = bundle.getString("_wxapi_choose_card_from_wx_card_list");
            // Only a non-null, non-empty string is stored. Otherwise e keeps its prior value, null
            // on a new object, and an empty-list message goes to com.tencent.a.a.g.b_2.b.
            if (cardItemList != null && cardItemList.length() > 0) {
                this.e = cardItemList;
                return;
            }
            com.tencent.a.a.g.b_2.b("MicroMsg.ChooseCardFromWXCardPackage", "cardItemList is empty!");
        }
    }

}
