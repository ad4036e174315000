/*
 * Drives the bike-list screen: it asks BikeModel for a station's bikes, removes those in state 2
 * and passes the rest to BikeListView. Repair reports use the same model and a shared callback,
 * and a cid update goes through an AccountModel made on first use. It also turns a bike list into
 * rows grouped by type name.
 */
package com.rendalio.station.base.bike;

import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.base.CallbackFactory;
import com.rendalio.station.framework.base.ModelView;
import com.rendalio.station.user.account.AccountModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BikeListPresenter extends ModelView<BikeModel, BikeListView> {
    private AccountModel accountModel;
    private BikeModel.BikeListCallback bikeCallback = new BikeModel.BikeListCallback() {
        @Override
        public void onBikeListLoaded(List<BikeInfo> list) {
            view.hideLoading();

            // A null list is turned into an empty one so the view always receives a list.
            if (null == list) {
                list = new ArrayList<>();
            }

            // 去掉状态为 2 的车辆
            for (int i = 0; i < list.size(); i ++) {
                // The list is edited in place, and stepping i back after a removal rechecks the
                // element that moved into slot i. With states [2, 2, 0], both leading bikes are
                // removed and only the state-0 bike remains.
                if (list.get(i).getState() == 2) {
                    list.remove(i);
                    i--;
                }
            }
            view.showBikeList(list);
        }

        @Override
        public void onRepairResult(int position) {
            view.hideLoading();
            view.showRepairResult(position);
        }

        @Override
        public void onMessage(String err) {
            view.hideLoading();
        }

        @Override
        public void onError(String err) {
            view.hideLoading();
            view.showToast(err);
        }
    };

    public BikeListPresenter(BikeListView view) {
        setModelAndView(new BikeModel(), view);
    }

    public void loadBikes(String stationSn) {
        model.loadBikeList(stationSn, bikeCallback);
    }

    public void updateCid(String sn, String cid) {
        if (null == accountModel) {
            accountModel = new AccountModel();
        }

        accountModel.updateCid(sn, cid, new CallbackFactory.MessageCallback() {
            @Override
            public void onMessage(String msg) {
                view.hideLoading();
            }

            @Override
            public void onError(String err) {
                view.hideLoading();
                view.showToast(err);
            }
        });
    }

    /**
     * The station serial is read from the session user, so a user must be stored in UserSession;
     * position is only echoed back through onRepairResult.
     */
    public void reportRepair(int position, String bikeSn, String reason) {
        view.showLoading();

        model.reportRepair(position, UserSession.getUserInfo().getSn(), bikeSn, reason, bikeCallback);
    }

    /**
     * Rows are one station row with the session user, then per type name a header with the group's
     * first bike and size, followed by one row per bike. Bikes A(X), B(Y), C(X) give station,
     * X(2), A, C, Y(1), B, though group order follows HashMap iteration.
     */
    public List<ListItem> buildListItems(List<BikeInfo> bikeInfos) {
        List<ListItem> listItems = new ArrayList<>();

        listItems.add(new ListItem().setItemType(ListItem.ITEM_TYPE_STATION)
                .setUserInfo(UserSession.getUserInfo()));

        // 按车型分组
        Map<String, List<BikeInfo>> bikesMap = new HashMap<>();
        for (int i = 0; i < bikeInfos.size(); i ++) {
            BikeInfo bikeInfo = bikeInfos.get(i);
            List<BikeInfo> bikes = new ArrayList<>();
            if (bikesMap.containsKey(bikeInfo.getTypeName())) {
                bikes = bikesMap.get(bikeInfo.getTypeName());
            }
            bikes.add(bikeInfo);

            bikesMap.put(bikeInfo.getTypeName(), bikes);
        }


        for (String key : bikesMap.keySet()) {
            listItems.add(new ListItem().setItemType(ListItem.ITEM_TYPE_BIKE_TYPE)
                    .setTitle(key)
                    .setBikeInfo(bikesMap.get(key).size() > 0 ? bikesMap.get(key).get(0) : null)
                    .setBikeCount(bikesMap.get(key).size())
            );

            for (int i = 0; i < bikesMap.get(key).size(); i ++) {
                listItems.add(new ListItem().setItemType(ListItem.ITEM_TYPE_BIKE_TYPE_ITEM)
                        .setBikeInfo(bikesMap.get(key).get(i))
                );
            }
        }


        return listItems;
    }


}
