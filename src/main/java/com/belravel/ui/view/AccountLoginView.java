/*
 * Builds the account login page in code as a vertical stack: an account input row, a password
 * input row, a row holding the remember-me checkbox and the forgot-password text, a login button
 * and a sign-up text. All sizes come from BTScreenUtil design-unit conversions, so widths use
 * horizontal scaling and heights and top margins use vertical scaling. The widgets are kept in
 * fields for the owner to read through getters. The owner reads the typed values through
 * getFormData, and login button clicks go to the listener given at construction. Nothing is
 * resized on rotation, because onOrientationChanged is empty.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

public class AccountLoginView extends BasePageView {

    private EditText accountEt;
    private EditText pwdEt;
    private HtmlTextView forgetPwdTv;
    private CheckBox rememberCheckBox;
    private HtmlTextView signupTv;

    /**
     * The listener goes to BasePageView; the login button below is wired to the inherited
     * mClickListener.
     */
    public AccountLoginView(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected void initLayout(Context context) {
        // Input rows are 838 by 112 design units; btnId, btnId2 and btnId3 are top margins of 116,
        // 26 and 42 units for the account row, the password and check rows, and the login button
        // and sign-up text.
        int et_width = BTScreenUtil.getInstance(context).getHorizontalPX(838.0);
        int et_height = BTScreenUtil.getInstance(context).getVerticalPX(112.0);
        int btnId = BTScreenUtil.getInstance(context).getVerticalPX(116.0);
        int btnId2 = BTScreenUtil.getInstance(context).getVerticalPX(26.0);
        int btnId3 = BTScreenUtil.getInstance(context).getVerticalPX(42.0);
        // 账号输入框
        String ac_hint = BTResourceUtil.findStringByName("btlogin_et_account_hint");
        Drawable ac_drawable = BTResourceUtil.findDrawableByName("icon_account");
        int drawablePadding = BTScreenUtil.getInstance(context).getHorizontalPX(38.0);
        // Multiplying before dividing keeps precision in integer math: an et_height of 130 px
        // gives 150, and 112 gives 16800 / 130 = 129 after truncation.
        int iconWidth = et_height * 150 / 130;
        ColorStateList btLogoDrawable = null;
        Drawable[] iconDrawable = null;
        // Only the password row receives these two end drawables; the account row gets null in the
        // same argument slot.
        Drawable endDrawables[] = {BTResourceUtil.findDrawableByName("icon_pwd_unsee"),
                BTResourceUtil.findDrawableByName("icon_pwd_see")};
        Drawable[] endDrawable = endDrawables;
        // One padding array and one horizontal padding value are shared by both rows, so the two
        // rows line up.
        int[] inputPadings = {0, 0, drawablePadding, 0};
        int horPadding = BTScreenUtil.getInstance(context).getHorizontalPX(60.0);
        // Both rows use the same size arguments. They differ only in top margin, hint, icon, end
        // drawables and the final flag, which is false here and true for the password row.
        accountEt = createInputRow(context, this, et_width, et_height, btnId, ac_hint, ac_drawable, iconDrawable
                , inputPadings, drawablePadding, iconWidth, et_height, horPadding, horPadding, false);

        // 密码输入框
        String pwd_hint = BTResourceUtil.findStringByName("btlogin_et_pwd_hint");
        Drawable pwd_drawable = BTResourceUtil.findDrawableByName("icon_pwd");
        pwdEt = createInputRow(context, this, et_width, et_height, btnId2, pwd_hint, pwd_drawable,
                endDrawable, inputPadings, drawablePadding, iconWidth, et_height, horPadding, horPadding, true);

        // 忘记密码、记住我按钮
        LinearLayout checkll = new LinearLayout(context);
        checkll.setGravity(Gravity.LEFT);
        checkll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams checkllpara = new LinearLayout.LayoutParams(et_width, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkllpara.gravity = Gravity.CENTER;
        checkllpara.setMargins(0, btnId2, 0, 0);
        checkll.setLayoutParams(checkllpara);
        addView(checkll);
        // The casts below depend on addCheckLine returning the CheckBox at index 0 and its label
        // at index 1.
        View[] checkbox_line = addCheckLine(context, checkll, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        rememberCheckBox = (CheckBox) checkbox_line[0];
        // Remember-me starts checked, so the owner sees true unless the user unticks it.
        rememberCheckBox.setChecked(true);

        HtmlTextView htmlTextView = (HtmlTextView) checkbox_line[1];
        htmlTextView.setHtml(BTResourceUtil.findStringByName("btlogin_tv_rememberme"));
        forgetPwdTv = new HtmlTextView(context);
        forgetPwdTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // MATCH_PARENT fills whatever width the checkbox leaves in the et_width row, and right
        // gravity puts the text at that row's right edge; its text is not set here, so the owner
        // fills it through the getter.
        LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        forgetPwdTv.setLayoutParams(paramsTv);
        forgetPwdTv.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        forgetPwdTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context, 36.0F));
        checkll.addView(forgetPwdTv);


        // 登录按钮
        Drawable btn_bg_drawable = BTResourceUtil.findDrawableByName("btn_noicon_img");
        int textSize = BTScreenUtil.countTextSize(getContext(), 48.0F);
        String[] loginArray = BTResourceUtil.findStringArrayByName("btlogin_bt1_config");
        // btLogoDrawable is null here, so the button keeps the default text colours.
        UbImageButton loginBtn = createIconButton(context, textSize, true, 0, 0, 0, 0,
                btLogoDrawable, btn_bg_drawable, loginArray);
        LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnlp.setMargins(0, btnId3, 0, 0);
        btnlp.gravity = Gravity.CENTER;
        loginBtn.setLayoutParams(btnlp);
        // 设置宽和高
        loginBtn.setMinWidth(et_width);
        loginBtn.setMinHeight(et_height);
        addView(loginBtn);
        //点击事件设置
        loginBtn.setOnClickListener(mClickListener);

        // 注册
        signupTv = new HtmlTextView(context);
        signupTv.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams signupLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        signupLp.setMargins(0, btnId3, 0, 0);
        signupTv.setLayoutParams(signupLp);
        signupTv.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        signupTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context, 36.0F));
        addView(signupTv);
    }

    public EditText getAccountEt() {
        return accountEt;
    }

    public EditText getPwdEt() {
        return pwdEt;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    public HtmlTextView getForgetPwdTv() {
        return forgetPwdTv;
    }

    public CheckBox getRememberCheckBox() {
        return rememberCheckBox;
    }

    public HtmlTextView getSignupTv() {
        return signupTv;
    }

    /**
     * 获取参数
     * 0 = 用户名
     * 1 = 密码
     */
    public String[] getFormData() {
        // Both values are read fresh on each call and are not trimmed, so an empty field gives an
        // empty string at its index.
        return new String[]{accountEt.getText().toString(), pwdEt.getText().toString()};
    }
}
