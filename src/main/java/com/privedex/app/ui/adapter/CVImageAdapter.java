/*
 * Shows the thumbnail of each image entry in an item_cv_image row. The URL is made complete by
 * RequestApi.getCompleteUrl and loaded through GlideApp with the Context passed to the
 * constructor.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsDetailBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CVImageAdapter extends BaseQuickAdapter<AuntsDetailBean.ImageBean, BaseViewHolder> {
    /**
     * Holds the Context given at construction, which convert uses for Glide loads instead of the
     * adapter's getContext().
     */
    private Context context;

    public CVImageAdapter(List<AuntsDetailBean.ImageBean> datas, Context context) {
        super(R.layout.item_cv_image, datas);
        this.context = context;

    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, AuntsDetailBean.ImageBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideApp.with(context).load(RequestApi.getCompleteUrl(item.getThumbnailUrl())).into(iv_img);
    }
}
