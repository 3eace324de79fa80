/*
 * Fills each customer row from a CustomerDetailBean: name, status in its own color, work type,
 * latest follow-up text, update time, follow-up phase, and a claim or transfer action picked from
 * the employer type. Nested attributes are checked for null and empty text, so a missing value
 * shows as blank instead of failing.
 */
package com.privedex.app.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.util.DateFormat;

import java.util.List;

public class NewCustomerAdapter extends BaseQuickAdapter<CustomerDetailBean, BaseViewHolder> {

    public NewCustomerAdapter(List<CustomerDetailBean> data) {
        super(R.layout.item_new_customer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerDetailBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getEmployerName());

        //状态
        TextView tv_status = helper.getView(R.id.tv_status);
        // Status text and color come from one nested object; when it is null or its value is empty
        // the label is blanked. A non-empty color string must be one Color.parseColor accepts, or
        // binding throws IllegalArgumentException; an empty one falls back to a fixed default
        // color.
        if(item.getStatus() == null || TextUtils.isEmpty(item.getStatus().getAttrValue())){
            tv_status.setText("");
        }else {
            tv_status.setText(item.getStatus().getAttrValue());
            if(TextUtils.isEmpty(item.getStatus().getColor())){
                tv_status.setTextColor(Color.parseColor("#ff606266"));
            }else {
                tv_status.setTextColor(Color.parseColor(item.getStatus().getColor()));
            }
        }

        //工种
        TextView tv_work_type = helper.getView(R.id.tv_work_type);
        if(item.getService() == null || TextUtils.isEmpty(item.getService().getAttrValue())){
            tv_work_type.setText("");
        }else {
            tv_work_type.setText(item.getService().getAttrValue());
        }

        //备注
        TextView tv_remark = helper.getView(R.id.tv_remark);
        // An empty follow-up note is replaced by fixed placeholder text, so this field is never
        // left blank.
        if(TextUtils.isEmpty(item.getFollowUpContent())){
            tv_remark.setText("暂无跟进");
        }else {
            tv_remark.setText(item.getFollowUpContent());
        }

        //时间
        TextView tv_time = helper.getView(R.id.tv_time);
        tv_time.setText(DateFormat.toMonthOfDay3(item.getUpdatedTime()) + "更新");

        //跟进阶段
        TextView tv_phase = helper.getView(R.id.tv_phase);
        if (item.getPhase() == null || TextUtils.isEmpty(item.getPhase().getAttrValue())){
            tv_phase.setText("");
        }else {
            tv_phase.setText("跟进阶段：" + item.getPhase().getAttrValue());
        }

        //领取、转交
        ImageView iv_zj = helper.getView(R.id.iv_zj);
        TextView tv_zj = helper.getView(R.id.tv_zj);
        // Any non-zero employer type gets the transfer icon and label; only 0 gets the claim
        // variant.
        if(item.getEmployerType() != 0){
            //转交
            iv_zj.setImageResource(R.mipmap.ic_c_zj);
            tv_zj.setText("转交");
        }else {
            //领取
            iv_zj.setImageResource(R.mipmap.ic_c_lq);
            tv_zj.setText("领取");
        }

    }
}
