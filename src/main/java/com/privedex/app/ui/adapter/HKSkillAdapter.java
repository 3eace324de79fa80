/*
 * Binds each AuntConditionBean group to a grid row that shows the group's label above a nested
 * two-column grid of its options. It forwards taps on those options to one optional
 * ChildAdapterItemClick listener. convert builds a new nested adapter on every bind, so the grid
 * always reflects the current item's getDatas().
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.AuntConditionBean;

import java.util.List;

public class HKSkillAdapter extends BaseQuickAdapter<AuntConditionBean, BaseViewHolder> {

    private Context context;

    /**
     * Optional listener; while it is null, taps on nested options are ignored.
     */
    private ChildAdapterItemClick childAdapterItemClick;

    public void setChildAdapterItemClick(ChildAdapterItemClick childAdapterItemClick) {
        this.childAdapterItemClick = childAdapterItemClick;
    }

    public interface ChildAdapterItemClick {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, AuntConditionBean item, int position);
    }

    public HKSkillAdapter(List<AuntConditionBean> data, Context context) {
        super(R.layout.item_grid_skill_select, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AuntConditionBean item) {
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getLabel());

        RecyclerView recyclerView = helper.getView(R.id.rv_multi_list);
        // A fresh nested adapter per bind keeps a recycled row from showing another group's
        // options.
        AuntCSelectAdapter adapter = new AuntCSelectAdapter(item.getDatas());

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (childAdapterItemClick != null) {
                // Reports the nested adapter, the outer group item and the tapped position within
                // that group's option list, not the outer row's position.
                childAdapterItemClick.onItemClick(adapter, item, position);
            }
        });
    }
}
