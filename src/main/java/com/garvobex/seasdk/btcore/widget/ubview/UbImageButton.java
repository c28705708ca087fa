package com.garvobex.seasdk.btcore.widget.ubview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The SDK's button: a background, a text in its own size and colours, an optional icon left of or
 * above the text, and an optional cool-down that ignores taps too soon after the last one.
 */
public class UbImageButton extends TextView {
    private int coolDownMillis;
    private long lastClick;

    public UbImageButton(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public UbImageButton setBtBackground(Drawable background) {
        setBackground(background);
        return this;
    }

    public UbImageButton setText(String text, int textSizePx, ColorStateList colors) {
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        if (colors != null) {
            setTextColor(colors);
        }
        return this;
    }

    public void addPadding(int left, int top, int right, int bottom) {
        setPadding(getPaddingLeft() + left, getPaddingTop() + top, getPaddingRight() + right, getPaddingBottom() + bottom);
    }

    /** The icon left of the text; centred with the text when centered, else at the start. */
    public void setDrawableLeft(Drawable drawable, boolean centered, int padding, int width, int height) {
        drawable.setBounds(0, 0, width, height);
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(padding);
        setGravity(centered ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
    }

    /** The icon above the text. */
    public void setDrawableTop(Drawable drawable, boolean centered, int padding, int width, int height) {
        drawable.setBounds(0, 0, width, height);
        setCompoundDrawables(null, drawable, null, null);
        setCompoundDrawablePadding(padding);
        setGravity(centered ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }

    /** Taps within millis of the last accepted one are ignored. */
    public void setCd(int millis) {
        coolDownMillis = millis;
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.uptimeMillis();
        if (coolDownMillis > 0 && lastClick != 0 && now - lastClick < coolDownMillis) {
            return false;
        }
        lastClick = now;
        return super.performClick();
    }
}
