package com.rendalio.station.getui;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Receives the push SDK's callbacks and hands them to broadcastReceiver with the extras it reads:
 * action 10001 for pass-through data, 10002 for the client id.
 */
public class PushIntentService extends GTIntentService {
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Intent intent = new Intent();
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientid);
        new broadcastReceiver().onReceive(context, intent);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Intent intent = new Intent();
        intent.putExtra("action", 10001);
        intent.putExtra("appid", msg.getAppid());
        intent.putExtra("taskid", msg.getTaskId());
        intent.putExtra("messageid", msg.getMessageId());
        intent.putExtra("payload", msg.getPayload());
        new broadcastReceiver().onReceive(context, intent);
    }
}
