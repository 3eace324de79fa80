/*
 * Binds filter types into item_aunt_type rows. Each row is a circle-cropped icon over a label, and
 * the icon URL depends on whether the type is selected.
 */
package com.privedex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntFilterBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AuntTypeAdapter extends BaseQuickAdapter<AuntFilterBean.DatasBean, BaseViewHolder> {

    public AuntTypeAdapter(List<AuntFilterBean.DatasBean> datas) {
        super(R.layout.item_aunt_type, datas);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, AuntFilterBean.DatasBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);

        // A selected item loads its selected-icon URL and any other item loads its normal one,
        // both made complete by RequestApi.getCompleteUrl. grey_circle shows while loading and on
        // failure, so a recycled row does not keep the previous icon while the new one loads.
        if (item.isSelect()) {
            GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getIconMpSelectedUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.grey_circle).placeholder(R.drawable.grey_circle).into(iv_img);
        } else {
            GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getIconMpUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.grey_circle).placeholder(R.drawable.grey_circle).into(iv_img);
        }
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getLabel());
    }
}
