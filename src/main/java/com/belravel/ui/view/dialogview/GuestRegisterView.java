/*
 * Builds the guest-registration consent page: an explanatory text, a privacy checkbox row, a
 * protocol checkbox row and an agree button, stacked in content. Callers read the two consent
 * states through agreePrivacy and agreeProtocol. They can also take the checkboxes, labels and
 * button from the getters to set label text and attach click handling. Unlike the notice pages,
 * the inherited close button stays visible. Every widget is created in initLayout during the base
 * constructor.
 */
package com.belravel.ui.view.dialogview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

import static com.garvobex.seasdk.btcore.common.util.BTScreenUtil.countTextSize;

public class GuestRegisterView extends BaseDialogView {

    /**
     * Set in initLayout from the base constructor; these fields have no initializers, so those
     * values are not overwritten.
     */
    private HtmlTextView privacyTv;
    private HtmlTextView protocolTv;
    private UbImageButton agreeBt;
    private CheckBox protocolCheckBox;
    private CheckBox privacyCheckBox;

    public GuestRegisterView(UbDialog ubDialog) {
        super(ubDialog, BTScreenUtil.getInstance(ubDialog.getContext())
            .getHorizontalPX(760), ViewGroup.LayoutParams.WRAP_CONTENT, 36);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    @Override
    protected void initLayout(Context context) {
        // Text rows and the button are 650 units wide, leaving 55 units on each side in the
        // 760-unit dialog.
        int noticeWith = BTScreenUtil.getInstance(context).getHorizontalPX(650);
        // title
        HtmlTextView tvTitle = new HtmlTextView(context);
        LinearLayout.LayoutParams tvTitleLayoutParams = new LinearLayout.LayoutParams(noticeWith,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitleLayoutParams.setMargins(0,
            BTScreenUtil.getInstance(context).getVerticalPX(90), 0, 0);
        tvTitle.setLayoutParams(tvTitleLayoutParams);
        tvTitle.setTextColor(BTResourceUtil.findColorByName("guest_register_tv_notice_color"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize(getContext(), 40));
        tvTitle.setHtml(BTResourceUtil.findStringByName("guest_register_notice_tv_tips"));
        content.addView(tvTitle);

        int btnCheckWith = BTScreenUtil.getInstance(context).getHorizontalPX(60);
        // Vertical gaps here are scaled on the vertical axis: 26 units between the two check rows
        // and 42 units above the first row and above the button.
        int halfSpace = BTScreenUtil.getInstance(context).getVerticalPX(26);
        int space = BTScreenUtil.getInstance(context).getVerticalPX(42);

        // The privacy row is added first, so it appears above the protocol row. Both labels start
        // empty and get their text from the caller through the getters.
        View[] views1 = addCheckLine(context, content,
            noticeWith,
            space, 0, btnCheckWith);
        privacyCheckBox = (CheckBox) views1[0];
        privacyTv = (HtmlTextView) views1[1];

        View[] views0 = addCheckLine(context, content,
            noticeWith,
            halfSpace, 0, btnCheckWith);
        protocolCheckBox = (CheckBox) views0[0];
        protocolTv = (HtmlTextView) views0[1];

        // bt agree
        int textSize = countTextSize(getContext(), 60);
        int btnHeight = BTScreenUtil.getInstance(context).getVerticalPX(113);
        // A bottom margin of 50 units, scaled horizontally, forms the dialog's edge below the
        // button.
        int halfSpace1 = BTScreenUtil.getInstance(context).getHorizontalPX(50);
        ColorStateList textColors = BTResourceUtil.findColorStateListByName("bt_text_color_selector");

        // The label is the first entry of the configured array.
        String[] btAgreeText = BTResourceUtil.findStringArrayByName("guest_register_notice_bt_config");
        agreeBt = new UbImageButton(context);
        agreeBt.setBtBackground(BTResourceUtil.findDrawableByName("btn_noicon_img"))
            .setText(btAgreeText[0], textSize, textColors);
        agreeBt.setMinWidth(noticeWith);
        agreeBt.setMinHeight(btnHeight);
        LinearLayout.LayoutParams btAgreeLayoutParams = new LinearLayout.LayoutParams(noticeWith,
            btnHeight);
        btAgreeLayoutParams.topMargin = space;
        btAgreeLayoutParams.bottomMargin = halfSpace1;
        agreeBt.setLayoutParams(btAgreeLayoutParams);
        content.addView(agreeBt);
    }

    /**
     * Both consent methods read the live checkbox state, so they reflect the user's choice at the
     * time of the call.
     */
    public boolean agreeProtocol() {
        return protocolCheckBox.isChecked();
    }

    public boolean agreePrivacy() {
        return privacyCheckBox.isChecked();
    }

    public CheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    public HtmlTextView getProtocolTv() {
        return protocolTv;
    }

    public CheckBox getPrivacyCheckBox() {
        return privacyCheckBox;
    }

    public HtmlTextView getPrivacyTv() {
        return privacyTv;
    }

    public UbImageButton getAgreeBt() {
        return agreeBt;
    }
}
