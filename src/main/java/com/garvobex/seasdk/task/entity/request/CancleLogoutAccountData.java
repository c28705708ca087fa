/*
 * Holds the request that cancels an account cancellation. It carries no account, only the app id,
 * package id, identity and device. The Builder collects these, and the private constructor copies
 * them and marks the request with OpType.OP_CANCLEDELACCOUNT.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 取消注销账号 请求参数实体
 */
public class CancleLogoutAccountData extends BasePostData {
    /**
     * Declared in this class rather than inherited; nothing in the class exposes it through a
     * getter.
     */
    private Integer packageId;

    private CancleLogoutAccountData(Builder builder) {
        appId = builder.appId;
        packageId = builder.packageId;
        identity = builder.identity;
        device = builder.device;
        this.opType = OpType.OP_CANCLEDELACCOUNT;
    }


    /**
     * Setters chain by returning this; each build() makes a new request from the values set so
     * far.
     */
    public static final class Builder {
        private Integer appId;
        private String identity;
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

        public Builder identity(String val) {
            identity = val;
            return this;
        }

        public Builder device(DeviceProperties val) {
            device = val;
            return this;
        }

        public CancleLogoutAccountData build() {
            return new CancleLogoutAccountData(this);
        }
    }
}
