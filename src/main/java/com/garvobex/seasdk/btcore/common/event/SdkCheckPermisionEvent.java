/*
 * Describes a permission check as an SdkEvent: the Activity, an array of permission names, an
 * array of boolean results and a description text. Unlike the share events, the caller picks the
 * event type by passing it to the Builder's constructor, and the private constructor hands it on
 * to SdkEvent.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.app.Activity;

import com.garvobex.seasdk.btcore.common.constant.EventType;

public class SdkCheckPermisionEvent extends SdkEvent {
    private Activity activity;
    private String[] permissions;
    private boolean[] results;
    private String des;

    /**
     * Being private, this no-argument constructor keeps outside code from making an event without
     * a Builder.
     */
    private SdkCheckPermisionEvent(){}

    private SdkCheckPermisionEvent(Builder builder) {
        super(builder.eventType);
        activity = builder.activity;
        permissions = builder.permissions;
        results = builder.results;
        des = builder.des;
    }

    public Activity getActivity() {
        return activity;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public boolean[] getResults() {
        return results;
    }

    public String getDes() {
        return des;
    }

    /**
     * des is the only value that can change after build(), so code holding the event can replace
     * the description.
     */
    public void setDes(String des) {
        this.des = des;
    }

    public static final class Builder {
        private EventType eventType;
        private Activity activity;
        private String[] permissions;
        private boolean[] results;
        private String des;

        public Builder(EventType eventType){
            this.eventType = eventType;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder permissions(String[] val) {
            permissions = val;
            return this;
        }

        public Builder results(boolean[] val) {
            results = val;
            return this;
        }

        public Builder des(String val) {
            des = val;
            return this;
        }

        public SdkCheckPermisionEvent build() {
            return new SdkCheckPermisionEvent(this);
        }
    }
}
