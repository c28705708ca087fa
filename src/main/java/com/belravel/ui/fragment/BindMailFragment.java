/*
 * Binds an email address to the signed-in account using a verification code, and builds request
 * objects that are handed to UbUiManager.postData. The account name and password come from the
 * fragment arguments and are attached to both requests. Clicks are routed by view tag: one button
 * asks for a code using only the email field, and the other checks the email and the code and then
 * submits the bind. The fragment also keeps a tooltip on the code field's right icon and a
 * 60-second CountDownTimer on the get-code button, and it cancels that timer when its views are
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
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageEditText;
import com.garvobex.seasdk.task.entity.request.BindMailData;
import com.garvobex.seasdk.task.entity.request.GetMailCodeData;
import com.belravel.ui.UbUiManager;
import com.belravel.ui.dialog.TipsDialog;
import com.belravel.ui.view.BasePageView;
import com.belravel.ui.view.BindMailView;

import java.util.Arrays;

/**
 * 绑定邮箱的UI界面
 *
 */
public class BindMailFragment extends BaseFragment {
    private BindMailView bindMailView;
    /**
     * The running countdown, or null when none is running; it is replaced on each restart and
     * cleared in onFinish and in onDestroyView.
     */
    private CountDownTimer mTimer;
    /**
     * The button label as it was before any countdown suffix, so each tick adds "(Ns)" to the base
     * text and not to the text from the last tick.
     */
    private String emailCodeBtText;
    /**
     * Countdown length in seconds; it is the first value shown and, times 1000, the timer's
     * duration in milliseconds.
     */
    private static final int cd = 60;

    //用户账号用户密码
    private String account, pwd;
    private Bundle bundle;

    @Override
    protected BasePageView initViews(Context context) {
        bindMailView = new BindMailView(context, this);

        return bindMailView;
    }

    @Override
    protected void initDatas() {
        // Requires arguments that carry the username and password keys, because getArguments()
        // returns null when none were set.
        bundle = getArguments();
        account = bundle.getString("KEY_BUNDLE_USERINFO_USERNAME");
        pwd = bundle.getString("KEY_BUNDLE_USERINFO_PWD");

        //设置账号显示
        bindMailView.getNoticeAccount().setHtml(String.format(BTResourceUtil.findStringByName("bindmail_tv_notice_account"), account));
        //设置提示
        bindMailView.getNotice().setHtml(BTResourceUtil.findStringByName("bindmail_tv_notice"));

        ((UbImageEditText)bindMailView.getEmailCodeEt()).setOnDrawableRightClick(new UbImageEditText.OnDrawableRightClick() {
            @Override
            public void onClick(final UbImageEditText et) {

                // Shows the tooltip 300 ms after the icon tap; et is final so the delayed Runnable
                // can use it.
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTips(et);
                    }
                }, 300);
            }
        });
        bindMailView.getEmailCodeEt().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus dismisses any tooltip that was opened from the icon.
                if (!hasFocus){
                    TipsDialog.hiddenDialog();
                }
            }
        });
    }

    private void showTips(UbImageEditText et) {
        int eWidth = bindMailView.getEmailCodeEt().getWidth();
        int eHeight = bindMailView.getEmailCodeEt().getHeight();
        int compoundDrawablePadding = bindMailView.getEmailCodeEt().getCompoundDrawablePadding();
        int paddingRight = bindMailView.getEmailCodeEt().getPaddingRight();
        int widthBitmap = 0;
        int heightBitmap = 0;
        Drawable[] drawables = bindMailView.getEmailCodeEt().getCompoundDrawables();
        // Index 2 of the compound drawables is the right-hand one, and its bounds give the icon
        // size; both sizes stay 0 when the check fails.
        if (drawables != null && drawables.length > 3) {
            Rect bounds = drawables[2].getBounds();
            widthBitmap = bounds.right - bounds.left;
            heightBitmap = bounds.bottom - bounds.top;
        }
        // The width is the field width less the icon, a third of the icon, the drawable padding
        // and the right padding; for example, a 600 px field with a 60 px icon, 10 px drawable
        // padding and 20 px right padding gives 600 - 90 = 490... that is, 600 - (60 + 20 + 10 +
        // 20) = 490.
        int width = (int) (eWidth - (widthBitmap + widthBitmap / 3 + compoundDrawablePadding + paddingRight));
        // A 100 px tall field with a 60 px icon gives 100 - 20 = 80, which is the icon's bottom
        // edge measured from the field's top; the field's own y is then subtracted.
        int y = eHeight - (eHeight - heightBitmap) / 2 - (int) et.getY();
        TipsDialog.showTips(ContextUtil.getCurrentActivity(), BTResourceUtil.findStringByName("tips_email_check"), et, width, y);
    }

    //校验邮箱格式
    @Override
    protected boolean validateFormData(String[] data) {
        // data[0] is the email in both callers, and it must match the pattern read from the
        // reg_mail resource.
        if (!data[0].matches(BTResourceUtil.findStringByName("reg_mail"))) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("bindmail_tips_mail_reg"));
            return false;
        }
        // The code is checked only when two fields are passed, so the get-code path, which passes
        // a one-element copy, checks the email alone.
        if (data.length == 2 && TextUtils.isEmpty(data[1])) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("bindmail_tips_mailCode"));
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

        // Concatenation turns a null tag into the text "null", so a view with no tag matches
        // neither branch.
        String tag = view.getTag() + "";
        Integer packageId = BTResourceUtil.findIntegerByName("pay_packageid");

        if(tag.equals("BTN_GETMAILCODE")) {//获取邮箱验证码
            String[] formData = bindMailView.getFormData();
            // Drops the last form field, which the bind path reads as the code at index 1, so
            // asking for a code does not need one to be typed.
            String[] getMailCodeData = Arrays.copyOf(formData, formData.length - 1);
            if (validateFormData(getMailCodeData)) {
                //获取邮箱验证码参数组装
                GetMailCodeData getMailCodeDataBuilder = new GetMailCodeData.Builder()
                        .account(account)
                        .identity(pwd)
                        .packageId(packageId)
                        .email(getMailCodeData[0]).build();

                UbUiManager.getInstance().postData(getMailCodeDataBuilder);
            }
        }
        if (tag.equals("BTN_BINDMAIL")) {//绑定邮箱
            String[] formData = bindMailView.getFormData();
            if (validateFormData(formData)) {
                //绑定邮箱参数组装
                BindMailData bindMailDataBuilder = new BindMailData.Builder()
                        .account(account)
                        .identity(pwd)
                        .packageId(packageId)
                        .email(formData[0])
                        .code(formData[1]).build();

                UbUiManager.getInstance().postData(bindMailDataBuilder);

            }
        }
    }

    @Override
    protected void onOrientationChanged() {
        super.onOrientationChanged();
        TipsDialog.hiddenDialog();
    }

    //计数为0时恢复按钮，否则显示剩余秒数并禁用按钮
    public void setCountDown(int count) {
        // The label is captured on the first call, which resetGetMailCodeTime makes before the
        // timer starts, while the button still shows its plain text.
        if (TextUtils.isEmpty(emailCodeBtText)) {
            emailCodeBtText = bindMailView.getEmailCodeBt().getText().toString();
        }
        if (count == 0) {
            bindMailView.getEmailCodeBt().setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 48));
            bindMailView.getEmailCodeBt().setText(emailCodeBtText);
            bindMailView.getEmailCodeBt().setEnabled(true);
        } else {
            bindMailView.getEmailCodeBt().setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 40));
            // With a count of 42 the button shows the base label followed by "(42s)", parsed as
            // HTML.
            String countdownText = "(" + count + "s)";
            Spannable spannable = (Spannable) Html.fromHtml(emailCodeBtText + countdownText);
            bindMailView.getEmailCodeBt().setText(spannable);
            bindMailView.getEmailCodeBt().setEnabled(false);
        }
    }

    //获取绑定邮箱验证码后从60开始计数
    public void resetGetMailCodeTime() {
        setCountDown(cd);

        // Cancelling the previous timer stops two timers from writing to the same button.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Ticks every 100 ms over 60,000 ms, so the shown second changes soon after the real one
        // does.
        mTimer = new CountDownTimer(cd * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label shows the second in progress: 59,950 ms gives 60 and 400
                // ms gives 1; only onFinish shows 0 and enables the button again.
                int uiEndTime = (int) Math.ceil(millisUntilFinished / 1000.00);
                setCountDown(uiEndTime);
            }

            @Override
            public void onFinish() {
                setCountDown(0);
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
