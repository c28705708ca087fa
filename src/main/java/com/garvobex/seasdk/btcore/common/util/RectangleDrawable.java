/*
 * Builds a solid-colour rectangle whose corner radii are given as values scaled to pixels by
 * BTScreenUtil's horizontal conversion. The scaling uses the ContextUtil application context, so
 * the holder must exist before either constructor runs.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.graphics.drawable.GradientDrawable;

public class RectangleDrawable extends GradientDrawable {

    public RectangleDrawable(int color, int corner) {
        super();
        setShape(GradientDrawable.RECTANGLE);
        setColor(color);
        setCornerRadius(BTScreenUtil.getInstance(ContextUtil.getApplicationContext()).getHorizontalPX(corner));
    }

    public RectangleDrawable(int color, int[] corner) {
        super();
        setShape(GradientDrawable.RECTANGLE);
        setColor(color);

        // GradientDrawable takes eight values, an x and a y radius per corner in the order
        // top-left, top-right, bottom-right, bottom-left; each corner here uses one scaled value
        // for both, so corner needs at least four entries.
        float[] radii = new float[8];
        radii[0] = BTScreenUtil.getInstance(ContextUtil.getApplicationContext()).getHorizontalPX(corner[0]);
        radii[1] = radii[0];
        radii[2] = BTScreenUtil.getInstance(ContextUtil.getApplicationContext()).getHorizontalPX(corner[1]);
        radii[3] = radii[2];
        radii[4] = BTScreenUtil.getInstance(ContextUtil.getApplicationContext()).getHorizontalPX(corner[2]);
        radii[5] = radii[4];
        radii[6] = BTScreenUtil.getInstance(ContextUtil.getApplicationContext()).getHorizontalPX(corner[3]);
        radii[7] = radii[6];

        setCornerRadii(radii);
    }

}
