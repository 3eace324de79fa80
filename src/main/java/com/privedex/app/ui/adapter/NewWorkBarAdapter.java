/*
 * Binds job posts to work-bar rows: type, city, salary, content, publish time, unread application
 * badge, top tag and view count. Each row reads either its own fields or its nested employer's,
 * depending on the content type.
 */
package com.privedex.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.util.DateFormat;
import com.privedex.app.util.FormatData;

import java.util.List;

public class NewWorkBarAdapter extends BaseQuickAdapter<WorkBarBean.RowsBean, BaseViewHolder> {

    /**
     * Defaults to false, so rows show the more button and view count until setCompany(true) is
     * called; rows already on screen change only when rebound.
     */
    private boolean isCompany = false;
    public NewWorkBarAdapter(List<WorkBarBean.RowsBean> data) {
        super(R.layout.item_new_work_bar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBarBean.RowsBean item) {
        //类型
        TextView tv_type = helper.getView(R.id.tv_type);
        tv_type.setText(TextUtils.isEmpty(item.getServiceType())?"":item.getServiceType());

        TextView tv_address = helper.getView(R.id.tv_address);
        tv_address.setText(TextUtils.isEmpty(item.getCity())?"":item.getCity());

        //预算薪资
        TextView tv_money = helper.getView(R.id.tv_money);
        //职位信息
        TextView tv_content = helper.getView(R.id.tv_content);
        // Content type 1 with an employer present uses the employer's salary and text; any other
        // case, a null employer included, uses the row's own fields. In both, a non-empty budget
        // string wins, else the formatted minimum and maximum are joined by a hyphen with the unit
        // appended.
        if(item.getEmployer() == null || item.getContentType() != 1){
            if(!TextUtils.isEmpty(item.getSalaryBudget())){
                tv_money.setText(item.getSalaryBudget());
            }else {
                tv_money.setText(FormatData.format(item.getMinSalary()) + "-" + FormatData.format(item.getMaxSalary()) + item.getSalaryUnit());
            }

            tv_content.setText(TextUtils.isEmpty(item.getJobContent())?"":
                    item.getJobContent());
        }else {
            if(!TextUtils.isEmpty(item.getEmployer().getSalaryBudget())){
                tv_money.setText(item.getEmployer().getSalaryBudget());
            }else {
                tv_money.setText(FormatData.format(item.getEmployer().getMinSalary()) + "-" + FormatData.format(item.getEmployer().getMaxSalary()) + item.getEmployer().getSalaryUnit());
            }

            tv_content.setText(item.getEmployer().getBasicInfo() + item.getEmployer().getOrderDetails());
            // The city was set above, so this fallback fills the address only when the row's own
            // city was empty and the employer has a city object.
            if(TextUtils.isEmpty(tv_address.getText()) && item.getEmployer().getCity() != null){
                tv_address.setText(item.getEmployer().getCity().getAttrValue());
            }
        }

        //发布时间
        TextView tv_time = helper.getView(R.id.tv_time);
        tv_time.setText(DateFormat.toMonthOfDay(item.getCreatedTime()) + " 发布");

        //显示横线
        View v_line = helper.getView(R.id.v_line);
        // Only the last data row shows the divider line; every other row hides it.
        if(helper.getAdapterPosition() == getData().size()-1){
            v_line.setVisibility(View.VISIBLE);
        }else {
            v_line.setVisibility(View.GONE);
        }

        //消息数量
        TextView tv_num = helper.getView(R.id.tv_num);
        if(item.getApply() == null || item.getApply().size() == 0){
            tv_num.setVisibility(View.GONE);
        }else {
            //统计消息数量
            int notReadCount = 0;
            for (WorkBarBean.RowsBean.ApplyBean applyBean : item.getApply()){
                if(!applyBean.isIsLooked()){
                    notReadCount++;
                }
            }
            if(notReadCount > 0){
                tv_num.setVisibility(View.VISIBLE);
                tv_num.setText(notReadCount + "");
            }else {
                tv_num.setVisibility(View.GONE);
            }
        }

        ImageView iv_more = helper.getView(R.id.iv_more);
        iv_more.setVisibility(isCompany?View.GONE:View.VISIBLE);
        TextView tv_top = helper.getView(R.id.tv_top);
        // Any non-zero sort value shows the top tag.
        tv_top.setVisibility(item.getSort() == 0?View.GONE:View.VISIBLE);
        //浏览次数
        TextView tv_look = helper.getView(R.id.tv_look);
        if(isCompany){
            tv_look.setVisibility(View.GONE);
        }else {
            tv_look.setVisibility(View.VISIBLE);
            if (item.getJobCount() != null) {
                tv_look.setText(item.getJobCount().getLookCount() + "");
            } else {
                tv_look.setText("0");
            }
        }
    }

    public void setCompany(boolean company) {
        isCompany = company;
    }
}
