/*
 * Binds each job posting row into the item_work_bar layout for a RecyclerView list. For every row,
 * convert fills a type label and a formatted publish time, then shows either a structured employer
 * block or a single free-text content view, followed by a view count and the poster's circular
 * avatar and contact name. Row views are recycled, so every branch writes each view it touches,
 * resetting text, visibility and images rather than leaving the previous row's values.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.util.DateFormat;

import java.util.List;

public class WorkBarAdapter extends BaseQuickAdapter<WorkBarBean.RowsBean, BaseViewHolder> {
    /**
     * Context passed in at construction and used only for the Glide image loads in convert.
     */
    private Context context;

    public WorkBarAdapter(List<WorkBarBean.RowsBean> data, Context context) {
        super(R.layout.item_work_bar, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBarBean.RowsBean item) {
        TextView tvType = helper.getView(R.id.tv_type);
        tvType.setText(TextUtils.isEmpty(item.getServiceType()) ? "" : item.getServiceType());
        TextView tvTime = helper.getView(R.id.tv_time);
        // Creation time is formatted by DateFormat.toYearOfMin and followed by a fixed suffix
        // label.
        tvTime.setText(DateFormat.toYearOfMin(item.getCreatedTime()) + "发布");

        //雇主信息
        TextView tvAddress = helper.getView(R.id.tv_address);
        TextView tvGz = helper.getView(R.id.tv_gz);
        TextView tvInfo = helper.getView(R.id.tv_info);
        TextView tvQuest = helper.getView(R.id.tv_quest);
        TextView tvCity = helper.getView(R.id.tv_city);
        //1 雇主  其他文本
        TextView tvContent = helper.getView(R.id.tv_content);
        LinearLayout llContent = helper.getView(R.id.ll_content);
        // The employer block is shown only when an employer object exists and contentType equals
        // 1. A contentType of 1 with no employer, or any other type, falls back to the plain
        // jobContent text.
        if (item.getEmployer() != null && item.getContentType() == 1) {
            // Both visibilities are set in each branch so a recycled row never shows both blocks
            // or neither.
            tvContent.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            WorkBarBean.RowsBean.EmployerBean employer = item.getEmployer();
            tvAddress.setText(TextUtils.isEmpty(employer.getEmployerAddress()) ? "" : employer.getEmployerAddress());
            tvGz.setText(TextUtils.isEmpty(employer.getSalaryBudget()) ? "" : employer.getSalaryBudget());
            tvInfo.setText(TextUtils.isEmpty(employer.getBasicInfo()) ? "" : employer.getBasicInfo());
            tvQuest.setText(TextUtils.isEmpty(employer.getOrderDetails()) ? "" : employer.getOrderDetails());
            // A missing city object leaves the city text blank instead of keeping the last row's
            // value.
            tvCity.setText(employer.getCity() != null ? employer.getCity().getAttrValue() : "");
        } else {
            tvContent.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            tvContent.setText(TextUtils.isEmpty(item.getJobContent()) ? "" : item.getJobContent());
        }
        TextView tvNum = helper.getView(R.id.tv_num);
        if (item.getJobCount() != null) {
            tvNum.setText("浏览数：" + item.getJobCount().getLookCount() + "次");
        } else {
            // Clearing the text keeps a recycled row from showing another posting's view count.
            tvNum.setText("");
        }
        ImageView ivHead = helper.getView(R.id.iv_head_img);
        TextView tvName = helper.getView(R.id.tv_name);
        if (item.getTeacher() != null) {
            GlideApp.with(context)
                    .load(RequestApi.getCompleteUrl(item.getTeacher().getAvatarUrl()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.ic_m_head_img)
                    .placeholder(R.mipmap.ic_m_head_img)
                    .into(ivHead);
            tvName.setText(TextUtils.isEmpty(item.getTeacher().getContact()) ? "" : item.getTeacher().getContact());
        } else {
            // Clearing the request cancels any pending load started for an earlier row bound to
            // this view, so a late image cannot overwrite the default avatar set next.
            GlideApp.with(context).clear(ivHead);
            ivHead.setImageResource(R.mipmap.ic_m_head_img);
            tvName.setText("");
        }

    }
}
