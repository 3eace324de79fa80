/*
 * Renders insurance orders as list rows showing the order number, the insured date, the insurer
 * name and a price line. Each row also has a status label whose text, color and bottom action
 * buttons depend on the insured status. The Context passed in is used only to look up color
 * resources.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.InsOrderBean;
import com.privedex.app.util.DateFormat;
import com.privedex.app.util.FormatData;

import java.util.List;

public class InsuranceOrderAdapter extends BaseQuickAdapter<InsOrderBean, BaseViewHolder> {

    /**
     * This is read in every listed status case to resolve colors, so it must be non-null before
     * any row with status 0 to 5 is bound.
     */
    private Context context;

    public InsuranceOrderAdapter(List<InsOrderBean> data, Context context) {
        super(R.layout.item_insurance_order, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InsOrderBean item) {
        TextView orderId = helper.getView(R.id.tv_order_no);
        orderId.setText(item.getOrderId());

        TextView time = helper.getView(R.id.tv_time);
        time.setText(DateFormat.toYearOfDay2(item.getInsuredDate()));

        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getInsurerName());

        TextView price = helper.getView(R.id.tv_price);
        // The line is the premium as FormatData formats it, then "元/", the plan period and a unit
        // word. Period 6 with unit 1 ends in "元/6个月". A unit other than 0, 1 or 2 leaves the
        // period without a unit word.
        StringBuilder sb = new StringBuilder();
        sb.append(FormatData.format(item.getPremium()));
        sb.append("元/");
        sb.append(item.getPlanPeriod());

        if (item.getPlanUnit() == 0) {
            sb.append("年");
        } else if (1 == item.getPlanUnit()) {
            sb.append("个月");
        } else if (2 == item.getPlanUnit()) {
            sb.append("天");
        }

        price.setText(sb);

        TextView statue = helper.getView(R.id.tv_statue);
        TextView left = helper.getView(R.id.tv_left);
        View vLine = helper.getView(R.id.v_l_line);
        TextView right = helper.getView(R.id.tv_right);
        LinearLayout llB = helper.getView(R.id.ll_b);

        // Rows are recycled, so every case that shows llB sets the divider, right-button
        // visibility and left color itself. Cases 1 and 3 only hide llB. A status outside 0 to 5
        // matches no case and keeps whatever label and buttons the recycled row last had.
        switch (item.getInsuredStatus()) {
            //投保状态 0.等待付款 1.支付成功 2.投保成功 3.投保失败 4.保险到期 5.订单取消
            case 0:
                llB.setVisibility(View.VISIBLE);
                statue.setText("等待付款");
                statue.setTextColor(context.getResources().getColor(R.color.red));

                // Unpaid orders show both buttons with the divider between them: pay on the left
                // and cancel on the right.
                vLine.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                left.setTextColor(context.getResources().getColor(R.color.colorAccent));
                left.setText("立即支付");
                right.setText("取消订单");
                break;
            case 1:
                statue.setText("支付成功");
                statue.setTextColor(context.getResources().getColor(R.color.grey_3));
                llB.setVisibility(View.GONE);
                break;
            case 2:
                llB.setVisibility(View.VISIBLE);
                statue.setText("投保成功");
                statue.setTextColor(context.getResources().getColor(R.color.colorAccent));

                // There is a single action here, so the divider and right button are hidden. The
                // left color is still set because case 5 may have grayed it on a reused row.
                vLine.setVisibility(View.GONE);
                right.setVisibility(View.GONE);
                left.setTextColor(context.getResources().getColor(R.color.colorAccent));
                left.setText("查看保单");
                break;
            case 3:
                statue.setText("投保失败");
                statue.setTextColor(context.getResources().getColor(R.color.grey_3));
                llB.setVisibility(View.GONE);
                break;
            case 4:
                llB.setVisibility(View.VISIBLE);
                statue.setText("保险到期");
                statue.setTextColor(context.getResources().getColor(R.color.red_ff));

                vLine.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                left.setTextColor(context.getResources().getColor(R.color.colorAccent));
                left.setText("查看保单");
                // The right text must be set here, since a reused row from case 0 would otherwise
                // still read 取消订单.
                right.setText("删除订单");
                break;
            case 5:
                llB.setVisibility(View.VISIBLE);
                statue.setText("订单取消");
                statue.setTextColor(context.getResources().getColor(R.color.grey_9));

                vLine.setVisibility(View.GONE);
                right.setVisibility(View.GONE);
                // Cancelled orders gray the left button, which now reads delete. This is why the
                // other cases that show llB reapply colorAccent to it.
                left.setTextColor(context.getResources().getColor(R.color.grey_6));
                left.setText("删除订单");
                break;
        }
    }
}
