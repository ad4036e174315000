/*
 * Checks account form input, calls AccountModel, and on success writes the saved values into the
 * cached UserInfo held by UserSession before notifying AccountView. Head-image and password
 * results share the modelCallback field. addManager uses its own callback, which copies the
 * entered manager fields into the session. Every result path calls view.hideLoading before it
 * notifies or toasts.
 */
package com.rendalio.station.user.account;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.base.ModelView;
import com.rendalio.station.framework.common.AppUtils;

public class AccountPresenter extends ModelView<AccountModel, AccountView> {

    public AccountPresenter(AccountView view) {
        setModelAndView(new AccountModel(), view);
    }

    /**
     * Shared by uploadHeadImage and changePassword. onMessage is ignored because these two flows
     * report through onHeadImageChanged, onPasswordChanged and onError.
     */
    private AccountModel.ResultCallback modelCallback = new AccountModel.ResultCallback() {
        @Override
        public void onMessage(String msg) {

        }

        @Override
        public void onHeadImageChanged(String headImage) {
            view.hideLoading();
            // The UserInfo is read, changed and stored back with setUserInfo, so later session
            // reads see the new head image.
            UserInfo info = UserSession.getUserInfo();
            info.setHeadImage(headImage);
            UserSession.setUserInfo(info);
            view.onAccountChanged();
        }

        @Override
        public void onPasswordChanged() {
            view.hideLoading();
            view.onAccountChanged();
        }

        @Override
        public void onError(String msg) {
            view.hideLoading();
            view.showToast(msg);
        }
    };

    /**
     * The checks run in order and only the first failing one is toasted; a request is sent only
     * when every check passes.
     */
    public void addManager(String sn, String getuiCid, String longitude, String latitude, String staffName, String staffTel, String address) {
        // An empty serial number stops the flow with a prompt to log in again, before any field is
        // checked.
        if (sn.length() == 0) {
            view.showToast("请重新登录");
        } else if (staffName.length() == 0) {
            view.showToast("请输入管理员名称");
        } else if (staffTel.length() == 0) {
            view.showToast("请输入电话号码");
        } else if (address.length() == 0) {
            view.showToast("请输入地址");
        } else if (!isNumber(longitude) || !isNumber(latitude)) {
            // The saved coordinates are read back as numbers once the server has them.
            view.showToast("请输入经纬度");
        } else {
            model.addManager(sn, getuiCid, longitude, latitude, staffName, staffTel, address, new CallbackFactory.MessageCallback() {
                @Override
                public void onMessage(String s) {
                    // The entered values reach the session only after the server accepts them.
                    // parseFloat cannot fail here because isNumber already accepted both strings,
                    // so "121.47" is stored as 121.47f.
                    UserInfo info = UserSession.getUserInfo();
                    info.setManager(staffName);
                    info.setLongitude(Float.parseFloat(longitude));
                    info.setLatitude(Float.parseFloat(latitude));
                    info.setTel(staffTel);
                    info.setAddress(address);
                    UserSession.setUserInfo(info);
                    view.hideLoading();
                    view.onInfoSaved();
                }

                @Override
                public void onError(String s) {
                    view.hideLoading();
                    view.showToast(s);
                }
            });
        }
    }

    public void uploadHeadImage(String path, Bitmap bm) {
        // The image is sent as base64 under the current session user's id, and the result arrives
        // at modelCallback.onHeadImageChanged.
        String id = UserSession.getUserInfo().getId();
        String base64 = AppUtils.bitmapToBase64(bm);
        model.uploadHeadImage(id, base64,modelCallback);
    }

    /**
     * The old password only has to pass AppUtils.isAlphanumeric, while the new one must also be 6
     * to 16 characters long. A 5-character new password is rejected at the last check even if
     * isAlphanumeric accepts it, and a 17-character one is rejected too.
     */
    public void changePassword(String oldPwd, String newPwd, String confirmPwd) {
        //判断旧密码是否有输入
        if (TextUtils.isEmpty(oldPwd)) {
            view.showToast("请输入旧密码~");
        }
        //判断新密码是否有输入
        else if (TextUtils.isEmpty(newPwd)) {
            view.showToast("请输入新密码~");
        }
        //判断两次密码输出是否一致
        else if (!newPwd.equals(confirmPwd)) {
            view.showToast("两次密码输入不一致~");
        } else if (!AppUtils.isAlphanumeric(oldPwd)) {
            view.showToast("请输入正确的旧密码（6-16位字母、数字组合）");
        } else if (!AppUtils.isAlphanumeric(newPwd) || newPwd.length() < 6 || newPwd.length() > 16) {
            view.showToast("请输入正确的密码（6-16位字母、数字组合）");
        } else {
            // Loading is shown only once every check passes; modelCallback hides it again on both
            // success and error.
            view.showLoading();
            String userId = UserSession.getUserInfo().getId();
            model.modifyPassword(userId, oldPwd, newPwd, modelCallback);
        }
    }

    /**
     * Accepts exactly what Float.parseFloat accepts: "31.2" and "1e2" give true, while "" and
     * "abc" throw NumberFormatException and give false.
     */
    private static boolean isNumber(String text) {
        try {
            Float.parseFloat(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
