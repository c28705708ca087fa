/*
 * Builds a permission row entirely in code: a full-width item with a background drawable, holding
 * an inner layout centered vertically. Inside it a fixed-size icon box sits on the left, the name
 * text to its right and the description below the name. Sizes come from BTScreenUtil applied to
 * fixed values: icon box 160 by 96, icon 96 by 96, text 40 and 36. setUp must run before any
 * setter, since the setters write into views it creates; the constructor does this.
 */
package com.garvobex.seasdk.btcore.widget.recyclerview.viewitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;

public class PermissionItemView extends RelativeLayout {

    //会员权益图标
    private ImageView permissionIcon;

    //会员权益名称
    private TextView nameTv;

    //会员权益描述
    private TextView desTv;

    public PermissionItemView(Context context) {
        super(context);
        setUp();
    }


    private void setUp() {

        //获取屏幕适配类的单例
        BTScreenUtil screenUtil = BTScreenUtil.getInstance(getContext());

        //设置会员权益条目布局的属性
        LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(BTResourceUtil.findDrawableByName("bg_permission_item"));
        setLayoutParams(itemParams);


        /*---------- 生成 父布局的属性 Start ----------*/

        RelativeLayout baseLayout = new RelativeLayout(getContext());
        LayoutParams baseLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Keeps the inner content centered when this item is taller than it.
        baseLayoutParams.addRule(CENTER_VERTICAL);

        baseLayout.setLayoutParams(baseLayoutParams);

        addView(baseLayout);
        /*---------- 生成 父布局的属性 End ----------*/



        /*---------- 生成 会员权益图标布局的属性 Start ----------*/

        RelativeLayout permissionIconLayout = new RelativeLayout(getContext());

        // Ids 2, 4 and 5 only need to differ among baseLayout's children, because the RIGHT_OF and
        // BELOW rules of the texts find their siblings by these ids.
        int permissionIconLayoutId = 2;
        permissionIconLayout.setId(permissionIconLayoutId);

        //获取布局属性
        LayoutParams permissionIconLayoutParams = new LayoutParams(screenUtil.getHorizontalPX
                (160.0),
                screenUtil.getVerticalPX(96.0));
        permissionIconLayoutParams.addRule(ALIGN_PARENT_LEFT);
        permissionIconLayoutParams.addRule(CENTER_VERTICAL);

        permissionIconLayout.setLayoutParams(permissionIconLayoutParams);

        baseLayout.addView(permissionIconLayout);
        /*---------- 生成 会员权益图标布局的属性 End ----------*/



        /*---------- 生成 会员权益图标的属性 Start ----------*/

        permissionIcon = new ImageView(getContext());

        LayoutParams iconParams = new LayoutParams(screenUtil.getHorizontalPX(96.0),
                screenUtil.getVerticalPX(96.0));
        // The 96-wide icon is centered in the 160-wide box, leaving (160 - 96) / 2 = 32 units on
        // each side before screen conversion.
        iconParams.addRule(CENTER_IN_PARENT);

        permissionIcon.setLayoutParams(iconParams);
        permissionIconLayout.addView(permissionIcon);

        /*---------- 生成 会员权益图标的属性 End ----------*/


        /*---------- 生成常用 textView 的属性 Start ----------*/
        BTScreenUtil.getInstance(getContext()).isLandscape
                (getContext());


        /**设置权益名称样式**/

        //设置名称的Id
        nameTv = new TextView(getContext());
        int nameTvId = 4;
        nameTv.setId(nameTvId);

        nameTv.setTextColor(BTResourceUtil.findColorByName("permission_name_color"));

        // The size is given in raw pixels, so the value from countTextSize is used as is with no
        // further density scaling.
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize
                (getContext(), 40.0F));

        //获取布局属性
        LayoutParams nameTvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Starting the name after the icon box keeps text from overlapping the icon.
        nameTvParams.addRule(RIGHT_OF,
                permissionIconLayoutId);

        // A bottom margin equal to this item's top padding spaces the name from the description
        // stacked under it.
        nameTvParams.setMargins(0, 0, 0, getPaddingTop());

        nameTv.setLayoutParams(nameTvParams);

        baseLayout.addView(nameTv);

        /**********************************************/


        /**设置权益描述样式**/

        //设置权益描述Id
        desTv = new TextView(getContext());
        desTv.setClickable(false);
        int desTvId = 5;
        desTv.setId(desTvId);

        desTv.setPadding(0, 0, 0, 0);
        desTv.setTextColor(BTResourceUtil.findColorByName("permission_des_color"));

        desTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, BTScreenUtil.countTextSize(getContext
                (), 36.0F));

        //获取布局属性
        LayoutParams desTvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);

        // Both rules are needed: RIGHT_OF lines its left edge up with the name, and BELOW places
        // it under the name.
        desTvParams.addRule(RIGHT_OF,
                permissionIconLayoutId);
        desTvParams.addRule(RelativeLayout.BELOW, nameTvId);


        desTv.setLayoutParams(desTvParams);
        baseLayout.addView(desTv);
        /*---------- 生成常用 textView 的属性 End ----------*/
    }


    //设置会员权益图标
    public void setPermissionIcon(Drawable drawable) {
        permissionIcon.setImageDrawable(drawable);
    }

    //设置会员权益名称
    public void setNameText(String name) {
        // The string is parsed as HTML, so tags become styling and a literal "<" must be escaped
        // to appear as text.
        nameTv.setText(Html.fromHtml(name));
    }

    //设置会员权益描述
    public void setDesText(String des) {
        desTv.setText(Html.fromHtml(des));
    }
}
