/*
 * Builds the registration page as a vertical stack. It holds an account input row, a password row
 * with a show/hide icon pair, two checkbox lines (privacy first, then protocol), and a submit
 * button built from "register_bt1_config". Getters expose the checkboxes and their HTML text views
 * so outside code can read their state. getFormData returns the typed account and password. The
 * submit click goes to the listener passed to the constructor.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

public class RegisterView extends BasePageView {

    private HtmlTextView protocolTv;
    private HtmlTextView privacyTv;
    private CheckBox protocolCheckBox;
    private CheckBox privacyCheckBox;
    private EditText accountEt;
    private EditText pwdEt;

    public RegisterView(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void initLayout(Context context) {
        int unitWidth = BTScreenUtil.getInstance(context).getHorizontalPX(838);
        int unitHeight = BTScreenUtil.getInstance(context).getVerticalPX(112);
        int spaceHeight = BTScreenUtil.getInstance(context).getVerticalPX(26);
        int topSpaceHeight = BTScreenUtil.getInstance(context).getVerticalPX(42);
        // The account row sits 116 vertical units below the top, which is much more than the
        // 26-unit gap between later rows.
        int spaceAccountHeight = BTScreenUtil.getInstance(context).getVerticalPX(116);
        String tvAccountHint = BTResourceUtil.findStringByName("register_et_account_hint");
        Drawable ivLockDrawable = BTResourceUtil.findDrawableByName("icon_account");
        Drawable tbleft = BTResourceUtil.findDrawableByName("icon_pwd_unsee");
        Drawable tbright = BTResourceUtil.findDrawableByName("icon_pwd_see");

        int ivLockH = BTScreenUtil.getInstance(context).getHorizontalPX(38);
        // The same 150/130 integer scaling is used for both input rows. For example, a unitHeight
        // of 112 px gives 129 px.
        int accountHeight = unitHeight * 150 / 130;
        int accountImageHeight = BTScreenUtil.getInstance(context).getHorizontalPX(60);
        accountEt = createInputRow(context, this, unitWidth, unitHeight, spaceAccountHeight, tvAccountHint,
                ivLockDrawable, null, new int[]{0, 0, ivLockH, 0},
                ivLockH, accountHeight, unitHeight, accountImageHeight, accountImageHeight, false);

        String tvPwdHint = BTResourceUtil.findStringByName("register_et_pwd_hint");
        // 密码显示
        Drawable ivPwdDrawable = BTResourceUtil.findDrawableByName("icon_pwd");
        // Unlike the account row, this row passes the unsee/see drawable pair and true as its last
        // argument.
        pwdEt = createInputRow(context, this, unitWidth, unitHeight, spaceHeight, tvPwdHint,
                ivPwdDrawable, new Drawable[]{tbleft, tbright},
                new int[]{0, 0, ivLockH, 0}, ivLockH, accountHeight,
                unitHeight, accountImageHeight, accountImageHeight, true);

        // addCheckLine returns the CheckBox at index 0 and the HtmlTextView at index 1, and the
        // casts rely on that order. The privacy line gets a 42-unit top gap, and the protocol line
        // sits 26 units below it.
        View[] privacyViews = addCheckLine(context, this, unitWidth, topSpaceHeight);
        privacyCheckBox = (CheckBox) privacyViews[0];
        privacyTv = (HtmlTextView) privacyViews[1];

        View[] protocolViews = addCheckLine(context, this, unitWidth, spaceHeight);
        protocolCheckBox = (CheckBox) protocolViews[0];
        protocolTv = (HtmlTextView) protocolViews[1];

        int buttonTextSize = BTScreenUtil.countTextSize(getContext(),46);

        // The submit button uses the "btn_noicon_img" background. Its params then fix it to
        // unitWidth by unitHeight with a 42-unit top margin.
        UbImageButton leftButton = createIconButton(context,buttonTextSize, true, 0, 0, 0,0, null,
                BTResourceUtil.findDrawableByName("btn_noicon_img"),
                BTResourceUtil.findStringArrayByName("register_bt1_config"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                unitWidth, unitHeight);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, topSpaceHeight, 0, 0);
        leftButton.setLayoutParams(layoutParams);
        this.addView(leftButton);
        leftButton.setOnClickListener(mClickListener);

    }


    /**
     * The layout is fixed, so rotation needs no change here.
     */
    @Override
    public void onOrientationChanged(boolean isLand) {

    }

    public HtmlTextView getProtocolTv() {
        return protocolTv;
    }

    public HtmlTextView getPrivacyTv() {
        return privacyTv;
    }


    public CheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    public CheckBox getPrivacyCheckBox() {
        return privacyCheckBox;
    }

    /**
     * The texts are read untrimmed. The third slot is always null, so callers get a three-element
     * array whose last entry is empty.
     */
    public String[] getFormData() {
        String account = accountEt.getText().toString();
        String pwd = pwdEt.getText().toString();
        return new String[]{account, pwd, null};
    }
}
