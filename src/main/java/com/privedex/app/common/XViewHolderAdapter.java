/*
 * A non-generic layer between BaseAdapter and XBaseAdapter. It holds the inner ViewHolder type,
 * which passes either a layout id or an existing item view up to BaseAdapter's ViewHolder.
 */
package com.privedex.app.common;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;

/**
 * XBaseAdapter 的非泛型父类，只为声明 ViewHolder：
 * 子类写作 {@code extends XBaseAdapter.ViewHolder}（不带类型参数），ViewHolder 声明在非泛型类中时它不是原始类型，
 * findViewById 等泛型方法才不会被擦除
 */
abstract class XViewHolderAdapter extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /**
     * Package-private, so only adapters in this package can extend it directly.
     */
    XViewHolderAdapter(@NonNull Context context) {
        super(context);
    }

    public abstract class ViewHolder extends BaseAdapter<?>.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            super(id);
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
