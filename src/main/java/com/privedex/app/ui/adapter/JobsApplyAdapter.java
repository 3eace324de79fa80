/*
 * Binds each job application row to a recycled list item: the applicant's avatar and name from the
 * nested aunt object, the creation time, an unread badge, and a source label plus action button
 * whose look depends on the source app type. BaseQuickAdapter inflates item_jobs_apply for rows
 * and calls convert per position, so each branch sets every view it touches to keep reused rows
 * from showing stale content.
 */
package com.privedex.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.JobsApplyBean;
import com.privedex.app.util.DateFormat;

import java.util.List;

public class JobsApplyAdapter extends BaseQuickAdapter<JobsApplyBean.RowsBean, BaseViewHolder> {

    public JobsApplyAdapter(List<JobsApplyBean.RowsBean> data) {
        super(R.layout.item_jobs_apply, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobsApplyBean.RowsBean item) {
        ImageView imageView = helper.getView(R.id.iv_head_img);
        TextView textView = helper.getView(R.id.tv_nick);
        TextView tv_time = helper.getView(R.id.tv_time);

        JobsApplyBean.RowsBean.AuntBean aunt = item.getAunt();
        if (aunt != null) {
            GlideApp.with(getContext())
                    .load(RequestApi.getCompleteUrl(item.getAunt().getAuntHeadUrl()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.ic_default_avatar_c)
                    .placeholder(R.mipmap.ic_default_avatar_c)
                    .into(imageView);

            textView.setText(TextUtils.isEmpty(item.getAunt().getAuntName()) ? "" : item.getAunt().getAuntName());
        } else {
            // Cancels any Glide load still aimed at this reused view, so an earlier row's avatar
            // cannot arrive after the default image is set.
            GlideApp.with(getContext()).clear(imageView);
            imageView.setImageResource(R.mipmap.ic_default_avatar_c);
            textView.setText("");
        }
        tv_time.setText(DateFormat.toMonthOfDay5(item.getCreatedTime()));
        //来源
        TextView tv_ly = helper.getView(R.id.tv_ly);
        ImageView iv_new = helper.getView(R.id.iv_new);
        iv_new.setImageResource(R.drawable.gif_new);
        // Unseen applications show the animated badge; looked ones hide it with GONE, which also
        // frees its layout space.
        iv_new.setVisibility(item.isLooked() ? View.GONE : View.VISIBLE);
        TextView tv_jl = helper.getView(R.id.tv_jl);
        // Only this exact source type string picks the first styling; null or any other value
        // falls to the else branch, which also swaps the button text and background.
        if ("auntTong".equals(item.getSourceAppType())) {
            tv_ly.setText(" 阿姨通");
            tv_ly.setTextColor(getContext().getResources().getColor(R.color.red_e5));
            tv_jl.setBackground(getContext().getResources().getDrawable(R.drawable.blue_15dp_bg));
            tv_jl.setText("在线沟通");
        } else {
            tv_ly.setText(" 阿姨保姆");
            tv_ly.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            tv_jl.setBackground(getContext().getResources().getDrawable(R.drawable.orange_15dp_bg));
            tv_jl.setText("拨打电话");
        }
    }
}
