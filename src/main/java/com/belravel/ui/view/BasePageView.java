/*
 * Builds the pieces of a form page in code: a logo header, fixed-size input rows, a checkbox line
 * with a tip text, and buttons whose label, tag and optional icon come from a string array.
 * Subclasses provide initLayout, which the constructor calls to add their widgets. They also
 * provide onOrientationChanged to resize those widgets when the orientation changes. Input-row
 * colours and the default button colours and background are loaded lazily, once per view. The view
 * can also be shifted by a fraction of its own width or height, and it waits for the first
 * pre-draw pass when it has not been measured yet.
 */
package com.belravel.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageButton;
import com.garvobex.seasdk.btcore.widget.ubview.UbImageEditText;

public abstract class BasePageView extends LinearLayout {

    /**
     * Stored before initLayout runs, so subclasses can attach it to the buttons they build there.
     */
    protected View.OnClickListener mClickListener;

    /**
     * Runs inside the base constructor, before any subclass field initializers; a subclass field
     * given an initializer would overwrite what this method set, so subclasses assign their fields
     * here instead.
     */
    protected abstract void initLayout(Context mContext);

    /**
     * Replaced by each call to addLogoLayout; only the most recent column is referenced.
     */
    protected LinearLayout logoLayout;
    /**
     * Adds a centred vertical column to mainLayout holding the logo image at logolineWidth by
     * logolineHeight, with logoline3Topmargin above it; logoline2Width is used as the title's text
     * size in pixels.
     */
    public void addLogoLayout(Context mContext,ViewGroup mainLayout,String titlesStr, int logolineWidth,int logolineHeight,int logoline2Width,int logoline3Topmargin){
        logoLayout=new LinearLayout(mContext);
        logoLayout.setOrientation(LinearLayout.VERTICAL);
        logoLayout.setGravity(Gravity.CENTER);
        int tPos = logoline3Topmargin;
        LinearLayout.LayoutParams llpLogoLine3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        llpLogoLine3.topMargin = tPos;
        logoLayout.setLayoutParams(llpLogoLine3);
        mainLayout.addView(logoLayout);

        ImageView iv1 = new ImageView(mContext);
        iv1.setImageResource(BTResourceUtil.findDrawableIdByName("ublogo"));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(logolineWidth, logolineHeight);
        iv1.setLayoutParams(llp);

        logoLayout.addView(iv1);

        // A null or empty title leaves the column holding only the image.
        if (!TextUtils.isEmpty(titlesStr)) {
            TextView tv8 = new TextView(mContext);
            tv8.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv8.setTextColor(BTResourceUtil.findColorByName("tv_titile_color"));
            tv8.setTextSize(TypedValue.COMPLEX_UNIT_PX, logoline2Width);
            tv8.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The title is parsed as HTML, so markup in the string renders styled.
            tv8.setText(Html.fromHtml(titlesStr));

            logoLayout.addView(tv8);
        }
    }
    /**
     * The page fills its parent and stacks children vertically, centred horizontally and starting
     * from the top; a subclass may change the gravity inside initLayout.
     */
    public BasePageView(Context context, View.OnClickListener mClickListener) {
        super(context);
        this.mClickListener = mClickListener;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        // Called last, so the listener and the base orientation and gravity are already in place
        // when subclasses build their content.
        initLayout(context);
    }

    /**
     * Guards initRowConfig so the colour and size lookups happen once per instance.
     */
    private boolean hasGetRowConfig;
    private int etHintColor, etColor, etBdNormalColor, etBdFocusedColor, etSize;
    public void initRowConfig(Context context){
        if (hasGetRowConfig) {
            return;
        }
        hasGetRowConfig = true;

        etHintColor = BTResourceUtil.findColorByName("et_hint_color");
        etColor = BTResourceUtil.findColorByName("et_input_color");
        etBdNormalColor = BTResourceUtil.findColorByName("et_bd_normal_color");
        etBdFocusedColor = BTResourceUtil.findColorByName("et_bd_focused_color");
        // A pixel size, since createInputRow applies it with COMPLEX_UNIT_PX.
        etSize = BTScreenUtil.countTextSize(context, 36);
    }

    /**
     * Creates a single-line edit field of totalRowWidth by total_row_height with the input
     * selector background, adds it to mainlayout below topMargin and returns it. The icon, padding
     * and password arguments go straight to UbImageEditText, and the same isPwd flag drives both
     * setDrawable and setUpEditType.
     */
    protected EditText createInputRow(Context context, ViewGroup mainlayout, int totalRowWidth,int total_row_height, int topMargin, String etHint, Drawable mDrawableLeft, Drawable[] mIconRights,int[]padding_combine,int compound_duration,int left_drawwidth,int left_drawheight,int right_drawwidth,int right_drawheight,boolean isPwd) {
        initRowConfig(context);

        UbImageEditText tt2 = new UbImageEditText(context);
        tt2.setBackgroundDrawable(BTResourceUtil.findDrawableByName("selector_input"));
        tt2.setDrawable(isPwd,mDrawableLeft,mIconRights,padding_combine,compound_duration,left_drawwidth,left_drawheight,right_drawwidth,right_drawheight);
		
		int tPos = topMargin;
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(totalRowWidth, total_row_height);
        llp2.topMargin = tPos;
        tt2.setLayoutParams(llp2);
        tt2.setHint(etHint);
        tt2.setSingleLine(true);

        tt2.setTextColor(etColor);
        tt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, etSize);
        tt2.setHintTextColor(etHintColor);
		// Input is capped at 36 characters; the filter truncates longer typed or pasted text.
		tt2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(36) });

        tt2.setUpEditType(isPwd);

        mainlayout.addView(tt2);
        return tt2;
    }
	/**
	 * Adds to pane a horizontal row lineWidth wide, with tPos as its top margin. The row holds a
	 * square checkbox and an HTML tip text. The returned array holds the CheckBox at index 0 and
	 * the HtmlTextView at index 1, so the caller can set the tip text and read the checked state.
	 */
	protected View[] addCheckLine(Context mContext, ViewGroup pane, int lineWidth, int tPos) {
        // Side length of the square checkbox, also used as the bounds of its selector drawable.
        int checkBoxDrawWidth = BTScreenUtil.getInstance(mContext).getHorizontalPX(60);
        LinearLayout layoutCheckLine = new LinearLayout(getContext());
        layoutCheckLine.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llplayoutCheckLine = new LinearLayout.LayoutParams(lineWidth, LayoutParams.WRAP_CONTENT);
        llplayoutCheckLine.setMargins(0, tPos, 0, 0);
        layoutCheckLine.setLayoutParams(llplayoutCheckLine);
        layoutCheckLine.setOrientation(LinearLayout.HORIZONTAL);
        pane.addView(layoutCheckLine);

        View[] views = new View[2];
        CheckBox cbCheckAgree = new CheckBox(getContext());
        LinearLayout.LayoutParams llpcbCheckAgree = new LinearLayout.LayoutParams(checkBoxDrawWidth, checkBoxDrawWidth);
        llpcbCheckAgree.setMargins(0, 0, BTScreenUtil.getInstance(getContext()).getHorizontalPX(12), 0);
        cbCheckAgree.setLayoutParams(llpcbCheckAgree);

        // Hides the platform check mark so only the custom drawable below is visible.
        cbCheckAgree.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        Drawable checkbox = BTResourceUtil.findDrawableByName("selector_checkbox");
        // setCompoundDrawables uses the drawable's current bounds, so they are set explicitly to a
        // checkBoxDrawWidth square first; the drawable sits at the right of the checkbox.
        if (checkbox != null) {
            int drawPadding = checkBoxDrawWidth;
            checkbox.setBounds(0, 0, drawPadding, drawPadding);
            ColorDrawable colorDraw = new ColorDrawable(Color.TRANSPARENT);
            cbCheckAgree.setButtonDrawable(colorDraw);
            cbCheckAgree.setBackgroundDrawable(colorDraw);
            cbCheckAgree.setCompoundDrawables(null, null, checkbox, null);
        }

        layoutCheckLine.addView(cbCheckAgree);
		views[0] = cbCheckAgree;

        HtmlTextView tvRegisterTips = new HtmlTextView(mContext);
        tvRegisterTips.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llptvRegisterTips = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tvRegisterTips.setLayoutParams(llptvRegisterTips);
        tvRegisterTips.setTextColor(BTResourceUtil.findColorByName("tv_notice_color"));
        tvRegisterTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(mContext, 36));
        layoutCheckLine.addView(tvRegisterTips);
		views[1] = tvRegisterTips;
		return views;
    }
    
    /**
     * Guards initBtConfig so the default button colours and background are looked up once.
     */
    private boolean hasGetBtConfig;
    private ColorStateList titleStateColor; 
    private Drawable btBg;
    public void initBtConfig(){
        if(hasGetBtConfig){
            return;
        }
        hasGetBtConfig = true;
        
        titleStateColor = BTResourceUtil.findColorStateListByName("bt_text_color_selector");
        btBg = BTResourceUtil.findDrawableByName("btn_noicon_img");
    }
    
    /**
     * Builds a button through createBtNoIconButton, pads its text by padding_txt_to_left on both
     * sides and, if arrbt names one, puts an icon at its left.
     */
    protected UbImageButton createIconButton(Context mContext, int text_size,boolean isHrontal,int padding_txt_to_left, int compound_drawable_padding,int compound_drawwidth,int compound_drawheight,ColorStateList colorStates,Drawable backDrawable,String[] arrbt){
        UbImageButton ubBt = createBtNoIconButton(mContext, text_size, colorStates, backDrawable, arrbt);
        ubBt.addPadding(padding_txt_to_left, 0,padding_txt_to_left, 0);
        // The length check permits two-element arrays; an empty third name or a drawable lookup
        // that returns null leaves a text-only button.
        if(arrbt.length>=3 && !TextUtils.isEmpty(arrbt[2])){
            Drawable tmp = BTResourceUtil.findDrawableByName(arrbt[2]);
            if (tmp != null) {
                ubBt.setDrawableLeft(tmp, isHrontal,compound_drawable_padding,compound_drawwidth,compound_drawheight);
            }
        }
        return ubBt;
    }

    /**
     * Same as createIconButton, but the padding goes above the text and the icon is placed on top.
     */
    protected UbImageButton createTopIconButton(Context mContext, int text_size,boolean isHrontal,int padding_txt_to_vertical, int compound_drawable_padding,int compound_drawwidth,int compound_drawheight,ColorStateList colorStates,Drawable backDrawable,String[] arrbt){
        UbImageButton ubBt = createBtNoIconButton(mContext, text_size, colorStates, backDrawable, arrbt);
        ubBt.addPadding(0, padding_txt_to_vertical,0, 0);
        if(arrbt.length>=3 && !TextUtils.isEmpty(arrbt[2])){
            Drawable tmp = BTResourceUtil.findDrawableByName(arrbt[2]);
            if (tmp != null) {
                ubBt.setDrawableTop(tmp, isHrontal,compound_drawable_padding,compound_drawwidth,compound_drawheight);
            }
        }
        return ubBt;
    }
    /**
     * arrbt[0] is the label and arrbt[1] the tag, so the array needs at least two elements. A null
     * colorStates or backDrawable falls back to the defaults from initBtConfig.
     */
    protected UbImageButton createBtNoIconButton(Context mContext, int text_size,ColorStateList colorStates,Drawable backDrawable,String[] arrbt){
        // The defaults are loaded only when a caller leaves one of the two arguments null.
        if(colorStates == null || backDrawable == null){
            initBtConfig();
            if(colorStates == null){
                colorStates = titleStateColor;
            }
            if(backDrawable == null){
                backDrawable = btBg;
            }
        }
        UbImageButton ubBt = new UbImageButton(mContext);
        // newDrawable gives each button its own drawable instance, so state changes on one button
        // do not show on others built from the same source.
        ubBt.setBtBackground(backDrawable.getConstantState().newDrawable())
                .setText(arrbt[0], text_size,colorStates);
        // An empty tag leaves the tag unset; a tag starting with the prefix below also gets
        // setCd(1000).
        if (!TextUtils.isEmpty(arrbt[1])) {
            ubBt.setTag(arrbt[1]);
            if(arrbt[1].startsWith("TAG_THIRDLOGIN_")){
                ubBt.setCd(1000);
            }
        }
        return ubBt;
    }

    /**
     * Builds a button sized w by h and centred, with tPos above it and padding_txt on both sides
     * of the text. The caller adds it to a parent.
     */
    protected UbImageButton createBtCenterNoIconButton(Context mContext,int w, int h, int tPos, int text_size,int padding_txt,ColorStateList colorStates,Drawable backDrawable,String[] arrbt){
        UbImageButton ubBt = createBtNoIconButton(mContext,text_size,colorStates,backDrawable,arrbt);
        ubBt.addPadding(padding_txt, 0,padding_txt, 0);
        LayoutParams llplayoutCreateBt = new LayoutParams(w,h);
        llplayoutCreateBt.gravity = Gravity.CENTER;
        llplayoutCreateBt.setMargins(0, tPos, 0, 0);
        ubBt.setLayoutParams(llplayoutCreateBt);
        return ubBt;
    }

    /**
     * Builds a wrap-content button that is at least defaultWidth by defaultHeight, with the
     * default colours and background. The caller adds it to a parent.
     */
    protected UbImageButton createDefaultOpButton(Context mContext,String[] arrbt,int defaultWidth,int defaultHeight){
        int text_size = BTScreenUtil.countTextSize(getContext(), 48);
        int padding_btn_topmargin = BTScreenUtil.getInstance(mContext).getHorizontalPX(42);
        int default_bottom_padding=BTScreenUtil.getInstance(mContext).getHorizontalPX(10);
        UbImageButton ubBt = createBtCenterNoIconButton(mContext, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, padding_btn_topmargin, text_size, default_bottom_padding,null,null,arrbt);
        ubBt.setMinWidth(defaultWidth);
        ubBt.setMinHeight(defaultHeight);
        return ubBt;
    }

	public abstract void onOrientationChanged(boolean isLandscape);
    
    /**
     * Fraction of the view's height; -2f means it has never been set.
     */
    private float yTranslation=-2f; 
    private float xTranslation=-2f; 
    /**
     * A single pending pre-draw listener, shared by both setters.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;
    /**
     * Shifts the view by f times its height; for example, a height of 800 and f of -0.5 move it up
     * 400 pixels.
     */
    public void setYTranslation(float f){
        // Repeating the current value does nothing once a value is set; the -2f sentinel lets the
        // first call through.
        if(-2f!=yTranslation && yTranslation==f){
            return;
        }
        yTranslation = f;
        // Before layout the height is 0 and the product would be 0, so the fraction is stored and
        // applied at the first pre-draw.
        if (getHeight() == 0) {
            // If either setter already registered a listener, none is added; the pending one reads
            // both fields when it runs, so the new value is still applied.
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed on first run, so the deferred translation is applied once.
                        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                        preDrawListener = null;
                        // apply the stored fractions of both axes once the view has been measured
                        setTranslationY(getHeight() * yTranslation);
                        // X is applied only if setXTranslation has stored a value.
                        if (-2f != xTranslation) {
                            setTranslationX(getWidth() * xTranslation);
                        }
                        // Returning true lets the current frame draw.
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }
        // Already measured, so Y is applied at once and X is left as it is.
        setTranslationY(getHeight() * f);
    }
    
    public float getYTranslation(){
        return yTranslation;
    }
    
    /**
     * Mirror of setYTranslation for the horizontal axis, using the view's width.
     */
    public void setXTranslation(float f){
        if(-2f!=xTranslation && xTranslation==f){
            return;
        }
        xTranslation = f;
        // An unmeasured width of 0 defers the shift to the shared pre-draw listener.
        if (getWidth() == 0) {
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                        preDrawListener = null;
                        // apply the stored fractions of both axes once the view has been measured
                        setTranslationX(getWidth() * xTranslation);
                        // Y is applied only if setYTranslation has stored a value.
                        if (-2f != yTranslation) {
                            setTranslationY(getHeight() * yTranslation);
                        }
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }
        // For example, a width of 1000 and f of 0.25 move the view right 250 pixels.
        setTranslationX(getWidth() * f);
    }
    
    public float getXTranslation(){
        return xTranslation;
    }
}
