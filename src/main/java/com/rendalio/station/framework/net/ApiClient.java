/*
 * Lazily builds one Retrofit implementation of StationApi rooted at AppHelper.SERVER_ROOT, using a
 * default OkHttp client and a converter that yields org.json JSONObject bodies. Every asynchronous
 * callback is posted to the main thread, so callers may touch views from it. resetInstance only
 * clears the field: the next getInstance builds a fresh service with the then-current SERVER_ROOT,
 * while holders of the old one keep using it.
 */
package com.rendalio.station.framework.net;

import android.os.Handler;
import android.os.Looper;

import com.rendalio.station.framework.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class ApiClient {
    private static ApiClient instance;
    private StationApi apiService;

    private ApiClient() {
        // Bound to the main looper whichever thread first calls getInstance.
        final Handler handler = new Handler(Looper.getMainLooper());
        apiService = new Retrofit.Builder()
                .baseUrl(AppHelper.SERVER_ROOT + "/")
                .client(new OkHttpClient.Builder().build())
                .addConverterFactory(new JsonConverterFactory())
                // 回调放到主线程
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build()
                .create(StationApi.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    public StationApi getApiService() {
        return apiService;
    }

    /**
     * 把响应体转成org.json.JSONObject
     */
    static class JsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Exact-class match only; returning null lets Retrofit ask other factories for any
            // other body type.
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        // string() reads the whole body. A parse failure is rethrown as
                        // IOException so Retrofit reports it as a call failure, and finally closes
                        // the body either way.
                        return new JSONObject(value.string());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
