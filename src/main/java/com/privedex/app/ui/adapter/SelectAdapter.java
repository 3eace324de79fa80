/*
 * Builds a filter screen from two kinds of rows. Type 0 shows a label over a nested three-column
 * grid of options that toggle on tap. Type 1 shows a label with the chosen text, or "不限" when
 * nothing is chosen. Selection state lives in the entries of each SelectBean's data list, so
 * toggles survive rebinding.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.SelectBean;

import java.util.List;

public class SelectAdapter extends BaseMultiItemQuickAdapter<SelectBean, BaseViewHolder> {

    private Context context;

    public SelectAdapter(List<SelectBean> data, Context context) {
        super(data);
        this.context = context;
        // These item types must match the values SelectBean.getItemType returns; a row of any
        // other type gets no layout and binds nothing.
        addItemType(0, R.layout.item_multi_select_layout);
        addItemType(1, R.layout.item_screen_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectBean item) {
        switch (item.getItemType()) {
            case 0:
                helper.<TextView>getView(R.id.tv_name).setText(item.getLabel());

                RecyclerView recyclerView = helper.getView(R.id.rv_multi_list);
                // Each bind creates a new grid adapter over item.getData(), so toggles change the
                // bean's own entries and show up again on the next bind.
                MultiSelectAdapter adapter = new MultiSelectAdapter(item.getData());
                recyclerView.setLayoutManager(new GridLayoutManager(context,3));
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    // Flips only the tapped entry, so several entries can be on at once;
                    // notifyDataSetChanged redraws the grid but not the outer row.
                    if(item.getData().get(position).isSelect()){
                        item.getData().get(position).setSelect(false);
                    }else{
                        item.getData().get(position).setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                });
                break;
            case 1:
                TextView name = helper.getView(R.id.tv_name);
                TextView value = helper.getView(R.id.tv_value);
                name.setText(item.getLabel());
                // The check reads getSelectValue but displays getSelectText. For example, an empty
                // select value shows "不限" even when the select text is set.
                if(!TextUtils.isEmpty(item.getSelectValue())){
                    value.setText(item.getSelectText());
                }else{
                    value.setText("不限");
                }
                break;
        }
    }
}
