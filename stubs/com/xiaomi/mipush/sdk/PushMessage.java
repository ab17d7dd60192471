package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push message Xiaomi's push SDK hands to a PushMessageReceiver: its topic or
 * alias and the key/value extras the server sent with it.
 */
public class PushMessage implements Serializable {
    private final String topic;
    private final String alias;
    private final HashMap<String, String> extra;

    public PushMessage(String topic, String alias, Map<String, String> extra) {
        this.topic = topic;
        this.alias = alias;
        this.extra = new HashMap<>(extra);
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "PushMessage{topic=" + topic + ", alias=" + alias + ", extra=" + extra + "}";
    }
}
