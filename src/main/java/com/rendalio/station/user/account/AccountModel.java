/*
 * Sends account requests for manager details, the push client id, the head image and the password
 * through the shared API service, and reports each outcome to the caller's callback. addManager
 * and updateCid wire their own BaseCallback, which turns success into onMessage and turns both
 * kinds of failure into onError. uploadHeadImage and modifyPassword instead build a DataCallback
 * and enqueue the result of createCallback, which is given both the caller's ResultCallback and
 * that DataCallback.
 */
package com.rendalio.station.user.account;

import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;
import com.rendalio.station.framework.net.BaseCallback;

import org.json.JSONObject;

public class AccountModel extends CallbackFactory {

    public interface ResultCallback extends CallbackFactory.MessageCallback {
        void onPasswordChanged();

        void onHeadImageChanged(String headImage);
    }

    public void addManager(String sn, String getuiCid, String longitude, String latitude, String staffName, String staffTel, String address,
                           final MessageCallback callback) {
        // Server-side rejections (onBusinessError, which carries the server's msg) and transport
        // failures both reach the caller through onError, so the caller has a single failure path.
        ApiClient.getInstance().getApiService().fillInfo(sn,getuiCid,longitude,latitude,staffName,staffTel,address).enqueue(new BaseCallback<JSONObject>() {
            @Override
            public void onSuccess(ApiResponse rsp) {
                callback.onMessage(rsp.msg);
            }

            @Override
            public void onBusinessError(ApiResponse rsp) {
                callback.onError(rsp.msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Routes results the same way as addManager: the server's msg goes to onMessage on success,
     * and either kind of failure goes to onError.
     */
    public void updateCid(String sn, String cid, final MessageCallback callback) {
        ApiClient.getInstance().getApiService().updateCid(sn, cid).
                enqueue(new BaseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(ApiResponse rsp) {
                        callback.onMessage(rsp.msg);
                    }

                    @Override
                    public void onBusinessError(ApiResponse rsp) {
                        callback.onError(rsp.msg);
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onError(msg);
                    }
                });
    }

    public void uploadHeadImage(String userId, String imageBase64, final ResultCallback callback) {
        // onData is left empty; the new image value is read in onResponse.
        DataCallback cb = new DataCallback() {
            @Override
            public void onData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject attr) {
            }

            @Override
            public void onResponse(ApiResponse rsp) {
                // The response's obj is turned into a string and handed on as the new head image;
                // AccountPresenter stores exactly this value in the session.
                callback.onHeadImageChanged(rsp.obj.toString());
            }
        };
        // onHeadImageChanged is raised only from cb.onResponse, so it fires only on the path where
        // createCallback delivers a response to cb.
        ApiClient.getInstance().getApiService().changeHeadImage(userId, imageBase64).enqueue(createCallback(false, callback, cb));
    }

    public void modifyPassword(String userid, String oldPasswd, String newPasswd,
                               final ResultCallback callback) {
        DataCallback cb = new DataCallback() {
            @Override
            public void onData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject attr) {
            }

            @Override
            public void onResponse(ApiResponse rsp) {
                // The response body is not inspected; reaching onResponse alone counts as a
                // successful password change.
                callback.onPasswordChanged();
            }
        };
        ApiClient.getInstance().getApiService().changePassword(userid, oldPasswd, newPasswd).enqueue(
                createCallback(false, callback, cb));
    }
}
