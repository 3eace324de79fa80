/*
 * Binds login history rows to item_login_log: a circular avatar, the contact name, the creation
 * time as given, the login IP and the IP's city, each text falling back to an empty string when
 * its field is empty. Glide uses the context passed to the constructor.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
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
import com.privedex.app.http.bean.LoginLogBean;

import java.util.List;

public class LoginLogAdapter extends BaseQuickAdapter<LoginLogBean.RowsBean, BaseViewHolder> {
    private Context context;
    public LoginLogAdapter(List<LoginLogBean.RowsBean> data, Context context) {
        super(R.layout.item_login_log, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginLogBean.RowsBean item) {
        ImageView head = helper.getView(R.id.iv_head_img);
        // Error and placeholder share one drawable, so a missing or failing avatar URL looks the
        // same as a load still in progress.
        GlideApp.with(context)
                .load(RequestApi.getCompleteUrl(item.getAvatarUrl()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.mipmap.ic_m_head_img)
                .placeholder(R.mipmap.ic_m_head_img)
                .into(head);
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(TextUtils.isEmpty(item.getClientUserContact())?"":item.getClientUserContact());
        TextView tv_time = helper.getView(R.id.tv_time);
        tv_time.setText(TextUtils.isEmpty(item.getCreatedTime())?"":item.getCreatedTime());
        TextView tv_ip = helper.getView(R.id.tv_ip);
        // Starts null so the label shows only its prefix when neither address is set; the IPv6
        // check runs second, so when both fields are filled the IPv6 text is shown.
        String IP = null;
        if(!TextUtils.isEmpty(item.getLoginIp4())){
            IP = item.getLoginIp4();
        }if(!TextUtils.isEmpty(item.getLoginIp6())){
            IP = item.getLoginIp6();
        }
        tv_ip.setText("登录IP："+(TextUtils.isEmpty(IP)?"":IP));
        TextView tv_address = helper.getView(R.id.tv_address);
        tv_address.setText("登录地点："+(!TextUtils.isEmpty(item.getIpCity())?item.getIpCity():""));
    }
}
