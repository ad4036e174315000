/*
 * Builds BaseCallback objects that route a successful response to a DataCallback and both business
 * and transport errors to a MessageCallback's onError.
 */
package com.rendalio.station.framework.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.net.ApiResponse;
import com.rendalio.station.framework.net.BaseCallback;

/**
 * @desc 网络请求的CallBack工厂
 */

public class CallbackFactory {
    public interface DataCallback {
        void onData(JSONObject obj, JSONObject attr);

        void onResponse(ApiResponse response);
    }

    public interface MessageCallback {
        void onMessage(String msg);

        void onError(String error);
    }

    /**
     * @param isData true 时把obj和attributes解析成JSONObject回调
     */
    public BaseCallback createCallback(final boolean isData, final MessageCallback messageCallback, final DataCallback dataCallback) {
        return new BaseCallback() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (isData) {
                    // Each field goes through toString and a fastjson parse; for example an obj
                    // whose text is {"id":1} becomes a JSONObject, while a null field or empty
                    // text gives null.
                    JSONObject obj = result.obj == null || TextUtils.isEmpty(result.obj.toString()) ? null : JSON.parseObject(result.obj.toString());
                    JSONObject attributes = result.attributes == null || TextUtils.isEmpty(result.attributes.toString()) ? null : JSON.parseObject(result.attributes.toString());
                    dataCallback.onData(obj, attributes);
                } else {
                    // With isData false the raw ApiResponse is passed on unparsed, so only
                    // onResponse is used.
                    dataCallback.onResponse(result);
                }

            }

            @Override
            public void onBusinessError(ApiResponse response) {
                // This factory calls only onError, never onMessage; the callback for whichever
                // branch runs must be non-null.
                messageCallback.onError(response.msg);
            }

            @Override
            public void onError(String error) {
                messageCallback.onError(error);
            }
        };
    }
}
