/*
 * Builds the first-access notice page inside the shared dialog frame: a title, a tips text, a
 * primary bind button, a secondary later button and a remind-me checkbox row, stacked in that
 * order in content. The close button is hidden, so the page is left only through its buttons,
 * which callers reach with the getters and wire up themselves. All widgets are created in
 * initLayout during the base constructor, so the getters return them as soon as the object exists.
 */
package com.belravel.ui.view.dialogview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

import static com.garvobex.seasdk.btcore.common.util.BTScreenUtil.countTextSize;

/**
 * First access notification layout
 */
public class GuestNoticeView extends BaseDialogView {

    /**
     * Assigned in initLayout, which runs from the base constructor, so these fields must stay
     * without initializers.
     */
    private UbImageButton bindBt;
    private UbImageButton laterBt;
    private CheckBox remindCheckBox;

    public GuestNoticeView(UbDialog ubDialog) {
        // The dialog is 760 scaled units wide, its height wraps the stacked rows, and its corners
        // are rounded by 36.
        super(ubDialog, BTScreenUtil.getInstance(ubDialog.getContext()).getHorizontalPX(760), WindowManager.LayoutParams.WRAP_CONTENT, 36);
    }

    @Override
    protected void initLayout(Context context) {
        // Hidden so that the only exits are the bind and later buttons.
        btnClose.setVisibility(GONE);
        // All rows share the 666-unit width, leaving 47 units on each side in the 760-unit dialog.
        // The spacing values are scaled on the horizontal axis even where they serve as vertical
        // margins.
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
        tvTitle.setHtml(BTResourceUtil.findStringByName("notice_tv_title"));
        content.addView(tvTitle);

        // tips
        HtmlTextView tvNoticeTips = new HtmlTextView(context);
        LinearLayout.LayoutParams tvNoticeTipsLayoutParams = new LinearLayout.LayoutParams(noticeWith, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvNoticeTipsLayoutParams.setMargins(0, BTScreenUtil.getInstance(context).getVerticalPX(30), 0, 0);
        tvNoticeTips.setLayoutParams(tvNoticeTipsLayoutParams);
        tvNoticeTips.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        tvNoticeTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize(getContext(), 40));
        tvNoticeTips.setHtml(BTResourceUtil.findStringByName("notice_tv_tips"));
        content.addView(tvNoticeTips);

        // bt bind
        int textSize = countTextSize(getContext(), 48);
        int btnHeight = BTScreenUtil.getInstance(context).getVerticalPX(112);
        ColorStateList textColors = BTResourceUtil.findColorStateListByName("bt_text_color_selector");

        // Only the first element of the configured string array becomes the label, so the array
        // needs at least one entry.
        String[] btBindText = BTResourceUtil.findStringArrayByName("notice_bind_bt_config");
        bindBt = new UbImageButton(context);
        bindBt.setBtBackground(BTResourceUtil.findDrawableByName("btn_noicon_img"))
            .setText(btBindText[0], textSize, textColors);
        bindBt.setMinWidth(noticeWith);
        bindBt.setMinHeight(btnHeight);
        LinearLayout.LayoutParams btBindLayoutParams = new LinearLayout.LayoutParams(noticeWith, btnHeight);
        // The bind button sits 52 units (twice 26) below the tips, and the later button sits 26
        // units below the bind button.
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
        btLaterLayoutParams.bottomMargin = 0;
        laterBt.setLayoutParams(btLaterLayoutParams);
        content.addView(laterBt);

        // checkbox
        int btnCheckWith = BTScreenUtil.getInstance(context).getHorizontalPX(60);

        View[] views = addCheckLine(context, content,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            halfSpace, space, btnCheckWith);
        // Index 0 is the checkbox and index 1 the label, as addCheckLine returns them.
        remindCheckBox = (CheckBox) views[0];
        HtmlTextView htmlTextView = (HtmlTextView) views[1];
        htmlTextView.setHtml(BTResourceUtil.findStringByName("notice_tv_remind"));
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

    public CheckBox getRemindCheckBox() {
        return remindCheckBox;
    }
}
