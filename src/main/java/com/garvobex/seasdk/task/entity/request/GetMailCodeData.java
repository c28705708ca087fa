/*
 * Holds the request for an email verification code sent to a given address. The Builder collects
 * the app id, package id, account, identity, email and device. The private constructor copies them
 * into this object and the inherited BasePostData fields, marking the request with
 * OpType.OP_GETMAILCODE.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 获取邮箱验证码请求参数实体
 */
public class GetMailCodeData extends BasePostData {
    private String account;
    private String email;
    /**
     * Protected rather than private, so other classes in this package can read it directly; no
     * getter exposes it.
     */
    protected Integer packageId;

    private GetMailCodeData(Builder builder) {
        appId = builder.appId;
        account = builder.account;
        identity = builder.identity;
        email = builder.email;
        device = builder.device;
        this.packageId=builder.packageId;
        this.opType = OpType.OP_GETMAILCODE;
    }

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The order of setter calls does not matter; build() uses only the last value set for each
     * field.
     */
    public static final class Builder {
        private Integer appId;
        private String account;
        private String identity;
        private String email;
        private Integer packageId;
        private DeviceProperties device;

        public Builder() {
        }

        public Builder appId(Integer val) {
            appId = val;
            return this;
        }
        public Builder packageId(Integer val) {
            packageId = val;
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

        public Builder email(String val) {
            email = val;
            return this;
        }


        public Builder device(DeviceProperties val) {
            device = val;
            return this;
        }

        public GetMailCodeData build() {
            return new GetMailCodeData(this);
        }
    }
}
