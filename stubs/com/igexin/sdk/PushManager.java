/*
 * A stand-in for the Getui push SDK's PushManager (com.igexin.sdk), because no registry serves that
 * SDK. It keeps only the members the app calls, and works locally: the client id is a random hex
 * string made once and kept in SharedPreferences, the registered intent service is told that id,
 * and deliver(...) hands it a pushed message as the push service would. Nothing is sent anywhere.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "igexin_standin";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentServiceClass;
    private Tag[] tags;
    private String tagSn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's push service and turns push on (a client id is made on the first run). */
    public void initialize(Context context, Class<? extends Service> serviceClass) {
        context.startService(new Intent(context, serviceClass));
        turnOnPush(context);
    }

    /** Makes and keeps the client id if there is none yet, and tells the intent service. */
    public void turnOnPush(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, newId()).commit();
            handClientId(context);
        }
    }

    /** Remembers the service that receives messages and hands it the client id, if there is one. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
        handClientId(context);
    }

    /** The client id, or null while push has not been turned on. */
    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }

    /** Remembers the tags (the sn is the request's serial number); 0 means success. */
    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags;
        this.tagSn = sn;
        return 0;
    }

    /**
     * Delivers a pushed message: builds a GTTransmitMessage (app id = the package name, a new task
     * id and message id, the payload) and hands it to the registered intent service's
     * onReceiveMessageData. Returns false, delivering nothing, when push is not on or no intent
     * service is registered.
     */
    public boolean deliver(Context context, byte[] payload) {
        if (intentServiceClass == null || getClientid(context) == null) {
            return false;
        }
        GTTransmitMessage message = new GTTransmitMessage(context.getPackageName(), newId(), newId(), payload);
        newIntentService().onReceiveMessageData(context.getApplicationContext(), message);
        return true;
    }

    private void handClientId(Context context) {
        String clientId = getClientid(context);
        if (intentServiceClass != null && clientId != null) {
            newIntentService().onReceiveClientId(context.getApplicationContext(), clientId);
        }
    }

    private GTIntentService newIntentService() {
        try {
            return intentServiceClass.getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
