/*
 * Builds a form with an account notice, an HTML notice, an email field, a row pairing a code field
 * with a get-code button, and a bind button. Everything is created in initLayout. The code button
 * is placed inside a RelativeLayout and anchored to the code field by its view id. Both buttons
 * report to the listener passed to the constructor. Accessors expose the notices, the code field
 * and the code button so the owner can fill in text and update them, and getFormData returns the
 * email and the code.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

public class BindMailView extends BasePageView {
    /**
     * Notice widths for landscape and portrait, kept for onOrientationChanged.
     */
    private int bigNoticeRowWidth,smallNoticeRowWidth;
    private HtmlTextView notice;
    private HtmlTextView noticeAccount;
    private UbImageButton emailCodeBt;
    private EditText emailCodeEt,emailEt;
    
    public BindMailView(Context mContext,  View.OnClickListener mClickListener) {
        super(mContext, mClickListener);
    }

    @Override
    protected void initLayout(Context context) {
        // Chooses the starting width of both notices from the orientation at construction.
        boolean isLandscape = BTScreenUtil.getInstance(getContext()).isLandscape(getContext());
        bigNoticeRowWidth = BTScreenUtil.getInstance(context).getHorizontalPX(1020);
        smallNoticeRowWidth = BTScreenUtil.getInstance(context).getHorizontalPX(900);
        //输入行的宽高与间距
        final int total_row_width = BTScreenUtil.getInstance(context).getHorizontalPX(838);
        final int total_row_height = BTScreenUtil.getInstance(context).getVerticalPX(112);
        BTScreenUtil.getInstance(context).getVerticalPX(26);
        
        final int email_row_topmargin = BTScreenUtil.getInstance(context).getVerticalPX(42);
        final int account_notice_topmargin = BTScreenUtil.getInstance(context).getVerticalPX(80);
        
        noticeAccount = new HtmlTextView(context);
        noticeAccount.setGravity(Gravity.CENTER);
        // The account notice sits account_notice_topmargin below the top and, unlike notice, keeps
        // this width after orientation changes.
        LayoutParams llpNoticeAccount = new LayoutParams(isLandscape ? bigNoticeRowWidth : smallNoticeRowWidth ,LayoutParams.WRAP_CONTENT);
        llpNoticeAccount.setMargins(0, account_notice_topmargin, 0, 0);
        noticeAccount.setLayoutParams(llpNoticeAccount);
        noticeAccount.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        noticeAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 42));
        this.addView(noticeAccount);
        
        //声明文本
        notice = new HtmlTextView(context);
        notice.setGravity(Gravity.CENTER);
        LayoutParams llpNotice = new LayoutParams(isLandscape ? bigNoticeRowWidth : smallNoticeRowWidth ,LayoutParams.WRAP_CONTENT);
        llpNotice.setMargins(0, 0, 0, 0);
        notice.setLayoutParams(llpNotice);
        notice.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 36));
        this.addView(notice);

        //添加输入框---邮箱
        String etEmailHint = BTResourceUtil.findStringByName("bindmail_et_email_hint");
		// Two null entries passed as the email row's right icons.
		Drawable[] mArrowDrawables = new Drawable[2];
		int padding_combine=BTScreenUtil.getInstance(context).getHorizontalPX(30);
		int compound_draw_width = total_row_height * 150 / 130;
        int compound_drawwidth = BTScreenUtil.getInstance(context).getHorizontalPX(60);
        // Equal padding on the left and right, shared by the email row and the code row.
        int[] padding_combine_arr=new int[]{padding_combine,0,padding_combine,0};
        emailEt = createInputRow(context, this, total_row_width,total_row_height,email_row_topmargin,etEmailHint,null,mArrowDrawables,padding_combine_arr,0,
                compound_draw_width,total_row_height,compound_drawwidth,compound_drawwidth,false);
        
        //添加输入框---邮箱验证码及获取按钮
        String etEmailCodeHint = BTResourceUtil.findStringByName("bindmail_et_email_code_hint");
        // The same named drawable fills both right-icon slots of the code row.
        Drawable[] arrowDrawables = new Drawable[]{BTResourceUtil.findDrawableByName("icon_tips_normal"),BTResourceUtil.findDrawableByName("icon_tips_normal")};
		// A horizontal wrapper holding a RelativeLayout of full row width, so the code field and
		// its button share one line.
		LinearLayout layoutEmail = new LinearLayout(context);
		layoutEmail.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams llpEmail = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpEmail.topMargin = email_row_topmargin;
		layoutEmail.setLayoutParams(llpEmail);
		this.addView(layoutEmail);

		RelativeLayout createCodeRlt = new RelativeLayout(context);
		createCodeRlt.setGravity(Gravity.CENTER_VERTICAL);
		createCodeRlt.setLayoutParams(new RelativeLayout.LayoutParams(total_row_width, LayoutParams.WRAP_CONTENT));
		layoutEmail.addView(createCodeRlt);
		final int email_code_topmargin = 0;
		final int email_code_row_width = BTScreenUtil.getInstance(context).getHorizontalPX(496);
		emailCodeEt = createInputRow(context, createCodeRlt, email_code_row_width, total_row_height, email_code_topmargin,
				etEmailCodeHint, null, arrowDrawables, padding_combine_arr, 0, compound_draw_width, total_row_height, compound_drawwidth, compound_drawwidth, false);
		// 11001 is the anchor the button's ALIGN_TOP and ALIGN_BOTTOM rules refer to; changing it
		// means changing those rules too.
		emailCodeEt.setId(11001);

		Drawable getbtBackDrawable = BTResourceUtil.findDrawableByName("btn_mailcode_img");
		String[] getcode_config_arr = BTResourceUtil.findStringArrayByName("bindmail_bt_getcode_config");
		// The button takes the row width left after the field, minus a gap; at unit scale that is
		// 838 - 496 - 20 = 322.
		int drawWidth = total_row_width - email_code_row_width - BTScreenUtil.getInstance(context).getHorizontalPX(20);
		int text_size = BTScreenUtil.countTextSize(getContext(), 48);
		emailCodeBt = createIconButton(context, text_size, true, 0, 0, 0, 0, null, getbtBackDrawable, getcode_config_arr);
		RelativeLayout.LayoutParams llpResetPwdBt = new RelativeLayout.LayoutParams(drawWidth, total_row_height);
		// Right-aligned, with its top and bottom matched to the field's, so its height follows the
		// code field.
		llpResetPwdBt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		//与id为11001的视图上下对齐
		llpResetPwdBt.addRule(RelativeLayout.ALIGN_TOP, 11001);
		llpResetPwdBt.addRule(RelativeLayout.ALIGN_BOTTOM, 11001);
		emailCodeBt.setLayoutParams(llpResetPwdBt);
		emailCodeBt.setPadding(0, 0, 0, 0);
		createCodeRlt.addView(emailCodeBt);
		// The same listener as the bind button; getEmailCodeBt lets the owner update this button
		// afterwards.
		emailCodeBt.setOnClickListener(mClickListener);

        //声明绑定按钮
        int text_size2 = BTScreenUtil.countTextSize(getContext(), 48);
        Drawable bindbtBackDrawable=BTResourceUtil.findDrawableByName("btn_noicon_img");
        String[] bind_config_arr= BTResourceUtil.findStringArrayByName("bindmail_bt_config");
        // A null colour list makes createBtNoIconButton use the default text colours; the label
        // and tag come from bindmail_bt_config.
        UbImageButton ubBindBt = createIconButton(context, text_size2,true,0, 0,0,0,null,bindbtBackDrawable,bind_config_arr);
        LayoutParams llpLoginBt = new LinearLayout.LayoutParams(total_row_width, total_row_height);
        llpLoginBt.gravity = Gravity.CENTER;
        llpLoginBt.setMargins(0, email_row_topmargin, 0, 0);
        ubBindBt.setLayoutParams(llpLoginBt);
        this.addView(ubBindBt);
        ubBindBt.setOnClickListener(mClickListener);
    }

    @Override
	public void onOrientationChanged(boolean isLandscape){
		if(null != notice){
		    ViewGroup.LayoutParams layoutParams= notice.getLayoutParams();
		    layoutParams.width=isLandscape?bigNoticeRowWidth:smallNoticeRowWidth;
            notice.setLayoutParams(layoutParams);
		}
	}

    /**
     * Returns the email text and then the code text, both untrimmed.
     */
    public String[] getFormData() {
        return new String[] { emailEt.getText().toString(), emailCodeEt.getText().toString() };
    }

    public HtmlTextView getNoticeAccount() {
        return noticeAccount;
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
    
    
}
