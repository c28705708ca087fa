/*
 * Builds the login landing page as a vertical stack: a logo block, up to two full-width login
 * buttons, a divider row with centred text, and a row of up to three icon buttons. Each button is
 * built from a string array named "loginhome_btN_config", and UIConfig.isShowLoginWay on that
 * array's fourth entry decides whether it is visible. Visible buttons are collected into two maps
 * that changeSize reads to set widths and place the bottom-row buttons. initLayout ends by calling
 * changeSize for the current orientation, and onOrientationChanged calls it again on rotation.
 * Every button click goes to the listener passed to the constructor.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;
import com.belravel.ui.constant.UIConfig;

import java.util.Map;

public class LoginHomeView extends BasePageView{

    /**
     * Visible full-width buttons, keyed by their config index (1 or 2). Hidden buttons are never
     * stored here, so changeSize widens only the buttons that are shown.
     */
    private ArrayMap<Integer, UbImageButton> longVisibleButtons;
    /**
     * Visible bottom-row buttons, keyed 0, 1, 2 in the order they appear rather than by config
     * index. This lets changeSize fetch the left, centre and right buttons by position no matter
     * which configs were skipped or hidden.
     */
    private ArrayMap<Integer, UbImageButton> bottomVisibleButtons;
    /**
     * Divider row between the two button groups; it is hidden when the bottom row has no visible
     * buttons.
     */
    private LinearLayout splitLl;
    /**
     * Container for the bottom-row buttons; changeSize replaces its layout params and re-inserts
     * it into its parent.
     */
    private RelativeLayout bottomLl;

    public LoginHomeView(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void initLayout(Context context) {
        int bottomUbViewPadding = BTScreenUtil.getInstance(context).getHorizontalPX(18);
        int unitLLHeight = BTScreenUtil.getInstance(context).getVerticalPX(120);
        int unitWLHeight = BTScreenUtil.getInstance(context).getHorizontalPX(120);
        int logoTitleTextSize = BTScreenUtil.countTextSize(context,48);
        int logoTitleTopMargin = BTScreenUtil.getInstance(context).getVerticalPX(60);

        addLogoLayout(context,this, BTResourceUtil.findStringByName("loginhome_tv_title"),
                unitWLHeight,unitLLHeight,
                logoTitleTextSize,logoTitleTopMargin);

        int buttonTextSize = BTScreenUtil.countTextSize(getContext(),48);

        int bottomHeight = BTScreenUtil.getInstance(context).getHorizontalPX(78);
        int bottomButtomHeight = BTScreenUtil.getInstance(context).getVerticalPX(112);

        int spaceHeight = BTScreenUtil.getInstance(context).getVerticalPX(26);
        int bottoms = BTScreenUtil.getInstance(context).getVerticalPX(42);
        int topmargin = BTScreenUtil.getInstance(context).getVerticalPX(36);

        longVisibleButtons = new ArrayMap<>();

        // Configs 1 and 2 become the stacked buttons. A missing or empty array is skipped, so
        // either button may be absent. A present array must have at least four entries, because
        // index 3 decides visibility.
        for (int i = 1; i <= 2; i++) {
            String[] configs = BTResourceUtil.findStringArrayByName("loginhome_bt" + i + "_config");
            if (configs == null || configs.length == 0){
                continue;
            }
            UbImageButton button = createIconButton(context,buttonTextSize, true, 0, 0, 0,0, null, null, configs);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // The first button gets the larger top margin (36 vertical units). The second sits
            // spaceHeight (26 units) below the first.
            layoutParams.setMargins(0, i == 2 ? spaceHeight : topmargin, 0, 0);
            button.setLayoutParams(layoutParams);
            button.setHeight(bottomButtomHeight);
            addView(button);
            button.setOnClickListener(mClickListener);
            // A hidden button stays in the view tree as GONE, so it takes no space and is left out
            // of the map.
            if (!UIConfig.isShowLoginWay(configs[3])){
                button.setVisibility(GONE);
            }else {
                longVisibleButtons.put(i,button);
            }
        }

        splitLl = new LinearLayout(context);
        splitLl.setOrientation(LinearLayout.HORIZONTAL);
        int textColor = BTResourceUtil.findColorByName("bt_split_color");


        LinearLayout.LayoutParams ll1Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll1Params.gravity = Gravity.CENTER;
        ll1Params.setMargins(0,spaceHeight,0, 0);
        splitLl.setLayoutParams(ll1Params);


        View topLine = new View(context);
        topLine.setBackgroundColor(textColor);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, BTScreenUtil.getInstance(context).getVerticalPX(2));
        viewParams.gravity = Gravity.CENTER;
        topLine.setLayoutParams(viewParams);
        // The weight is set after setLayoutParams, but the same params object is later given to
        // bottomline. Both lines therefore carry weight 1 and split equally the width that the
        // text leaves over.
        viewParams.weight = 1;
        splitLl.addView(topLine);


        TextView splitTextView = new TextView(context);
        splitTextView.setPadding(0,0,0,0);
        splitTextView.setIncludeFontPadding(false);
        splitTextView.setBackgroundColor(0);
        splitTextView.setGravity(Gravity.CENTER);
        splitTextView.setTextColor(textColor);
        splitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(context,40));
        splitTextView.setMinWidth(BTScreenUtil.getInstance(context).getHorizontalPX(160));
        LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvparams.gravity = Gravity.CENTER;
        splitTextView.setLayoutParams(tvparams);
        splitTextView.setText(BTResourceUtil.findStringByName("loginhome_tv_split"));
        splitLl.addView(splitTextView);


        View bottomline = new View(context);
        bottomline.setBackgroundColor(textColor);
        bottomline.setLayoutParams(viewParams);
        splitLl.addView(bottomline);

        addView(splitLl);

        LinearLayout.LayoutParams ll2Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll2Params.setMargins(0,spaceHeight,0, 0);
        bottomLl = new RelativeLayout(context);
        bottomLl.setLayoutParams(ll2Params);
        addView(bottomLl);

        Drawable bgdrawable = BTResourceUtil.findDrawableByName("btn_withicon_img");
        ColorStateList links = BTResourceUtil.findColorStateListByName("bt_withicon_text_color_selector");

        int tbs = BTScreenUtil.countTextSize(getContext(),36);

        bottomVisibleButtons = new ArrayMap<>();
        int j = 0;
        // Configs 3 to 5 form the bottom row. j counts only visible buttons, so the map keys stay
        // dense. For example, if config 3 is missing and configs 4 and 5 are visible, they get
        // keys 0 and 1.
        for (int i = 3; i <= 5; i++) {
            String[] configs = BTResourceUtil.findStringArrayByName("loginhome_bt" + i + "_config");
            if (configs == null || configs.length == 0) {
                continue;
            }
            // Buttons are added to the RelativeLayout with no position rules. changeSize sets
            // rules only when two or three are visible, so a single visible button keeps the
            // default placement.
            UbImageButton button = createIconButton(context,tbs, false, 0, bottomUbViewPadding,
                    bottomHeight, bottomHeight, links, bgdrawable, configs);
            bottomLl.addView(button);
            button.setOnClickListener(mClickListener);
            if (!UIConfig.isShowLoginWay(configs[3])){
                button.setVisibility(GONE);
            }else {
                bottomVisibleButtons.put(j++,button);
            }
        }

        // With no visible bottom button, the divider would separate nothing, so it is hidden.
        // bottomLl itself stays in the layout.
        if (bottomVisibleButtons.size() == 0){
            splitLl.setVisibility(GONE);
        }

        changeSize(context,BTScreenUtil.getInstance(getContext()).isLandscape(getContext()));

    }

    /**
     * unitWidth is 686 horizontal units in landscape and 838 in portrait, and it becomes the
     * minimum width of each visible long button. The bottom row width depends on how many bottom
     * buttons are visible. With two, it is unitWidth in landscape and three quarters of it in
     * portrait. With three, it is one and a half times unitWidth in landscape and unitWidth in
     * portrait. Any other count leaves the bottom row untouched.
     */
    private void changeSize(Context context,boolean isLand){
        int unitWidth = BTScreenUtil.getInstance(context).getHorizontalPX(isLand ?  686 : 838);
        for (Map.Entry<Integer, UbImageButton> entry : longVisibleButtons.entrySet()) {
            entry.getValue().setMinWidth(unitWidth);
        }
        if (bottomVisibleButtons.size() == 2){
            LinearLayout.LayoutParams ll2Params = new LinearLayout.LayoutParams(
                    isLand ? unitWidth : unitWidth * 3/4,LinearLayout.LayoutParams.WRAP_CONTENT);
            ll2Params.setMargins(0, BTScreenUtil.getInstance(context).getVerticalPX(30),0, 0);
            int bottomLlIndex = -1;
            // bottomLl is removed and re-added at the index it held, with the new params, so it
            // stays between the divider and anything after it. If it has no parent, the index
            // stays -1 and addView appends it to this view.
            ViewGroup parent = (ViewGroup)bottomLl.getParent();
            if (parent != null){
                bottomLlIndex = parent.indexOfChild(bottomLl);
                parent.removeView(bottomLl);
            }else {
                parent = this;
            }
            parent.addView(bottomLl,bottomLlIndex, ll2Params);

            // With two visible buttons, key 0 is pinned to the parent's left edge and key 1 to its
            // right edge.
            UbImageButton leftButton = bottomVisibleButtons.get(0);

            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftButton.setId(1);
            leftButton.setLayoutParams(leftParams);

            UbImageButton rightButton = bottomVisibleButtons.get(1);

            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightButton.setLayoutParams(rightParams);

        }else if (bottomVisibleButtons.size() == 3){
            // Example: in landscape, 686 px gives 686 * 3 / 2 = 1029 px. In portrait, the row is
            // just unitWidth wide.
            int cellWidth = isLand ? unitWidth * 3/2 : unitWidth;
            LinearLayout.LayoutParams ll2Params = new LinearLayout.LayoutParams(
                    cellWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
            ll2Params.setMargins(0, BTScreenUtil.getInstance(context).getVerticalPX(30),0, 0);
            int bottomLlIndex = -1;
            ViewGroup parent = (ViewGroup)bottomLl.getParent();
            if (parent != null){
                bottomLlIndex = parent.indexOfChild(bottomLl);
                parent.removeView(bottomLl);
            }else {
                parent = this;
            }
            parent.addView(bottomLl,bottomLlIndex, ll2Params);

            UbImageButton leftButton = bottomVisibleButtons.get(0);

            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftButton.setLayoutParams(leftParams);

            // With three visible buttons, key 0 is pinned left, key 2 is pinned right, and key 1
            // is centred in the row.
            UbImageButton rightButton = bottomVisibleButtons.get(2);

            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The right and centre buttons each get a 60-unit left margin.
            rightParams.setMargins(BTScreenUtil.getInstance(context).getHorizontalPX(60),0,0,0);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightButton.setLayoutParams(rightParams);

            UbImageButton centerButton = bottomVisibleButtons.get(1);

            centerButton.setId(1);
            RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            centerParams.setMargins(BTScreenUtil.getInstance(context).getHorizontalPX(60),0,0,0);
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerButton.setLayoutParams(centerParams);
        }
    }

    /**
     * changeSize builds fresh params on each call, so repeated rotations replace earlier sizes
     * rather than stacking margins.
     */
    @Override
    public void onOrientationChanged(boolean isLand) {
        changeSize(getContext(),isLand);
    }

}
