/*
 * Sends the manual requests through the shared API client and turns their replies into callbacks.
 * getManual parses the whole response object into a ManualResponse for onResult. loadList reads a
 * dataList array and a count from the reply's data, works out the number of pages and passes both
 * to showList. Each method fills only one of the two DataCallback hooks.
 */
package com.rendalio.station.sys.manual;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ManualModel extends CallbackFactory {

    public void getManual(final ManualCallback callback) {
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                ManualResponse manualResponse = JSON.parseObject(response.obj.toString(), ManualResponse.class);
                callback.onResult(manualResponse);
            }

            @Override
            public void onData(JSONObject data, JSONObject extra) {

            }
        };
        ApiClient.getInstance().getApiService().getManual().enqueue(createCallback(false, callback, dataCallback));
    }

    /**
     * pageSize divides the count below, so it must be above zero.
     */
    public void loadList(String typeid, final int pageSize, int page, final ManualCallback callback) {
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onResponse(ApiResponse response) {

            }

            @Override
            public void onData(JSONObject data, JSONObject extra) {
                List<ManualItem> list;
                // A missing list gives an empty one; a null data counts 0.
                if (data == null || data.get("dataList") == null) {
                    list = new ArrayList<>();
                } else {
                    list = JSON.parseArray(data.getString("dataList"), ManualItem.class);
                }
                int total = data == null ? 0 : data.getIntValue("count");
                // 向上取整，最后不满一页的数据也算一页
                int pageCount = (total + pageSize - 1) / pageSize;
                // The second argument is the total item count, not the page number; the presenter
                // supplies the page itself.
                callback.showList(list, total, pageCount);
            }
        };
        ApiClient.getInstance().getApiService().getManualList(typeid, pageSize, page).enqueue(createCallback(true, callback, dataCallback));
    }

    public interface ManualCallback extends MessageCallback {

        public void onResult(ManualResponse response);

        public void showList(List<ManualItem> list, int total, int pageCount);

    }

}
