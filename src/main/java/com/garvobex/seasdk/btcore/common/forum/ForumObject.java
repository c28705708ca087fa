/*
 * Holds a forum request with a platform name, operation type, listener, and image and video URIs,
 * built once through a chained builder. Both the constructor and the Builder constructor are
 * private, so newBuilder() is the only way to create one, and afterwards the object exposes only
 * getters.
 */
package com.garvobex.seasdk.btcore.common.forum;

public class ForumObject {

    private String forumPlatform;
    private ForumOpType forumOpType;
    private ForumListener forumListener;
    private String imageUri;
    private String videoUri;

    /**
     * Copies each builder field as is. A field never set stays null, and the listener is kept by
     * reference.
     */
    private ForumObject(Builder builder) {
        forumPlatform = builder.forumPlatform;
        forumOpType = builder.forumOpType;
        forumListener = builder.forumListener;
        imageUri = builder.imageUri;
        videoUri = builder.videoUri;
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    public String getForumPlatform() {
        return forumPlatform;
    }

    public ForumOpType getForumOpType() {
        return forumOpType;
    }

    public ForumListener getForumListener() {
        return forumListener;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getVideoUri() {
        return videoUri;
    }


    /**
     * Repeated setter calls overwrite, so the last value wins. build() can run again to make
     * another object from the current values.
     */
    public static final class Builder {
        private String forumPlatform;
        private ForumOpType forumOpType;
        private ForumListener forumListener;
        private String imageUri;
        private String videoUri;

        private Builder() {
        }

        public Builder forumPlatform(String val) {
            forumPlatform = val;
            return this;
        }

        public Builder forumOpType(ForumOpType val) {
            forumOpType = val;
            return this;
        }

        public Builder forumListener(ForumListener val) {
            forumListener = val;
            return this;
        }

        public Builder imageUri(String val) {
            imageUri = val;
            return this;
        }

        public Builder videoUri(String val) {
            videoUri = val;
            return this;
        }

        public ForumObject build() {
            return new ForumObject(this);
        }
    }
}
