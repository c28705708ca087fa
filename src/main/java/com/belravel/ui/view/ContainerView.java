/*
 * Builds the account screen's frame in code: a dimmed full-screen layer holding one rounded page
 * area, with a back button kept above the pages. Pages are placed into the page area through its
 * id. setContentSize resizes the area. setForceSmallSize followed by setBackBtnSize switches the
 * back button between its two sizes.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.RectangleDrawable;

/**
 * The account screen's frame: a page area (the pages' container, id 11000) centred over a dimmed
 * game, with a back button at its top left.
 */
public class ContainerView extends FrameLayout {
    public static final int CONTAINER_ID = 11000;
    private final FrameLayout content;
    private final ImageButton btnBack;
    private boolean forceSmallSize;

    public ContainerView(Context context, View.OnClickListener listener) {
        super(context);
        // ARGB with alpha 0x99 over black: 153 of 255, about 60% opaque.
        setBackgroundColor(0x99000000);
        content = new FrameLayout(context);
        content.setId(CONTAINER_ID);
        content.setBackground(new RectangleDrawable(BTResourceUtil.findColorByName("bg_page_color"), 36));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        btnBack = new ImageButton(context);
        btnBack.setImageDrawable(BTResourceUtil.findDrawableByName("btn_back_img"));
        btnBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnBack.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnBack.setOnClickListener(listener);
        // Starts hidden; getBtnBack lets the holder change that.
        btnBack.setVisibility(GONE);
        content.addView(btnBack);
        // forceSmallSize is still false here, so the button starts at the large size (102, padding
        // 26).
        setBackBtnSize();
    }

    /** The page area's size in pixels (or MATCH_PARENT). */
    public void setContentSize(int width, int height) {
        content.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public View getBtnBack() {
        return btnBack;
    }

    /** Pages that show a web page (FAQ) get a smaller back button. */
    public void setForceSmallSize(boolean forceSmallSize) {
        this.forceSmallSize = forceSmallSize;
    }

    /**
     * Must be called again after setForceSmallSize, which only stores the flag. bringToFront keeps
     * the button above page views that are added to the area after it.
     */
    public void setBackBtnSize() {
        BTScreenUtil screen = BTScreenUtil.getInstance(getContext());
        int size = screen.getHorizontalPX(forceSmallSize ? 72 : 102);
        int padding = screen.getHorizontalPX(forceSmallSize ? 14 : 26);
        btnBack.setPadding(padding, padding, padding, padding);
        btnBack.setLayoutParams(new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        btnBack.bringToFront();
    }
}
