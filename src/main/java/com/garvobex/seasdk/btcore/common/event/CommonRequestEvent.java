/*
 * Carries a named request with a map of data and an Android Context, and can be created only
 * through the builder because the constructor is private. A caller gets a builder from
 * newBuilder(), sets any of the three values in any order and calls build(), which copies the
 * builder's current values into a new event.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.content.Context;

import java.util.Map;

//category:通用，通用表请求事件类型
public class CommonRequestEvent {
    private String eventName;
    /**
     * Holds the map reference itself, so changes made to that map after build() show up through
     * getRequestData().
     */
    private Map<String, Object> requestData;
    private Context context;

    private CommonRequestEvent(Builder builder) {
        eventName = builder.eventName;
        requestData = builder.requestData;
        context = builder.context;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getRequestData() {
        return requestData;
    }

    public Context getContext() {
        return context;
    }


    public static final class Builder {
        private String eventName;
        private Map<String, Object> requestData;
        private Context context;

        private Builder() {
        }

        public Builder eventName(String val) {
            eventName = val;
            return this;
        }

        public Builder requestData(Map<String, Object> val) {
            requestData = val;
            return this;
        }

        public Builder context(Context val) {
            context = val;
            return this;
        }

        public CommonRequestEvent build() {
            return new CommonRequestEvent(this);
        }
    }
}
