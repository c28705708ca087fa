package com.garvobex.sdk.util;

import com.garvobex.sdk.base.util.ManifestBaseUtil;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;

/**
 * How the build runs, from meta-data btRunningType: 0 release, 1 debug, 2 test (test keys).
 */
public class DebugUtils {
    private static final DebugUtils INSTANCE = new DebugUtils();

    public static DebugUtils getInstance() {
        return INSTANCE;
    }

    public int getRunningType() {
        return ManifestBaseUtil.getIntMetaData(ContextUtil.getApplicationContext(), "btRunningType", 0);
    }
}
