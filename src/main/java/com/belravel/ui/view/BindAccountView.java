/*
 * Builds a centred form with an HTML notice, an account field, a password field and a bind button.
 * All of them are created in initLayout from named resources and scaled pixel sizes. The notice
 * width depends on orientation, and onOrientationChanged switches it later. The bind button
 * reports to the listener passed to the constructor, and getFormData reads the two fields' text.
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

public class BindAccountView extends BasePageView {

    /**
     * Notice widths for landscape and portrait, kept so onOrientationChanged can switch between
     * them.
     */
    private int bigNoticeRowWidth,smallNoticeRowWidth;
    private HtmlTextView notice;
    private EditText accountEt, pwdEt;

    public BindAccountView(Context context, View.OnClickListener mClickListener) {
        super(context, mClickListener);
    }

    @Override
    protected void initLayout(Context mContext) {
        // Overrides the base gravity so the form is centred vertically as well.
        this.setGravity(Gravity.CENTER);
        // Picks the notice width for the orientation at construction; later changes come through
        // onOrientationChanged.
        boolean isLandscape = BTScreenUtil.getInstance(getContext()).isLandscape(getContext());
        bigNoticeRowWidth = BTScreenUtil.getInstance(mContext).getHorizontalPX(1020);
        smallNoticeRowWidth = BTScreenUtil.getInstance(mContext).getHorizontalPX(700);
        //输入行的宽高与间距
        final int total_row_width = BTScreenUtil.getInstance(mContext).getHorizontalPX(838);
        final int total_row_height = BTScreenUtil.getInstance(mContext).getVerticalPX(112);
        final int pwd_row_topmargin= BTScreenUtil.getInstance(mContext).getVerticalPX(26);
        final int account_row_topmargin= BTScreenUtil.getInstance(mContext).getVerticalPX(46);

        //声明文本
        notice = new HtmlTextView(mContext);
        notice.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams llpNotice = new RelativeLayout.LayoutParams(isLandscape ? bigNoticeRowWidth:smallNoticeRowWidth, LayoutParams.WRAP_CONTENT);
        llpNotice.setMargins(0, 0, 0, 0);
        notice.setLayoutParams(llpNotice);
        notice.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        notice.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 36));
        this.addView(notice);

        //添加输入框---用户名
        String etAccountHint = BTResourceUtil.findStringByName("register_et_account_hint");
        Drawable account_icon_drawable = BTResourceUtil.findDrawableByName("icon_account");
        Drawable pwd_icon_leftdrawable=BTResourceUtil.findDrawableByName("icon_pwd_unsee");
        Drawable pwd_icon_rightdrawable=BTResourceUtil.findDrawableByName("icon_pwd_see");
        int padding_combine=BTScreenUtil.getInstance(mContext).getHorizontalPX(38);
		// The left icon width scales the row height by 150/130, multiplying first so integer
		// division loses little; a height of 112 gives 16800 / 130 = 129.
		int compound_draw_width = total_row_height * 150 / 130;
        int compound_drawwidth = BTScreenUtil.getInstance(mContext).getHorizontalPX(60);
        // Used as padding_combine for both rows, while the scalar padding_combine is passed as
        // compound_duration.
        int[] padding_combine_arr=new int[]{0,0,padding_combine,0};
        // A non-password row with no right icons.
        accountEt = createInputRow(mContext, this, total_row_width,total_row_height,account_row_topmargin,etAccountHint,account_icon_drawable,null,padding_combine_arr,padding_combine,
                compound_draw_width,total_row_height,compound_drawwidth,compound_drawwidth,false);

        //添加输入框---密码
        String etPwdHint = BTResourceUtil.findStringByName("register_et_pwd_hint");
        Drawable lock_icon_drawable = BTResourceUtil.findDrawableByName("icon_pwd");
        // The pair of right icons is paired with isPwd true, which createInputRow passes on to
        // both setDrawable and setUpEditType.
        Drawable[] pwd_right_drawables=new Drawable[]{pwd_icon_leftdrawable,pwd_icon_rightdrawable};
		pwdEt = createInputRow(mContext, this, total_row_width, total_row_height, pwd_row_topmargin,
                etPwdHint,lock_icon_drawable,pwd_right_drawables,padding_combine_arr,padding_combine,compound_draw_width,total_row_height,compound_drawwidth,compound_drawwidth,true);


        //声明绑定按钮
        int text_size = BTScreenUtil.countTextSize(getContext(), 46);
        Drawable backDrawable=BTResourceUtil.findDrawableByName("btn_noicon_img");
        // The array supplies the label, the tag and an optional icon name, in the order
        // createIconButton and createBtNoIconButton read them.
        String[] confirm_config_arr= BTResourceUtil.findStringArrayByName("bind_bt_config");
        // A null colour list makes createBtNoIconButton use the default bt_text_color_selector;
        // all paddings and icon sizes are zero.
        UbImageButton ubBindBt = createIconButton(mContext, text_size,true,0, 0,0,0,null,backDrawable,confirm_config_arr);
        LayoutParams llpLoginBt = new LinearLayout.LayoutParams(total_row_width, total_row_height);
        llpLoginBt.gravity = Gravity.CENTER;
        llpLoginBt.setMargins(0, account_row_topmargin, 0, 0);
        ubBindBt.setLayoutParams(llpLoginBt);
        this.addView(ubBindBt);
        // Shares the constructor's listener; the button's tag comes from the config array.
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
     * Returns the account text and the password text in that order, untrimmed.
     */
    public String[] getFormData() {
        return new String[] { accountEt.getText().toString(), pwdEt.getText().toString() };
    }

    public HtmlTextView getNotice() {
        return notice;
    }

}
