package com.rendalio.station.user.account;

import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;
import com.rendalio.station.framework.net.BaseCallback;

import org.json.JSONObject;

public class AccountModel extends CallbackFactory {

    public interface ResultCallback extends CallbackFactory.MessageCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public void addManager(String token, String stationId, String logitude, String latitude, String staffName, String staffTel, String address,
                           final MessageCallback callback) {
        ApiClient.getInstance().getApiService().fillInfo(token,stationId,logitude,latitude,staffName,staffTel,address).enqueue(new BaseCallback<JSONObject>() {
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

    public void requestLogin(String username, String passwd, final MessageCallback callback) {
        ApiClient.getInstance().getApiService().updateCid(username, passwd).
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

    public void login(String username, String passwd, final ResultCallback callback) {
        DataCallback cb = new DataCallback() {
            @Override
            public void onData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject attr) {
            }

            @Override
            public void onResponse(ApiResponse rsp) {
                callback.onFailure(rsp.obj.toString());
            }
        };
        ApiClient.getInstance().getApiService().changeHeadImage(username, passwd).enqueue(createCallback(false, callback, cb));
    }

    public void modifyPassword(String userid, String oldPasswd, String newPasswd,
                               final ResultCallback callback) {
        DataCallback cb = new DataCallback() {
            @Override
            public void onData(com.alibaba.fastjson.JSONObject obj, com.alibaba.fastjson.JSONObject attr) {
            }

            @Override
            public void onResponse(ApiResponse rsp) {
                callback.onSuccess();
            }
        };
        ApiClient.getInstance().getApiService().changePassword(userid, oldPasswd, newPasswd).enqueue(
                createCallback(false, callback, cb));
    }
}
