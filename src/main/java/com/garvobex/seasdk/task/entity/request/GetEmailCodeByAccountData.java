/*
 * Holds the request for an email verification code keyed by account name alone. The Builder takes
 * the app id, account and device, and the private constructor copies them and sets opType to
 * OpType.OP_GETMAILCODEBYACCOUNT. No email address or identity is carried, so the account is the
 * only request-specific value.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 通过账户名获取邮箱验证码 请求参数实体
 */
public class GetEmailCodeByAccountData extends BasePostData {

    private String account;

    private GetEmailCodeByAccountData(Builder builder) {
        appId = builder.appId;
        account = builder.account;
        device = builder.device;
        this.opType = OpType.OP_GETMAILCODEBYACCOUNT;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Setters overwrite and return this so calls chain; unset values become null in the request.
     */
    public static final class Builder {
        private Integer appId;
        private String account;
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


        public Builder device(DeviceProperties val) {
            device = val;
            return this;
        }

        public GetEmailCodeByAccountData build() {
            return new GetEmailCodeByAccountData(this);
        }
    }
}
