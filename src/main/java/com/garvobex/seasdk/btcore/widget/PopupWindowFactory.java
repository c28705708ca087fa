/*
 * Wraps a content view in a PopupWindow subclass that closes on the back key or on a touch, and
 * that can be shown centred over an activity once its window is attached. newInstance runs init,
 * which creates the window non-focusable but touchable and installs key and touch listeners that
 * both call the window's dismiss. QqWindow.dismiss notifies an optional request listener first,
 * and it closes only when no input method is active. fourceDismiss closes unconditionally and
 * blocks every later showAtLocation.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.garvobex.seasdk.btcore.common.util.RunnableHandler;

public class PopupWindowFactory {

    private QqWindow qqWindow;

    /**
     * The factory exists only to run init, and only its window is returned; the listeners reach
     * the window through the qqWindow field.
     */
    public static QqWindow newInstance(Context context, View content, int width, int height) {
        return new PopupWindowFactory(context, content, width, height).qqWindow;
    }

    public PopupWindowFactory(Context mContext, View contentView, int width, int heigth) {
        init(mContext, contentView, width, heigth);
    }

    private void init(Context mContext, View contentView, int width, int heigth) {
        // The window starts non-focusable, so the touch listener below does nothing until
        // setTouchOutsideDismissable(true) or setFocusable(true) is called.
        qqWindow = new QqWindow(mContext, contentView, width, heigth, false);
        qqWindow.setTouchable(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and the up event of the back key reach this branch, and returning
                // true consumes them.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    qqWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        //布局外部点击取消window
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch delivered to the content view closes the window while it is showing
                // and focusable; otherwise the event is left unhandled.
                if (qqWindow != null && qqWindow.isShowing() && qqWindow.isFocusable()) {
                    qqWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public static class QqWindow extends PopupWindow {
        /**
         * fourceDismiss sets this flag and nothing here clears it, so once forced closed the
         * window refuses showAtLocation, including through show(Activity).
         */
        private boolean dismiss;
        private Context mContext;
        private QqWindowDismissListener onCustomDismissListener;

        public QqWindow(Context mContext, View contentView, int width,
                        int heigth, boolean focusable) {
            super(contentView, width, heigth, focusable);
            this.mContext = mContext;
        }

        /**
         * The same object is also the platform dismiss listener, so it gets onRequestDismiss on
         * each dismiss() request and onDismiss when the popup really closes.
         */
        public void setOnCustomDismissListener(QqWindowDismissListener customOnDismissListener) {
            this.onCustomDismissListener = customOnDismissListener;
            super.setOnDismissListener(onCustomDismissListener);
        }

        @Override
        public void dismiss() {
            if (onCustomDismissListener != null) {
                onCustomDismissListener.onRequestDismiss();
            }
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The popup closes only when InputMethodManager.isActive() reports false; otherwise it
            // stays open and is only refreshed by update().
            if (!imm.isActive()) {
                super.dismiss();
            }
            update();
        }

        public void fourceDismiss() {
            try {
                // This path skips the request callback and the input method check; exceptions from
                // the platform dismiss are printed and swallowed.
                dismiss = true;
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            if (isShowing() || dismiss) {
                return;
            }
            super.showAtLocation(parent, gravity, x, y);
        }

        @Override
        public void showAsDropDown(View anchor) {
            showAsDropDown(anchor, 0, 0);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            super.showAsDropDown(anchor, xoff, yoff);
        }

        public void show(final Activity activity) {
            if (activity == null) {
                return;
            }
            RunnableHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A decor view with no window token is not attached yet, so the same runnable
                    // is reposted every 20 ms until it is attached.
                    if (activity.getWindow().getDecorView().getWindowToken() == null) {
                        RunnableHandler.postDelayed(this, 20);
                        return;
                    }
                    showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });

        }

        public View getChildView(int id) {
            return getContentView().findViewById(id);
        }

        /**
         * This uses the content view's visibility and attachment, which can differ from
         * isShowing().
         */
        public boolean isShown() {
            return getContentView().isShown();
        }

        public void setTouchOutsideDismissable(boolean canDismiss) {
            // Focusability also gates the factory's content touch listener, so true turns on both
            // outside-touch and on-content dismissal.
            setFocusable(canDismiss);
            setOutsideTouchable(canDismiss);
        }

        public interface QqWindowDismissListener extends OnDismissListener {
            void onRequestDismiss();
        }
    }
}
