/*
 * Shows a web page for a URL in a cancelable dialog and keeps at most one open through the static
 * dialog field. show returns early while that field is set. The cancel and dismiss listeners and
 * the dismissDialog override each reset the field, so the next show works. The URL travels in the
 * arguments, is saved by onSaveData and is read back by onGetData.
 */
package com.belravel.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.belravel.ui.view.dialogview.ProtocolView;

/**
 * 协议弹窗
 */
public class ProtocolDialog extends UbDialog {

    ProtocolView protocolView;

    /**
     * Non-null from show until the dialog closes, and serves as the one-at-a-time guard.
     */
    private static volatile ProtocolDialog dialog;

    @Override
    protected void setTransparent() {
        setTransparent(true);
    }

    public static void show(Activity activity, String url){
        // For example, tapping the protocol link and then the privacy link before the first page
        // closes leaves the second tap with no effect.
        if (dialog!= null) {
            return;
        }
        dialog = new ProtocolDialog();
        dialog.setCancelable(true);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        dialog.showDialog(activity);
    }

    @Override
    protected void initDatas() {
        // Read from the arguments set in show, under the same "url" key that onSaveData writes.
        url = getArguments().getString("url");
        protocolView.getBtWebView().loadUrl(url);
        protocolView.getBtnClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // A cancel, such as the back key on this cancelable dialog, also clears the guard, so a
        // later show is not blocked.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ProtocolDialog.dialog = null;

            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ProtocolDialog.dialog = null;
            }
        });

    }

    @Override
    protected String getClazzName() {
        return getClass().getSimpleName();
    }
    String url;

    @Override
    protected void onGetData(Bundle bundle) {
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    @Override
    protected void onSaveData(Bundle bundle) {
        bundle.putString("url",url);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // The guard is reset after the base dismiss, covering the close button path.
        dialog = null;
    }

    @Override
    protected View createView(Activity activity) {
        protocolView = new ProtocolView(this);
        setOrientationListener(protocolView);
        return protocolView;
    }

}
