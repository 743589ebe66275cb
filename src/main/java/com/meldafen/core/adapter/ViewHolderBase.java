/*
 * Contract for a list row: createView builds the row view once, and showData fills it on every
 * bind, recycled rows included.
 */
package com.meldafen.core.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表项的ViewHolder：createView创建项的视图，showData把第position项的数据显示出来
 */
public abstract class ViewHolderBase<ItemDataType> {

    public abstract View createView(LayoutInflater layoutInflater);

    public abstract void showData(int position, ItemDataType itemData);
}
