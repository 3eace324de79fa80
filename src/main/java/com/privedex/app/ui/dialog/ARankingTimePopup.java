/*
 * Shows a fixed list of six labelled time ranges in a popup and reports the one the user taps. The
 * constructor inflates the layout, sizes the window and then builds the list, so setUi runs once
 * per instance. The fifth entry starts selected. Tapping an unselected row clears every flag,
 * marks that row, redraws, passes the bean to any listener set through setListener and closes the
 * popup.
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
import com.privedex.app.http.bean.ARankingTimeBean;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ARankingTimePopup extends BasePopupWindow {

    RecyclerView rv_list;
    List<ARankingTimeBean> list = new ArrayList<>();
    SelectAdapter adapter;

    private OnListener listener;

    public ARankingTimePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        // Height is the screen height less 116 dp and width is the screen width less 30 dp,
        // converted to pixels for the device density.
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

        list = getList();
        // Index 4 is the fifth entry, the one built with 5 in getList, so this relies on getList
        // returning at least five items.
        list.get(4).setSelect(true);
        adapter = new SelectAdapter(list);
        rv_list.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the row that is already selected does nothing: no callback fires and the
                // popup stays open.
                if (list.get(position).isSelect()) {
                    return;
                }

                for (ARankingTimeBean bean : list) {
                    bean.setSelect(false);
                }
                list.get(position).setSelect(true);
                // The adapter here is the click parameter, which is this same SelectAdapter, so
                // every row redraws and the old tick disappears.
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

    private List<ARankingTimeBean> getList() {
        List<ARankingTimeBean> list = new ArrayList<>();
        // Each bean gets a display label and a number from 1 to 6 in list order.
        list.add(new ARankingTimeBean("今日", 1));
        list.add(new ARankingTimeBean("昨日", 2));
        list.add(new ARankingTimeBean("本周", 3));
        list.add(new ARankingTimeBean("上周", 4));
        list.add(new ARankingTimeBean("本月", 5));
        list.add(new ARankingTimeBean("上月", 6));
        return list;
    }

    public interface OnListener {
        void onSelected(ARankingTimeBean bean);
    }

    private static class SelectAdapter extends BaseQuickAdapter<ARankingTimeBean, BaseViewHolder> {

        public SelectAdapter(List<ARankingTimeBean> list) {
            super(R.layout.item_at_time, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, ARankingTimeBean bean) {
            TextView tv_time = holder.getView(R.id.tv_time);
            tv_time.setText(bean.getLabel());
            ImageView iv_select = holder.getView(R.id.iv_select);
            // The tick image follows the bean's select flag, and GONE rather than INVISIBLE means
            // a row without the tick takes no space for the image.
            if (bean.isSelect()) {
                iv_select.setVisibility(View.VISIBLE);
            } else {
                iv_select.setVisibility(View.GONE);
            }
        }
    }
}
