/*
 * Shows each string of the list as the title of an item_cv_exp row. BaseQuickAdapter calls convert
 * for every row it binds, and nothing else is kept per item.
 */
package com.privedex.app.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CVExpAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CVExpAdapter(List<String> datas) {
        super(R.layout.item_cv_exp, datas);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item);
    }
}
