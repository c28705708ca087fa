/*
 * Reports the outcome of a share as an SdkEvent holding the platform int and a StatusCode. The
 * constructor sets the event type itself, so callers supply only these two values through the
 * Builder.
 */
package com.garvobex.seasdk.btcore.common.event;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;

//分享结果
public class ShareResultEvent extends SdkEvent {
    private int platform;
    /**
     * Left null when statusCode() is not called before build(), since nothing checks it.
     */
    private StatusCode statusCode;

    public static final class Builder {
        private int platform;
        private StatusCode statusCode;
        private EventType eventType;

        public Builder() {
        }

        public Builder platform(int val) {
            platform = val;
            return this;
        }

        public Builder statusCode(StatusCode val) {
            statusCode = val;
            return this;
        }

        public ShareResultEvent build() {
            return new ShareResultEvent(this);
        }
    }

    private ShareResultEvent(Builder builder) {
        setEventType(EventType.SHARE_RES);
        platform = builder.platform;
        statusCode = builder.statusCode;

    }

    public int getPlatform() {
        return platform;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }
}
