/*
 * A stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk), because no registry serves
 * that SDK. The app's intent service extends it; PushManager calls these two callbacks with the
 * client id and with each delivered message.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
