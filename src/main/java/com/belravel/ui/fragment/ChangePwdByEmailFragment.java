/*
 * Resets the account's password through a code sent to the email already bound to it. The account
 * name and the bound email come from the fragment arguments, and the email is used only in the
 * notice text. One button asks for a code with the account alone. The other checks the code and
 * the new password, hashes the password with MD5 and posts a change request through
 * UbUiManager.postData. A tooltip on the code field's right icon and a 60-second resend countdown
 * on the code button share the fragment's state, and the timer is cancelled when the views are
 * destroyed.
 */
package com.belravel.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.btcore.common.util.MD5Util;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageEditText;
import com.garvobex.seasdk.task.entity.request.ChangePwdByEmailData;
import com.garvobex.seasdk.task.entity.request.GetEmailCodeByAccountData;
import com.belravel.ui.UbUiManager;
import com.belravel.ui.dialog.TipsDialog;
import com.belravel.ui.view.BasePageView;
import com.belravel.ui.view.ChangePwdByEmailView;

public class ChangePwdByEmailFragment extends BaseFragment {
    private ChangePwdByEmailView changePwdByEmailView;
    /**
     * Bound email address, used only to fill the notice text.
     */
    private String bindEmail;
    /**
     * The active resend timer, or null once it has finished or the views are gone.
     */
    private CountDownTimer mTimer;
    /**
     * The plain button label, read once so that countdown text is never stacked onto earlier
     * countdown text.
     */
    private String emailCodeBtText;
    private static final int cd = 60;
    private String account;

    @Override
    protected BasePageView initViews(Context context) {
        changePwdByEmailView = new ChangePwdByEmailView(context, this);

        return changePwdByEmailView;
    }

    @Override
    protected void initDatas() {
        // Requires arguments that carry the username and bound-email keys, because getArguments()
        // returns null when none were set.
        Bundle bundle = getArguments();
        account = bundle.getString("KEY_BUNDLE_USERINFO_USERNAME");
        bindEmail = bundle.getString("KEY_BUNDLE_USERINFO_BOUNDEMAIL");
        changePwdByEmailView.getNotice().setHtml(String.format(BTResourceUtil.findStringByName("changpwdbyemail_notice_tv_tips"), bindEmail));

        ((UbImageEditText) changePwdByEmailView.getEmailCodeEt()).setOnDrawableRightClick(new UbImageEditText.OnDrawableRightClick() {
            @Override
            public void onClick(UbImageEditText et) {
                // Computes the tooltip offsets when tapped: the width is the field width less the
                // icon, a third of the icon, the drawable padding and the right padding.
                int eWidth = changePwdByEmailView.getEmailCodeEt().getWidth();
                int eHeight = changePwdByEmailView.getEmailCodeEt().getHeight();
                int compoundDrawablePadding = changePwdByEmailView.getEmailCodeEt().getCompoundDrawablePadding();
                int paddingRight = changePwdByEmailView.getEmailCodeEt().getPaddingRight();
                int widthBitmap = 0;
                int heightBitmap = 0;
                Drawable[] drawables = changePwdByEmailView.getEmailCodeEt().getCompoundDrawables();
                // Index 2 is the right-hand drawable; if the check fails, both sizes stay 0 and
                // only the paddings are taken off the width.
                if (drawables != null && drawables.length > 3) {
                    Rect bounds = drawables[2].getBounds();
                    widthBitmap = bounds.right - bounds.left;
                    heightBitmap = bounds.bottom - bounds.top;
                }

                int width = eWidth - (widthBitmap + widthBitmap / 3 + compoundDrawablePadding + paddingRight);
                // A 100 px tall field with a 60 px icon gives 100 - (100 - 60) / 2 = 80, which is
                // the icon's bottom edge measured from the field's top.
                int y = eHeight - (eHeight - heightBitmap) / 2;
                TipsDialog.showTips(ContextUtil.getCurrentActivity(), BTResourceUtil.findStringByName("tips_email_check"), et, width, y);
            }
        });
        changePwdByEmailView.getEmailCodeEt().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    TipsDialog.hiddenDialog();
                }
            }
        });
    }

    @Override
    protected boolean validateFormData(String[] data) {
        // data[0] is the emailed code and data[1] is the new password; both must be filled before
        // the pattern check runs.
        if (TextUtils.isEmpty(data[0]) || TextUtils.isEmpty(data[1])) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("changpwdbyemail_tips_null"));
            return false;
        }
        // The new password must match the pattern stored in the reg_pwd resource.
        if (!data[1].matches(BTResourceUtil.findStringByName("reg_pwd"))) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("changpwdbyemail_tips_newpwd_reg"));
            return false;
        }
        return true;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        String tag = view.getTag() + "";
        // Asking for a code needs no form input, only the account from the arguments.
        if (tag.equals("BTN_SENDEMAILCODE")) {
            GetEmailCodeByAccountData getEmailCodeByAccountData = new GetEmailCodeByAccountData.Builder()
                    .account(account)
                    .build();
            UbUiManager.getInstance().postData(getEmailCodeByAccountData);
        } else if (tag.equals("BTN_CHANGEPWDBYEMAIL")) {
            String[] formData = changePwdByEmailView.getFormData();
            if (validateFormData(formData)) {
                // Only the MD5 hex digest of the new password goes into the request, while the
                // code is sent as typed.
                String newPwdMd5 = MD5Util.md5Hex(formData[1]);
                ChangePwdByEmailData changePwdByEmailData = new ChangePwdByEmailData.Builder()
                        .account(account)
                        .verifyCode(formData[0])
                        .password(newPwdMd5)
                        .build();
                UbUiManager.getInstance().postData(changePwdByEmailData);
            }
        }
    }

    @Override
    protected void onOrientationChanged() {
        super.onOrientationChanged();
        TipsDialog.hiddenDialog();
    }

    /**
     * At 0 this restores the plain label and enables the button; any other count shows the label
     * with "(Ns)" and disables it. The plain label is read on the first call.
     */
    public void setCountDown(int count) {
        if (TextUtils.isEmpty(emailCodeBtText)) {
            emailCodeBtText = changePwdByEmailView.getEmailCodeBt().getText().toString();
        }
        if (count == 0) {
            changePwdByEmailView.getEmailCodeBt().setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 48));
            changePwdByEmailView.getEmailCodeBt().setText(emailCodeBtText);
            changePwdByEmailView.getEmailCodeBt().setEnabled(true);
        } else {
            changePwdByEmailView.getEmailCodeBt().setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 40));
            String countdownText = "(" + count + "s)";
            Spannable spannable = (Spannable) Html.fromHtml(emailCodeBtText + countdownText);
            changePwdByEmailView.getEmailCodeBt().setText(spannable);
            changePwdByEmailView.getEmailCodeBt().setEnabled(false);
        }
    }

    /**
     * Shows 60 at once and then starts a fresh timer, cancelling any earlier one first.
     */
    public void resetGetMailCodeTime() {
        setCountDown(cd);

        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(cd * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,950 ms shows 60, and both 1,000 ms and 400 ms show 1; 0 appears
                // only from onFinish.
                int uiEndTime = (int) Math.ceil(millisUntilFinished / 1000.00);
                setCountDown(uiEndTime);
            }

            @Override
            public void onFinish() {
                setCountDown(0);
                // Cleared so that a later restart or onDestroyView finds no timer still running.
                mTimer = null;
            }
        };
        mTimer.start();
    }

    @Override
    public void onDestroyView() {
        // The countdown stops with the page's views.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroyView();
    }
}
