/*
 * Holds the request that resets a password using an email verification code. The Builder takes the
 * app id, account, verification code, new password and device. The private constructor copies them
 * and sets opType to OpType.OP_CHANGEPWDBYEMAIL. This builder never sets the inherited identity
 * field, and only the account has a getter.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 根据邮箱更改用户密码请求参数实体
 */
public class ChangePwdByEmailData extends BasePostData {


    private String account;
    private String verifyCode;
    private String password;


    /**
     * Construction goes only through Builder.build(); any field left unset on the builder stays
     * null here.
     */
    private ChangePwdByEmailData(Builder builder) {
        appId = builder.appId;
        account = builder.account;
        verifyCode = builder.verifyCode;
        password = builder.password;
        device = builder.device;
        this.opType = OpType.OP_CHANGEPWDBYEMAIL;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Setters are fluent and a builder can be reused; each build() snapshots the values set so
     * far.
     */
    public static final class Builder {
        private Integer appId;
        private String account;
        private String verifyCode;
        private String password;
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

        public Builder verifyCode(String val) {
            verifyCode = val;
            return this;
        }

        public Builder password(String val) {
            password = val;
            return this;
        }

        public Builder device(DeviceProperties val) {
            device = val;
            return this;
        }

        public ChangePwdByEmailData build() {
            return new ChangePwdByEmailData(this);
        }
    }
}
