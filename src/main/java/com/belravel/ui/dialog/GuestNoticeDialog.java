/*
 * A non-cancelable, transparent dialog that reports the user's guest choice, bind or later,
 * together with the state of a remind check box. show builds the dialog, stores the listener and
 * displays it. initDatas relies on createView having already set guestNoticeView, and it wires
 * each of the three buttons to dismiss and then call the listener.
 */
package com.belravel.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.belravel.ui.view.dialogview.GuestNoticeView;

/**
 * 游客风险通知
 */
public class GuestNoticeDialog extends UbDialog{

    GuestNoticeView guestNoticeView;

    @Override
    protected void setTransparent() {
        setTransparent(true);
    }

    OnGuestChoiceListener onGuestChoiceListener;

    public void setOnGuestChoiceListener(OnGuestChoiceListener onGuestChoiceListener) {
        this.onGuestChoiceListener = onGuestChoiceListener;
    }

    public static void show(Activity activity, OnGuestChoiceListener onGuestChoiceListener){
        GuestNoticeDialog dialog = new GuestNoticeDialog();
        dialog.setOnGuestChoiceListener(onGuestChoiceListener);
        dialog.setCancelable(false);
        dialog.showDialog(activity);
    }

    @Override
    protected void initDatas() {
        // The box starts checked, so a tap without touching it reports notRemind as true.
        guestNoticeView.getRemindCheckBox().setChecked(true);
        // Close reports onLater, the same as the later button, so the listener cannot tell the two
        // apart.
        guestNoticeView.getBtnClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                // The listener is called without a null check, so show must be given a non-null
                // listener or any button tap throws.
                onGuestChoiceListener.onLater(guestNoticeView.getRemindCheckBox().isChecked());
            }
        });
        guestNoticeView.getBindBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                onGuestChoiceListener.onToBind(guestNoticeView.getRemindCheckBox().isChecked());
            }
        });
        guestNoticeView.getLaterBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                onGuestChoiceListener.onLater(guestNoticeView.getRemindCheckBox().isChecked());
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
        // The assignment both keeps the view for initDatas and returns it to the base class.
        return guestNoticeView =  new GuestNoticeView(this);
    }

    /**
     * notRemind carries the check box state at the moment of the tap.
     */
    public interface OnGuestChoiceListener{
        void onToBind(boolean notRemind);
        void onLater(boolean notRemind);

    }
}
