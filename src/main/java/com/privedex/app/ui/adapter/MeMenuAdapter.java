/*
 * Binds menu entries to rows of the home menu layout: each row gets an icon loaded by Glide and a
 * title taken from the entry's model name.
 */
package com.privedex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.HomeMenuBean;

import java.util.List;

public class MeMenuAdapter extends BaseQuickAdapter<HomeMenuBean, BaseViewHolder> {

    public MeMenuAdapter(List<HomeMenuBean> data) {
        super(R.layout.item_home_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMenuBean item) {
        ImageView imageView = helper.getView(R.id.ic_icon);
        // The icon value is passed through RequestApi.getCompleteUrl before loading, and the
        // request is started from the adapter's context.
        GlideApp.with(getContext())
                .load(RequestApi.getCompleteUrl(item.getModelIcon()))
                .into(imageView);
        TextView textView = helper.getView(R.id.tv_title);
        textView.setText(item.getModelName());
    }
}
