/*
 * Keeps one loading overlay for the whole process. showDialog hides any earlier overlay and builds
 * a new LoadingDialog. The constructor wraps a LoadingView in a full-screen popup stored in the
 * static qqWindow, which the other static methods then use. hiddenDialog hands
 * RunnableHandler.runOnUiThread a task that dismisses that popup and clears every static field.
 * isShowing reads only the static instance.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.garvobex.seasdk.btcore.app.SdkLaunchActivity;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;

public class LoadingDialog {
    private LoadingView loadingView;

    private static volatile LoadingDialog loadingDialog;

    /**
     * Reassigned by every constructor call and set to null by hiddenDialog's task, so the static
     * methods act on the most recently built popup.
     */
    private static PopupWindowFactory.QqWindow qqWindow;

    private static Activity mActivity;

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    public LoadingDialog(Context context) {
        loadingView = new LoadingView(context);

        // The popup matches the parent in both directions so that the overlay covers the whole
        // window.
        qqWindow = PopupWindowFactory.newInstance(context, loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        qqWindow.setTouchOutsideDismissable(false);
        // On dismissal the spinner is torn down before the caller's listener runs. A dismiss
        // request is turned into a forced dismissal.
        qqWindow.setOnCustomDismissListener(new PopupWindowFactory.QqWindow.QqWindowDismissListener() {
            @Override
            public void onDismiss() {
                if (loadingView != null) {
                    loadingView.onDestroy();
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }

            @Override
            public void onRequestDismiss() {
                if (qqWindow != null) {
                    qqWindow.fourceDismiss();
                }
            }
        });
    }

    /**
     * 设置是否点击外部消失
     */
    public static void setTouchOutsideDismissable(boolean isTouchOutsideDismissable) {
        // Does nothing when no popup has been built yet or after hiddenDialog has cleared it.
        if (null != qqWindow){
            qqWindow.setTouchOutsideDismissable(isTouchOutsideDismissable);
        }
    }

    /**
     * 显示 loading
     */
    public static void showDialog(Activity activity, String contentText, OnDismissListener dismissListener) {
        mActivity = activity;
        try {
            // Clears the earlier overlay before a new instance replaces the static fields.
            hiddenDialog();
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.onDismissListener = dismissListener;
            loadingDialog.loadingView.setContentText(contentText);
            // This runs after the constructor because setTouchOutsideDismissable works through the
            // qqWindow that the constructor just assigned. Hosts that are FragmentActivity or
            // SdkLaunchActivity get an overlay that outside touches cannot dismiss, and all other
            // activities get one that they can.
            if((activity instanceof FragmentActivity) || activity instanceof SdkLaunchActivity) {
                setTouchOutsideDismissable(false);
            } else {
                setTouchOutsideDismissable(true);
            }
            qqWindow.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏 loading
     */
    public static void hiddenDialog() {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissal is tried only when both fields are set. A failing dismiss is logged
                // and the fields are still cleared below.
                if (loadingDialog != null && qqWindow != null) {
                    try {
                        qqWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Once these fields are cleared, isShowing returns false and
                // setTouchOutsideDismissable does nothing.
                loadingDialog = null;
                qqWindow = null;
                mActivity = null;
            }
        });
    }
    
    /**
     * Reports whether a static instance exists, not whether the popup is actually visible on
     * screen.
     */
    public static boolean isShowing() {
        return loadingDialog != null;
    }
}
