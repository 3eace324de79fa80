/*
 * Shows one row per insurance detail item with its name and its B and G amounts. Each amount falls
 * back to "--" when it is missing.
 */
package com.privedex.app.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.InsDetailItemBean;

import java.util.List;

public class InsDetailAdapter extends BaseQuickAdapter<InsDetailItemBean, BaseViewHolder> {

    public InsDetailAdapter(List<InsDetailItemBean> data) {
        super(R.layout.item_ins_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsDetailItemBean item) {
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getItemName());

        TextView bAmount = helper.getView(R.id.tv_b_amount);
        // TextUtils.isEmpty is true for both null and "", so either case shows the "--"
        // placeholder. The name above has no fallback and is set exactly as returned.
        bAmount.setText(!TextUtils.isEmpty(item.getInsuranceAmountB()) ? item.getInsuranceAmountB() : "--");

        TextView gAmount = helper.getView(R.id.tv_g_amount);
        gAmount.setText(!TextUtils.isEmpty(item.getInsuranceAmountG()) ? item.getInsuranceAmountG() : "--");
    }
}
