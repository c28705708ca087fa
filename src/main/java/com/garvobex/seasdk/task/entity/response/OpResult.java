package com.garvobex.seasdk.task.entity.response;

import com.garvobex.seasdk.task.entity.OpType;

import java.util.Map;

/**
 * The outcome of an account operation, with what it returned (for example the bound email).
 */
public class OpResult extends BaseResult {
    private OpType opType;
    private Map<String, String> data;

    public OpType getOpType() {
        return opType;
    }

    public void setOpType(OpType opType) {
        this.opType = opType;
    }

    public String get(String key) {
        return data == null ? null : data.get(key);
    }
}
