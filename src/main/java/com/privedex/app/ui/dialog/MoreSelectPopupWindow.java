/*
 * Shows a popup listing filter groups, each as a label over a three-column grid of options, and
 * reports the choice through OnListener. setList copies the groups into the list the outer adapter
 * was built on and refreshes it. Each bound row builds its own child grid, whose clicks flip the
 * select flags on the option objects themselves. Tapping OK or clear closes the popup first. OK
 * then hands back the whole group list with those flags set, while clear only calls onClearLister
 * and leaves the flags as they are.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.AuntFilterBean;
import com.privedex.app.ui.adapter.MoreASelectChildAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MoreSelectPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private SelectAdapter mAdapter;

    /**
     * Backing list shared with mAdapter; setList refills it in place rather than replacing it, so
     * the adapter keeps showing this same instance.
     */
    private List<AuntFilterBean> data = new ArrayList<>();

    public MoreSelectPopupWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
        RecyclerView rv_select_list = findViewById(R.id.rv_select_list);
        rv_select_list.setLayoutManager(new LinearLayoutManager(context));
        // Turns off the default item animations for the group rows.
        rv_select_list.setItemAnimator(null);
        mAdapter = new SelectAdapter(data);
        rv_select_list.setAdapter(mAdapter);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_more_select);
    }


    public BasePopupWindow setList(List<AuntFilterBean> list) {
        data.clear();
        data.addAll(list);
        mAdapter.notifyDataSetChanged();
        return this;
    }


    private OnListener listener;

    public void setSelectListener(OnListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The popup closes for either button, before any callback runs.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_ok:
                if (listener != null) {
                    // Passes every group, not just the chosen options; callers read each option's
                    // select flag to find the choice.
                    listener.onSelected(mAdapter.getData());
                }
                break;
            case R.id.tv_clear:
                if (listener != null) {
                    listener.onClearLister();
                }
            default:
        }
    }

    public interface OnListener {

        void onClearLister();

        void onSelected(List<AuntFilterBean> list);

    }


    private static class SelectAdapter extends BaseQuickAdapter<AuntFilterBean, BaseViewHolder> {


        public SelectAdapter(@Nullable List<AuntFilterBean> data) {
            super(R.layout.item_more_select, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, AuntFilterBean item) {
            TextView tv_name = baseViewHolder.getView(R.id.tv_name);
            tv_name.setText(item.getLabel());

            RecyclerView rv_multi_list = baseViewHolder.getView(R.id.rv_multi_list);
            // A fresh child adapter and layout manager are made on every bind, and the click
            // handler below captures this row's item, so a recycled row acts only on its current
            // group's options.
            MoreASelectChildAdapter mAdapter = new MoreASelectChildAdapter(item.getDatas());
            rv_multi_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rv_multi_list.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener((adapter, view, position) -> {

                // Option 0 excludes the others: tapping it while unselected first clears every
                // option in the group, and tapping any other option clears option 0. Example with
                // options 0 to 3 where 1 and 2 are selected: tapping 0 clears all, then the toggle
                // below sets 0, leaving only 0; tapping 3 next clears 0 and sets 3.
                if (position == 0) {
                    if (!item.getDatas().get(position).isSelect()) {
                        for (AuntFilterBean.DatasBean childBean : item.getDatas()) {
                            childBean.setSelect(false);
                        }
                    }
                } else {
                    item.getDatas().get(0).setSelect(false);
                }
                // Runs after the exclusivity step, so tapping an already selected option 0 just
                // deselects it.
                item.getDatas().get(position).setSelect(!item.getDatas().get(position).isSelect());
                mAdapter.notifyDataSetChanged();
            });
        }
    }
}
