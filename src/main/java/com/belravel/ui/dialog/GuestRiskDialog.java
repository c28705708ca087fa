/*
 * A non-cancelable, transparent dialog with close, bind and later buttons. Only the bind button
 * reaches the listener; close and later just dismiss. Unlike GuestNoticeDialog, it has no check
 * box and passes no remind state.
 */
package com.belravel.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.belravel.ui.view.dialogview.GuestRiskView;

/**
 * 游客风险通知
 */
public class GuestRiskDialog extends UbDialog{

    GuestRiskView mGuestRiskView;

    @Override
    protected void setTransparent() {
        setTransparent(true);
    }

    OnGuestChoiceListener onGuestChoiceListener;

    public void setOnGuestChoiceListener(OnGuestChoiceListener onGuestChoiceListener) {
        this.onGuestChoiceListener = onGuestChoiceListener;
    }

    public static void show(Activity activity, OnGuestChoiceListener onGuestChoiceListener){
        GuestRiskDialog dialog = new GuestRiskDialog();
        dialog.setOnGuestChoiceListener(onGuestChoiceListener);
        dialog.setCancelable(false);
        dialog.showDialog(activity);
    }

    @Override
    protected void initDatas() {
        // Close and later dismiss without a callback, so the caller learns nothing about those
        // choices.
        mGuestRiskView.getBtnClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        mGuestRiskView.getBindBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // The listener is not null-checked, so show must receive a non-null one or a bind
                // tap throws.
                onGuestChoiceListener.onToBind();
            }
        });
        mGuestRiskView.getLaterBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismissDialog();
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
        return mGuestRiskView =  new GuestRiskView(this);
    }

    /**
     * Has a single callback because bind is the only choice that is reported.
     */
    public interface OnGuestChoiceListener{
        void onToBind();
    }
}
