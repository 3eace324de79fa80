/*
 * Renders WorkBarTypeBean items as outlined text chips in the item_work_bar_empty layout. Each
 * chip is labelled with its service type and colored by the item's sjColor code, which picks one
 * of five paired text-color and background-drawable styles.
 */
package com.privedex.app.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.WorkBarTypeBean;

import java.util.List;

public class WorkBarEmptyAdapter extends BaseQuickAdapter<WorkBarTypeBean, BaseViewHolder> {

    public WorkBarEmptyAdapter(List<WorkBarTypeBean> data) {
        super(R.layout.item_work_bar_empty, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBarTypeBean item) {
        TextView tvText = helper.getView(R.id.tv_text);
        tvText.setText(item.getServiceType());
        // Codes 0 to 4 map to the green, accent, blue_7f, yellow and red styles. Any other value
        // matches no case, so the chip keeps the color and background a recycled view last had, or
        // the layout defaults for a new view.
        switch (item.getSjColor()) {
            case 0:
                tvText.setTextColor(getContext().getResources().getColor(R.color.green_00));
                tvText.setBackgroundResource(R.drawable.green_25dp_line_bg);
                break;
            case 1:
                tvText.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                tvText.setBackgroundResource(R.drawable.blue_25dp_line_bg);
                break;
            case 2:
                tvText.setTextColor(getContext().getResources().getColor(R.color.blue_7f));
                tvText.setBackgroundResource(R.drawable.blue_7f_25dp_line_bg);
                break;
            case 3:
                tvText.setTextColor(getContext().getResources().getColor(R.color.yellow));
                tvText.setBackgroundResource(R.drawable.yellow_25dp_line_bg);
                break;
            case 4:
                tvText.setTextColor(getContext().getResources().getColor(R.color.red_fe));
                tvText.setBackgroundResource(R.drawable.red_25dp_line_bg);
                break;
        }
    }
}
