/*
 * Builds pressed and normal rounded backgrounds in code. Each call creates new GradientDrawables,
 * and the single instance holds no other state.
 */
package com.garvobex.sdk.base.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables built in code.
 */
public class BitmapCacheUtil {
    private static final BitmapCacheUtil INSTANCE = new BitmapCacheUtil();

    public static BitmapCacheUtil getInstance() {
        return INSTANCE;
    }

    /** A rounded background: normalColor, pressedColor when pressed, corner radius and stroke width in dp. */
    public Drawable getStateListDrawableColor(int normalColor, int pressedColor, int cornerDp, int strokeDp) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, and the empty set added next
        // matches every state, so the pressed entry must be added before it.
        drawable.addState(new int[]{android.R.attr.state_pressed}, rounded(pressedColor, cornerDp, strokeDp));
        drawable.addState(new int[]{}, rounded(normalColor, cornerDp, strokeDp));
        return drawable;
    }

    private static GradientDrawable rounded(int color, int cornerDp, int strokeDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // Converts dp with the system display density: a corner of 8 dp on a density of 2.0
        // becomes 16 px.
        shape.setCornerRadius(ConvertUtils.dp2px(cornerDp));
        // The stroke is drawn in the fill colour, and with a width of zero or less no stroke is
        // set.
        if (strokeDp > 0) {
            shape.setStroke(ConvertUtils.dp2px(strokeDp), color);
        }
        return shape;
    }
}
