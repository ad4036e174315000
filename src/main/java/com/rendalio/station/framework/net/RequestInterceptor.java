/*
 * OkHttp interceptor that rewrites each outgoing request with extra headers, query parameters and
 * form parameters held in its maps. Instances come from InterceptorBuilder, which fills
 * formParams. intercept then either appends those pairs to an urlencoded POST body or adds them to
 * the URL query for any other request.
 */
package com.rendalio.station.framework.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements okhttp3.Interceptor {
    Map<String, String> queryParams = new HashMap<>();
    Map<String, String> formParams = new HashMap<>();
    Map<String, String> headers = new HashMap<>();
    List<String> rawHeaders = new ArrayList<>();

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        Request.Builder newRequestBuilder = request.newBuilder();

        // Starts from the request's existing headers, so configured ones are added alongside them
        // rather than in place of them.
        Headers.Builder headersBuilder = request.headers().newBuilder();

        if (headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headersBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        if (rawHeaders.size() > 0) {
            for (String header : rawHeaders) {
                headersBuilder.add(header);
            }
        }

        newRequestBuilder.headers(headersBuilder.build());

        if (queryParams.size() > 0) {
            addParams(request, newRequestBuilder, queryParams);

        }

        // Only a POST whose body content type has subtype x-www-form-urlencoded takes this branch;
        // every other request gets the form params as query parameters below.
        if (request.method().equals("POST")
                && request.body()
                .contentType()
                .subtype()
                .equals("x-www-form-urlencoded")) {

            okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();

            if (formParams.size() > 0) {
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }

            okhttp3.FormBody formBody = builder.build();

            String oldBodyString = bodyToString(request.body());
            // The configured pairs are joined to the old body with &, so an old body sn=1 and a
            // form param a=b give sn=1&a=b, and an empty old body gives just a=b.
            String postBodyString = oldBodyString + (oldBodyString.length() > 0 ? "&" : "") + bodyToString(formBody);
            // post请求 把所有参数添加到表单里
            newRequestBuilder.post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyString));

        } else {
            addParams(request, newRequestBuilder, formParams);
        }

        request = newRequestBuilder.build();

        return chain.proceed(request);
    }

    /**
     * Rebuilds the URL from the request's original URL plus the given pairs and sets it on the
     * builder.
     */
    private void addParams(Request request, Request.Builder newRequestBuilder, Map<String, String> params) {
        okhttp3.HttpUrl.Builder httpBuilder = request.url().newBuilder();

        if (params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        newRequestBuilder.url(httpBuilder.build());
    }

    /**
     * Serialises a body to UTF-8 text; a null body gives an empty string, and an IOException
     * yields a fixed placeholder text rather than an exception.
     */
    private static String bodyToString(final okhttp3.RequestBody body) {
        try {
            final okio.Buffer buffer = new okio.Buffer();
            if (body != null) {
                body.writeTo(buffer);
            } else {
                return "";
            }

            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Private, so instances are made only through InterceptorBuilder.
     */
    private RequestInterceptor() {
    }

    public static class InterceptorBuilder {
        RequestInterceptor interceptor;

        public InterceptorBuilder() {
            this.interceptor = new RequestInterceptor();
        }

        /**
         * A repeated key replaces its earlier value.
         */
        public RequestInterceptor.InterceptorBuilder addFormParam(String key, String value) {
            interceptor.formParams.put(key, value);
            return this;
        }

        /**
         * Returns the same instance each time, so pairs added after build still change it.
         */
        public RequestInterceptor build() {
            return interceptor;
        }
    }
}
