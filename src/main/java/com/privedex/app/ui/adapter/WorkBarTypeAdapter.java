/*
 * Displays WorkBarTypeBean items as selectable cards in item_work_bar_type, each named by its
 * service type and styled by the bean's select flag. Selection is read from the beans, so whoever
 * changes it must refresh the adapter for the new style to show.
 */
package com.privedex.app.ui.adapter;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.WorkBarTypeBean;

import java.util.List;

public class WorkBarTypeAdapter extends BaseQuickAdapter<WorkBarTypeBean, BaseViewHolder> {

    public WorkBarTypeAdapter(List<WorkBarTypeBean> data) {
        super(R.layout.item_work_bar_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBarTypeBean item) {
        CardView cdCard = helper.getView(R.id.cd_card);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getServiceType());
        // Selected cards are raised on a red_e5 background with white text, and unselected ones
        // are flat grey_f6 with grey_6 text. Both branches reset all three properties so recycled
        // views don't keep stale styling.
        if (item.isSelect()) {
            cdCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.red_e5));
            cdCard.setCardElevation(2);
            tvName.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            cdCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.grey_f6));
            cdCard.setCardElevation(0);
            tvName.setTextColor(getContext().getResources().getColor(R.color.grey_6));
        }
    }
}
