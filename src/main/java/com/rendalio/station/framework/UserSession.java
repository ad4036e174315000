/*
 * Process-wide holder of the logged-in user and a few global flags; the user is mirrored to the
 * USER_INFO preference as JSON so it survives restarts.
 */
package com.rendalio.station.framework;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rendalio.station.framework.appcation.MyApplicationLike;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.user.account.UserInfo;

public class UserSession {
    private static UserInfo userInfo;

    private static String lastKey = "";

    public static boolean logEnabled = true;

    public static String token;

    public static boolean testMode = false;

    public static boolean forceUpdate = false;

    public static String deviceId = "";

    /**
     * Loads from the preference on first use and caches the result; when nothing is stored it
     * returns null and tries again on the next call.
     */
    public static UserInfo getUserInfo() {
        if (null == userInfo) {
            String userJson = AppUtils.getPreference(MyApplicationLike.getInstance(), "USER_INFO", "");
            if (!TextUtils.isEmpty(userJson)) {
                userInfo = JSON.parseObject(userJson, UserInfo.class);
            }
        }
        return userInfo;
    }

    /**
     * Passing null removes the stored preference and clears the cache.
     */
    public static void setUserInfo(UserInfo userInfo) {
        if (null != userInfo) {
            AppUtils.putPreference(MyApplicationLike.getInstance(), "USER_INFO", JSON.toJSONString(userInfo));
        } else {
            AppUtils.removePreference(MyApplicationLike.getInstance(), "USER_INFO");
        }

        UserSession.userInfo = userInfo;
    }


}
