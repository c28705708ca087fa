/*
 * Builds a confirmation dialog with two variants. The chainable setters only store strings and
 * listeners. onCreate reads them when the dialog is first created, so the setters must be called
 * before it is first shown. setHiddenCancle selects a single-button tips layout; otherwise a
 * layout with title, message, cancel and confirm is used. onCreate makes the window transparent,
 * centred and immersive, and onStart then stretches it to full width and display height. Button
 * clicks pass through onClick, which dispatches by view id to the stored listeners.
 */
package com.belravel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.belravel.seaui.R;
import com.belravel.ui.UbUiManager;

public class UbDialogView extends Dialog implements View.OnClickListener{

    /**
     * A null or empty string leaves the layout's own default text in place.
     */
    private String sTitle,sMessage ,sConfirm,sCancel;
    private View.OnClickListener confirmListener, cancelListener;
    /**
     * Once set, this flag cannot be turned off, so the dialog always uses the single-button
     * layout.
     */
    private boolean hiddenCancle;
    private Button mCancel,mConfirm;
    private TextView mTitle,mMessage;

    public UbDialogView setsTitle(String sTitle) {
        this.sTitle = sTitle;
        return this;
    }

    public UbDialogView setsMessage(String sMessage) {
        this.sMessage = sMessage;
        return this;
    }

    public UbDialogView setHiddenCancle() {
        this.hiddenCancle = true;
        return this;
    }

    public UbDialogView setsConfirm(String sConfirm, View.OnClickListener confirmListener) {
        this.sConfirm = sConfirm;
        this.confirmListener = confirmListener;
        return this;
    }

    public UbDialogView setsCancel(String sCancel, View.OnClickListener cancelListener) {
        this.sCancel = sCancel;
        this.cancelListener = cancelListener;
        return this;
    }


    public UbDialogView(Context context) {
        super(context);
    }

    public UbDialogView(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there is no window, the flags and size are skipped, but the content view is still
        // built below.
        if (getWindow() != null) {
            View decorView = getWindow().getDecorView();
            // full-screen immersive layout with light status bar
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The initial size is 838 by 112 units. onStart later overrides it each time the
            // dialog starts.
            params.width = (int) BTScreenUtil.getInstance(getContext()).getHorizontalPX(838);
            params.height = (int) BTScreenUtil.getInstance(getContext()).getVerticalPX(112);
            // When the navigation bar is shown, the window is shifted horizontally by 62 vertical
            // units.
            if (UbUiManager.getInstance().checkNavigationBarShow()) {
                params.x = (int) BTScreenUtil.getInstance(getContext()).getVerticalPX(62);
            }
            getWindow().setAttributes(params);
        }else {
            Log.d("btDialog", "dialog全屏设置失败,dialog或window为空");
        }

        if (hiddenCancle){
            initCommitView();
        }else {
            initView();
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT, and the height is set to the display's full pixel height. The dialog
        // background is transparent, so the layout decides what is visible.
        layoutParams.width = -1;
        layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(layoutParams);
    }

    public void initCommitView(){
        // The tips layout shows only a title and a confirm button. sMessage, sCancel and the
        // cancel listener are ignored in this variant.
        setContentView(R.layout.ub_fragment_tips_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mConfirm = findViewById(R.id.ub_btn_agree);
        mTitle = findViewById(R.id.ub_tv_title);
        if (!TextUtils.isEmpty(sTitle)) {
            mTitle.setText(sTitle);
        }
        if (!TextUtils.isEmpty(sConfirm)) {
            mConfirm.setText(sConfirm);
        }
        mConfirm.setOnClickListener(this);
    }

    public void initView(){
        setContentView(R.layout.ub_fragment_tip_del_account);
        // In the two-button variant, back and outside touches do not dismiss the dialog. The tips
        // variant keeps the default cancelable behaviour.
        setCancelable(false);

        mTitle = findViewById(R.id.ub_tv_title);
        mMessage = findViewById(R.id.ub_tv_des);

        mCancel = findViewById(R.id.ub_btn_cancle);
        mConfirm = findViewById(R.id.ub_btn_agree);

        if (!TextUtils.isEmpty(sTitle)) {
            mTitle.setText(sTitle);
        }
        if (!TextUtils.isEmpty(sMessage)) {
            mMessage.setText(sMessage);
        }
        if (!TextUtils.isEmpty(sConfirm)) {
            mConfirm.setText(sConfirm);
        }

        // The cancel button gets a click handler only when cancel text was given. Without it,
        // tapping cancel does nothing through this class.
        if (!TextUtils.isEmpty(sCancel)) {
            mCancel.setText(sCancel);
            mCancel.setOnClickListener(this);
        }

        mConfirm.setOnClickListener(this);
    }


    /**
     * Neither branch dismisses the dialog, so it stays open unless the listener closes it. A null
     * listener makes the tap a no-op.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ub_btn_agree) {
            if (confirmListener != null){
                confirmListener.onClick(v);
            }
        } else if (id == R.id.ub_btn_cancle) {
            if (cancelListener != null){
                cancelListener.onClick(v);
            }
        }

    }

}
