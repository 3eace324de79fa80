/*
 * Lists month entries from DateFormat.getATTimeList in a popup and reports the month the user
 * picks. It uses the same layout, row layout, sizing and single-choice click logic as
 * ARankingTimePopup. Only the data source, the default choice and the row text differ. The first
 * entry starts selected. Picking an unselected row updates the flags, notifies any listener and
 * dismisses the popup.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.ATTimeBean;
import com.privedex.app.util.DateFormat;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ATargetTimePopup extends BasePopupWindow {

    RecyclerView rv_list;
    List<ATTimeBean> list = new ArrayList<>();
    SelectAdapter adapter;

    private OnListener listener;

    public ATargetTimePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        // Same sizing as the ranking popup: the screen size less 116 dp in height and less 30 dp
        // in width.
        setHeight(ScreenUtil.getScreenHeight(context) - ScreenUtil.dipToPx(context, 116));
        setWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.dipToPx(context, 30));
        setUi();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_a_taget_time);
    }

    private void setUi() {
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, ScreenUtil.dipToPx(getContext(), 0.5f), getContext().getResources().getColor(R.color.grey_d)));

        list = DateFormat.getATTimeList();
        // The first entry from getATTimeList is the default, and an empty list would throw
        // IndexOutOfBoundsException here.
        list.get(0).setSelect(true);
        adapter = new SelectAdapter(list);
        rv_list.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Re-tapping the selected month returns early, so the listener is not called and
                // the popup does not close.
                if (list.get(position).isSelect()) {
                    return;
                }

                // Only one bean may hold the select flag, so all flags are cleared before the
                // tapped one is set.
                for (ATTimeBean bean : list) {
                    bean.setSelect(false);
                }
                list.get(position).setSelect(true);
                adapter.notifyDataSetChanged();

                if (listener != null) {
                    listener.onSelected(list.get(position));
                }
                dismiss();
            }
        });
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    public interface OnListener {
        void onSelected(ATTimeBean bean);
    }

    private static class SelectAdapter extends BaseQuickAdapter<ATTimeBean, BaseViewHolder> {

        public SelectAdapter(List<ATTimeBean> list) {
            super(R.layout.item_at_time, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, ATTimeBean bean) {
            TextView tv_time = holder.getView(R.id.tv_time);
            // Months below 10 get a leading zero, so a month of 3 shows as "03" while 11 stays
            // "11". The label is the year, a dash and that month.
            String month = bean.getMonth() >= 10 ? bean.getMonth() + "" : "0" + bean.getMonth();
            String label = bean.getYear() + "-" + month;
            tv_time.setText(label);
            ImageView iv_select = holder.getView(R.id.iv_select);
            if (bean.isSelect()) {
                iv_select.setVisibility(View.VISIBLE);
            } else {
                iv_select.setVisibility(View.GONE);
            }
        }
    }
}
