/*
 * Describes a forum request as an SdkEvent: a platform name, the Activity to act from and a
 * ForumObject payload. Callers fill a public Builder and call build(); the private constructor
 * fixes the event type and copies the three values, which have no setters afterwards.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.app.Activity;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.forum.ForumObject;

public class ForumEvent extends SdkEvent {
    private String platform;
    private Activity activity;
    private ForumObject forumObject;

    public static final class Builder {
        private String platform;
        private Activity activity;
        private ForumObject forumObject;

        public Builder() {
        }

        public Builder platform(String val) {
            platform = val;
            return this;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder forumObject(ForumObject val) {
            forumObject = val;
            return this;
        }

        public ForumEvent build() {
            return new ForumEvent(this);
        }
    }

    private ForumEvent(Builder builder) {
        // The event type is set here, not by the builder, so every ForumEvent gets the same type
        // whatever the caller sets.
        setEventType(EventType.SHARE_REQ);
        platform = builder.platform;
        activity = builder.activity;
        forumObject = builder.forumObject;

    }

    public String getPlatform() {
        return platform;
    }

    public Activity getActivity() {
        return activity;
    }

    public ForumObject getForumObject() {
        return forumObject;
    }
}
