/*
 * Built only through its Builder, since the constructor is private. Each builder method sets one
 * field and returns the builder for chaining, and build copies the three values into the event's
 * final fields. Which keys data holds depends on obbEventType.
 */
package com.garvobex.seasdk.btcore.common.event.obb;

import android.content.Context;

import java.util.Map;

/**
 * Talk between the launch screen and the OBB module. OBB_DOWNLOAD_START carries launchIntent,
 * obbSize and obbPatchSize; OBB_PROGRESSUPDATE carries tips, finished and exitApp.
 */
public class ObbEvent {
    public enum ObbEventType {
        OBB_DOWNLOAD_START,
        OBB_DOWNLOAD_CONTINUE,
        OBB_DISCONNECT,
        OBB_CLOSEDIALOG,
        OBB_PROGRESSUPDATE
    }

    private final Context context;
    private final Map<String, Object> data;
    private final ObbEventType obbEventType;

    /**
     * The builder's map reference is taken, not copied, so later puts into that map still show in
     * the built event.
     */
    private ObbEvent(Builder builder) {
        context = builder.context;
        data = builder.data;
        obbEventType = builder.obbEventType;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public ObbEventType getObbEventType() {
        return obbEventType;
    }

    public static final class Builder {
        private Context context;
        private Map<String, Object> data;
        private ObbEventType obbEventType;

        public Builder context(Context val) {
            context = val;
            return this;
        }

        public Builder data(Map<String, Object> val) {
            data = val;
            return this;
        }

        public Builder obbEventType(ObbEventType val) {
            obbEventType = val;
            return this;
        }

        /**
         * No field is required; any that were never set stay null, obbEventType included.
         */
        public ObbEvent build() {
            return new ObbEvent(this);
        }
    }
}
