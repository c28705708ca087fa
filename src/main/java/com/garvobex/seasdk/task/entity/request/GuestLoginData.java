/*
 * Holds the guest-login request. The Builder takes the app id, account, identity and device, and
 * build() passes itself to the private constructor. That constructor copies the values and tags
 * the request with OpType.OP_LOGIN_GUEST. No password is carried, unlike the account login
 * request.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 游客登陆请求参数实体
 */
public class GuestLoginData extends BasePostData {
    private String account;
    /**
     * Reachable only through Builder.build(); the device reference is shared with the builder
     * rather than copied.
     */
    private GuestLoginData(Builder builder) {
        appId = builder.appId;
        account = builder.account;
        identity = builder.identity;
        device = builder.device;
        this.opType = OpType.OP_LOGIN_GUEST;
    }

    public String getAccount() {
        return account;
    }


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

        public GuestLoginData build() {
            return new GuestLoginData(this);
        }
    }
}
