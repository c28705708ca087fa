package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.task.entity.OpType;

/**
 * What every account request carries: the game's app id, the player's identity, the device and the
 * operation. The pages set what they know; the task layer fills in the rest before sending.
 */
public class BasePostData {
    protected Integer appId;
    protected String identity;
    protected DeviceProperties device;
    protected OpType opType;

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setDevice(DeviceProperties device) {
        this.device = device;
    }

    public OpType getOpType() {
        return opType;
    }

    public void setOpType(OpType opType) {
        this.opType = opType;
    }
}
