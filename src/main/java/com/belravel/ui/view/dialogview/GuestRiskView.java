/*
 * Builds a risk notice page with the same layout as the first-access notice but without the
 * reminder checkbox: a title, a tips text, a bind button and a later button stacked in content.
 * Its texts come from the risk-specific string resources, while both buttons reuse the notice
 * page's labels and backgrounds. The close button is left visible, and the later button carries
 * the bottom margin that forms the dialog's lower edge. Callers attach handlers through the two
 * getters after construction.
 */
package com.belravel.ui.view.dialogview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

import static com.garvobex.seasdk.btcore.common.util.BTScreenUtil.countTextSize;

public class GuestRiskView extends BaseDialogView {

    /**
     * Created in initLayout during the base constructor and kept without initializers so that the
     * assignment stands.
     */
    private UbImageButton bindBt;
    private UbImageButton laterBt;

    public GuestRiskView(UbDialog ubDialog) {
        super(ubDialog, BTScreenUtil.getInstance(ubDialog.getContext()).getHorizontalPX(760), WindowManager.LayoutParams.WRAP_CONTENT, 36);
    }

    @Override
    protected void initLayout(Context context) {
        // Rows are 666 units wide in the 760-unit dialog. The 26 and 42 spacings are scaled
        // horizontally, although they are used as vertical margins.
        int noticeWith = BTScreenUtil.getInstance(context).getHorizontalPX(666);
        int halfSpace = BTScreenUtil.getInstance(context).getHorizontalPX(26);
        int space = BTScreenUtil.getInstance(context).getHorizontalPX(42);
        // title
        HtmlTextView tvTitle = new HtmlTextView(context);
        LinearLayout.LayoutParams tvTitleLayoutParams = new LinearLayout.LayoutParams(noticeWith, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitleLayoutParams.setMargins(0, space, 0, 0);
        tvTitle.setLayoutParams(tvTitleLayoutParams);
        tvTitle.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize(getContext(), 48));
        // Same colour and sizes as the notice title, but with the risk text resource.
        tvTitle.setHtml(BTResourceUtil.findStringByName("notice_tv_title_risk"));
        content.addView(tvTitle);

        // tips
        HtmlTextView tvNoticeTips = new HtmlTextView(context);
        LinearLayout.LayoutParams tvNoticeTipsLayoutParams = new LinearLayout.LayoutParams(noticeWith, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvNoticeTipsLayoutParams.setMargins(0, BTScreenUtil.getInstance(context).getVerticalPX(30), 0, 0);
        tvNoticeTips.setLayoutParams(tvNoticeTipsLayoutParams);
        tvNoticeTips.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        tvNoticeTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize(getContext(), 40));
        tvNoticeTips.setHtml(BTResourceUtil.findStringByName("notice_tv_tips_risk"));
        content.addView(tvNoticeTips);

        // bt bind
        int textSize = countTextSize(getContext(), 48);
        int btnHeight = BTScreenUtil.getInstance(context).getVerticalPX(112);
        ColorStateList textColors = BTResourceUtil.findColorStateListByName("bt_text_color_selector");

        // Button labels are the first entry of the shared notice arrays, so changing those arrays
        // changes both pages.
        String[] btBindText = BTResourceUtil.findStringArrayByName("notice_bind_bt_config");
        bindBt = new UbImageButton(context);
        bindBt.setBtBackground(BTResourceUtil.findDrawableByName("btn_noicon_img"))
            .setText(btBindText[0], textSize, textColors);
        bindBt.setMinWidth(noticeWith);
        bindBt.setMinHeight(btnHeight);
        LinearLayout.LayoutParams btBindLayoutParams = new LinearLayout.LayoutParams(noticeWith, btnHeight);
        // The gap above the bind button is 52 units (2 × 26), and the gap above the later button
        // is 26 units.
        btBindLayoutParams.topMargin = halfSpace * 2;
        btBindLayoutParams.bottomMargin = 0;
        bindBt.setLayoutParams(btBindLayoutParams);
        content.addView(bindBt);

        // bt later
        String[] btLaterText = BTResourceUtil.findStringArrayByName("notice_later_bt_config");
        laterBt = new UbImageButton(context);
        laterBt.setBtBackground(BTResourceUtil.findDrawableByName("btn_noicon_negative_img"))
            .setText(btLaterText[0], textSize, textColors);
        laterBt.setMinWidth(noticeWith);
        laterBt.setMinHeight(btnHeight);
        LinearLayout.LayoutParams btLaterLayoutParams = new LinearLayout.LayoutParams(noticeWith, btnHeight);
        btLaterLayoutParams.topMargin = halfSpace;
        // With no checkbox row below, the later button takes the 42-unit bottom spacing itself.
        btLaterLayoutParams.bottomMargin = space;
        laterBt.setLayoutParams(btLaterLayoutParams);
        content.addView(laterBt);


    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    public UbImageButton getBindBt() {
        return bindBt;
    }

    public UbImageButton getLaterBt() {
        return laterBt;
    }
}
