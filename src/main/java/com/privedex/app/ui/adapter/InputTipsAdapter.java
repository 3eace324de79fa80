/*
 * Shows each AMap search Tip as a single row whose text is the tip's name.
 */
package com.privedex.app.ui.adapter;

import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;

import java.util.List;

public class InputTipsAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

    public InputTipsAdapter(List<Tip> data) {
        super(R.layout.item_input_tips, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getName());
    }
}
