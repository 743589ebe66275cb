/*
 * Adapts a list held inside the adapter to a ListView; row views are built and filled by the
 * ViewHolderBase that createViewHolder returns.
 */
package com.meldafen.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的数据适配器：每一行由createViewHolder给出的ViewHolderBase创建和显示
 */
public abstract class ListViewDataAdapter<ItemDataType> extends BaseAdapter {
    private final List<ItemDataType> dataList = new ArrayList<>();

    protected abstract ViewHolderBase<ItemDataType> createViewHolder();

    /**
     * Returns the live list, so after changing it call notifyDataSetChanged to refresh the view.
     */
    public List<ItemDataType> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ItemDataType getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // When there is no recycled view, a holder is made and stored in the view's tag; recycled
        // views reuse that tag, so only showData runs again.
        if (convertView == null) {
            ViewHolderBase<ItemDataType> holder = createViewHolder();
            convertView = holder.createView(LayoutInflater.from(parent.getContext()));
            convertView.setTag(holder);
        }
        ((ViewHolderBase<ItemDataType>) convertView.getTag()).showData(position, dataList.get(position));
        return convertView;
    }
}
