/*
 * Renders each insurance plan as a selectable option whose text color, check mark and border
 * follow isSelect, with an optional description line below it.
 */
package com.privedex.app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.InsuranceBean;

import java.util.List;

public class InsuranceTCAdapter extends BaseQuickAdapter<InsuranceBean.PlanBean, BaseViewHolder> {

    /**
     * Fixed at construction. When true, every row shows its plan description; when false, every
     * description view is hidden.
     */
    private boolean isShow;

    public InsuranceTCAdapter(List<InsuranceBean.PlanBean> data, boolean isShow) {
        super(R.layout.item_insurance_tc, data);
        this.isShow = isShow;
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceBean.PlanBean item) {
        TextView item_tc = helper.getView(R.id.tv_name);
        item_tc.setText(item.getPlanName());

        ImageView select = helper.getView(R.id.iv_select);

        // Both branches set the color, the check visibility and the border, so a recycled row
        // never keeps the previous item's selected look. Selection is read from the bean, so a
        // change shows only after that row is bound again.
        if (item.isSelect()) {
            item_tc.setTextColor(Color.parseColor("#0091ff"));
            select.setVisibility(View.VISIBLE);
            item_tc.setBackgroundResource(R.drawable.blue_3dp_line);
        } else {
            item_tc.setTextColor(Color.parseColor("#606266"));
            select.setVisibility(View.GONE);
            item_tc.setBackgroundResource(R.drawable.grey_d_3dp_line);
        }

        TextView remark = helper.getView(R.id.tv_remark);

        if (isShow) {
            remark.setVisibility(View.VISIBLE);
            remark.setText(item.getPlanDesc());
        } else {
            remark.setVisibility(View.GONE);
        }
    }
}
