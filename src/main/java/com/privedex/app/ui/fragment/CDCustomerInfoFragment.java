/*
 * Shows the customer's contact and requirement details from the activity-scoped
 * CustomerDetailViewModel. initView observes its detail data with this fragment as lifecycle owner
 * and hands each new bean to setData. setData copies fields into the bound text views, showing
 * placeholders for some empty values and leaving others untouched.
 */
package com.privedex.app.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerDetailViewModel;
import com.privedex.app.ui.activity.CustomerDetailActivity;

public class CDCustomerInfoFragment extends XBaseFragment<CustomerDetailActivity> {

    /**
     * Obtained through the attached activity's ViewModelProvider, so it holds the same detail data
     * that other fragments of that activity observe.
     */
    CustomerDetailViewModel detailViewModel;


    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_source)
    TextView tv_source;
    @BindView(R.id.tv_follow_up)
    TextView tv_follow_up;
    @BindView(R.id.tv_hk_time)
    TextView tv_hk_time;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_wx)
    TextView tv_wx;
    @BindView(R.id.tv_fw)
    TextView tv_fw;
    @BindView(R.id.tv_salary)
    TextView tv_salary;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.tv_demand)
    TextView tv_demand;
    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.tv_remark)
    TextView tv_remark;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cd_customer_info;
    }

    @Override
    protected void initView() {
        detailViewModel = new ViewModelProvider(getAttachActivity()).get(CustomerDetailViewModel.class);
        detailViewModel.getDetailData().observe(this,bean -> {
            setData(bean);
        });
    }

    @Override
    protected void initData() {

    }

    private void setData(CustomerDetailBean bean){
        // A null bean is ignored. Fields guarded only by a null or empty check keep earlier text
        // when absent, while phase, mobile and WeChat always receive a value.
        if(bean != null){
            tv_hk_time.setText(bean.getGetDate());
            if(bean.getStatus() != null) {
                tv_type.setText(bean.getStatus().getAttrValue());
                if(!TextUtils.isEmpty(bean.getStatus().getColor())) {
                    // The status color must parse with Color.parseColor or it throws
                    // IllegalArgumentException. An empty color falls back to the fixed grey.
                    tv_type.setTextColor(Color.parseColor(bean.getStatus().getColor()));
                }else {
                    tv_type.setTextColor(Color.parseColor("#ff606266"));
                }
            }
            if(bean.getSource() != null) {
                tv_source.setText(bean.getSource().getAttrValue());
            }
            // Phase needs both an object and a non-empty value; otherwise the view shows "暂无跟进",
            // so no phase from an earlier bean remains.
            if(bean.getPhase() != null && !TextUtils.isEmpty(bean.getPhase().getAttrValue())){
                tv_follow_up.setText(bean.getPhase().getAttrValue());
            }else{
                tv_follow_up.setText("暂无跟进");
            }
            // The name is set with no check, unlike its neighbours, so it always follows the
            // current bean.
            tv_name.setText(bean.getEmployerName());

            // An empty or null mobile shows "-" instead of keeping earlier text, and the WeChat
            // field below follows the same rule.
            if(!TextUtils.isEmpty(bean.getEmployerMobile())) {
                tv_phone.setText(bean.getEmployerMobile());
            }else{
                tv_phone.setText("-");
            }

            if(!TextUtils.isEmpty(bean.getEmployerWechat())) {
                tv_wx.setText(bean.getEmployerWechat());
            }else{
                tv_wx.setText("-");
            }
            if(bean.getService() != null) {
                tv_fw.setText(bean.getService().getAttrValue());
            }

            if(!TextUtils.isEmpty(bean.getSalaryBudget())) {
                tv_salary.setText(bean.getSalaryBudget());
            }
            if(bean.getCity() != null) {
                tv_city.setText(bean.getCity().getAttrValue());
            }
            if(!TextUtils.isEmpty(bean.getBasicInfo())) {
                tv_info.setText(bean.getBasicInfo());
            }
            if(!TextUtils.isEmpty(bean.getOrderDetails())){
                tv_demand.setText(bean.getOrderDetails());
            }
            if(!TextUtils.isEmpty(bean.getEmployerAddress())){
                tv_address.setText(bean.getEmployerAddress());
            }
        }
    }
}
