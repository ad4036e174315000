/*
 * LinearLayoutManager with only the context constructor and no behaviour added.
 */
package com.rendalio.station.framework.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
