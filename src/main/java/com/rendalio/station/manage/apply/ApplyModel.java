/*
 * Sends agree and refuse requests for an apply through the shared API service and turns each reply
 * into one ApplyCallback call. Every method builds a DataCallback whose onResponse picks the
 * callback method, then hands it with the caller's ApplyCallback to createCallback, always with
 * false as the first argument. onData is left empty in every case, so only onResponse reports a
 * result. The WithReason variants capture position, id and reason in final locals so the reply
 * carries them back unchanged to the presenter, which uses them to find the stored record and the
 * list row.
 */
package com.rendalio.station.manage.apply;

import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;

public class ApplyModel extends CallbackFactory {

    /**
     * Extends MessageCallback, so implementers also receive the onError and onMessage calls that
     * the presenter implements.
     */
    public interface ApplyCallback extends MessageCallback {
        void onSuccess();

        void onFailure(String msg);

        void onRefused(int position, String id, String reason);

        void onAgreed(int position, String id, String reason);
    }

    public void agreeApply(String applyId, final ApplyCallback callback) {
        DataCallback cb = new DataCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                callback.onSuccess();
            }

            @Override
            public void onData(JSONObject data, JSONObject extra) {

            }
        };
        ApiClient.getInstance().getApiService().startTravel(applyId).enqueue(createCallback(false, callback, cb));
    }

    public void refuseApply(String applyId, final ApplyCallback callback) {
        DataCallback cb = new DataCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // A reply to a plain refuse is reported as onSuccess, which carries no position or
                // reason.
                callback.onSuccess();
            }

            @Override
            public void onData(JSONObject data, JSONObject extra) {

            }
        };
        ApiClient.getInstance().getApiService().endTravel(applyId).enqueue(createCallback(false, callback, cb));
    }


    /**
     * position is never sent to the server; it rides along only so onAgreed can tell the view
     * which row changed.
     */
    public void agreeWithReason(final int position, final String id, final String reason, final ApplyCallback callback) {
        DataCallback cb = new DataCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                callback.onAgreed(position, id, reason);
            }

            @Override
            public void onData(JSONObject data, JSONObject extra) {

            }
        };
        ApiClient.getInstance().getApiService().disagreeApply(id, reason).enqueue(createCallback(false, callback, cb));
    }

    /**
     * Same shape as agreeWithReason but ends in onRefused; id comes back as the second argument,
     * which the presenter matches against the stored trip id.
     */
    public void refuseWithReason(final int position, final String id, final String reason, final ApplyCallback callback) {
        DataCallback cb = new DataCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                callback.onRefused(position, id, reason);
            }

            @Override
            public void onData(JSONObject data, JSONObject extra) {

            }
        };
        ApiClient.getInstance().getApiService().disagreeEndTravel(id, reason).enqueue(createCallback(false, callback, cb));
    }


}
