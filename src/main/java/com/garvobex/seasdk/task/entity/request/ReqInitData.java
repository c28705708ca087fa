/*
 * Holds the initialization request. The Builder takes the package id, app id, identity and device,
 * and build() passes itself to the private constructor, which copies them and sets opType to
 * OpType.OP_INIT. No account is involved; packageId is declared in this class and read back
 * through getPackageId().
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * 初始化请求参数实体
 */
public class ReqInitData extends BasePostData {
    private Integer packageId;

    private ReqInitData(Builder builder) {
        packageId=builder.packageId;
        appId = builder.appId;
        identity = builder.identity;
        device = builder.device;
        this.opType = OpType.OP_INIT;
    }

    public Integer getPackageId() {
        return packageId;
    }


    /**
     * Setter order is free and the last call for a field wins; a packageId left unset makes
     * getPackageId() return null.
     */
    public static final class Builder {
        private Integer packageId;
        private Integer appId;
        private String identity;
        private DeviceProperties device;

        public Builder() {
        }

        public Builder packageId(Integer val) {
            packageId = val;
            return this;
        }
        public Builder appId(Integer val) {
            appId = val;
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

        public ReqInitData build() {
            return new ReqInitData(this);
        }
    }
}
