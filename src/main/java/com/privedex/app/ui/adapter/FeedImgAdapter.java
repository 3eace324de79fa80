/*
 * Shows a grid of feed images from ImgFileBean items, loading each through GlideApp with the
 * stored Context. An item with a URL loads the full address from RequestApi.getCompleteUrl and
 * shows the delete icon. An item with no URL shows the bundled ic_feed_c image and hides that
 * icon.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.ImgFileBean;

import java.util.List;

public class FeedImgAdapter extends BaseQuickAdapter<ImgFileBean, BaseViewHolder> {
    /**
     * Kept from the constructor so that every bind uses the same Glide request scope.
     */
    private Context context;

    public FeedImgAdapter(List<ImgFileBean> data, Context context) {
        super(R.layout.item_feed_image, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImgFileBean item) {
        ImageView iv_img = holder.getView(R.id.iv_img);
        ImageView iv_del = holder.getView(R.id.iv_del);

        // Visibility is set in both branches, so a recycled row never keeps the delete icon from
        // its previous item.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            GlideApp.with(context).load(RequestApi.getCompleteUrl(item.getImgUrl())).into(iv_img);
            iv_del.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(context).load(R.mipmap.ic_feed_c).into(iv_img);
            iv_del.setVisibility(View.GONE);
        }

    }
}
