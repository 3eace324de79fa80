/*
 * Binds each clause item to the item_clause row layout, writing only the clause title into the
 * row's single text view whenever the list shows or recycles that row.
 */
package com.privedex.app.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.InsDetailBean;

import java.util.List;

public class ClauseAdapter extends BaseQuickAdapter<InsDetailBean.ClauseBean, BaseViewHolder> {

    public ClauseAdapter(List<InsDetailBean.ClauseBean> data) {
        super(R.layout.item_clause, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, InsDetailBean.ClauseBean model) {
        // The row is found by id on every bind, so this works for fresh rows and for rows recycled
        // by the list.
        TextView tv_text = holder.getView(R.id.tv_text);
        tv_text.setText(model.getTitle());
    }
}
