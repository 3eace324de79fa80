/*
 * Renders each insurance plan period as a selectable price row. isSelect chooses a selected or
 * unselected check icon. The label is built from the formatted premium, the period count and a
 * unit word.
 */
package com.privedex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.InsuranceBean;
import com.privedex.app.util.FormatData;

import java.util.List;

public class InsurancePriceAdapter extends BaseQuickAdapter<InsuranceBean.PlanBean.PeriodBean, BaseViewHolder> {

    public InsurancePriceAdapter(List<InsuranceBean.PlanBean.PeriodBean> data) {
        super(R.layout.item_insurance_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceBean.PlanBean.PeriodBean item) {
        ImageView select = helper.getView(R.id.iv_select);

        if (item.isSelect()) {
            select.setImageResource(R.mipmap.ic_i_xz);
        } else {
            select.setImageResource(R.mipmap.ic_i_wxz);
        }

        TextView price = helper.getView(R.id.tv_price);
        StringBuilder sb = new StringBuilder();
        sb.append(FormatData.format(item.getPremium()));
        sb.append("元/");
        sb.append(item.getPlanPeriod());

        // Unit code 0 means years, 1 means months and 2 means days. Any other code leaves the
        // label ending in the bare period number. For example, period 6 with unit 1 gives the
        // formatted premium followed by "元/6个月".
        if (item.getPlanUnit() == 0) {
            sb.append("年");
        } else if (1 == item.getPlanUnit()) {
            sb.append("个月");
        } else if (2 == item.getPlanUnit()) {
            sb.append("天");
        }

        price.setText(sb);
    }
}
