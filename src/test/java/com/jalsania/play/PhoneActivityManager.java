package com.jalsania.play;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The phone's per-process memory figures, which Robolectric's activity manager doesn't report:
 * every process uses 48 MB of Java heap, 96 MB of native heap and 60 MB else (in KB).
 */
@Implements(ActivityManager.class)
public class PhoneActivityManager extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].dalvikPss = infos[i].dalvikPrivateDirty = 48 * 1024;
            infos[i].nativePss = infos[i].nativePrivateDirty = 96 * 1024;
            infos[i].otherPss = infos[i].otherPrivateDirty = 60 * 1024;
        }
        return infos;
    }
}
