package com.jalsania.yunwei.netkite.util;

import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.btcore.common.util.DeviceCodeUtil;

/**
 * The device data the monitor reports with each event, taken from the SDK.
 */
public class IDataPoolHandleImpl {
    private static final IDataPoolHandleImpl INSTANCE = new IDataPoolHandleImpl();

    public static IDataPoolHandleImpl getInstance() {
        return INSTANCE;
    }

    /** The device code the SDK uses as the IMEI. */
    public String getImei() {
        return DeviceCodeUtil.getDeviceCode(ContextUtil.getApplicationContext());
    }
}
