/*
 * Fills one customer row per CustomerDetailBean in the item_customer layout. convert reads the
 * employer name, service, status, phase, follow-up note and update time from the bean. Each
 * optional field is checked before use, and the view is given a fixed value when the field is
 * absent. Because rows are recycled, every text view gets a value on each bind, so nothing from an
 * earlier customer is left behind.
 */
package com.privedex.app.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.util.DateFormat;

import java.util.List;

public class CustomerAdapter extends BaseQuickAdapter<CustomerDetailBean, BaseViewHolder> {

    public CustomerAdapter(List<CustomerDetailBean> data) {
        super(R.layout.item_customer, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerDetailBean model) {
        TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(model.getEmployerName());

        TextView tv_work_type = holder.getView(R.id.tv_work_type);
        // A null service object and an empty attribute value both end in blank text, which clears
        // whatever a recycled row showed.
        if (model.getService() != null && !TextUtils.isEmpty(model.getService().getAttrValue())) {
            tv_work_type.setText(model.getService().getAttrValue());
        } else tv_work_type.setText("");

        TextView tv_status = holder.getView(R.id.tv_status);
        if (model.getStatus() != null && !TextUtils.isEmpty(model.getStatus().getAttrValue())) {
            tv_status.setText(model.getStatus().getAttrValue());
            // The server-given color string goes to Color.parseColor, which throws on a string it
            // cannot parse. An empty string falls back to the fixed default color instead.
            if (!TextUtils.isEmpty(model.getStatus().getColor())) {
                tv_status.setTextColor(Color.parseColor(model.getStatus().getColor()));
            } else {
                tv_status.setTextColor(Color.parseColor("#ff606266"));
            }
        } else tv_status.setText("");

        TextView tv_phase = holder.getView(R.id.tv_phase);
        if (model.getPhase() != null && !TextUtils.isEmpty(model.getPhase().getAttrValue())) {
            tv_phase.setText(model.getPhase().getAttrValue());
        } else tv_phase.setText("");

        TextView tv_remark = holder.getView(R.id.tv_remark);
        // An empty or null follow-up note shows the placeholder text rather than a blank line.
        if (!TextUtils.isEmpty(model.getFollowUpContent())) {
            tv_remark.setText(model.getFollowUpContent());
        } else tv_remark.setText("暂无跟进");
        TextView tv_time = holder.getView(R.id.tv_time);
        // The update time is formatted by DateFormat.toMonthOfDay3, and the suffix is appended to
        // the result.
        tv_time.setText(DateFormat.toMonthOfDay3(model.getUpdatedTime()) + "更新");
    }

}
