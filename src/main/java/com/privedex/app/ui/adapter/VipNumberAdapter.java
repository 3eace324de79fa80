/*
 * Binds VipBean items into item_vip_user_number rows. Each row shows the item's account count with
 * a fixed suffix character, is styled by the item's select flag, and shows or hides an icon from
 * the item's flag. Selection lives in the beans, so callers update the beans and refresh the
 * adapter to repaint.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.VipBean;

import java.util.List;

public class VipNumberAdapter extends BaseQuickAdapter<VipBean, BaseViewHolder> {
    /**
     * Kept from the constructor only to resolve colors.
     */
    private Context context;


    public VipNumberAdapter(List<VipBean> data, Context context) {
        super(R.layout.item_vip_user_number, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipBean item) {
        TextView tvNUmber = helper.getView(R.id.tv_number);
        tvNUmber.setText(item.getAccountNum() + "人");
        ImageView ivDq = helper.getView(R.id.iv_dq);
        // Each branch sets both the background and the text color, since recycled holders keep the
        // last row's styling.
        if (item.isSelect()) {
            tvNUmber.setBackgroundResource(R.drawable.blue_3dp_bg);
            tvNUmber.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tvNUmber.setBackgroundResource(R.drawable.grey_f2_3dp_bg);
            tvNUmber.setTextColor(context.getResources().getColor(R.color.grey_6));
        }
        if (item.isFlag()) {
            ivDq.setVisibility(View.VISIBLE);
        } else {
            ivDq.setVisibility(View.GONE);
        }
    }
}
