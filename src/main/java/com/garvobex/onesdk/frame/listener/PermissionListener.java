/*
 * Callbacks reporting whether external storage permission was granted or denied.
 */
package com.garvobex.onesdk.frame.listener;

public interface PermissionListener {
    /**
     * 已授权
     */
    void onGrantedWriteExternalStorage();

    /**
     * 未授权
     */
    void onDeniedWriteExternalStorage();
}
