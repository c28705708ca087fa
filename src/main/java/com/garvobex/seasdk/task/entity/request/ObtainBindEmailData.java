/*
 * Holds the request that fetches the email address bound to an account. The Builder takes the app
 * id, account and device, and the private constructor copies them and sets opType to
 * OpType.OP_OBTAINBINDEMAIL. Identity is not part of this request's builder.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 获取账号绑定的邮箱地址请求参数实体
 */
public class ObtainBindEmailData extends BasePostData {

    private String account;

    private ObtainBindEmailData(Builder builder) {
        appId = builder.appId;
        this.account = builder.account;
        device = builder.device;
        this.opType = OpType.OP_OBTAINBINDEMAIL;
    }

    public String getAccount() {
        return account;
    }


    /**
     * Each setter returns this so calls can chain; unset values reach the request as null.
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

        public ObtainBindEmailData build() {
            return new ObtainBindEmailData(this);
        }
    }
}
