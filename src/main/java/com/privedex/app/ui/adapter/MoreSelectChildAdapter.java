/*
 * Shows option chips whose text and colors follow each option's select flag, reading the selection
 * straight from the data items so the list reflects it whenever rows are rebound.
 */
package com.privedex.app.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.SelectBean;

import java.util.List;

public class MoreSelectChildAdapter extends BaseQuickAdapter<SelectBean.DataBean, BaseViewHolder> {

    public MoreSelectChildAdapter(List<SelectBean.DataBean> data) {
        super(R.layout.item_more_select_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectBean.DataBean item) {
        TextView textView = helper.getView(R.id.tv_select_text);
        textView.setText(item.getText());

        // Both branches set text color and background, because a recycled row may still carry the
        // styling of the other state.
        if(item.isSelect()){
            textView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            textView.setBackgroundResource(R.color.blue_e5);
        }else {
            textView.setTextColor(getContext().getResources().getColor(R.color.grey_3));
            textView.setBackgroundResource(R.color.grey_f6);
        }
    }
}
