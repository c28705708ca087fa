/*
 * Hosts a PermissionView inside a UbDialog. showPermissionDialog stores the data and the listener
 * in static fields because createView, which the base class calls later, builds the view from
 * them. When the page hides, the proxy listener dismisses the dialog first and then notifies the
 * caller's listener.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

public class PermissionDialog extends UbDialog {
    private PermissionView permissionView;

    /**
     * Static so that createView can reach them without constructor arguments. A second
     * showPermissionDialog call overwrites both fields.
     */
    private static List<Map<String, String>> datas;
    private static PermissionView.PageHideListener pageHideListener;

    private PermissionView.PageHideListener pageHideListenerProxy = new PermissionView.PageHideListener() {
        @Override
        public void onPageHide() {
            dismissDialog();

            if (pageHideListener != null) {
                pageHideListener.onPageHide();
                // Cleared after it fires so the stored listener is not kept once the page has
                // closed.
                pageHideListener = null;

            }
        }
    };

    @Override
    protected void setTransparent() {
        setTransparent(true);
    }

    public static void showPermissionDialog(Activity activity, List<Map<String, String>> datas, PermissionView.PageHideListener pageHideListener) {
        PermissionDialog.datas = datas;
        PermissionDialog.pageHideListener = pageHideListener;

        PermissionDialog protocolDialog = new PermissionDialog();
        // Not cancelable, so the dialog closes through the view's button and the proxy listener.
        protocolDialog.setCancelable(false);
        protocolDialog.showDialog(activity);
    }

    @Override
    protected View createView(Activity activity) {
        permissionView = new PermissionView(activity, datas, pageHideListenerProxy);
        return permissionView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwards the change so the view can recompute its sizes. This relies on createView
        // having already set permissionView.
        permissionView.onConfigurationChanged(newConfig);
    }

    /**
     * Nothing is saved because the dialog's inputs live in static fields.
     */
    @Override
    protected void onSaveData(Bundle outState) {

    }

    @Override
    protected void onGetData(Bundle savedInstanceState) {

    }

    @Override
    protected String getClazzName() {
        return this.getClass().getSimpleName();
    }
}
