/*
 * Bundles one lifecycle callback's arguments into a single value tagged with a LifecycleEventType,
 * and unlike the other event classes here it does not extend SdkEvent. A caller may set any subset
 * of the fields through the public Builder; build() then copies every field at once, and getters
 * are the only access afterwards.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;

/**
 * 生命周期事件
 */

public class LifecycleEvent {

    /**
     * Nothing requires this to be set; a built event can carry a null type, which toString() then
     * prints as null.
     */
    private LifecycleEventType lifecycleEventType;
    private Application application;
    private Activity activity;
    /**
     * Unset primitives keep Java defaults: false here, and 0 for requestCode and resultCode, so an
     * unset code cannot be told apart from a real 0.
     */
    private boolean hasFocus;
    private Bundle savedInstanceState;
    private int requestCode;
    private int resultCode;
    private Intent data;
    /**
     * The arrays are kept by reference, not copied, so whoever passed them in can still change
     * what getPermissions() and getGrantResults() return.
     */
    private String[] permissions;
    private int[] grantResults;

    private LifecycleEvent(Builder builder) {
        lifecycleEventType = builder.lifecycleEventType;
        application = builder.application;
        activity = builder.activity;
        hasFocus = builder.hasFocus;
        savedInstanceState = builder.savedInstanceState;
        requestCode = builder.requestCode;
        resultCode = builder.resultCode;
        data = builder.data;
        permissions = builder.permissions;
        grantResults = builder.grantResults;
    }

    public LifecycleEventType getLifecycleEventType() {
        return lifecycleEventType;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    @Override
    public String toString() {
        // Object's toString() gives the class name, an @ and a hex identity hash, so the result is
        // that text followed by " Type:" and the type's name.
        return super.toString()+" Type:"+lifecycleEventType;
    }

    public static final class Builder {
        private LifecycleEventType lifecycleEventType;
        private Application application;
        private Activity activity;
        private boolean hasFocus;
        private Bundle savedInstanceState;
        private int requestCode;
        private int resultCode;
        private Intent data;
        private String[] permissions;
        private int[] grantResults;

        public Builder() {
        }

        public Builder lifecycleEventType(LifecycleEventType val) {
            lifecycleEventType = val;
            return this;
        }

        public Builder application(Application val) {
            application = val;
            return this;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder hasFocus(boolean val) {
            hasFocus = val;
            return this;
        }

        public Builder savedInstanceState(Bundle val) {
            savedInstanceState = val;
            return this;
        }

        public Builder requestCode(int val) {
            requestCode = val;
            return this;
        }

        public Builder resultCode(int val) {
            resultCode = val;
            return this;
        }

        public Builder data(Intent val) {
            data = val;
            return this;
        }

        public Builder permissions(String[] val) {
            permissions = val;
            return this;
        }

        public Builder grantResults(int[] val) {
            grantResults = val;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values, so one builder can
         * produce several events that differ only in what was changed between calls.
         */
        public LifecycleEvent build() {
            return new LifecycleEvent(this);
        }
    }
}
