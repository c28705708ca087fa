/*
 * Offers a non-transparent UbDialog, built by the AlertDialog builder path, through a static
 * single instance. Opening a new dialog dismisses the previous one.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.view.View;

public class UbAlertDialog extends UbDialog {

    /**
     * This holds the single shown instance; hiddenDialog clears it at once, even though the
     * dismissal itself runs later on the UI thread.
     */
    private static volatile UbAlertDialog ubAlertDialog;
    private View view;

    public void setView(View view) {
        this.view = view;
    }

    @Override
    protected void setTransparent() {
        setTransparent(false);
    }

    @Override
    protected View createView(Activity activity) {
        // When no view was set this returns null, and DialogFragment then keeps the AlertDialog's
        // own message and buttons.
        return view;
    }

    @Override
    protected String getClazzName() {
        return getClass().getSimpleName();
    }

    public static void showDialog(Activity activity, String rolecreateguide, String confirm, String cancel, DialogListener dialogListener) {
        try {
            hiddenDialog();
            ubAlertDialog = newInstance(rolecreateguide, confirm, cancel, dialogListener);
            ubAlertDialog.showDialog(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hiddenDialog() {
        if (ubAlertDialog != null) {
            ubAlertDialog.dismissDialog();
        }
        ubAlertDialog = null;
    }

    /**
     * The first string is stored as the tips, so it appears as the dialog message and not its
     * title.
     */
    public static UbAlertDialog newInstance(String title, String positiveText, String negativeText, DialogListener dialogListener) {
        UbAlertDialog ubLoadingDialog = new UbAlertDialog();
        ubLoadingDialog.setData(title, positiveText, negativeText, dialogListener);
        return ubLoadingDialog;
    }
}
