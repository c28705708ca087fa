/*
 * Shows a modal loading panel with a spinner and an optional message on a transparent window. The
 * constructor builds the whole view tree in code through init, and showDialog then sets or hides
 * the message before showing. Touches outside the panel do not dismiss it.
 */
package com.garvobex.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvobex.sdk.base.util.BitmapCacheUtil;
import com.garvobex.sdk.base.util.ConvertUtils;

public class SDKDialog extends Dialog {

  private TextView msgTextView;
  private Context context;

  public SDKDialog(Context context) {
    super(context);
    this.context = context;
    init();
  }

  private void init() {
    // Must come before setContentView below, since window features can't be requested once content
    // is set.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // A transparent window background leaves only the panel's own drawable visible.
    getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

    // Padding and sizes are given in dp and converted to pixels with ConvertUtils.
    final int dp30 = ConvertUtils.dp2px(30);
    LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.setGravity(Gravity.CENTER);
    linearLayout.setPadding(dp30, dp30, dp30, dp30);
    linearLayout.setBackgroundDrawable(
        BitmapCacheUtil.getInstance().getStateListDrawableColor(0x77333333, 0x77333333, 7, 0));

    msgTextView = new TextView(getContext());
    msgTextView.setTextSize(18);
    msgTextView.setTextColor(0xFFFFFFFF);

    ProgressBar progressBar = new ProgressBar(getContext());
    linearLayout.addView(progressBar,
        new LinearLayout.LayoutParams(ConvertUtils.dp2px(25), ConvertUtils.dp2px(25)));

    LinearLayout.LayoutParams msgTextViewParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    msgTextViewParams.leftMargin = ConvertUtils.dp2px(10);
    linearLayout.addView(msgTextView, msgTextViewParams);

    setContentView(linearLayout, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT));
    setCanceledOnTouchOutside(false);
  }

  public void showDialog(String msg) {
    // A call while the dialog is already showing does nothing, so the message is not updated; an
    // empty message leaves only the spinner.
    if (!isShowing()) {
      if (TextUtils.isEmpty(msg)) {
        msgTextView.setVisibility(View.GONE);
      } else {
        msgTextView.setText(msg);
        msgTextView.setVisibility(View.VISIBLE);
      }

      super.show();
    }
  }

  /**
   * Every key except back is reported as consumed. Back returns false without calling the
   * superclass, which skips Dialog's own back handling in onKeyDown.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        return false;
      default:
        return true;
    }
  }
}
