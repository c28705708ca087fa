/*
 * Builds in code a full-screen permission explanation page. It shows a title, a RecyclerView list
 * filled from mDatas by PermissionAdapter, a deny heading with an HTML description, and a confirm
 * button. showPermissionView attaches it straight to a parent such as the activity's decor view,
 * and PermissionDialog can also host it. The button removes the page from its parent and then
 * calls PageHideListener. All sizing lives in changeSize, which fills the dimension fields from
 * the orientation, the screen aspect ratio and the item count, then applies them. changeSize runs
 * at the end of setUp and again on every configuration change.
 */
package com.garvobex.seasdk.btcore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.widget.recyclerview.adapter.PermissionAdapter;
import com.garvobex.seasdk.btcore.widget.recyclerview.decoration.SpacesItemDecoration;

import java.util.List;
import java.util.Map;

public class PermissionView extends RelativeLayout {
    private TextView titleTv;
    private TextView denyTitleTv;
    private RecyclerView recyclerView;
    private Button permissionBtn;
    private RelativeLayout bottomContent;
    private List<Map<String, String>> mDatas;

    /**
     * These dimensions are filled in by changeSize. They are still zero while setUp creates the
     * views, so the layout params built from them are corrected at the end of setUp.
     */
    int titleMarginTop;
    int titleMarginBottom;
    int permissionListWidth;
    int permissionListHeight;
    int denyTitleMarginTop;
    int denyTitleMarginBottom;
    int permissionBtnMarginTop;
    int permissionBtnWidth;
    int permissionBtnHeight;

    /**
     * Entry count that decides whether the list gets a fixed height or wraps its content. mDatas
     * must not be null because size() is called on it.
     */
    int itemNum;

    public interface PageHideListener {
        void onPageHide();
    }

    private PageHideListener mPageHideListener;

    public PermissionView(Context context, List<Map<String, String>> mDatas, PageHideListener pageHideListener) {
        super(context);

        this.mDatas = mDatas;
        itemNum = mDatas.size();
        this.mPageHideListener = pageHideListener;

        setUp();
    }

    private void setUp() {
        BTScreenUtil btScreenUtil = BTScreenUtil.getInstance(getContext());

        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setBackgroundResource(BTResourceUtil.findDrawableIdByName("bg_permission_page"));

        // The empty click listener consumes taps so they do not reach views underneath the page.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RelativeLayout container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(lp2);
        addView(container);

        titleTv = new TextView(getContext());
        titleTv.setSingleLine(true);
        // Fixed ids 1 to 4 let the RelativeLayout BELOW and ALIGN_LEFT rules refer to siblings.
        // Ids 1 and 2 live in container, and ids 3 and 4 live in bottomContent.
        titleTv.setId(1);
        titleTv.setTextColor(BTResourceUtil.findColorByName("permission_title_color"));
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 60));
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTv.setText(BTResourceUtil.findStringByName("permission_tv_title"));

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTv.setLayoutParams(lp3);
        container.addView(titleTv);


        recyclerView = new RecyclerView(getContext());
        recyclerView.setId(2);

        // Width and height are zero at this point, and changeSize replaces them at the end of
        // setUp.
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(permissionListWidth, permissionListHeight);
        lp4.addRule(RelativeLayout.BELOW, 1);
        lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        recyclerView.setLayoutParams(lp4);
        container.addView(recyclerView);

        recyclerView.addItemDecoration(new SpacesItemDecoration(btScreenUtil.getVerticalPX(18)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new PermissionAdapter(getContext(), mDatas));


        bottomContent = new RelativeLayout(getContext());
        // The bottom section takes the list's width and left edge, so the deny texts start where
        // the list starts.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(permissionListWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, 2);
        lp.addRule(RelativeLayout.ALIGN_LEFT, 2);
        bottomContent.setLayoutParams(lp);
        container.addView(bottomContent);

        denyTitleTv = new TextView(getContext());
        denyTitleTv.setClickable(false);
        denyTitleTv.setId(3);
        denyTitleTv.setPadding(0, 0, 0, 0);
        denyTitleTv.setTextColor(BTResourceUtil.findColorByName("permission_des_color"));
        denyTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 40));
        denyTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        denyTitleTv.setText(BTResourceUtil.findStringByName("permission_deny_tv_title"));

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        denyTitleTv.setLayoutParams(lp5);
        bottomContent.addView(denyTitleTv);


        TextView denyDesTv = new TextView(getContext());
        denyDesTv.setClickable(false);
        denyDesTv.setId(4);
        denyDesTv.setPadding(0, 0, 0, 0);
        denyDesTv.setTextColor(BTResourceUtil.findColorByName("permission_des_color"));
        denyDesTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 36));
        // Html.fromHtml lets the string resource carry inline markup.
        denyDesTv.setText(Html.fromHtml(BTResourceUtil.findStringByName("permission_deny_tv_des")));

        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp6.addRule(RelativeLayout.BELOW, 3);
        lp6.addRule(RelativeLayout.ALIGN_LEFT, 3);
        denyDesTv.setLayoutParams(lp6);
        bottomContent.addView(denyDesTv);


        permissionBtn = new Button(getContext());
        permissionBtn.setPadding(0, 0, 0, 0);
        permissionBtn.setBackgroundResource(BTResourceUtil.findDrawableIdByName("btn_permission_img"));
        permissionBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext(), 40));
        permissionBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        permissionBtn.setTextColor(BTResourceUtil.findColorStateListByName("bt_text_color_selector"));
        permissionBtn.setText(BTResourceUtil.findStringByName("btn_permission_ok"));

        // The button's size is also zero until changeSize applies its values.
        RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(permissionBtnWidth, permissionBtnHeight);
        lp7.addRule(RelativeLayout.BELOW, 4);
        lp7.addRule(RelativeLayout.CENTER_HORIZONTAL);
        permissionBtn.setLayoutParams(lp7);
        bottomContent.addView(permissionBtn);

        permissionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏权限说明页
                ViewGroup viewGroup = (ViewGroup) getParent();
                // Removes the page from whatever parent holds it. Under PermissionDialog, the
                // listener called next dismisses the dialog as well.
                viewGroup.removeView(PermissionView.this);

                if (mPageHideListener != null) {
                    mPageHideListener.onPageHide();
                }
            }
        });

        changeSize();
    }


    public static void showPermissionView(Activity activity, List<Map<String, String>> datas, PageHideListener pageHideListener) {

        // The decor view is used as the parent so the page overlays the entire window.
        ViewGroup viewRoot = (ViewGroup) (activity.getWindow().getDecorView());


        showPermissionView(viewRoot, activity, datas, pageHideListener);
    }


    public static void showPermissionView(ViewGroup viewGroup, Context context, List<Map<String, String>> datas, PageHideListener pageHideListener) {

        PermissionView permissionView = new PermissionView(context, datas, pageHideListener);
        viewGroup.addView(permissionView);

    }

    public void changeSize() {
        BTScreenUtil screenUtil = BTScreenUtil.getInstance(getContext());

        // Landscape keeps this limit of 3. Portrait raises it by aspect ratio, except for ratios
        // below 1.5.
        int itemMaxLimitNum = 3;

        // In landscape the list is 90% of the screen width, and it gets a fixed height of 46% of
        // the screen height once there are 3 or more items. For example, a 2400 by 1080 screen
        // with 4 items gives a width of 2160 and a height of (int)(1080*0.46) = 496.
        if (BTScreenUtil.getInstance(getContext()).isLandscape(getContext())) {

            permissionListWidth = (int) (screenUtil.getScreenWidth() * 0.9);

            if (itemNum >= itemMaxLimitNum) {
                permissionListHeight = (int) (screenUtil.getScreenHeight() * 0.46);
            } else {
                permissionListHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            titleMarginTop = 0;
            titleMarginBottom = screenUtil.getVerticalPX(30);

            denyTitleMarginTop = 0;
            denyTitleMarginBottom = screenUtil.getVerticalPX(16);

            permissionBtnMarginTop = screenUtil.getVerticalPX(20);
            permissionBtnWidth = screenUtil.getVerticalPX(374);
            permissionBtnHeight = screenUtil.getVerticalPX(94);
        } else {

            // Portrait takes the list width from the screen height and picks limits by the ratio
            // of width to height. For example, a width of 2340 and a height of 1080 gives a ratio
            // of about 2.17, so the limit is 6, the width is 972 and the height is
            // (int)(2340*0.66) = 1544.
            permissionListWidth = (int) (screenUtil.getScreenHeight() * 0.9);

            float it = 1.0f * screenUtil.getScreenWidth() / screenUtil.getScreenHeight();

            if (it >= 1.9) {
                itemMaxLimitNum = 6;
                permissionListHeight = (int) (screenUtil.getScreenWidth() * 0.66);

            } else if (it >= 1.7) {
                itemMaxLimitNum = 5;
                permissionListHeight = (int) (screenUtil.getScreenWidth() * 0.62);

            } else if (it >= 1.6) {
                itemMaxLimitNum = 4;
                permissionListHeight = (int) (screenUtil.getScreenWidth() * 0.56);

            } else if (it >= 1.5) {
                itemMaxLimitNum = 4;
                permissionListHeight = (int) (screenUtil.getScreenWidth() * 0.52);

            } else if (it >= 1.4) {
                permissionListHeight = (int) (screenUtil.getScreenWidth() * 0.5);

            } else {
                permissionListHeight = (int) (screenUtil.getScreenWidth() * 0.48);
            }

            // Here the fixed height is kept only when the count exceeds the limit. Landscape
            // already fixes it at a count equal to the limit. Otherwise the list wraps its
            // content, so 5 items under a limit of 6 give WRAP_CONTENT.
            if (itemNum > itemMaxLimitNum) {
            } else {
                permissionListHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            titleMarginTop = 0;
            titleMarginBottom = screenUtil.getVerticalPX(40);

            denyTitleMarginTop = 0;
            denyTitleMarginBottom = screenUtil.getVerticalPX(20);

            permissionBtnMarginTop = screenUtil.getVerticalPX(30);
            // In both orientations the button's width and height come from the vertical scale.
            permissionBtnWidth = screenUtil.getVerticalPX(374);
            permissionBtnHeight = screenUtil.getVerticalPX(94);
        }

        // If the views do not exist yet, the computed fields are kept and nothing is applied.
        if (titleTv == null) {
            return;
        }
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
        lp3.setMargins(0, titleMarginTop, 0, titleMarginBottom);
        titleTv.setLayoutParams(lp3);

        // The list receives either the fixed height or WRAP_CONTENT, together with the new width.
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        lp4.width = permissionListWidth;
        lp4.height = permissionListHeight;
        recyclerView.setLayoutParams(lp4);

        // Keeps the bottom section's width equal to the list's width after every recompute.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomContent.getLayoutParams();
        lp.width = permissionListWidth;
        bottomContent.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) denyTitleTv.getLayoutParams();
        lp5.setMargins(0, denyTitleMarginTop, 0, denyTitleMarginBottom);
        denyTitleTv.setLayoutParams(lp5);

        RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) permissionBtn.getLayoutParams();
        lp7.setMargins(0, permissionBtnMarginTop, 0, 0);
        lp7.width = permissionBtnWidth;
        lp7.height = permissionBtnHeight;
        permissionBtn.setLayoutParams(lp7);
    }

    /**
     * Re-runs the sizing after a configuration change so the layout follows a new orientation.
     * PermissionDialog also forwards its own changes here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        changeSize();
    }
}
