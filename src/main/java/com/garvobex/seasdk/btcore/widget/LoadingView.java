/*
 * Builds in code a transparent, full-size horizontal layout that centres one box with the
 * bg_widget background. The box holds an indeterminate spinner and an optional white message.
 * Every size comes from BTScreenUtil's scaled units. setContentText shows or removes the message,
 * and onDestroy stops the spinner's animation.
 */
package com.garvobex.seasdk.btcore.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;

public class LoadingView extends LinearLayout {

    private TextView message_tv;
    private ProgressBar progressBar;

    public LoadingView(Context context) {
        super(context);
        createView();
    }

    private void createView() {

        this.setBackgroundColor(Color.TRANSPARENT);
        this.setOrientation(HORIZONTAL);

        // The view fills its parent so that the centre gravity below places the inner box in the
        // middle of the popup.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        // These minimum sizes keep the box at a steady size when the message is hidden and only
        // the spinner remains.
        linearLayout.setMinimumWidth(BTScreenUtil.getInstance(getContext()).getHorizontalPX(460));
        linearLayout.setMinimumHeight(BTScreenUtil.getInstance(getContext()).getVerticalPX(180));
        linearLayout.setBackgroundDrawable(BTResourceUtil.findDrawableByName("bg_widget"));
        this.addView(linearLayout);

        // The same scaled value serves as the box padding and as the gap between the spinner and
        // the text.
        int padding = BTScreenUtil.getInstance(getContext()).getHorizontalPX(30);
        linearLayout.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(BTResourceUtil.findDrawableByName("progress_loading_img"));
        // Both dimensions use the horizontal scale, so the spinner stays square.
        LayoutParams layoutParams2 = new LayoutParams(BTScreenUtil.getInstance(getContext()).getHorizontalPX(100), BTScreenUtil.getInstance(getContext()).getHorizontalPX(100));
        progressBar.setLayoutParams(layoutParams2);
        linearLayout.addView(progressBar);

        message_tv = new TextView(getContext());
        // countTextSize already returns pixels, so the unit is given as COMPLEX_UNIT_PX to stop
        // the text from being scaled a second time.
        message_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 48));
        message_tv.setGravity(Gravity.CENTER);
        message_tv.setTextColor(0xFFFFFFFF);
        // Removing the font padding and the view padding keeps the text vertically centred beside
        // the spinner.
        message_tv.setIncludeFontPadding(false);
        message_tv.setPadding(0, 0, 0, 0);
        LayoutParams layoutParams3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(padding, 0, 0, 0);
        message_tv.setLayoutParams(layoutParams3);
        linearLayout.addView(message_tv);

    }

    public void setContentText(String contentText) {
        // A null or empty string sets the view to GONE, which also drops its left margin, so the
        // spinner sits alone in the centre of the box.
        if(TextUtils.isEmpty(contentText)) {
            message_tv.setVisibility(View.GONE);
        } else {
            message_tv.setVisibility(View.VISIBLE);
            message_tv.setText(contentText);
        }
    }

    public void onDestroy() {
        try {
            // progressBar is set to null after the first call, so later calls do nothing.
            // message_tv stays usable afterwards.
            if (null != progressBar) {
                progressBar.clearAnimation();
                progressBar = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
