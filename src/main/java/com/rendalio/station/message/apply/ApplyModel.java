package com.rendalio.station.message.apply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.database.ApplyBikeInfo;
import com.rendalio.station.framework.database.ApplyBikeInfoDao;
import com.rendalio.station.framework.database.GreenDaoUtils;
import com.rendalio.station.framework.net.ApiClient;
import com.rendalio.station.framework.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ApplyModel extends CallbackFactory {

    public void queryPendingApplies(String sn, ApplyListCallback listener) {
        // Local pending applications for one station, ordered by CreateDate, filtered by Sn and
        // State in {0, 2, 5}.
        QueryBuilder<ApplyBikeInfo> builder = GreenDaoUtils.getInstance().getDaoSession().getApplyBikeInfoDao().queryBuilder().orderAsc(ApplyBikeInfoDao.Properties.CreateDate);
        builder.where(ApplyBikeInfoDao.Properties.Sn.eq(sn), new WhereCondition[]{ApplyBikeInfoDao.Properties.State.in(0, 2, 5)});
        // Local results always report a count of 0 and a single page.
        listener.onApplyListLoaded(builder.list(), 0, 1);
    }

    public void fetchApplyPage(String sn, String type, String state, int pageSize, int pageIndex, String dateStart, String dateEnd, final ApplyListCallback listener) {
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onData(JSONObject data, JSONObject extra) {
                List<ApplyBikeInfo> list = new ArrayList<>();
                List<ApplyListItem> lists = new ArrayList<>();
                // If data is null, the empty list and totalPage 1 are returned, so callers never
                // see zero pages.
                int total = 0, totalPage = 1;
                if (data != null) {
                    lists = JSON.parseArray(data.getString("dataList"), ApplyListItem.class);
                    total = data.getIntValue("count");
                    // Example: count 45 with pageSize 20 gives 3 pages.
                    totalPage = AppUtils.ceilDiv(total, pageSize);
                }
                for (int i = 0; i < lists.size(); i++) {
                    ApplyListItem applyListItem = lists.get(i);
                    ApplyBikeInfo applyBikeInfo = new ApplyBikeInfo();
                    // Maps server state to local state: "4" becomes -1, "3" becomes 1, and "2" or
                    // any other value becomes 10. A null state throws.
                    if (applyListItem.getState().equals("4")) {
                        applyBikeInfo.setState(-1);
                    } else {
                        if (applyListItem.getState().equals("2")) {
                            applyBikeInfo.setState(10);
                        } else if (applyListItem.getState().equals("3")) {
                            applyBikeInfo.setState(1);
                        } else {
                            applyBikeInfo.setState(10);
                        }
                    }
                    // Server type "1" becomes local type 0; anything else becomes 1.
                    if (applyListItem.getType().equals("1"))
                        applyBikeInfo.setType(0);
                    else
                        applyBikeInfo.setType(1);
                    applyBikeInfo.setUserId(applyListItem.getUserId());
                    applyBikeInfo.setUserName(applyListItem.getUserName());
                    applyBikeInfo.setIdno(applyListItem.getUserIdno());
                    applyBikeInfo.setAttachmentIds(applyListItem.getAttachmentIds());
                    applyBikeInfo.setAttachmentNames(applyListItem.getAttachmentNames());
                    applyBikeInfo.setBikeType(applyListItem.getBikeTypeName());
                    applyBikeInfo.setBikeSn(applyListItem.getBikeSn());
                    applyBikeInfo.setSn(applyListItem.getStationSn());
                    applyBikeInfo.setCreateDate(AppUtils.parseDefaultDate(applyListItem.getCreateDate()));
                    applyBikeInfo.setStuno(applyListItem.getUserStuno());
                    applyBikeInfo.setSchool(applyListItem.getUserSchool());
                    applyBikeInfo.setGroupType(applyListItem.getGroupType());
                    applyBikeInfo.setLoginName(applyListItem.getUserLoginName());

                    list.add(applyBikeInfo);
                }
                listener.onApplyListLoaded(list, total, totalPage);
            }

            @Override
            public void onResponse(ApiResponse response) {

            }
        };
        // The callback runs onData above, which is where the rows are converted.
        ApiClient.getInstance().getApiService().getApplyLogList(sn, type, state, pageSize, pageIndex, dateStart, dateEnd)
                .enqueue(createCallback(true, listener, dataCallback));
    }

    public interface ApplyListCallback extends MessageCallback {
        void onApplyListLoaded(List<ApplyBikeInfo> list, int totalCount, int totalPage);
    }

}
