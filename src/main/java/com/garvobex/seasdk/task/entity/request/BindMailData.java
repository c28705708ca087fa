/*
 * Holds the request that binds or replaces the email on an account. A Builder collects the app id,
 * account, password, identity, new email, verification code, package id and device. build() copies
 * them through the private constructor, which also sets opType to OpType.OP_BINDMAIL. Only account
 * and email have getters here; password, code and packageId sit in private fields with no accessor
 * in this class.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 更换账户邮箱（绑定邮箱 ）请求参数实体
 */
public class BindMailData extends BasePostData {

    private String account;
    private String pwd;
    private String email;
    private String code;
    private Integer packageId;

    /**
     * Copies the builder's values once at construction, so later builder changes do not reach this
     * instance; the device object is still the same reference.
     */
    private BindMailData(Builder builder) {
        appId = builder.appId;
        this.account = builder.account;
        this.pwd = builder.pwd;
        identity = builder.identity;
        this.email = builder.email;
        this.code = builder.code;
        this.packageId = builder.packageId;
        device = builder.device;
        this.opType = OpType.OP_BINDMAIL;
    }

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }


    public static final class Builder {
        private Integer appId;
        private String account;
        private String identity;
        private String pwd;
        private String email;
        private String code;
        private Integer packageId;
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

        public Builder pwd(String val) {
            pwd = val;
            return this;
        }
        /**
         * Takes a boxed Integer, so leaving it unset passes null rather than zero to the request.
         */
        public Builder packageId(Integer var){
            packageId=var;
            return this;
        }

        public Builder identity(String val) {
            identity = val;
            return this;
        }

        public Builder email(String val) {
            email = val;
            return this;
        }

        public Builder code(String val) {
            code = val;
            return this;
        }


        public Builder device(DeviceProperties val) {
            device = val;
            return this;
        }

        public BindMailData build() {
            return new BindMailData(this);
        }
    }
}
