/*
 * Shows a single HTML text bubble in a popup window positioned relative to an anchor view, and
 * removes it either on request or three seconds after it is built. The popup, the current instance
 * and the activity are held in static fields, so only one bubble exists at a time and every path
 * shares that state. Showing measures the text first so the popup can be offset by its own height,
 * while hiding always runs on the UI thread and clears all three static fields.
 */
package com.belravel.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;
import com.garvobex.seasdk.btcore.widget.PopupWindowFactory;
import com.garvobex.seasdk.btcore.widget.PopupWindowFactory.QqWindow;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;

/**
 * @describe 弹出气泡
 */

public class TipsDialog {
    /**
     * Non-null from construction inside showTips until hiddenDialog runs, which is the state
     * isShowing reports.
     */
    private static volatile TipsDialog tipsDialog;
    /**
     * Shared by every instance and reassigned by each constructor, so the newest bubble replaces
     * any earlier window reference.
     */
    private static QqWindow qqWindow;
    private static Activity mActivity;

    private HtmlTextView htmlTextView;

    public TipsDialog(final Context context) {
        htmlTextView = new HtmlTextView(context);
        htmlTextView.setBackground(BTResourceUtil.findDrawableByName("bg_tips"));
        htmlTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        htmlTextView.setIncludeFontPadding(false);

        boolean isLandscape = BTScreenUtil.getInstance(context).isLandscape(context);

        // Min and max sizes are converted from design units through the screen helper, with larger
        // maximums in landscape (height 380 against 460) and a wider width cap (686 against 536).
        htmlTextView.setMinHeight(BTScreenUtil.getInstance(context).getVerticalPX(200));
        htmlTextView.setMaxHeight(BTScreenUtil.getInstance(context).getVerticalPX(isLandscape ? 380 : 460));
        htmlTextView.setMinWidth(BTScreenUtil.getInstance(context).getHorizontalPX(300));
        htmlTextView.setMaxWidth(BTScreenUtil.getInstance(context).getHorizontalPX(isLandscape ? 686 : 536));
        htmlTextView.setTextColor(BTResourceUtil.findColorByName("bt_text_color_normal"));

        // On Android P and later the line spacing multiplier stays at 1; older versions get 1.2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            htmlTextView.setLineSpacing(0, 1f);
        } else {
            htmlTextView.setLineSpacing(0, 1.2f);
        }

        htmlTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context, (isLandscape ? 40F : 34F)));
        qqWindow = PopupWindowFactory.newInstance(context, htmlTextView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside touches do not close the bubble, so it ends only through the timer, the dismiss
        // request or hiddenDialog.
        qqWindow.setTouchOutsideDismissable(false);

        // Auto-hide the tip after 3 seconds
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (qqWindow != null && qqWindow.isShowing()) {
                    hiddenDialog();
                }
            }
        };
        // The delay starts when the dialog is built, not when it is displayed.
        final Handler handler = RunnableHandler.postDelayed(runnable, 3000);

        qqWindow.setOnCustomDismissListener(new QqWindow.QqWindowDismissListener() {
            @Override
            public void onDismiss() {
                // Cancelling the pending runnable here keeps a dismissed bubble's timer from
                // firing against a later window held in the shared field.
                if (handler != null) {
                    RunnableHandler.removeCallbacks(handler, runnable);
                }
            }

            @Override
            public void onRequestDismiss() {
                if (qqWindow != null) {
                    qqWindow.fourceDismiss();
                }
            }
        });
    }

    public static void showTips(final Activity activity, final String tips, final View anchor, final int xoff, final int yoff) {
        // A bubble already on screen wins, and the new request is dropped rather than replacing
        // it.
        if (qqWindow != null && qqWindow.isShowing()) {
            return;
        }
        mActivity = activity;
        try {
            hiddenDialog();
            tipsDialog = new TipsDialog(activity);

            tipsDialog.htmlTextView.setHtml(tips);

            // UNSPECIFIED specs let the text view report its natural size within the constructor's
            // min and max bounds.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            tipsDialog.htmlTextView.measure(widthSpec,heightSpec);

            // With a measured height of 120 and yoff of 10, the vertical offset is -130, lifting
            // the bubble by its own height plus yoff from the usual drop-down position below the
            // anchor.
            qqWindow.showAsDropDown(anchor, xoff, -yoff - tipsDialog.htmlTextView.getMeasuredHeight());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void hiddenDialog() {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tipsDialog != null) {
                    if (qqWindow != null) {
                        try {
                            qqWindow.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The fields are cleared even when no dialog existed, which resets the shared
                // state on every call.
                tipsDialog = null;
                qqWindow = null;
                mActivity = null;
            }
        });
    }

    public static boolean isShowing(){
        return tipsDialog != null;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
