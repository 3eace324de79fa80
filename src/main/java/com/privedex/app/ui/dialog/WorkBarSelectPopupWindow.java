/*
 * Shows WorkBarTypeBean entries in a three-column grid, lets the user pick one and highlights it.
 * The popup owns one list, which setList refills and which setSelect or a tap marks. The adapter
 * is built on that same list instance and is refreshed after every change. Tapping an unselected
 * entry moves the mark, dismisses the popup and reports the item and its position to the
 * OnListener. Tapping the already selected entry does nothing.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.WorkBarTypeBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class WorkBarSelectPopupWindow extends BasePopupWindow implements OnItemClickListener {

    /**
     * Backing list handed to the adapter at construction. The code only clears and refills it and
     * never reassigns it.
     */
    private List<WorkBarTypeBean> data = new ArrayList<>();
    private SelectAdapter mAdapter;
    private OnListener listener;

    public WorkBarSelectPopupWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
        RecyclerView rvSelectList = findViewById(R.id.rv_select_list);
        rvSelectList.setLayoutManager(new GridLayoutManager(context,3));
        // With no item animator, the full refresh after each change redraws the cells without
        // change animations.
        rvSelectList.setItemAnimator(null);
        mAdapter = new SelectAdapter(data);
        rvSelectList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_work_bar_select);
    }

    public BasePopupWindow setList(List<WorkBarTypeBean> list){
        data.clear();
        data.addAll(list);
        mAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Marks exactly the entries whose service type equals serviceType and clears the rest. For
     * example, with types A, B, C and "B", only B ends up selected, and with no match none are.
     * serviceType must be non-null when data is non-empty, because equals is called on it.
     */
    public BasePopupWindow setSelect(String serviceType){
        for (WorkBarTypeBean item : data) {
            if (serviceType.equals(item.getServiceType())){
                item.setSelect(true);
            }else {
                item.setSelect(false);
            }
        }
        mAdapter.notifyDataSetChanged();
        return this;
    }

    public void setSelectListener(OnListener listener){
        this.listener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Tapping the current choice neither dismisses the popup nor calls the listener.
        if (data.get(position).isSelect()){
            return;
        }
        // Clears every mark before setting the tapped one. For example, tapping position 2 while 0
        // is selected leaves only 2 selected.
        for (WorkBarTypeBean item : data) {
            item.setSelect(false);
        }
        data.get(position).setSelect(true);
        mAdapter.notifyDataSetChanged();
        dismiss();
        if (listener != null){
            listener.onSelected(data.get(position),position);
        }
    }

    public interface OnListener{
        void onSelected(WorkBarTypeBean item,int position);
    }

    private static class SelectAdapter extends BaseQuickAdapter<WorkBarTypeBean, BaseViewHolder> {

        public SelectAdapter(List<WorkBarTypeBean> data) {
            super(R.layout.item_work_bar_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkBarTypeBean item) {
            CardView cd_card = helper.getView(R.id.cd_card);
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getServiceType());
            // A selected entry gets the red_e5 background, elevation 2 and white text. Any other
            // entry gets the flat grey styling.
            if (item.isSelect()){
                cd_card.setCardBackgroundColor(getContext().getResources().getColor(R.color.red_e5));
                cd_card.setCardElevation(2);
                tv_name.setTextColor(getContext().getResources().getColor(R.color.white));
            }else {
                cd_card.setCardBackgroundColor(getContext().getResources().getColor(R.color.grey_f6));
                cd_card.setCardElevation(0);
                tv_name.setTextColor(getContext().getResources().getColor(R.color.grey_6));
            }
        }
    }
}
