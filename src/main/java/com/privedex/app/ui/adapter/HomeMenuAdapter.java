/*
 * Binds each HomeMenuBean to a menu cell with an icon and a title. The icon path from getModelIcon
 * is turned into a full address by RequestApi.getCompleteUrl before Glide loads it into the cell.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.HomeMenuBean;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<HomeMenuBean, BaseViewHolder> {

    /**
     * Used only to start the Glide request in convert.
     */
    private Context context;

    public HomeMenuAdapter(List<HomeMenuBean> data, Context context) {
        super(R.layout.item_home_menu, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMenuBean item) {
        ImageView icon = helper.getView(R.id.ic_icon);
        GlideApp.with(context).load(RequestApi.getCompleteUrl(item.getModelIcon())).into(icon);

        TextView title = helper.getView(R.id.tv_title);
        title.setText(item.getModelName());
    }
}
