/*
 * Shows each string of the list as the text of an item_cv_info row. convert sets only that one
 * TextView, so the rest of the row's look comes from the layout.
 */
package com.privedex.app.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CVInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CVInfoAdapter(List<String> datas) {
        super(R.layout.item_cv_info, datas);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {
        TextView tv_text = helper.getView(R.id.tv_text);
        tv_text.setText(item);
    }
}
