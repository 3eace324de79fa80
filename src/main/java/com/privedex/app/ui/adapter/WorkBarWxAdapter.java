/*
 * Binds each job application row into the item_work_bar_wx layout, showing the applicant's
 * circular avatar, name and mobile number from the nested aunt object. When that object is absent,
 * the avatar and both texts are reset to defaults so a recycled row keeps nothing from its
 * previous item.
 */
package com.privedex.app.ui.adapter;

import android.text.TextUtils;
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

import java.util.List;

public class WorkBarWxAdapter extends BaseQuickAdapter<JobsApplyBean.RowsBean, BaseViewHolder> {

    public WorkBarWxAdapter(List<JobsApplyBean.RowsBean> data) {
        super(R.layout.item_work_bar_wx, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobsApplyBean.RowsBean item) {
        ImageView iv_head_img = helper.getView(R.id.iv_head_img);
        TextView tvNick = helper.getView(R.id.tv_nick);

        TextView tvPhone = helper.getView(R.id.tv_phone);

        if (item.getAunt() != null) {
            // Glide is bound to the adapter's own getContext() instead of a stored context. Both
            // placeholder and error fall back to the default head image.
            GlideApp.with(getContext())
                    .load(RequestApi.getCompleteUrl(item.getAunt().getAuntHeadUrl()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.ic_m_head_img)
                    .placeholder(R.mipmap.ic_m_head_img)
                    .into(iv_head_img);
            tvNick.setText(TextUtils.isEmpty(item.getAunt().getAuntName()) ? "" : item.getAunt().getAuntName());
            tvPhone.setText(TextUtils.isEmpty(item.getAunt().getAuntMobile()) ? "" : item.getAunt().getAuntMobile());
        } else {
            // Cancelling the pending request first stops an earlier row's image from landing after
            // the default is set.
            GlideApp.with(getContext()).clear(iv_head_img);
            iv_head_img.setImageResource(R.mipmap.ic_m_head_img);
            tvNick.setText("");
            tvPhone.setText("");
        }

    }



}
