/*
 * A stand-in for the Getui push SDK's GTTransmitMessage (com.igexin.sdk.message), because no
 * registry serves that SDK: one pass-through message as PushManager.deliver hands it over.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final String appid;
    private final String taskId;
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, byte[] payload) {
        this.appid = appid;
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
