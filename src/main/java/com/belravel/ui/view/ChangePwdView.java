/*
 * Builds the change-password page in code: two password fields, each with the lock icon and a pair
 * of eye icons, then a confirm button that reports through mClickListener. getFormData returns
 * what the fields hold at the moment it is called.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

/**
 * Change password: the old and the new password, and the confirm button (BTN_CHANGEPWD).
 */
public class ChangePwdView extends BasePageView {
    private EditText oldPwdEt;
    private EditText newPwdEt;

    public ChangePwdView(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void initLayout(Context context) {
        BTScreenUtil screen = BTScreenUtil.getInstance(context);
        int rowWidth = screen.getHorizontalPX(838);
        int rowHeight = screen.getVerticalPX(112);
        int padding = screen.getHorizontalPX(38);
        // Uses the same 150:130 ratio as the email page: a row height of 112 px gives 129 px.
        int iconWidth = rowHeight * 150 / 130;
        int eyeSize = screen.getHorizontalPX(60);
        // Only the right side of each field is padded.
        int[] paddings = {0, 0, padding, 0};
        Drawable lock = BTResourceUtil.findDrawableByName("icon_pwd");
        // The first field sits 116 below the top and the second only 26 below the first; both go
        // through the vertical helper.
        oldPwdEt = createInputRow(context, this, rowWidth, rowHeight, screen.getVerticalPX(116),
                BTResourceUtil.findStringByName("changepwd_et_oldpwd_hint"), lock, eyes(), paddings, padding,
                iconWidth, rowHeight, eyeSize, eyeSize, true);
        newPwdEt = createInputRow(context, this, rowWidth, rowHeight, screen.getVerticalPX(26),
                BTResourceUtil.findStringByName("changepwd_et_newpwd_hint"), BTResourceUtil.findDrawableByName("icon_pwd"), eyes(),
                paddings, padding, iconWidth, rowHeight, eyeSize, eyeSize, true);
        UbImageButton confirm = createIconButton(context, BTScreenUtil.countTextSize(context, 46), true, 0, 0, 0, 0, null,
                BTResourceUtil.findDrawableByName("btn_noicon_img"), BTResourceUtil.findStringArrayByName("changepwd_bt_config"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rowWidth, rowHeight);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = screen.getVerticalPX(46);
        confirm.setLayoutParams(lp);
        addView(confirm);
        confirm.setOnClickListener(mClickListener);
    }

    /**
     * Builds a new array on each call, so the two fields never share one array.
     */
    private static Drawable[] eyes() {
        return new Drawable[]{BTResourceUtil.findDrawableByName("icon_pwd_unsee"), BTResourceUtil.findDrawableByName("icon_pwd_see")};
    }

    /** {old password, new password}. */
    public String[] getFormData() {
        // Index 0 is the old password and index 1 the new one; nothing is trimmed or checked here.
        return new String[]{oldPwdEt.getText().toString(), newPwdEt.getText().toString()};
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
    }
}
