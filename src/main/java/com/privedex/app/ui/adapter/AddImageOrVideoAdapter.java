/*
 * Shows each ImgFileBean as an item_add_image row in a RecyclerView list. An entry with an image
 * URL shows its picture loaded by Glide and a delete icon. An entry with no URL is the add slot,
 * with a placeholder icon and both overlay icons hidden. One flag passed to the constructor
 * decides whether filled entries also show the video marker.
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

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AddImageOrVideoAdapter extends BaseQuickAdapter<ImgFileBean, BaseViewHolder> {
    private Context context;
    /**
     * Fixed when the adapter is built. When it is true, every filled entry also shows the video
     * marker over its thumbnail.
     */
    private boolean isVideo;

    public AddImageOrVideoAdapter(List<ImgFileBean> datas, Context context, boolean isVideo) {
        super(R.layout.item_add_image, datas);
        this.context = context;
        this.isVideo = isVideo;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ImgFileBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        ImageView iv_video = helper.getView(R.id.iv_video);
        ImageView iv_del = helper.getView(R.id.iv_del);
        // TextUtils.isEmpty is true for both a null URL and a zero-length URL, so either one sends
        // the row to the add-slot branch.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            GlideApp.with(context).load(RequestApi.getCompleteUrl(item.getImgUrl())).into(iv_img);
            if (isVideo) {
                iv_video.setVisibility(View.VISIBLE);
            }

            iv_del.setVisibility(View.VISIBLE);
        } else {
            // Rows are reused, so this branch resets the image and hides both icons directly
            // instead of relying on the layout's defaults.
            iv_img.setImageResource(R.mipmap.ic_add_img);
            iv_video.setVisibility(View.GONE);
            iv_del.setVisibility(View.GONE);
        }
    }
}
