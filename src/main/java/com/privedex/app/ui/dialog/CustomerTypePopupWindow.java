/*
 * Shows a popup list of service types in a RecyclerView and reports the tapped item and its index
 * to OnListener. The popup owns the data list that its adapter also holds. setList therefore
 * clears and refills that same list, then notifies the adapter. A row tap dismisses the popup
 * before calling the listener; the cancel row only dismisses.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.CustomerListOptionBean;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CustomerTypePopupWindow extends BasePopupWindow {

    RecyclerView recyclerView;

    /**
     * Shared by reference with mAdapter. Change its contents through setList, not by assigning a
     * new list, or the adapter keeps showing the old one.
     */
    List<CustomerListOptionBean.ServiceTypeIdBean> data = new ArrayList<>();

    private SelectAdapter mAdapter;
    private OnListener listener;

    public interface OnListener {
        void onSelected(int position, CustomerListOptionBean.ServiceTypeIdBean data);
    }

    public CustomerTypePopupWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
        recyclerView = findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The divider thickness is 0.5 dp converted to pixels, drawn in the grey_d colour.
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, ScreenUtil.dipToPx(context, 0.5f),  context.getResources().getColor(R.color.grey_d)));
        recyclerView.setItemAnimator(null);
        mAdapter = new SelectAdapter(data);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            dismiss();
            if (listener != null) {
                // position indexes data, the same list the adapter draws from, so the bean passed
                // is the one shown in that row.
                listener.onSelected(position,data.get(position));
            }
        });
        
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });

    }


    public View onCreateContentView() {
        return createPopupById(R.layout.popup_customer_type);
    }

    /**
     * Copies the elements of list, so later changes to the caller's list are not shown. Example:
     * passing three beans gives three rows. The return type is BasePopupWindow, so a chain can't
     * call setSelectListener after it without a cast.
     */
    public BasePopupWindow setList(List<CustomerListOptionBean.ServiceTypeIdBean> list) {
        data.clear();
        data.addAll(list);
        mAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Not chainable. It must be set before a tap to receive onSelected; without it, a tap only
     * dismisses.
     */
    public void setSelectListener(OnListener listener) {
        this.listener = listener;
    }

    private static class SelectAdapter extends BaseQuickAdapter<CustomerListOptionBean.ServiceTypeIdBean, BaseViewHolder> {

        public SelectAdapter(List<CustomerListOptionBean.ServiceTypeIdBean> data) {
            super(R.layout.item_customer_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CustomerListOptionBean.ServiceTypeIdBean item) {
            TextView tvName = helper.getView(R.id.tv_text);
            tvName.setText(item.getAttrValue());
        }
    }


}
