/*
 * Binds condition options into item_multi_select rows for a multi-select list. Each option is
 * drawn as selected or unselected from its own select flag.
 */
package com.privedex.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.AuntConditionBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AuntCSelectAdapter extends BaseQuickAdapter<AuntConditionBean.DatasBean, BaseViewHolder> {

    public AuntCSelectAdapter(List<AuntConditionBean.DatasBean> datas) {
        super(R.layout.item_multi_select, datas);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, AuntConditionBean.DatasBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_select = helper.getView(R.id.iv_select);
        tv_name.setText(item.getLabel());
        // Both branches set the text color, the check icon and the outline background, so a
        // recycled row never keeps the look of the option it showed before. Selected uses
        // colorAccent with the blue outline; unselected uses grey_3 with the grey outline.
        if (item.isSelect()) {
            tv_name.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            iv_select.setVisibility(View.VISIBLE);
            tv_name.setBackgroundResource(R.drawable.blue_3dp_line);
        } else {
            tv_name.setTextColor(getContext().getResources().getColor(R.color.grey_3));
            iv_select.setVisibility(View.GONE);
            tv_name.setBackgroundResource(R.drawable.grey_d_3dp_line);
        }
    }
}
