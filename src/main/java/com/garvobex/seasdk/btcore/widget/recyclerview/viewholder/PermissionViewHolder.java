/*
 * Wraps a PermissionItemView as the row view and offers setters that return the holder so icon,
 * name and description can be set in one chain. The constructor is private, so rows are built only
 * through createViewHolder, which guarantees the item view really is a PermissionItemView for the
 * constructor's cast.
 */
package com.garvobex.seasdk.btcore.widget.recyclerview.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.widget.recyclerview.viewitem.PermissionItemView;

public class PermissionViewHolder extends RecyclerView.ViewHolder {

    private PermissionItemView mConvertView;


    private PermissionViewHolder(View itemView) {
        super(itemView);

        mConvertView = (PermissionItemView) itemView;
    }

    public static PermissionViewHolder createViewHolder(Context context) {
        return new PermissionViewHolder(new PermissionItemView(context));
    }

    public PermissionViewHolder setIcon(String icon) {
        // The icon string is a drawable resource name, looked up through BTResourceUtil before
        // being shown.
        mConvertView.setPermissionIcon(BTResourceUtil.findDrawableByName(icon));
        return this;
    }

    public PermissionViewHolder setName(String name) {
        mConvertView.setNameText(name);
        return this;
    }

    public PermissionViewHolder setDes(String des) {
        mConvertView.setDesText(des);
        return this;
    }
}
