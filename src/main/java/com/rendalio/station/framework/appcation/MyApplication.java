/*
 * Application entry point that hands startup to Tinker, enabling all patch types and naming
 * MyApplicationLike as the delegate.
 */
package com.rendalio.station.framework.appcation;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class MyApplication extends TinkerApplication {


    public MyApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.rendalio.station.framework.appcation.MyApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
