/*
 * Holds the automatic-login request. A Builder gathers the app id, account, identity and device,
 * and build() hands itself to the private constructor, which copies them into this object and the
 * inherited BasePostData fields. This constructor assigns no opType, unlike the sibling login
 * requests.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;

/**
 * 自动登陆请求参数实体
 */
public class AutoLoginData extends BasePostData {
    private String account;

    private AutoLoginData(Builder builder) {
        appId = builder.appId;
        account = builder.account;
        identity = builder.identity;
        device = builder.device;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Each setter replaces the stored value and returns this builder; unset fields reach the
     * request as null.
     */
    public static final class Builder {
        private Integer appId;
        private String account;
        private String identity;
        private DeviceProperties device;

        public Builder() {
        }

        public Builder appId(Integer val) {
            appId = val;
            return this;
        }

        public Builder account(String val) {
            account = val;
            return this;
        }

        public Builder identity(String val) {
            identity = val;
            return this;
        }

        public Builder device(DeviceProperties val) {
            device = val;
            return this;
        }

        public AutoLoginData build() {
            return new AutoLoginData(this);
        }
    }
}
