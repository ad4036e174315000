/*
 * Network side of the bike screen: each method enqueues a StationApi call through ApiClient and
 * turns the reply into a BikeListCallback call. createCallback links the request with both the
 * caller's callback and a local DataCallback.
 */
package com.rendalio.station.base.bike;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class BikeModel extends CallbackFactory {
    /**
     * Extends MessageCallback, so implementers also receive onMessage and onError.
     */
    public interface BikeListCallback extends MessageCallback {
        void onBikeListLoaded(List<BikeInfo> list);
        void onRepairResult(int position);
    }

    public void loadBikeList(String stationSn,  final BikeListCallback callback) {
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onData(JSONObject data, JSONObject params) {

            }

            @Override
            public void onResponse(ApiResponse apiResponse) {
                if (null != apiResponse.obj) {
                    // The payload is turned back into JSON text and parsed as an array of
                    // BikeInfo; a reply with no obj yields an empty list instead.
                    List<BikeInfo> bikeInfos = JSON.parseArray(apiResponse.obj.toString(), BikeInfo.class);
                    callback.onBikeListLoaded(bikeInfos);
                } else {
                    callback.onBikeListLoaded(new ArrayList<BikeInfo>());
                }
            }
        };

        ApiClient.getInstance()
                .getApiService()
                .getBikeList(stationSn).enqueue(createCallback(false, callback, dataCallback));
    }

    /**
     * position is not sent to the server; it is kept only to be handed back through
     * onRepairResult.
     */
    public void reportRepair(final int position, String stationSn, String bikeSn, String reason, final BikeListCallback callback) {

        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onData(JSONObject data, JSONObject params) {

            }

            @Override
            public void onResponse(ApiResponse apiResponse) {
                // Reported whenever onResponse runs, without reading the reply body.
                callback.onRepairResult(position);
            }
        };

        ApiClient.getInstance()
                .getApiService()
                .reportBikeRepair(stationSn, bikeSn, reason).enqueue(createCallback(false, callback, dataCallback));
    }
}
