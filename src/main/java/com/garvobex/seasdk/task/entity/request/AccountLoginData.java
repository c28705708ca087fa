/*
 * Holds the account-and-password login request. A Builder collects the app id, account, identity,
 * password and device, and build() passes itself to the private constructor. That constructor
 * copies the values into this object and the inherited BasePostData fields and tags the request
 * with OpType.OP_LOGIN_BT. Any value never set on the builder arrives as null.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 账号登陆请求参数实体
 */
public class AccountLoginData extends BasePostData {
    private String account;
    private String pwd;

    /**
     * Reachable only through Builder.build(); the device object is shared by reference with the
     * builder, not copied.
     */
    private AccountLoginData(Builder builder) {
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
     * Each setter overwrites its value and returns the same builder so calls chain; calling
     * build() twice yields two separate request objects.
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

        public AccountLoginData build() {
            return new AccountLoginData(this);
        }
    }
}
