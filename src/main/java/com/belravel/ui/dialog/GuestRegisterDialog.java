/*
 * A non-cancelable dialog that lets the user continue only after ticking both the protocol and the
 * privacy check boxes. On success it dismisses and runs the optional onAgreeProtocol runnable. Two
 * HTML texts open ProtocolDialog with URLs taken from string resources, and close dismisses
 * without running the runnable. createView must set guestRegisterView before initDatas uses it.
 */
package com.belravel.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.belravel.ui.view.dialogview.GuestRegisterView;

/**
 * 游客登录提示
 */
public class GuestRegisterDialog extends UbDialog{

    GuestRegisterView guestRegisterView;

    @Override
    protected void setTransparent() {
        setTransparent(true);
    }

    Runnable onAgreeProtocol;

    public void setOnAgreeProtocol(Runnable onAgreeProtocol) {
        this.onAgreeProtocol = onAgreeProtocol;
    }

    public static void show(Activity activity,Runnable onAgreeProtocol){
        GuestRegisterDialog dialog = new GuestRegisterDialog();
        dialog.setOnAgreeProtocol(onAgreeProtocol);
        dialog.setCancelable(false);
        dialog.showDialog(activity);
    }

    @Override
    protected void initDatas() {
        // Closing runs nothing, so the caller gets no signal that the user refused.
        guestRegisterView.getBtnClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The link callback ignores both strings it receives and always opens the fixed protocol
        // URL. ProtocolDialog.show does nothing if a protocol dialog is already open.
        guestRegisterView.getProtocolTv().setHtml(BTResourceUtil.findStringByName("guest_register_tv_protocol"),
                new HtmlTextView.OnHtmlClickListener() {
            @Override
            public void onClick(String s, String s1) {
                ProtocolDialog.show(getActivity(),BTResourceUtil.findStringByName("protocol_url"));
            }
        });
        // Same pattern as above, but it opens the privacy URL.
        guestRegisterView.getPrivacyTv().setHtml(BTResourceUtil.findStringByName("guest_register_tv_privacy"),
                new HtmlTextView.OnHtmlClickListener() {
                    @Override
                    public void onClick(String s, String s1) {
                        ProtocolDialog.show(getActivity(),BTResourceUtil.findStringByName("privacy_url"));
                    }
                });

        guestRegisterView.getAgreeBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both boxes are required. With only one ticked, the toast shows and the dialog
                // stays open for another try.
                if (guestRegisterView.getPrivacyCheckBox().isChecked() && guestRegisterView.getProtocolCheckBox().isChecked()){
                    dismissDialog();
                    // The runnable is optional; when it is null, agreeing only dismisses the
                    // dialog.
                    if (onAgreeProtocol != null){
                        onAgreeProtocol.run();
                    }
                }else {
                    BtToast.showShortTimeToast(v.getContext(),BTResourceUtil.findStringByName("register_tips_agree2p"));
                }
            }
        });

    }

    @Override
    protected String getClazzName() {
        return getClass().getSimpleName();
    }



    @Override
    protected void onGetData(Bundle bundle) {

    }

    @Override
    protected void onSaveData(Bundle bundle) {

    }

    @Override
    protected View createView(Activity activity) {
        return guestRegisterView =  new GuestRegisterView(this);
    }

}
