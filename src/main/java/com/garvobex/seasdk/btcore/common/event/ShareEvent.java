/*
 * Requests a share: an int platform, the Activity to share from and a ShareObject payload, wrapped
 * as an SdkEvent. A public Builder collects the values and build() passes it to the private
 * constructor, which sets the event type itself before copying the fields.
 */
package com.garvobex.seasdk.btcore.common.event;

import android.app.Activity;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.share.ShareObject;

//请求分享
public class ShareEvent extends SdkEvent {
    /**
     * A primitive, so a builder that never calls platform() yields 0, which looks the same as a
     * platform passed as 0.
     */
    private int platform;
    private Activity activity;
    private ShareObject shareObject;

    public static final class Builder {
        private int platform;
        private Activity activity;
        private ShareObject shareObject;

        public Builder() {
        }

        public Builder platform(int val) {
            platform = val;
            return this;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder shareObject(ShareObject val) {
            shareObject = val;
            return this;
        }

        public ShareEvent build() {
            return new ShareEvent(this);
        }
    }

    private ShareEvent(Builder builder) {
        setEventType(EventType.SHARE_REQ);
        platform = builder.platform;
        activity = builder.activity;
        shareObject = builder.shareObject;

    }

    public int getPlatform() {
        return platform;
    }

    public Activity getActivity() {
        return activity;
    }

    public ShareObject getShareObject() {
        return shareObject;
    }
}
