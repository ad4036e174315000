/*
 * Receives push broadcasts whose extras carry an int "action" code. Code 10001 decodes the byte
 * payload as a JSON message and passes it to processMessage, and code 10002 only logs the client
 * id. processMessage keeps a local greenDAO table of ApplyBikeInfo rows in step with the messages.
 * For a rental or return request it retires older open rows of the same apply or trip and inserts
 * a fresh row; for a timeout it retires the bike's pending row. After each successful write it
 * relays the raw message as a local ACTION_GETUI broadcast, and for requests it posts a system
 * notification unless MainActivity is on top of ActivityStack.
 */
package com.rendalio.station.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendalio.station.R;
import com.rendalio.station.base.SplashActivity;
import com.rendalio.station.framework.UserSession;
import com.rendalio.station.framework.common.ActivityStack;
import com.rendalio.station.framework.common.Logger;
import com.rendalio.station.framework.database.ApplyBikeInfo;
import com.rendalio.station.framework.database.ApplyBikeInfoDao;
import com.rendalio.station.framework.database.GreenDaoUtils;
import com.rendalio.station.main.MainActivity;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class broadcastReceiver extends BroadcastReceiver {
    /**
     * Action of the local broadcasts sent by processMessage; MainActivity builds its IntentFilter
     * from this same field, so both sides stay matched.
     */
    public static String ACTION_GETUI = "RECEIVER_GEITUI";
    /**
     * One id is shared by every showNotification call, so a newer request replaces the previous
     * notification instead of stacking beside it.
     */
    private static int NOTIFY_ID = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.error("=================================================>");
        Logger.error("onReceive() action=" + bundle.getInt("action"));

        // The push action codes are matched as bare numbers; any other code falls to default and
        // is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                String appid = bundle.getString("appid");
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                String data = "";
                // With no payload nothing is parsed or relayed, and only the empty string is
                // logged.
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    data = new String(payload);
                    processMessage(context, data);
                }
                Logger.error(data);
                break;
            case 10002:
                Logger.error("Got ClientID:" + bundle.getString("clientid"));
                break;
            default:
                break;
        }
    }

    /**
     * Parses the text with fastjson only to read "action", and keeps the whole raw text under
     * "message" so listeners receive the same JSON. An empty or missing action skips all work, and
     * an unknown action falls to default and does nothing.
     */
    private void processMessage(Context context, String data) {
        JSONObject messageInfo = JSON.parseObject(data);
        String action = messageInfo.getString("action");
        // Built once so that every branch broadcasts the same action and extras.
        Intent intent = new Intent(ACTION_GETUI);
        intent.putExtra("action", action);
        intent.putExtra("message", data);

        ApplyBikeInfoDao applyBikeInfoDao = GreenDaoUtils.getInstance().getDaoSession().getApplyBikeInfoDao();
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "applyBike":
                    try {
                        //租车请求
                        ApplyBikeInfo bikeInfo = JSON.parseObject(data, ApplyBikeInfo.class);
                        // Rows with this applyId in state 0, 4 or 5 count as open; each is set to
                        // -1 below before the new row is inserted, so the new row takes their
                        // place as the open request.
                        WhereCondition sameApply = ApplyBikeInfoDao.Properties.ApplyId.eq(bikeInfo.getApplyId());
                        WhereCondition openState = ApplyBikeInfoDao.Properties.State.in(0, 4, 5);

                        // Ascending CreateDate only fixes the order of the updates, because every
                        // matched row gets the same state.
                        QueryBuilder<ApplyBikeInfo> queryBuilder = applyBikeInfoDao.queryBuilder()
                                .orderAsc(ApplyBikeInfoDao.Properties.CreateDate);
                        queryBuilder.where(sameApply, openState);

                        List<ApplyBikeInfo> applyBikeInfoList = queryBuilder.list();

                        for (int i = 0; i < applyBikeInfoList.size(); i++) {
                            applyBikeInfoList.get(i).setState(-1);
                            applyBikeInfoDao.update(applyBikeInfoList.get(i));
                        }

                        // The station sn comes from the logged-in session; with no session,
                        // whatever sn fastjson parsed from the message is kept.
                        if (UserSession.getUserInfo() != null)
                            bikeInfo.setSn(UserSession.getUserInfo().getSn());

                        // CreateDate is device time, and the open-row queries order by it.
                        bikeInfo.setCreateDate(new Date(System.currentTimeMillis()));
                        // This branch stores type 0 with state 0. State 0 is the value the
                        // applytimeout branch looks for, and it is also one of the open states
                        // that a later request with the same applyId retires.
                        bikeInfo.setType(0);
                        bikeInfo.setState(0);
                        applyBikeInfoDao.insert(bikeInfo);
                    } catch (Exception e) {
                        // A request that was not stored is neither broadcast nor notified.
                        Logger.error(e.getMessage());
                        return;
                    }

                    // Reached only after the insert succeeded, because the catch returns first.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    // When MainActivity is on top, its receiver handles the broadcast, so no
                    // notification is posted.
                    if (!isMainActivityOnTop()) {
                        // Title and text come from "userName" and "bikeSn"; a missing key yields
                        // null, which string concatenation prints as "null".
                        showNotification(context, "租车请求", messageInfo.getString("userName") + "请求租" + messageInfo.getString("bikeSn") + "号单车");
                    }
                    break;
                case "applytimeout":
                    //租车请求超时
                    WhereCondition sameBike = ApplyBikeInfoDao.Properties.BikeSn.eq(messageInfo.getString("bikeSn"));
                    WhereCondition pendingState = ApplyBikeInfoDao.Properties.State.eq(0);
                    // The pending row of this bike, matched by bikeSn and state 0.
                    QueryBuilder<ApplyBikeInfo> timeoutBuilder = applyBikeInfoDao.queryBuilder().where(sameBike, pendingState);

                    // limit(1) keeps unique() from failing when several pending rows share this
                    // bike sn; with no ordering set, the database decides which one is retired.
                    ApplyBikeInfo pendingApply = timeoutBuilder.limit(1).unique();
                    // With no pending row nothing is updated or broadcast; timeouts never post a
                    // notification.
                    if (pendingApply != null) {
                        pendingApply.setState(-1);
                        applyBikeInfoDao.update(pendingApply);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    break;
                case "requestEndTravel":
                    try {
                        //还车请求
                        ApplyBikeInfo bikeInfo = JSON.parseObject(data, ApplyBikeInfo.class);
                        // Same retire-then-insert as applyBike, but keyed on tripId instead of
                        // applyId.
                        WhereCondition sameTrip = ApplyBikeInfoDao.Properties.TripId.eq(bikeInfo.getTripId());
                        WhereCondition openState = ApplyBikeInfoDao.Properties.State.in(0, 4, 5);

                        QueryBuilder<ApplyBikeInfo> queryBuilder = applyBikeInfoDao.queryBuilder()
                                .orderAsc(ApplyBikeInfoDao.Properties.CreateDate);
                        queryBuilder.where(sameTrip, openState);

                        List<ApplyBikeInfo> applyBikeInfoList = queryBuilder.list();

                        for (int i = 0; i < applyBikeInfoList.size(); i++) {
                            applyBikeInfoList.get(i).setState(-1);
                            applyBikeInfoDao.update(applyBikeInfoList.get(i));
                        }

                        if (UserSession.getUserInfo() != null)
                            bikeInfo.setSn(UserSession.getUserInfo().getSn());

                        bikeInfo.setCreateDate(new Date(System.currentTimeMillis()));
                        // Type 1 with state 5; since 5 is in the open set, a later request with
                        // the same tripId retires this row.
                        bikeInfo.setType(1);
                        bikeInfo.setState(5);
                        applyBikeInfoDao.insert(bikeInfo);
                    } catch (Exception e) {
                        // A request that was not stored is neither broadcast nor notified.
                        Logger.error(e.getMessage());
                        return;
                    }

                    // As in applyBike, the broadcast and notification follow only a successful
                    // insert.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    if (!isMainActivityOnTop()) {
                        showNotification(context, "还车请求", messageInfo.getString("userName") + "请求还" + messageInfo.getString("bikeSn") + "号单车");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Title and ticker are both tickerText; tapping opens SplashActivity through a PendingIntent
     * with request code 0 and no flags.
     */
    private void showNotification(Context context, String tickerText, String contentInfo) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(context, SplashActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                resultIntent, 0);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(tickerText)
                .setContentTitle(tickerText)
                .setContentText(contentInfo)
                .setContentIntent(resultPendingIntent).build();
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFY_ID, notification);
    }

    private boolean isMainActivityOnTop() {
        // An empty ActivityStack counts as "not on top", so notifications still go out when no
        // activity is tracked.
        if (ActivityStack.INSTANCE.isEmpty() || (!(ActivityStack.INSTANCE.peek() instanceof MainActivity))) {
            return false;
        } else {
            return true;
        }
    }
}
