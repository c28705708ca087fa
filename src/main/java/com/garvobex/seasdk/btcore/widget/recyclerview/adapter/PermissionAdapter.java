/*
 * Shows a list of permission entries in a RecyclerView, one row per map in the supplied list.
 * Binding reads the "icon", "name" and "des" keys of the map at a position and passes them through
 * PermissionViewHolder's chained setters. The list is held by reference, so count and content
 * follow whatever it holds when RecyclerView asks.
 */
package com.garvobex.seasdk.btcore.widget.recyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvobex.seasdk.btcore.widget.recyclerview.viewholder.PermissionViewHolder;

import java.util.List;
import java.util.Map;

public class PermissionAdapter extends RecyclerView.Adapter {


    private Context mContext;

    //数据源
    private List<Map<String, String>> mDatas;


    public PermissionAdapter(Context context, List<Map<String, String>> permissions) {
        mContext = context;
        mDatas = permissions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder type, built from the stored
        // context rather than from parent.
        return PermissionViewHolder.createViewHolder(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
        // RecyclerView only binds positions below getItemCount, so this index stays within
        // 0..size-1.
        Map<String, String> permission = mDatas.get(position);

        viewHolder.setIcon(permission.get("icon"))
                .setName(permission.get("name"))
                .setDes(permission.get("des"));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
