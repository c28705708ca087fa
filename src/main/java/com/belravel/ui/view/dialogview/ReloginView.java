/*
 * Builds a relogin prompt: one centred text and a single relogin button, stacked in content. The
 * close button is hidden, so the button is the only way out of the page. Callers take the button
 * from getReloginBt and attach the click handling; it is created in initLayout during the base
 * constructor.
 */
package com.belravel.ui.view.dialogview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

import static com.garvobex.seasdk.btcore.common.util.BTScreenUtil.countTextSize;

public class ReloginView extends BaseDialogView {

    /**
     * Assigned from initLayout inside the base constructor, so it carries no initializer.
     */
    private UbImageButton reloginBt;

    public ReloginView(UbDialog ubDialog) {
        super(ubDialog, BTScreenUtil.getInstance(ubDialog.getContext()).getHorizontalPX(760), WindowManager.LayoutParams.WRAP_CONTENT, 36);
    }

    @Override
    protected void initLayout(Context context) {
        btnClose.setVisibility(GONE);
        // Rows are 650 units wide in a 760-unit dialog. The same 100 vertical units separate the
        // top edge from the text and the text from the button.
        int noticeWith = BTScreenUtil.getInstance(context).getHorizontalPX(650);
        int space = BTScreenUtil.getInstance(context).getVerticalPX(100);
        // title
        HtmlTextView tvTitle = new HtmlTextView(context);
        // The text is centred both ways within its 650-unit box.
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tvTitleLayoutParams = new LinearLayout.LayoutParams(noticeWith,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitleLayoutParams.setMargins(0,
            space, 0, 0);
        tvTitle.setLayoutParams(tvTitleLayoutParams);
        tvTitle.setTextColor(BTResourceUtil.findColorByName("relogin_tv_notice_color"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize(getContext(), 40));
        tvTitle.setHtml(BTResourceUtil.findStringByName("relogin_notice_tv_tips"));
        content.addView(tvTitle);

        // bt agree
        int textSize = countTextSize(getContext(), 60);
        int btnHeight = BTScreenUtil.getInstance(context).getVerticalPX(113);
        // 60 units, scaled horizontally, below the button form the dialog's lower edge.
        int halfSpace1 = BTScreenUtil.getInstance(context).getHorizontalPX(60);
        ColorStateList textColors = BTResourceUtil.findColorStateListByName("bt_text_color_selector");

        // Only the first entry of the configured array becomes the button label.
        String[] btAgreeText = BTResourceUtil.findStringArrayByName("relogin_notice_bt_config");
        reloginBt = new UbImageButton(context);
        reloginBt.setBtBackground(BTResourceUtil.findDrawableByName("btn_noicon_img"))
            .setText(btAgreeText[0], textSize, textColors);
        reloginBt.setMinWidth(noticeWith);
        reloginBt.setMinHeight(btnHeight);
        LinearLayout.LayoutParams btAgreeLayoutParams = new LinearLayout.LayoutParams(noticeWith,
            btnHeight);
        btAgreeLayoutParams.topMargin = space;
        btAgreeLayoutParams.bottomMargin = halfSpace1;
        reloginBt.setLayoutParams(btAgreeLayoutParams);
        content.addView(reloginBt);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    public UbImageButton getReloginBt() {
        return reloginBt;
    }
}
