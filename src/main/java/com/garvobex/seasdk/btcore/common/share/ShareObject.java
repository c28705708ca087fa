/*
 * Describes content to share: integer type and platform codes, a template id, URLs and a local
 * image path, a title, des text and an extra string map. It is created through a chained builder,
 * from either newBuilder() or the public Builder constructor. Unlike the other value objects it
 * keeps public setters, so any field can still be changed after build. toString prints every
 * field.
 */
package com.garvobex.seasdk.btcore.common.share;

import java.util.Map;

public class ShareObject {

    /**
     * Both int codes default to 0 when the builder never sets them, so 0 cannot be told apart from
     * a value that was never set.
     */
    private int shareType;
    private int sharePlatform;
    private String templateId;
    private String shareUrl;
    private String imgUrl;
    private String imgPath;
    private String title;
    private String des;
    /**
     * Stored by reference, not copied, so later changes to the map handed to the builder are seen
     * through getExtra().
     */
    private Map<String, String> extra;


    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Routes each builder value through the public setter rather than assigning fields directly.
     * The order of the calls does not matter because each setter touches only its own field.
     */
    private ShareObject(Builder builder) {
        setSharePlatform(builder.sharePlatform);
        setTemplateId(builder.templateId);
        setShareUrl(builder.shareUrl);
        setImgUrl(builder.imgUrl);
        setImgPath(builder.imgPath);
        setTitle(builder.title);
        setDes(builder.des);
        setExtra(builder.extra);
        setShareType(builder.shareType);
    }


    public int getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * String fields are wrapped in single quotes and unset ones print as the word null. For
     * example, a builder with only shareType(1) and sharePlatform(2) gives
     * ShareObject{shareType=1, sharePlatform=2, templateId='null', shareUrl='null', imgUrl='null',
     * imgPath='null', title='null', des='null', extra=null}.
     */
    @Override
    public String toString() {
        return "ShareObject{" +
                "shareType=" + shareType +
                ", sharePlatform=" + sharePlatform +
                ", templateId='" + templateId + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", title='" + title + '\'' +
                ", des='" + des + '\'' +
                ", extra=" + extra +
                '}';
    }

    /**
     * Each setter overwrites one field and returns this builder. build() copies the current values
     * into a new ShareObject each time it is called.
     */
    public static final class Builder {
        private int shareType;
        private int sharePlatform;
        private String templateId;
        private String shareUrl;
        private String imgUrl;
        private String imgPath;
        private String title;
        private String des;
        private Map<String, String> extra;

        public Builder() {
        }

        public Builder shareType(int val) {
            shareType = val;
            return this;
        }

        public Builder sharePlatform(int val) {
            sharePlatform = val;
            return this;
        }

        public Builder templateId(String val) {
            templateId = val;
            return this;
        }

        public Builder shareUrl(String val) {
            shareUrl = val;
            return this;
        }

        public Builder imgUrl(String val) {
            imgUrl = val;
            return this;
        }

        public Builder imgPath(String val) {
            imgPath = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder des(String val) {
            des = val;
            return this;
        }

        public Builder extra(Map<String, String> val) {
            extra = val;
            return this;
        }

        public ShareObject build() {
            return new ShareObject(this);
        }
    }
}
