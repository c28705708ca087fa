/*
 * Stand-in for a Xiaomi push message (an outside push service): its ids and extras.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    /**
     * Title, description, content and topic, which Xiaomi's message also carries, are absent here.
     */
    private final String messageId;
    private final int notifyId;
    private final HashMap<String, String> extra;

    public MiPushMessage(String messageId, int notifyId, Map<String, String> extra) {
        this.messageId = messageId;
        this.notifyId = notifyId;
        this.extra = new HashMap<>(extra);
    }

    public String getMessageId() {
        return messageId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
