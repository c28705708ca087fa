/*
 * Lays out the email password-reset page in code, top to bottom: a centred notice, a row with the
 * code field and a send button on its right, a new-password field, and a full-width confirm
 * button. Sizes are fixed numbers passed through the screen helper, horizontal for widths and
 * vertical for heights. Both buttons report through mClickListener. The getters expose the notice
 * and the send button to whoever holds the view, and getFormData reads the two inputs.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

/**
 * Reset a forgotten password with a code sent to the bound email: the notice naming the email,
 * the code row with its send button (BTN_SENDEMAILCODE), the new password, and the confirm button
 * (BTN_CHANGEPWDBYEMAIL).
 */
public class ChangePwdByEmailView extends BasePageView {
    /**
     * Set only in initLayout; the getters and getFormData hand them out afterwards.
     */
    private HtmlTextView notice;
    private EditText emailCodeEt;
    private UbImageButton emailCodeBt;
    private EditText newPwdEt;

    public ChangePwdByEmailView(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void initLayout(Context context) {
        BTScreenUtil screen = BTScreenUtil.getInstance(context);
        int rowWidth = screen.getHorizontalPX(838);
        int rowHeight = screen.getVerticalPX(112);
        int rowSpace = screen.getVerticalPX(42);
        int padding = screen.getHorizontalPX(30);
        // Keeps a 150:130 ratio to the row height, with integer division: a row height of 112 px
        // gives 112*150/130 = 129 px.
        int iconWidth = rowHeight * 150 / 130;
        int iconSize = screen.getHorizontalPX(60);
        int[] paddings = {padding, 0, padding, 0};

        notice = new HtmlTextView(context);
        notice.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams noticeLp = new LinearLayout.LayoutParams(screen.getHorizontalPX(1020), LayoutParams.WRAP_CONTENT);
        noticeLp.topMargin = screen.getVerticalPX(80);
        notice.setLayoutParams(noticeLp);
        notice.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context, 36));
        addView(notice);

        RelativeLayout codeRow = new RelativeLayout(context);
        LinearLayout.LayoutParams codeRowLp = new LinearLayout.LayoutParams(rowWidth, LayoutParams.WRAP_CONTENT);
        codeRowLp.topMargin = rowSpace;
        codeRow.setLayoutParams(codeRowLp);
        addView(codeRow);
        // The code field takes 496 of the row's 838, and the send button gets what is left after a
        // gap of 20. If the helper returned the numbers unchanged, the button would be 838 - 496 -
        // 20 = 322 wide.
        int codeWidth = screen.getHorizontalPX(496);
        Drawable tips = BTResourceUtil.findDrawableByName("icon_tips_normal");
        // Passes the same drawable for both icon states, and false as the last argument, where the
        // password row passes true.
        emailCodeEt = createInputRow(context, codeRow, codeWidth, rowHeight, 0,
                BTResourceUtil.findStringByName("bindmail_et_email_code_hint"), null, new Drawable[]{tips, tips}, paddings, 0,
                iconWidth, rowHeight, iconSize, iconSize, false);
        // This id is the anchor for the button's ALIGN_TOP and ALIGN_BOTTOM rules below. It must
        // not repeat inside codeRow, or those rules would point at another view.
        emailCodeEt.setId(11001);
        emailCodeBt = createIconButton(context, BTScreenUtil.countTextSize(context, 48), true, 0, 0, 0, 0, null,
                BTResourceUtil.findDrawableByName("btn_mailcode_img"), BTResourceUtil.findStringArrayByName("changepwdbyemail_bt_sendcode_config"));
        RelativeLayout.LayoutParams codeBtLp = new RelativeLayout.LayoutParams(rowWidth - codeWidth - screen.getHorizontalPX(20), rowHeight);
        // Pinned to the right and stretched between the field's top and bottom, so the button
        // keeps the field's height.
        codeBtLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        codeBtLp.addRule(RelativeLayout.ALIGN_TOP, 11001);
        codeBtLp.addRule(RelativeLayout.ALIGN_BOTTOM, 11001);
        emailCodeBt.setLayoutParams(codeBtLp);
        emailCodeBt.setPadding(0, 0, 0, 0);
        codeRow.addView(emailCodeBt);
        emailCodeBt.setOnClickListener(mClickListener);

        // Added straight to this page rather than to a row, with rowSpace above it.
        newPwdEt = createInputRow(context, this, rowWidth, rowHeight, rowSpace,
                BTResourceUtil.findStringByName("changepwd_et_newpwd_hint"), BTResourceUtil.findDrawableByName("icon_pwd"),
                new Drawable[]{BTResourceUtil.findDrawableByName("icon_pwd_unsee"), BTResourceUtil.findDrawableByName("icon_pwd_see")},
                new int[]{0, 0, padding, 0}, padding, iconWidth, rowHeight, iconSize, iconSize, true);

        UbImageButton confirm = createIconButton(context, BTScreenUtil.countTextSize(context, 46), true, 0, 0, 0, 0, null,
                BTResourceUtil.findDrawableByName("btn_noicon_img"), BTResourceUtil.findStringArrayByName("changepwdbyemail_bt_config"));
        LinearLayout.LayoutParams confirmLp = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        confirmLp.gravity = Gravity.CENTER;
        confirmLp.topMargin = rowSpace;
        confirm.setLayoutParams(confirmLp);
        addView(confirm);
        confirm.setOnClickListener(mClickListener);
    }

    public HtmlTextView getNotice() {
        return notice;
    }

    public EditText getEmailCodeEt() {
        return emailCodeEt;
    }

    public UbImageButton getEmailCodeBt() {
        return emailCodeBt;
    }

    /** {code, new password}. */
    public String[] getFormData() {
        // Reads the texts on each call, with no check, so empty strings come back as they are.
        return new String[]{emailCodeEt.getText().toString(), newPwdEt.getText().toString()};
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
    }
}
