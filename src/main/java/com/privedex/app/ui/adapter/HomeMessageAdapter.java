/*
 * Supplies rows inflated from item_home_message for a list of String items, one row per string.
 */
package com.privedex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;

import java.util.List;

public class HomeMessageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeMessageAdapter(List<String> data) {
        super(R.layout.item_home_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView icon = helper.getView(R.id.iv_icon);
        TextView textView = helper.getView(R.id.tv_content);
        TextView time = helper.getView(R.id.tv_time);
    }
}
