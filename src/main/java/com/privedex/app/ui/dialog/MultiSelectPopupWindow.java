/*
 * Shows a popup with a flat three-column grid of options, padded by a header and footer, and
 * reports selections through OnListener. Taps go to onItemClick, which flips select flags on the
 * option objects and redraws, and convert paints each cell from its flag. OK closes the popup and
 * passes only the selected options in a new list; clear closes it and calls onClearLister without
 * touching the flags.
 */
package com.privedex.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.AuntFilterBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MultiSelectPopupWindow extends BasePopupWindow implements OnItemClickListener, View.OnClickListener {

    private SelectAdapter mAdapter;

    private List<AuntFilterBean.DatasBean> data = new ArrayList<>();

    /**
     * The context must be an Activity, because its layout inflater is taken by casting; any other
     * Context makes this constructor throw ClassCastException.
     */
    public MultiSelectPopupWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
        RecyclerView rv_select_list = findViewById(R.id.rv_select_list);

        rv_select_list.setLayoutManager(new GridLayoutManager(context, 3));
        rv_select_list.setItemAnimator(null);
        mAdapter = new SelectAdapter(data);
        // Header and footer use the same padding layout but are inflated separately, because one
        // view can have only one parent.
        mAdapter.setHeaderView(((Activity) context).getLayoutInflater()
                .inflate(R.layout.padding_view, rv_select_list, false));
        mAdapter.setFooterView(((Activity) context).getLayoutInflater()
                .inflate(R.layout.padding_view, rv_select_list, false));
        rv_select_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_aunt_select);
    }


    public BasePopupWindow setList(List<AuntFilterBean.DatasBean> list) {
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
    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        // Option 0 excludes the rest: tapping it while unselected clears every option, and tapping
        // any other option clears option 0. Example with 1 and 4 selected: tapping 0 clears all
        // and the toggle below selects 0 alone; tapping 2 afterwards deselects 0 and selects 2.
        if (position == 0) {
            if (!data.get(position).isSelect()) {
                for (AuntFilterBean.DatasBean childBean : data) {
                    childBean.setSelect(false);
                }
            }
        } else {
            data.get(0).setSelect(false);
        }

        // Toggles after the exclusivity step, so tapping a selected option, including 0, deselects
        // it.
        data.get(position).setSelect(!data.get(position).isSelect());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.tv_ok:
                // Builds a new list holding only options whose flag is set, in grid order; with
                // nothing selected the listener still gets an empty list.
                if (listener != null && mAdapter.getData() != null) {
                    List<AuntFilterBean.DatasBean> list = new ArrayList<>();
                    for (AuntFilterBean.DatasBean item : mAdapter.getData()) {
                        if (item.isSelect()) {
                            list.add(item);
                        }
                    }
                    listener.onSelected(list);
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

        void onSelected(List<AuntFilterBean.DatasBean> list);

    }


    private static class SelectAdapter extends BaseQuickAdapter<AuntFilterBean.DatasBean, BaseViewHolder> {


        public SelectAdapter(@Nullable List<AuntFilterBean.DatasBean> data) {
            super(R.layout.item_aunt_select, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, AuntFilterBean.DatasBean item) {
            TextView tv_select_text = baseViewHolder.getView(R.id.tv_select_text);
            tv_select_text.setText(item.getLabel());

            // Each branch sets both the text colour and the background, because cells are recycled
            // and would otherwise keep the previous option's look.
            if (item.isSelect()) {
                tv_select_text.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                tv_select_text.setBackgroundResource(R.color.blue_e5);
            } else {
                tv_select_text.setTextColor(getContext().getResources().getColor(R.color.grey_3));
                tv_select_text.setBackgroundResource(R.color.grey_f6);
            }

        }
    }
}
