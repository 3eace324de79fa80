/*
 * Shows each WorkBarTypeBean as a menu entry in item_work_bar_menu, with an icon and a title built
 * from its service type.
 */
package com.privedex.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.WorkBarTypeBean;

import java.util.List;

public class WorkBarMenuAdapter extends BaseQuickAdapter<WorkBarTypeBean, BaseViewHolder> {

    public WorkBarMenuAdapter(List<WorkBarTypeBean> data) {
        super(R.layout.item_work_bar_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkBarTypeBean item) {
        ImageView icIcon = helper.getView(R.id.ic_icon);
        // An item whose service type equals this literal uses the bundled ic_all icon. Every other
        // item loads its iconUrl, completed by RequestApi, through Glide.
        if ("全部".equals(item.getServiceType())) {
            icIcon.setImageResource(R.mipmap.ic_all);
        } else {
            GlideApp.with(getContext())
                    .load(RequestApi.getCompleteUrl(item.getIconUrl()))
                    .into(icIcon);
        }
        TextView tvTitle = helper.getView(R.id.tv_title);
        // The title prefixes the service type with a fixed character.
        tvTitle.setText("招" + item.getServiceType());
    }
}
