/*
 * Base DialogFragment for the SDK's dialogs. It builds either a full-screen transparent dialog
 * whose content comes from the subclass's createView, or an AlertDialog made from title, tips and
 * button texts. A caller sets the texts and listener with setData or setTitle, then calls
 * showDialog, which adds the fragment to the back stack on the UI thread. onCreate restores the
 * texts, onCreateDialog builds the dialog and styles its window, and button clicks, cancel and
 * close all go through dismissDialog before any listener is called. Configuration changes reapply
 * the full-screen styling and report orientation changes.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;
import com.garvobex.seasdk.btcore.widget.webview.BtWebApi;

public abstract class UbDialog extends DialogFragment implements DialogInterface.OnClickListener, BtWebApi.ICloseAble {

    public interface OrientationListener {
        void onOrientationChanged(boolean isLandScape);
    }

    /**
     * True selects the full-screen style path in createDialog; subclasses choose the value in
     * setTransparent.
     */
    private boolean transparent = true;
    private Dialog mDialog;
    protected String tips;
    private String title;
    private String positiveText;
    private String negativeText;
    private DialogListener dialogListener;
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private OrientationListener orientationListener;
    /**
     * Null until the first report, so the first configuration change with a listener always
     * notifies.
     */
    private Boolean isLandscape;

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    protected UbDialog() {
        // This abstract call runs before subclass field initialisers, so overrides must not depend
        // on their own fields.
        setTransparent();
    }

    protected abstract void setTransparent();

    public void setData(String tips, String positiveText, String negativeText,
                        DialogListener dialogListener) {
        this.tips = tips;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.dialogListener = dialogListener;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public boolean isTransparent() {
        return transparent;
    }

    protected void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        BtsdkLog.d("------------onCancel-----------");
        dismissDialog();
        // A cancel is also reported to the DialogListener as a negative click, after the dismissal
        // has been requested.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
        if (dialogListener != null) {
            dialogListener.onDialogNegativeClick(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BtsdkLog.d("------------onDismiss-----------");
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onGetData(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveData(outState);
    }

    protected void onGetData(Bundle savedInstanceState) {
        Bundle arguments = null;
        // Saved state takes priority over arguments, and keys that are absent come back as null,
        // overwriting values set by setData; when neither bundle exists, the setData values stay.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            tips = savedInstanceState.getString("tips");
            positiveText = savedInstanceState.getString("positiveText");
            negativeText = savedInstanceState.getString("negativeText");
        } else if ((arguments = getArguments()) != null) {
            title = arguments.getString("title");
            tips = arguments.getString("tips");
            positiveText = arguments.getString("positiveText");
            negativeText = arguments.getString("negativeText");
        }

        // After this, tips is never null.
        if (TextUtils.isEmpty(tips)) {
            tips = "";
        }
    }

    protected void onSaveData(Bundle outState) {
        // Empty values are not saved, so after a restore they return as null, and tips becomes "".
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(tips)) {
            outState.putString("tips", tips);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            outState.putString("positiveText", positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            outState.putString("negativeText", negativeText);
        }
    }

    // 初始化
    protected void initDatas() {

    }

    @Override
    public Dialog getDialog() {
        // The dialog built here is preferred until dismissDialog clears it, after which the
        // fragment's own dialog is returned.
        return mDialog == null ? super.getDialog() : mDialog;
    }

    protected Dialog createDialog(Activity activity) {
        Dialog dialog;
        if (isTransparent()) {
            // The style is looked up by resource name at runtime.
            int style = BTResourceUtil.findStyleIdByName("ubFullScreenDialogStyle");
            dialog = new Dialog(activity, style);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (!TextUtils.isEmpty(title)) {
                // Title, message and button texts are parsed as HTML; a button is added only when
                // its text is non-empty, and this class receives its clicks.
                builder.setTitle(Html.fromHtml(title));
            }
            if (!TextUtils.isEmpty(tips)) {
                builder.setMessage(Html.fromHtml(tips));
            }
            if (!TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(Html.fromHtml(negativeText), this);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                builder.setPositiveButton(Html.fromHtml(positiveText), this);
            }
            dialog = builder.create();
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatas();
    }

    protected abstract View createView(Activity activity);

    protected abstract String getClazzName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(getActivity());
    }

    public Window getWindow() {
        // This returns null before onCreateDialog and after dismissDialog.
        return mDialog == null ? null : mDialog.getWindow();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window styling needs mDialog, so it is applied only after the dialog exists.
        mDialog = createDialog(getActivity());
        transparentDialog();
        return mDialog;
    }

    private void transparentDialog() {
        // An AlertDialog keeps its default window; only transparent dialogs are made full screen.
        if (!isTransparent()) {
            return;
        }
        Window window = mDialog.getWindow();
        //对图形进行一个全屏的显示
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 隐藏导航栏
        BTScreenUtil.getInstance(getActivity()).hideNavigationBar(window);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the transparent background, a match-parent layout lets the subclass's view
        // fill the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void showDialog(final Activity activity) {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A finishing activity cannot take a new fragment transaction, so the request
                    // is dropped.
                    if (activity.isFinishing()) {
                        return;
                    }
                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                    // The class name serves as both the back stack entry and the fragment tag, and
                    // onBackPressed pops that entry.
                    ft.addToBackStack(getClazzName());
                    show(ft, getClazzName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public void dismissDialog() {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike dismiss, this works after the host has saved its state; any failure
                    // is printed, and the reference is cleared anyway.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDialog = null;
            }
        });


    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dismissal is requested before the listener runs; other button codes, such as
        // neutral, are only logged.
        dismissDialog();
        if (dialogListener == null) {
            return;
        }
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialogListener.onDialogNegativeClick(dialog);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                dialogListener.onDialogPositiveClick(dialog);
                break;
        }
        BtsdkLog.d("UbDialog onClick" + which);
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public static abstract class DialogListener {

        public abstract void onDialogPositiveClick(DialogInterface dialog);

        public abstract void onDialogNegativeClick(DialogInterface dialog);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        transparentDialog();
        if (orientationListener != null) {
            Application application = getActivity().getApplication();
            // The listener is called only when the landscape state differs from the last reported
            // one, so size-only changes do not trigger it.
            if (isLandscape == null || isLandscape.booleanValue() != BTScreenUtil.getInstance(application).isLandscape(application)) {
                isLandscape = BTScreenUtil.getInstance(application).isLandscape(application);
                orientationListener.onOrientationChanged(isLandscape);
            }
        }
    }

    public void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    public void onBackPressed() {
        getFragmentManager().popBackStack();
    }

    @Override
    public Context getContext() {
        // Subclasses calling getContext get the application context, not the hosting activity.
        return ContextUtil.getApplicationContext();
    }

    @Override
    public void close() {
        // This lets web content close the dialog through the same path as a button click.
        dismissDialog();
    }
}
