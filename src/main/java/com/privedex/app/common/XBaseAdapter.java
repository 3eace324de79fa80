/*
 * Keeps the list behind a RecyclerView adapter so that subclasses only have to bind views. The
 * item count comes from this list, and replacing the list redraws every row.
 */
package com.privedex.app.common;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 带数据集的 RecyclerView 适配器基类（ViewHolder 见 XViewHolderAdapter）
 */
public abstract class XBaseAdapter<T> extends XViewHolderAdapter {

    /** 列表数据 */
    private List<T> mDataSet;

    public XBaseAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list, which is the state before setData is first called, reports zero rows
        // instead of failing.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * 设置新的数据
     */
    public void setData(List<T> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    /**
     * 获取某个位置上的数据
     */
    public T getItem(int position) {
        // No bounds or null check here, so position must be below getItemCount().
        return mDataSet.get(position);
    }
}
