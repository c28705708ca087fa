/*
 * An EditText with compound icons at the start and the end. setDrawable stores and sizes the
 * icons, then showIcons picks the end icon from pwdShown. A tap released over the end icon's area
 * is consumed: on a password row it flips pwdShown, resets the input type and swaps the icon, and
 * then it tells the listener.
 */
package com.garvobex.seasdk.btcore.widget.ubview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * The SDK's input row: an icon at the start and one at the end. On a password row the end icon
 * shows or hides the password (the first end icon while hidden, the second while shown); a
 * listener may also be told of taps on it.
 */
public class UbImageEditText extends EditText {

    public interface OnDrawableRightClick {
        void onClick(UbImageEditText et);
    }

    private Drawable left;
    private Drawable[] rights;
    private boolean isPwd;
    private boolean pwdShown;
    private OnDrawableRightClick onDrawableRightClick;

    public UbImageEditText(Context context) {
        super(context);
    }

    /**
     * padding, when given, must hold at least four values in left, top, right, bottom order; all
     * end icons get the same width and height.
     */
    public void setDrawable(boolean isPwd, Drawable left, Drawable[] rights, int[] padding, int compoundPadding,
                            int leftWidth, int leftHeight, int rightWidth, int rightHeight) {
        this.isPwd = isPwd;
        this.left = left;
        this.rights = rights;
        if (left != null) {
            left.setBounds(0, 0, leftWidth, leftHeight);
        }
        if (rights != null) {
            for (Drawable right : rights) {
                if (right != null) {
                    right.setBounds(0, 0, rightWidth, rightHeight);
                }
            }
        }
        if (padding != null) {
            setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        setCompoundDrawablePadding(compoundPadding);
        showIcons();
    }

    private void showIcons() {
        // Index 1 is used only while the password is shown and a second icon exists; with one icon
        // it stays at 0, and a null or empty array shows no end icon.
        Drawable right = rights == null || rights.length == 0 ? null : rights[pwdShown && rights.length > 1 ? 1 : 0];
        setCompoundDrawables(left, null, right, null);
    }

    public void setUpEditType(boolean isPwd) {
        this.isPwd = isPwd;
        setInputType(isPwd && !pwdShown
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);
        // Puts the cursor after the last character once the input type has been set.
        setSelection(getText().length());
    }

    public void setOnDrawableRightClick(OnDrawableRightClick listener) {
        onDrawableRightClick = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && right != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            if (isPwd) {
                pwdShown = !pwdShown;
                setUpEditType(true);
                showIcons();
            }
            if (onDrawableRightClick != null) {
                onDrawableRightClick.onClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
