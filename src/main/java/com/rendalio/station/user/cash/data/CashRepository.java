/*
 * Requests one page of income or withdrawal records from the API for a given sn. Each request is
 * enqueued wrapped by createCallback, and the DataCallback's onData parses count and dataList from
 * the response, derives the page count and passes all three to a ListCallback.
 */
package com.rendalio.station.user.cash.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;
import com.rendalio.station.framework.base.CallbackFactory;

import java.util.List;

public class CashRepository extends CallbackFactory {
    /**
     * One callback type serves both lists, and each load method calls only its own list method.
     */
    public interface ListCallback extends MessageCallback {
        void onIncomeList(int count, int pageCount, List<IncomeRecord> records);

        void onCashList(int count, int pageCount, List<CashRecord> records);
    }

    /**
     * pageIndex is sent as given; pageSize must be above zero, since it divides the total.
     */
    public void loadIncomeList(String sn, int pageSize, int pageIndex, final ListCallback callback) {
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onResponse(ApiResponse response) {

            }

            @Override
            public void onData(JSONObject data, JSONObject jsonData) {
                // With page size 20, 41 records give (41 + 19) / 20 = 3 pages, 40 records give 59
                // / 20 = 2, and 0 records give 0.
                int count = data.getIntValue("count");
                // round up so a partly filled last page is counted
                int pageCount = (count + pageSize - 1) / pageSize;
                // A null list here is replaced with an empty one by the presenter.
                List<IncomeRecord> records = JSON.parseArray(data.getString("dataList"), IncomeRecord.class);
                callback.onIncomeList(count, pageCount, records);
            }
        };
        ApiClient.getInstance().getApiService().getIncomeDetailList(sn, pageSize, pageIndex).enqueue(createCallback(true, callback, dataCallback));
    }

    public void loadCashList(String sn, int pageSize, int pageIndex, final ListCallback callback) {
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onResponse(ApiResponse response) {

            }

            @Override
            public void onData(JSONObject data, JSONObject jsonData) {
                // Same round-up as the income list: 20 records at page size 20 give (20 + 19) / 20
                // = 1 page exactly.
                int count = data.getIntValue("count");
                // round up so a partly filled last page is counted
                int pageCount = (count + pageSize - 1) / pageSize;
                List<CashRecord> records = JSON.parseArray(data.getString("dataList"), CashRecord.class);
                callback.onCashList(count, pageCount, records);
            }
        };
        ApiClient.getInstance().getApiService().getCashDetailList(sn, pageSize, pageIndex).enqueue(createCallback(true, callback, dataCallback));
    }
}
