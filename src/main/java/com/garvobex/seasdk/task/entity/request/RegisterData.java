/*
 * Holds the registration request. The Builder collects the app id, account, identity, password and
 * device, and build() hands itself to the private constructor. That constructor copies the values
 * into this object and the inherited BasePostData fields and assigns opType. Builder values never
 * set arrive as null.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 注册请求参数实体
 */
public class RegisterData extends BasePostData {
    private String account;
    private String pwd;

    /**
     * The device reference is shared with the builder; the other values are immutable strings and
     * Integers.
     */
    private RegisterData(Builder builder) {
        appId = builder.appId;
        account = builder.account;
        identity = builder.identity;
        pwd = builder.pwd;
        device = builder.device;
        this.opType = OpType.OP_LOGIN_BT;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }


    /**
     * Setters overwrite and return this so calls chain; a builder can be reused, with each build()
     * producing a separate request.
     */
    public static final class Builder {
        private Integer appId;
        private String account;
        private String identity;
        private String pwd;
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

        public Builder pwd(String val) {
            pwd = val;
            return this;
        }

        public Builder device(DeviceProperties val) {
            device = val;
            return this;
        }

        public RegisterData build() {
            return new RegisterData(this);
        }
    }
}
