/*
 * Provides the shared frame for the dialog pages: a full-size RelativeLayout that centres a
 * wrapper of the requested size, holding a vertical, rounded content column and a close button
 * pinned to the wrapper's top-right corner. Subclasses build their page by adding views to content
 * from initLayout. The constructor calls initLayout last, so the frame fields are ready but the
 * subclass constructor body and field initializers have not yet run. addCheckLine is a helper that
 * appends a checkbox-and-text row to any parent and hands both views back. Subclasses also receive
 * orientation callbacks through UbDialog.OrientationListener.
 */
package com.belravel.ui.view.dialogview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.RectangleDrawable;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;

import static com.garvobex.seasdk.btcore.common.util.BTScreenUtil.countTextSize;

/**
 * 页面内容基础框架
 */
public abstract class BaseDialogView extends RelativeLayout implements UbDialog.OrientationListener {

    /**
     * The owning dialog's window (not named getWindow, which View already declares); usable from
     * the constructor on, since ubDialog is assigned before initLayout runs.
     */
    public Window getDialogWindow() {
        return ubDialog.getWindow();
    }

    /**
     * Held so getDialogWindow can reach the dialog's window, and assigned first in the
     * constructor.
     */
    private UbDialog ubDialog;
    private Context context;
    /**
     * Centred box of exactly dialogWidth by dialogHeight. Both content and btnClose are its
     * children, so the close button is drawn over the content's top-right area rather than beside
     * it.
     */
    protected final RelativeLayout contentWapper;
    /**
     * Vertical, centred column with the same size as the wrapper and a rounded bg_page_color
     * background. Subclasses append their rows here in display order.
     */
    protected final LinearLayout content;
    /**
     * Added after content, so it sits above it in z-order. Subclasses set it to GONE where the
     * page offers no close.
     */
    protected final ImageButton btnClose;

    public BaseDialogView(UbDialog ubDialog, int dialogWidth, int dialogHeight, int borderRadius) {
        // The dialog's context is used for this view and stored, so every child is created with
        // the same context.
        super(ubDialog.getContext());
        this.ubDialog = ubDialog;
        this.context = ubDialog.getContext();

        // wapper
        contentWapper = new RelativeLayout(getContext());
        // Width and height may be pixel sizes or the WRAP_CONTENT/MATCH_PARENT constants, since
        // subclasses pass both kinds.
        LayoutParams layoutParams = new LayoutParams(dialogWidth, dialogHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentWapper.setLayoutParams(layoutParams);
        addView(contentWapper);

        // content
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        LayoutParams contentLayoutParams = new LayoutParams(dialogWidth, dialogHeight);
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setLayoutParams(contentLayoutParams);
        // borderRadius rounds the corners; 0 gives square corners.
        RectangleDrawable rectangleDrawable = new RectangleDrawable(
            BTResourceUtil.findColorByName("bg_page_color"), borderRadius
        );
        content.setBackground(rectangleDrawable);
        contentWapper.addView(content);

        // close
        btnClose = new ImageButton(context);
        // One 26-unit offset, scaled per axis, serves as the icon padding and, halved, as the
        // right margin. For example, a scaled horizontal value of 27 px gives 27 px of side
        // padding and a 13 px margin by integer division.
        int offsetHorizontal = BTScreenUtil.getInstance(context).getHorizontalPX(26);
        int offsetVertical = BTScreenUtil.getInstance(context).getVerticalPX(26);
        btnClose.setPadding(offsetHorizontal, offsetVertical, offsetHorizontal, offsetVertical);
        btnClose.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnClose.setImageDrawable(BTResourceUtil.findDrawableByName("btn_close_img"));
        btnClose.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The button is 102 by 102 scaled units, so with 26 units of padding on each side the icon
        // fits into about 50 by 50 units.
        LayoutParams closeLayoutParams = new LayoutParams(
            BTScreenUtil.getInstance(context).getHorizontalPX(102),
            BTScreenUtil.getInstance(context).getVerticalPX(102)
        );
        closeLayoutParams.setMargins(0, 0, offsetHorizontal / 2, 0);
        closeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(ALIGN_PARENT_TOP);
        btnClose.setLayoutParams(closeLayoutParams);
        contentWapper.addView(btnClose);

        // Called last so that content and btnClose exist. Because this runs inside the super
        // constructor, subclass fields assigned in initLayout must not have initializers, or those
        // would overwrite the values afterwards.
        initLayout(context);
    }

    /**
     * Builds the page into content; invoked once from the constructor with the dialog's context.
     */
    protected abstract void initLayout(Context context);

    /**
     * Appends a horizontal row to parentView holding a checkbox of checkBoxWith square and an
     * HtmlTextView with no text, and returns them as [checkbox, text]. Callers cast by that index
     * and set the label themselves. rowWidth sets the row width, and the two margins set its top
     * and bottom spacing.
     */
    protected View[] addCheckLine(Context context, ViewGroup parentView, int rowWidth,
                                  int rowMarginTop,
                                  int rowMarginBottom, int checkBoxWith) {
        // row
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(rowWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayoutParams.setMargins(0, rowMarginTop, 0, rowMarginBottom);
        rowLayout.setLayoutParams(rowLayoutParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        parentView.addView(rowLayout);

        View[] views = new View[2];

        // checkbox
        CheckBox checkBox = new CheckBox(getContext());
        LinearLayout.LayoutParams checkBoxlayoutParams = new LinearLayout.LayoutParams(
            checkBoxWith, checkBoxWith);
        // 12 scaled units separate the box from its label.
        checkBoxlayoutParams.setMargins(
            0, 0, BTScreenUtil.getInstance(getContext()).getHorizontalPX(12), 0
        );
        checkBox.setLayoutParams(checkBoxlayoutParams);
        // The platform button image is cleared so that only the custom drawable below shows.
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

        Drawable drawableSelect = BTResourceUtil.findDrawableByName("selector_checkbox");
        // The selector is optional. When found, it is sized to the box and drawn as the right
        // compound drawable on a transparent background; when missing, the checkbox keeps only the
        // transparent button.
        if (drawableSelect != null) {
            drawableSelect.setBounds(0, 0, checkBoxWith, checkBoxWith);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            checkBox.setButtonDrawable(colorDrawable);
            checkBox.setBackgroundDrawable(colorDrawable);
            checkBox.setCompoundDrawables(null, null, drawableSelect, null);
        }
        rowLayout.addView(checkBox);

        views[0] = checkBox;

        // checkbox text
        HtmlTextView checkBoxText = new HtmlTextView(context);
        checkBoxText.setGravity(Gravity.CENTER_VERTICAL);
        checkBoxText.setLayoutParams(
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        checkBoxText.setTextColor(Color.BLACK);
        // Label size comes from countTextSize with base 40 and is applied as raw pixels.
        checkBoxText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, countTextSize(context, 40)
        );
        rowLayout.addView(checkBoxText);

        views[1] = checkBoxText;

        return views;
    }

    public ImageButton getBtnClose() {
        return btnClose;
    }
}
