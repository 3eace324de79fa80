/*
 * Lists customer records with a selection tick, employer name, the teacher's contact in square
 * brackets, a city-and-service type line and a status label. Optional nested objects decide what
 * is shown: a missing teacher or status clears its text instead of leaving a reused row's old
 * value.
 */
package com.privedex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.CustomerDetailBean;

import java.util.List;

public class RCustomerAdapter extends BaseQuickAdapter<CustomerDetailBean, BaseViewHolder> {

    public RCustomerAdapter(List<CustomerDetailBean> data) {
        super(R.layout.item_r_customer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerDetailBean item) {
        ImageView iv_select = helper.getView(R.id.iv_select);
        // The icon is set on both branches so a reused row always reflects the current select
        // flag.
        if(item.isSelect()){
            //选中
            iv_select.setImageResource(R.mipmap.ic_select_red);
        }else {
            //未选中
            iv_select.setImageResource(R.mipmap.ic_t_nuselect);
        }

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getEmployerName());
        TextView tv_teacher = helper.getView(R.id.tv_teacher);
        if(item.getTeacher() != null){
            tv_teacher.setText("["+ item.getTeacher().getContact() +"]");
        }else {
            tv_teacher.setText("");
        }
        TextView tv_type = helper.getView(R.id.tv_type);
        // With a city the type reads the city value, a hyphen, then the service value; without one
        // only the service value is shown, so service is read in both branches.
        if(item.getCity() != null){
            tv_type.setText(item.getCity().getAttrValue() + "-" + item.getService().getAttrValue());
        }else {
            tv_type.setText(item.getService().getAttrValue());
        }

        //状态
        TextView tv_statue = helper.getView(R.id.tv_statue);
        if(item.getStatus() != null){
            tv_statue.setText(item.getStatus().getAttrValue());
        }else {
            tv_statue.setText("");
        }
    }
}
