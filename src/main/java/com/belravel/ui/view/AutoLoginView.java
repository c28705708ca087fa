/*
 * Builds the auto-login page: a skip control at the top right, a banner box, and two text lines
 * for the welcome and progress messages. The banner box holds both the inherited logo layout and a
 * banner ImageView, and setBanner shows exactly one of them depending on whether a bitmap is
 * given. The box size and the text margins have landscape and portrait values. initLayout chooses
 * them from the current screen, and onOrientationChanged recomputes the same values and writes
 * them into the existing layout params. Getters expose the skip row, banner and text views so the
 * owner can attach clicks and set messages.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;

public class AutoLoginView extends BasePageView {

    /**
     * Exposed through getSkipLl so the owner can attach the skip click to the whole row, text and
     * icon together.
     */
    private LinearLayout skipLl;//跳过
    private LinearLayout bannerLl;
    private ImageView banner;
    private TextView welcomeTipsTv;
    private TextView progressTipsTv;

    public AutoLoginView(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected void initLayout(Context context) {
        // 跳过控件
        skipLl = new LinearLayout(context);
        skipLl.setOrientation(LinearLayout.HORIZONTAL);
        skipLl.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams skippara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        skippara.gravity = Gravity.RIGHT;
        // Right gravity plus a 40-unit top and right margin place the skip row in the top-right
        // corner of the vertical stack.
        skippara.setMargins(0, BTScreenUtil.getInstance(context).getVerticalPX(40.0), BTScreenUtil.getInstance(context).getHorizontalPX(40.0), 0);
        skipLl.setLayoutParams(skippara);
        addView(skipLl);
        TextView skip = new TextView(context);
        skip.setPadding(0, 0, BTScreenUtil.getInstance(context).getHorizontalPX(10.0),
                0);
        skip.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 48.0F));
        // The skip label is parsed as HTML, so markup in the resource string is rendered rather
        // than shown as text.
        skip.setText(Html.fromHtml(BTResourceUtil.
                findStringByName("autologin_tv_skip")));
        skipLl.addView(skip);
        ImageView img = new ImageView(context);

        img.setImageResource(BTResourceUtil.findDrawableIdByName("ub_skip"));
        LinearLayout.LayoutParams imgpara = new LinearLayout.LayoutParams(BTScreenUtil.getInstance(context).getHorizontalPX(40.0), BTScreenUtil.getInstance(context).getVerticalPX(40.0));
        img.setLayoutParams(imgpara);
        skipLl.addView(img);
        //Logo

        bannerLl = new LinearLayout(context);
        bannerLl.setOrientation(LinearLayout.VERTICAL);
        bannerLl.setGravity(Gravity.CENTER);
        boolean landscape = BTScreenUtil.getInstance(context).isLandscape(context);
        // The box is 900 design units wide in landscape and 800 in portrait; the same pair appears
        // in onOrientationChanged.
        int width = BTScreenUtil.getInstance(context).getHorizontalPX(landscape ? 900.0 : 800.0);
        // Height keeps a 1002:370 ratio in integer math, e.g. a width of 800 px gives 800 * 370 /
        // 1002 = 295.
        int height = width * 370 / 1002;
        LinearLayout.LayoutParams logo_ll_para = new LinearLayout.LayoutParams(width, height);
        logo_ll_para.setMargins(0, BTScreenUtil.getInstance(context).getVerticalPX(60.0), 0, 0);
        bannerLl.setLayoutParams(logo_ll_para);
        addView(bannerLl);

        int logo_width = BTScreenUtil.getInstance(context).getHorizontalPX(160.0);
        int logo_height = BTScreenUtil.getInstance(context).getVerticalPX(160.0);
        int titleTextSize = BTScreenUtil.countTextSize(context, 60.0F);
        String title = BTResourceUtil.findStringByName("autologin_tv_title");
        // This adds the logo and title into bannerLl and comes before logoLayout is used below.
        addLogoLayout(context, bannerLl, title, logo_width, logo_height, titleTextSize, 0);

        banner = new ImageView(context);
        // CENTER_CROP fills the fixed-size box and crops whatever part of the bitmap does not fit.
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams bannerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        banner.setLayoutParams(bannerLp);
        bannerLl.addView(banner);
        // The starting state matches setBanner(null): logo shown, banner hidden.
        logoLayout.setVisibility(View.VISIBLE);
        banner.setVisibility(View.GONE);
        //文字显示
        welcomeTipsTv = new TextView(context);
        LinearLayout.LayoutParams welcomeLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The welcome text sits 46 units below the box in landscape and 60 units in portrait.
        welcomeLp.topMargin = BTScreenUtil.getInstance(context).getVerticalPX(
                landscape ? 46.0 : 60.0);
        welcomeTipsTv.setLayoutParams(welcomeLp);
        welcomeTipsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 48.0F));
        addView(welcomeTipsTv);

        progressTipsTv = new TextView(context);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The progress text sits 20 units below the welcome text in landscape and 30 in portrait.
        progressLp.topMargin = BTScreenUtil.getInstance(context).getVerticalPX(landscape ? 20.0 :
                30.0);
        progressTipsTv.setLayoutParams(progressLp);
        progressTipsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 48.0F));
        addView(progressTipsTv);
    }

    /**
     * The sizes and margins here must match those in initLayout, or rotating would give a
     * different layout from a fresh build.
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) {
        final int width = BTScreenUtil.getInstance(getContext()).getHorizontalPX(
                isLandscape ? 900.0 :
                        800.0);
        final int height = width * 370 / 1002 ;

        // The cast relies on initLayout having given bannerLl LinearLayout params. Setting the
        // changed params back is what makes the view re-lay out.
        LinearLayout.LayoutParams logo_ll_para = (LinearLayout.LayoutParams) bannerLl.getLayoutParams();
        logo_ll_para.width = width;
        logo_ll_para.height = height;
        bannerLl.setLayoutParams(logo_ll_para);

        //文字层
        LinearLayout.LayoutParams welcomeLp = (LinearLayout.LayoutParams)
                welcomeTipsTv.getLayoutParams();
        welcomeLp.topMargin = BTScreenUtil.getInstance(getContext()).getVerticalPX(
                isLandscape ? 46.0 :
                        60.0);
        welcomeTipsTv.setLayoutParams(welcomeLp);

        LinearLayout.LayoutParams progressLp = (LinearLayout.LayoutParams)
                progressTipsTv.getLayoutParams();
        progressLp.topMargin = BTScreenUtil.getInstance(getContext()).getVerticalPX(
                isLandscape ? 20.0 :
                        30.0);
        progressTipsTv.setLayoutParams(progressLp);
    }

    public LinearLayout getSkipLl() {
        return skipLl;
    }

    /**
     * A null bitmap restores the logo, so the owner can call this with a failed download result
     * without checking it first.
     */
    public void setBanner(Bitmap bitmap) {
        if (bitmap != null) {
            logoLayout.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            banner.setImageBitmap(bitmap);
        } else {
            logoLayout.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
        }
    }

    public ImageView getBanner() {
        return banner;
    }

    public TextView getWelcomeTipsTv() {
        return welcomeTipsTv;
    }

    public TextView getProgressTipsTv() {
        return progressTipsTv;
    }
}
