/*
 * Sorts each Retrofit reply into one of three callbacks. HTTP errors, empty bodies, unparseable
 * bodies and transport failures go to onError with a prefixed message. Otherwise the body is
 * parsed as ApiResponse, and its success flag picks onSuccess or onBusinessError.
 */
package com.rendalio.station.framework.net;

import com.alibaba.fastjson.JSON;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful means a 2xx code; e.g. a 404 reply gives "网络错误~404".
        if (!response.isSuccessful() || response.body() == null) {
            onError("网络错误~" + response.code());
            return;
        }
        ApiResponse result;
        try {
            // Parses the body's toString(), so T must print as JSON text, as a JSONObject does.
            result = JSON.parseObject(String.valueOf(response.body()), ApiResponse.class);
        } catch (Exception e) {
            onError("数据解析错误~" + e.getMessage());
            return;
        }
        if (result.success) {
            onSuccess(result);
        } else {
            onBusinessError(result);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError("网络错误~" + t.getMessage());
    }

    public abstract void onSuccess(ApiResponse result);

    public abstract void onBusinessError(ApiResponse response);

    public abstract void onError(String error);
}
