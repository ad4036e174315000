/*
 * Asks the server about updates for a given version code, parses the response's attributes into an
 * UpdateInfo, and hands it to UpdateCallback.onResult.
 */
package com.rendalio.station.user.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;

public class UpdateModel extends CallbackFactory {

    public void checkUpdate(int version, final UpdateCallback callback) {
        DataCallback cb = new DataCallback() {
            @Override
            public void onData(JSONObject obj, JSONObject attr) {

            }

            @Override
            public void onResponse(ApiResponse rsp) {
                // The attributes are written out as text and parsed again by fastjson into an
                // UpdateInfo.
                UpdateInfo updateInfo = JSON.parseObject(rsp.attributes.toString(), UpdateInfo.class);

                callback.onResult(updateInfo);
            }
        };

        ApiClient.getInstance().getApiService().checkVersion(version).enqueue(createCallback(false, callback, cb));
    }

    public interface UpdateCallback extends MessageCallback {
        void onResult(UpdateInfo info);
    }
}
