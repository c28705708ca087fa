package com.garvobex.onesdk.frame.eneity;

import android.content.Context;

/**
 * The device properties a token refresh sends; the same as the SDK's.
 */
public class DeviceProperties extends com.garvobex.seasdk.btcore.common.entity.DeviceProperties {
    public DeviceProperties(Context context) {
        super(context);
    }
}
