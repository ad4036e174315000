/*
 * Fetches one page of repair records for an account. onData reads the total count and the record
 * array and passes both to the caller's RecordsCallback. onResponse is left empty, and the call is
 * enqueued through createCallback with true.
 */
package com.rendalio.station.user.repair.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class RepairApi extends CallbackFactory {

	public interface RecordsCallback extends MessageCallback{
		void onRecordsLoaded(List<RepairRecord> records, int count);
	}

	/**
	 * size is the page size and index is the page number the presenter passes, starting at 1.
	 */
	public void fetchRecords(final String sn, int size, int index, final RecordsCallback callback){
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void onResponse(ApiResponse response) {
			}

			@Override
			public void onData(JSONObject data, JSONObject extra) {

				List<RepairRecord> dataList = new ArrayList<>();
				// fastjson's getIntValue yields 0 when count is absent.
				int count = data.getIntValue("count");
				// Without a dataList key the empty list is kept; the presenter also swaps a null
				// list for an empty one.
				if (data.containsKey("dataList")) dataList = JSON.parseArray(data.getString("dataList"), RepairRecord.class);
				callback.onRecordsLoaded(dataList, count);
			}
		};

		ApiClient.getInstance().getApiService().getRepairList(sn,size,index)
				.enqueue(createCallback(true, callback, dataCallback));
	}
}
