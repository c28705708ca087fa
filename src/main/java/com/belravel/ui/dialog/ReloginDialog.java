/*
 * A non-cancelable dialog that asks the user to log in again. The relogin button dismisses and
 * then runs the optional onRelogin runnable, and the back key does the same by clicking that
 * button. Close only dismisses.
 */
package com.belravel.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.belravel.ui.view.dialogview.ReloginView;

/**
 * 重新登录
 */
public class ReloginDialog extends UbDialog {

    ReloginView reloginView;

    @Override
    protected void setTransparent() {
        setTransparent(true);
    }

    Runnable onRelogin;

    public void setOnRelogin(Runnable onRelogin) {
        this.onRelogin = onRelogin;
    }

    public static void show(Activity activity, Runnable onRelogin){
        ReloginDialog dialog = new ReloginDialog();
        dialog.setOnRelogin(onRelogin);
        dialog.setCancelable(false);
        dialog.showDialog(activity);
    }

    @Override
    protected void initDatas() {
        reloginView.getBtnClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close does not run onRelogin, so this is the only way out that skips relogin.
                dismissDialog();
            }
        });
        reloginView.getReloginBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // A null runnable means the tap only dismisses the dialog.
                if (onRelogin != null){
                    onRelogin.run();
                }
            }
        });

    }

    @Override
    protected String getClazzName() {
        return getClass().getSimpleName();
    }



    @Override
    protected View createView(Activity activity) {
        return reloginView =  new ReloginView(this);
    }

    @Override
    public void onBackPressed() {
        // Back acts as a relogin tap rather than a close, so it dismisses and runs onRelogin.
        reloginView.getReloginBt().performClick();
    }

    @Override
    protected void onGetData(Bundle bundle) {

    }

    @Override
    protected void onSaveData(Bundle bundle) {

    }
}
