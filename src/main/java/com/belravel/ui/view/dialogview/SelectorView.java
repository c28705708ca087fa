/*
 * Builds the body of a choice dialog: a title with a vertical list of buttons below it, both 666
 * wide (through the screen helper) inside a 760-wide dialog. initLayout makes the empty title and
 * list. addButtons fills the list with one button per {text, tag} pair. Every button reports to
 * the listener given to the constructor, which tells the choices apart by the button's tag.
 */
package com.belravel.ui.view.dialogview;

import static com.garvobex.seasdk.btcore.common.util.BTScreenUtil.countTextSize;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;

import java.util.List;

/**
 * A choice list: a title and one button per choice ({text, tag}).
 */
public class SelectorView extends BaseDialogView {
    private final View.OnClickListener listener;
    private HtmlTextView titile;
    private LinearLayout buttons;

    public SelectorView(UbDialog ubDialog, View.OnClickListener listener) {
        // The dialog is 760 wide through the screen helper, and as tall as its content.
        super(ubDialog, BTScreenUtil.getInstance(ubDialog.getContext()).getHorizontalPX(760), WindowManager.LayoutParams.WRAP_CONTENT, 36);
        this.listener = listener;
    }

    @Override
    protected void initLayout(Context context) {
        int width = BTScreenUtil.getInstance(context).getHorizontalPX(666);
        int space = BTScreenUtil.getInstance(context).getHorizontalPX(42);
        titile = new HtmlTextView(context);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title has a gap above it and the list a gap of the same size below, so the body sits
        // between two equal margins.
        titleLp.setMargins(0, space, 0, 0);
        titile.setLayoutParams(titleLp);
        titile.setTextColor(BTResourceUtil.findColorByName("tv_titile_color"));
        titile.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize(context, 48));
        content.addView(titile);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsLp.setMargins(0, 0, 0, space);
        buttons.setLayoutParams(buttonsLp);
        content.addView(buttons);
    }

    public void addButtons(List<String[]> configs) {
        Context context = getContext();
        int width = BTScreenUtil.getInstance(context).getHorizontalPX(666);
        int height = BTScreenUtil.getInstance(context).getVerticalPX(112);
        ColorStateList colors = BTResourceUtil.findColorStateListByName("bt_text_color_selector");
        // Clears the list first, so a second call replaces the buttons instead of adding to them.
        // An empty list leaves no buttons, and a null list throws.
        buttons.removeAllViews();
        for (String[] config : configs) {
            UbImageButton button = new UbImageButton(context);
            button.setBtBackground(BTResourceUtil.findDrawableByName("btn_noicon_img"))
                    .setText(config[0], countTextSize(context, 48), colors);
            // config[1] becomes the tag the listener reads. Each entry needs at least two items,
            // or this line throws ArrayIndexOutOfBoundsException.
            button.setTag(config[1]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            // Every button gets this gap above it, the first one included.
            lp.topMargin = BTScreenUtil.getInstance(context).getHorizontalPX(26);
            button.setLayoutParams(lp);
            button.setOnClickListener(listener);
            buttons.addView(button);
        }
    }

    public HtmlTextView getTitile() {
        return titile;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
    }
}
