package com.rendalio.station.message.apply;

import android.text.TextUtils;

import com.rendalio.station.framework.base.ModelView;
import com.rendalio.station.framework.common.AppUtils;
import com.rendalio.station.framework.database.ApplyBikeInfo;
import com.rendalio.station.framework.database.GreenDaoUtils;
import com.rendalio.station.framework.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Loads applications for a station, either from the local store or from the server one page at a
 * time, and builds their detail rows.
 */
public class ApplyPresenter extends ModelView<ApplyModel, ApplyListView> {
    private String sn;
    /**
     * pageIndex is 1-based. totalPages starts at 1, so loadNextPage does nothing before the first
     * page is loaded.
     */
    private int pageSize = 20, pageIndex = 1, totalCount = 0, totalPages = 1;

    public ApplyPresenter(String sn, ApplyListView view) {
        this.sn = sn;
        setModelAndView(new ApplyModel(), view);
    }

    private ApplyModel.ApplyListCallback listCallback = new ApplyModel.ApplyListCallback() {
        @Override
        public void onApplyListLoaded(List<ApplyBikeInfo> list, int totalCount, int totalPages) {
            view.hideLoading();
            if (list == null) list = new ArrayList<>();
            // Totals are taken only from the first page; later pages keep the first counts.
            if (pageIndex == 1) {
                ApplyPresenter.this.totalCount = totalCount;
                ApplyPresenter.this.totalPages = totalPages;
            }
            for (int i = 0; i < list.size(); i++) {
                list.set(i, checkTimeout(list.get(i)));
            }
            view.onListLoaded(pageIndex, ApplyPresenter.this.totalPages, list);
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onError(String errorMessage) {
            // A failed later page is taken back, so the next load asks for it again.
            if (pageIndex > 1) pageIndex--;
            view.hideLoading();
            view.showToast(errorMessage);
        }
    };

    private void fetchPage(String type, String state, Date startTime, Date endTime) {
        // Uses the session's sn, not the one given to the constructor. The range covers whole
        // days, from 00:00:00 on the start date to 23:59:59 on the end date.
        model.fetchApplyPage(UserSession.getUserInfo().getSn(), type, state,
                pageSize, pageIndex, AppUtils.formatDate(startTime, "yyyy-MM-dd") + " 00:00:00"
                , AppUtils.formatDate(endTime, "yyyy-MM-dd") + " 23:59:59", listCallback);
    }

    public void loadFirstPage(String type, String state, Date startTime, Date endTime) {
        pageIndex = 1;
        fetchPage(type, state, startTime, endTime);
    }

    public void loadNextPage(String type, String state, Date startTime, Date endTime) {
        // Past the last page it still calls onListLoaded, with an empty list, so the view can stop
        // its loading state.
        if (pageIndex < totalPages) {
            pageIndex++;
            fetchPage(type, state, startTime, endTime);
        } else
            view.onListLoaded(pageIndex, totalPages, new ArrayList<ApplyBikeInfo>());
    }

    public void loadApplyList() {
        model.queryPendingApplies(sn, listCallback);
    }


    // Pending entries (state 0 or 5) expire one minute after their time; expired ones are stored as -1.
    public ApplyBikeInfo checkTimeout(ApplyBikeInfo info) {
        Calendar calendar = Calendar.getInstance();
        // Example: time is 10:00:00 and now is 10:00:30, so timeout is 30000/1000 + 1 = 31
        // seconds. After 10:01:00 the state is set to -1 and saved to the database.
        if (info.getState() == 0 || info.getState() == 5) {
            Calendar destTime = Calendar.getInstance();
            destTime.setTimeInMillis(info.getTime());
            destTime.add(Calendar.MINUTE, 1);
            if (calendar.getTimeInMillis() > destTime.getTimeInMillis()) {
                info.setState(-1);
                GreenDaoUtils.getInstance().getDaoSession().getApplyBikeInfoDao().update(info);
            } else {
                info.setTimeout((int) (destTime.getTimeInMillis() - calendar.getTimeInMillis()) / 1000 + 1);
            }
        }
        return info;
    }

    /**
     * Builds one display row list per application. The extra return and fee rows appear only when
     * type is 1 and isReturn is true.
     */
    public List<ApplyDetailItem> buildDetailItems(List<ApplyBikeInfo> infos, boolean isReturn) {
        List<ApplyDetailItem> list = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            ApplyBikeInfo info = infos.get(i);
            ApplyDetailItem detailItem = new ApplyDetailItem();
            detailItem.setApplyBikeInfo(infos.get(i));
            List<KeyValueItem> items = new ArrayList<>();
            items.add(new KeyValueItem("骑友姓名", info.getUserName()));
            items.add(new KeyValueItem("身份证号", TextUtils.isEmpty(info.getIdno()) ? "无" : info.getIdno()));
            if (!TextUtils.isEmpty(info.getSchool())) {
                items.add(new KeyValueItem("学校名称", info.getSchool()));
            }
            if (!TextUtils.isEmpty(info.getStuno())) {
                items.add(new KeyValueItem("学生证号", info.getStuno()));
            }
            items.add(new KeyValueItem("手机号码", TextUtils.isEmpty(info.getLoginName()) ? "无" : info.getLoginName()));
            items.add(new KeyValueItem("单车型号", info.getBikeType()));
            // groupType empty or "1" means individual, "2" means student group, and any other
            // value means regular group.
            items.add(new KeyValueItem("租车方式", TextUtils.isEmpty(info.getGroupType()) || info.getGroupType().equals("1") ? "个人" : info.getGroupType().equals("2") ? "学生团队" : "普通团队"));

            items.add(new KeyValueItem("自选配件", TextUtils.isEmpty(info.getAttachmentNames()) ? "无" : info.getAttachmentNames()));
            if (info.getType() == 1 && isReturn) {
                items.add(new KeyValueItem("配件损失", TextUtils.isEmpty(info.getAttachmentNames2()) ? "无" : info.getAttachmentNames2()));
                items.add(new KeyValueItem("车损情况", TextUtils.isEmpty(info.getDamageInfo()) ? "无" : info.getDamageInfo()));
                items.add(new KeyValueItem("同意扣费", AppUtils.formatDouble(info.getDamageFee()) + "元"));
                // Bike grade "30" shows rental time in days; otherwise it shows hours. Negative
                // values are shown as 0.
                if (info.getBikeGrade() != null && info.getBikeGrade().equals("30")) {
                    items.add(new KeyValueItem("用车时长", (info.getDays() > 0 ? info.getDays() : 0) + "天"));
                } else {
                    items.add(new KeyValueItem("用车时长", (info.getHours() > 0 ? info.getHours() : 0) + "小时"));
                }
                items.add(new KeyValueItem("按时计费", AppUtils.formatDouble(info.getTravelCost()) + "元"));
                items.add(new KeyValueItem("还车费用", AppUtils.formatDouble(info.getReturnFee()) + "元"));
                // A null rent fee shows "0元"; otherwise its absolute value is shown.
                items.add(new KeyValueItem("租车优惠", (info.getRentFee() == null ? "0元" : AppUtils.formatDouble(Math.abs(info.getRentFee())) + "元")));
                items.add(new KeyValueItem("备注", TextUtils.isEmpty(info.getRemarks()) ? "无" : info.getRemarks()));
            }
            detailItem.setContentItems(items);
            list.add(detailItem);
        }
        return list;
    }

}
