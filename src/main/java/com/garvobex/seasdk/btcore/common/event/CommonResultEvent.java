/*
 * Carries the outcome of a named request: a deal flag, a result map and a Context, built through
 * newBuilder() and build() like the request event. Nothing is checked at build time, so any value
 * left unset stays null, or false for deal.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.content.Context;

import java.util.Map;

//category:通用，通用表结果事件类型
public class CommonResultEvent {
    private String eventName;
    /**
     * Defaults to false when the builder's deal() is never called, so an unset flag reads the same
     * as an explicit false.
     */
    private boolean deal;
    private Map<String, Object> resultData;
    private Context context;

    private CommonResultEvent(Builder builder) {
        eventName = builder.eventName;
        deal = builder.deal;
        resultData = builder.resultData;
        context = builder.context;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getEventName() {
        return eventName;
    }

    public boolean isDeal() {
        return deal;
    }

    public Map<String, Object> getResultData() {
        return resultData;
    }

    public Context getContext() {
        return context;
    }

    public static final class Builder {
        private String eventName;
        private boolean deal;
        private Map<String, Object> resultData;
        private Context context;

        private Builder() {
        }

        public Builder eventName(String val) {
            eventName = val;
            return this;
        }

        public Builder deal(boolean val) {
            deal = val;
            return this;
        }

        public Builder resultData(Map<String, Object> val) {
            resultData = val;
            return this;
        }

        public Builder context(Context val) {
            context = val;
            return this;
        }

        /**
         * The builder can be reused; each call makes a new event, and all of them share the same
         * resultData map object.
         */
        public CommonResultEvent build() {
            return new CommonResultEvent(this);
        }
    }
}
