/*
 * Builds a centred page for obtaining a binding address. It holds one input row with an account
 * icon, a notice rendered from an HTML string resource, and a confirm button built from
 * "obtainbindemail_bt_config". The confirm click goes to the constructor's listener, which can
 * read the typed value through getAccountEt or getFormData.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

public class ObtainBindEmailView extends BasePageView {

    private EditText accountEt;

    public ObtainBindEmailView(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void initLayout(Context context) {
        this.setGravity(Gravity.CENTER);

        int unitWidth = BTScreenUtil.getInstance(context).getHorizontalPX(838);
        int unitHeight = BTScreenUtil.getInstance(context).getVerticalPX(112);
        int spaceHeight = BTScreenUtil.getInstance(context).getVerticalPX(42);

        String tvAccountHint = BTResourceUtil.findStringByName("obtainbindemail_et_account_hint");
        Drawable ivLockDrawable = BTResourceUtil.findDrawableByName("icon_account");

        int ivLockH = BTScreenUtil.getInstance(context).getHorizontalPX(38);
        // The account row is made taller than unitHeight by a factor of 150/130, using integer
        // division. For example, a unitHeight of 112 px gives 16800 / 130 = 129 px.
        int accountHeight = unitHeight * 150 / 130;
        int accountImageHeight = BTScreenUtil.getInstance(context).getHorizontalPX(60);
        accountEt = createInputRow(context, this, unitWidth, unitHeight, 0, tvAccountHint,
                ivLockDrawable, null, new int[]{0, 0, ivLockH, 0},
                ivLockH, accountHeight, unitHeight, accountImageHeight, accountImageHeight, false);

        TextView obtainBindTitleTextView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                unitWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, spaceHeight, 0, 0);
        obtainBindTitleTextView.setLayoutParams(layoutParams);
        obtainBindTitleTextView.setPadding(0, 0, 0, 0);
        obtainBindTitleTextView.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        obtainBindTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 34));
        // The line spacing multiplier is 1.0 on Android P and later, and 1.2 on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            obtainBindTitleTextView.setLineSpacing(0,1f);
        }else{
            obtainBindTitleTextView.setLineSpacing(0,1.2f);
        }
        // Html.fromHtml turns markup in the string resource into styled text, so tags in the
        // resource appear as formatting rather than literally.
        obtainBindTitleTextView.setText(Html.fromHtml(BTResourceUtil.findStringByName("obtainbindemail_tv_notice")));
        this.addView(obtainBindTitleTextView);

        String[] bt1Config = BTResourceUtil.findStringArrayByName("obtainbindemail_bt_config");

        UbImageButton confirmButton = createDefaultOpButton(context,bt1Config,unitWidth ,unitHeight);
        this.addView(confirmButton);
        confirmButton.setOnClickListener(mClickListener);
    }


    /**
     * The layout is fixed, so rotation needs no change here.
     */
    @Override
    public void onOrientationChanged(boolean isLand) {

    }

    public EditText getAccountEt() {
        return accountEt;
    }

    /**
     * Returns the raw, untrimmed input text as a one-element array. accountEt is assigned only in
     * initLayout, so this must be called after the layout is built.
     */
    public String[] getFormData() {
        String account = accountEt.getText().toString();
        return new String[]{account};
    }
}
