/*
 * Holds the request that lists the accounts already bound to a user. The Builder takes the app id,
 * user id and device, and the private constructor copies them and sets opType to
 * OpType.OP_OBTAINBOUNDACCOUNT.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 获取用户已绑定账号请求参数实体
 */
public class ObtainBoundAccountData extends BasePostData {

    private String userId;

    private ObtainBoundAccountData(Builder builder) {
        appId = builder.appId;
        this.userId = builder.userId;
        device = builder.device;
        this.opType = OpType.OP_OBTAINBOUNDACCOUNT;
    }

    /**
     * Returns userId, exposed under the same getAccount name that the other request classes use.
     */
    public String getAccount() {
        return userId;
    }


    public static final class Builder {
        private Integer appId;
        private String userId;
        private DeviceProperties device;

        public Builder() {
        }

        public Builder appId(Integer val) {
            appId = val;
            return this;
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }


        public Builder device(DeviceProperties val) {
            device = val;
            return this;
        }

        public ObtainBoundAccountData build() {
            return new ObtainBoundAccountData(this);
        }
    }
}
