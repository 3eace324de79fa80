/*
 * Renders a multi-choice list where each option's select flag decides its text color, border
 * drawable and whether the check icon is shown; changing a selection means changing the flag and
 * rebinding the row.
 */
package com.privedex.app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.SelectBean;

import java.util.List;

public class MultiSelectAdapter extends BaseQuickAdapter<SelectBean.DataBean, BaseViewHolder> {

    public MultiSelectAdapter(List<SelectBean.DataBean> data) {
        super(R.layout.item_multi_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectBean.DataBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_select = helper.getView(R.id.iv_select);

        tv_name.setText(item.getText());
        // Every property is set in both branches so a reused view never keeps the look of an
        // option bound before it; GONE also removes the icon's space when the option is
        // unselected.
        if (item.isSelect()) {
            tv_name.setTextColor(Color.parseColor("#0091ff"));
            iv_select.setVisibility(View.VISIBLE);
            tv_name.setBackgroundResource(R.drawable.blue_3dp_line);
        } else {
            tv_name.setTextColor(Color.parseColor("#606266"));
            iv_select.setVisibility(View.GONE);
            tv_name.setBackgroundResource(R.drawable.grey_d_3dp_line);
        }
    }
}
