/*
 * Builds the user-center screen in code. A centered column holds a selectable user-info text, a
 * notice text, a row for buttons added later and a right-aligned bottom row with a delete-account
 * label and a support button. A close button is pinned to the top-right corner. Sizes are design
 * values scaled through BTScreenUtil. Every clickable view gets the same click listener, and the
 * delete label carries a string tag. The close button's two size sets are kept in fields so that
 * onOrientationChanged can switch between them, and addButtons rebuilds the button row from config
 * arrays. The getters hand the text views and close button to callers, who fill in content and
 * behaviour.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

import java.util.List;

public class UserCenterView extends BasePageView {
    private HtmlTextView userInfoTv;
    private HtmlTextView noticeTv;
    private LinearLayout buttonsLL;
    private TextView delAccountTv;
    /**
     * The padding and size pairs are filled in initLayout, horizontal values through
     * getHorizontalPX and vertical ones through getVerticalPX, and reused on each orientation
     * change.
     */
    private int smallPaddingX;
    private int smallPaddingY;
    private int bigPaddingX;
    private int bigPaddingY;
    private int smallWidth;
    private int smallHeight;
    private int bigWidth;
    private int bigHeight;
    private ImageButton btnClose;

    public UserCenterView(Context context, View.OnClickListener mClickListener) {
        super(context, mClickListener);
    }

    @Override
    protected void initLayout(Context context) {
        // A full-size RelativeLayout root lets the column be centered while the close button is
        // anchored to a corner independently.
        RelativeLayout rlRoot = new RelativeLayout(context);
        rlRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(rlRoot);

        LinearLayout verticalLLview = new LinearLayout(context);
        verticalLLview.setOrientation(LinearLayout.VERTICAL);
        verticalLLview.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        verticalLLview.setLayoutParams(layoutParams);
        rlRoot.addView(verticalLLview);

        // The user-info text, the notice text and the bottom row share this 838-unit width, so the
        // right-aligned bottom items line up with the text edge.
        int textInfoWidth = BTScreenUtil.getInstance(context).getHorizontalPX(838);
        int textInfoHeight = BTScreenUtil.getInstance(context).getVerticalPX(130d);
        int buttonhalfmargin = BTScreenUtil.getInstance(context).getVerticalPX(30d);
        int textInfoBuLess = BTScreenUtil.getInstance(context).getVerticalPX(40d);
        BTScreenUtil.getInstance(context).getVerticalPX(10d);

        userInfoTv = new HtmlTextView(context);
        userInfoTv.setGravity(Gravity.CENTER);
        // Selectable, so the user can copy the account details shown here.
        userInfoTv.setTextIsSelectable(true);
        LinearLayout.LayoutParams userInfoLayoutParams = new LinearLayout.LayoutParams(textInfoWidth, textInfoHeight);
        userInfoTv.setLayoutParams(userInfoLayoutParams);
        userInfoTv.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        userInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context, 46));
        // The line-spacing multiplier is 1.0 from Android P and 1.2 below; the notice text uses
        // the same rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            userInfoTv.setLineSpacing(0, 1);
        } else {
            userInfoTv.setLineSpacing(0, 1.2f);
        }
        verticalLLview.addView(userInfoTv);


        int noticeHeight = BTScreenUtil.getInstance(context).getVerticalPX(116d);
        noticeTv = new HtmlTextView(context);
        noticeTv.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams noticeLayoutParams = new LinearLayout.LayoutParams(textInfoWidth, noticeHeight);
        // 40 vertical units separate the info text from the notice. The button row and the bottom
        // row each sit 30 units below the view above them.
        noticeLayoutParams.topMargin = textInfoBuLess;
        noticeTv.setLayoutParams(noticeLayoutParams);
        noticeTv.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        noticeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context, 40));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            noticeTv.setLineSpacing(0, 1);
        } else {
            noticeTv.setLineSpacing(0, 1.2f);
        }
        verticalLLview.addView(noticeTv);

        /**
         * 按钮区域
         */
        buttonsLL = new LinearLayout(context);
        // Starts empty; addButtons fills it.
        buttonsLL.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsLp.topMargin = buttonhalfmargin;
        buttonsLL.setLayoutParams(buttonsLp);
        verticalLLview.addView(buttonsLL);

        int horizontalLength = textInfoWidth;
        ColorStateList textColorSL = BTResourceUtil.findColorStateListByName("bt_usercenter_text_color_selector");
        int mediumPadding = BTScreenUtil.getInstance(context).getHorizontalPX(16);
        int supportButtonHeight = BTScreenUtil.getInstance(context).getHorizontalPX(52);
        int supportButtonTextSize = BTScreenUtil.countTextSize(getContext(), 36);

        /**
         * 底部区域
         */
        LinearLayout bottomLlObj = new LinearLayout(context);
        bottomLlObj.setOrientation(LinearLayout.HORIZONTAL);
        // RIGHT gravity with the column's width pushes the delete label and support button against
        // the right edge of the text block.
        bottomLlObj.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams bottomLlObjLp = new LinearLayout.LayoutParams(horizontalLength, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLlObjLp.topMargin = buttonhalfmargin;
        bottomLlObj.setLayoutParams(bottomLlObjLp);
        verticalLLview.addView(bottomLlObj);

        //删除账号按钮
        delAccountTv = new TextView(context);
        // Two trailing spaces keep the label from touching the support button.
        delAccountTv.setText(BTResourceUtil.findStringByName("ub_del_bt_title") + "  ");
        delAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context, 36));
        delAccountTv.setTextColor(BTResourceUtil.findColorByName("faq_titile_bg_color"));
        delAccountTv.setBackgroundColor(BTResourceUtil.findColorByName("bt_clean_color"));
        // The shared listener can tell this view apart by its tag.
        delAccountTv.setTag("BTN_CHECK_BINDEMAIL");
        bottomLlObj.addView(delAccountTv);
        delAccountTv.setOnClickListener(mClickListener);
        //客服按钮
        String[] supportButton3UbCfg = BTResourceUtil.findStringArrayByName("usercenter_bt_support_config");
        // Built from the "usercenter_bt_support_config" string array with the icon-button
        // background and the same text-color selector as the row buttons.
        UbImageButton supportButton3 = createIconButton(context, supportButtonTextSize, false, 0,
                mediumPadding, supportButtonHeight, supportButtonHeight, textColorSL, BTResourceUtil.findDrawableByName("btn_withicon_img"),
                supportButton3UbCfg);
        bottomLlObj.addView(supportButton3);
        supportButton3.setOnClickListener(mClickListener);

        /**
         * 关闭按钮
         */
        btnClose = new ImageButton(context);
        // Orientation is read once here; later changes arrive through onOrientationChanged.
        boolean isLandscape = BTScreenUtil.getInstance(getContext()).isLandscape(getContext());
        smallPaddingX = BTScreenUtil.getInstance(context).getHorizontalPX(30);
        smallPaddingY = BTScreenUtil.getInstance(context).getVerticalPX(30);
        bigPaddingX = BTScreenUtil.getInstance(context).getHorizontalPX(50);
        bigPaddingY = BTScreenUtil.getInstance(context).getVerticalPX(50);
        smallWidth = BTScreenUtil.getInstance(context).getHorizontalPX(120);
        smallHeight = BTScreenUtil.getInstance(context).getVerticalPX(120);
        bigWidth = BTScreenUtil.getInstance(context).getHorizontalPX(160);
        bigHeight = BTScreenUtil.getInstance(context).getVerticalPX(160);
        // Landscape uses a 160-unit box with 50-unit padding and portrait a 120-unit box with
        // 30-unit padding, so both leave 160 − 2×50 = 120 − 2×30 = 60 units for the icon.
        if (isLandscape) {
            //横屏状态，增大padding
            btnClose.setPadding(bigPaddingX, bigPaddingY, bigPaddingX, bigPaddingY);
        } else {
            //竖屏状态，缩小padding
            btnClose.setPadding(smallPaddingX, smallPaddingY, smallPaddingX, smallPaddingY);
        }
        btnClose.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnClose.setImageDrawable(BTResourceUtil.findDrawableByName("btn_close_img"));
        // A transparent background replaces the default ImageButton frame so only the icon shows.
        btnClose.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(isLandscape ? bigWidth : smallWidth,
                isLandscape ? bigHeight : smallHeight);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnClose.setLayoutParams(closeLayoutParams);
        btnClose.setOnClickListener(mClickListener);
        rlRoot.addView(btnClose);
    }

    //更新按钮
    public void addButtons(Context context, List<String[]> btnConfigList) {
        // A null or empty list leaves the current buttons in place. Otherwise the row is cleared
        // and rebuilt, one button per config array.
        if (btnConfigList == null || btnConfigList.size() == 0) {
            return;
        }
        buttonsLL.removeAllViews();
        int fontSize = BTScreenUtil.countTextSize(getContext(), 40);
        int buttonmargin = BTScreenUtil.getInstance(context).getHorizontalPX(30);
        int padding = BTScreenUtil.getInstance(context).getHorizontalPX(70);
        int buttonHeight = BTScreenUtil.getInstance(context).getVerticalPX(260);
        int buttonSpace = BTScreenUtil.getInstance(context).getHorizontalPX(30);
        Drawable buttonBackground = BTResourceUtil.findDrawableByName("btn_noicon_img");
        ColorStateList textColorSL = BTResourceUtil.findColorStateListByName("bt_usercenter_text_color_selector");
        // Each button is a square of 260 vertical units. Only the first has no left margin, so
        // three buttons give margins 0, 30 and 30 horizontal units.
        for (int i = 0; i <= btnConfigList.size() - 1; i++) {

            UbImageButton facebookButton = createTopIconButton(context, fontSize, true, buttonmargin,
                    0, padding,
                    padding, textColorSL, buttonBackground, btnConfigList.get(i));
            facebookButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams facebookButtonLp = new LinearLayout.LayoutParams(buttonHeight, buttonHeight);
            facebookButtonLp.gravity = Gravity.CENTER;
            if (i != 0) {
                facebookButtonLp.setMargins(buttonSpace, 0, 0, 0);
            } else {
                facebookButtonLp.setMargins(0, 0, 0, 0);
            }
            facebookButton.setLayoutParams(facebookButtonLp);
            buttonsLL.addView(facebookButton);
            // All row buttons share the page's listener, like the other controls.
            facebookButton.setOnClickListener(mClickListener);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Guards against a call before initLayout has created the close button.
        if (btnClose != null) {
            int paddingX = isLandscape ? bigPaddingX : smallPaddingX;
            int paddingY = isLandscape ? bigPaddingY : smallPaddingY;
            //调整padding
            btnClose.setPadding(paddingX, paddingY, paddingX, paddingY);
            //调整宽高
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
            layoutParams.width = isLandscape ? bigWidth : smallWidth;
            layoutParams.height = isLandscape ? bigHeight : smallHeight;
            // Setting the parameters again makes the new width and height take effect.
            btnClose.setLayoutParams(layoutParams);
        }
    }

    public HtmlTextView getUserInfoTv() {
        // Exposed so callers can set the account text.
        return userInfoTv;
    }

    public HtmlTextView getNoticeTv() {
        // Exposed so callers can set the notice text.
        return noticeTv;
    }


    public ImageButton getBtnClose() {
        // Exposed so callers can reach the close button.
        return btnClose;
    }
}
