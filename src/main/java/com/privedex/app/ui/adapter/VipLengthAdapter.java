/*
 * Shows VIP renewal duration options. An option with the label "当前到期时间不变" shows only that label.
 * Every other option shows "<years>年" with its label as the total. The selected option gets a blue
 * background and white text; the others get a grey background and grey text.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.VipBean;

import java.util.List;

public class VipLengthAdapter extends BaseQuickAdapter<VipBean.SolutionBean, BaseViewHolder> {

    private Context context;

    public VipLengthAdapter(@Nullable List<VipBean.SolutionBean> data, Context context) {
        super(R.layout.item_vip_time_length, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipBean.SolutionBean item) {
        TextView newTime = helper.getView(R.id.tv_new_time);
        TextView length = helper.getView(R.id.tv_length);
        TextView total = helper.getView(R.id.tv_total);
        RelativeLayout layout = helper.getView(R.id.rl_layout);
        // The constant comes first, so a null label falls into the else branch instead of
        // throwing. Example: a yearNum of 2 gives the length text "2年".
        if("当前到期时间不变".equals(item.getLabel())){
            newTime.setVisibility(View.VISIBLE);
            length.setVisibility(View.GONE);
            total.setVisibility(View.GONE);
            newTime.setText(item.getLabel());
        }else{
            newTime.setVisibility(View.GONE);
            length.setVisibility(View.VISIBLE);
            total.setVisibility(View.VISIBLE);
            length.setText(item.getYearNum() + "年");
            total.setText(item.getLabel());
        }

        // Colours are applied to all three text views, hidden ones included, so a view that
        // becomes visible on a later bind already has the right colour.
        if(item.isSelect()){
            layout.setBackgroundResource(R.drawable.blue_3dp_bg);
            length.setTextColor(context.getResources().getColor(R.color.white));
            total.setTextColor(context.getResources().getColor(R.color.white));
            newTime.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            layout.setBackgroundResource(R.drawable.grey_f2_3dp_bg);
            // In the unselected state the length uses grey_3 while the total and the new-time text
            // use grey_6.
            length.setTextColor(context.getResources().getColor(R.color.grey_3));
            total.setTextColor(context.getResources().getColor(R.color.grey_6));
            newTime.setTextColor(context.getResources().getColor(R.color.grey_6));
        }
    }
}
