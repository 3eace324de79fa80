/*
 * Shows login history rows with the time, IP and location. The IP and location carry fixed Chinese
 * prefixes, and a missing value leaves only the prefix.
 */
package com.privedex.app.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.LoginLogBean;

import java.util.List;

public class UserLoginLogAdapter extends BaseQuickAdapter<LoginLogBean.RowsBean, BaseViewHolder> {

    public UserLoginLogAdapter(@Nullable List<LoginLogBean.RowsBean> data) {
        super(R.layout.item_user_login_log, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LoginLogBean.RowsBean item) {
        TextView time = helper.getView(R.id.tv_time);
        // A null or empty time becomes "", which clears any text left in a recycled view.
        time.setText(!TextUtils.isEmpty(item.getCreatedTime()) ? item.getCreatedTime() : "");
        TextView ip = helper.getView(R.id.tv_ip);
        // IPv6 is checked after IPv4, so it wins when both are present. When neither is present,
        // loginIp stays null and only the prefix shows.
        String loginIp = null;
        if (!TextUtils.isEmpty(item.getLoginIp4())) {
            loginIp = item.getLoginIp4();
        }
        if (!TextUtils.isEmpty(item.getLoginIp6())) {
            loginIp = item.getLoginIp6();
        }
        ip.setText("登录IP：" + (TextUtils.isEmpty(loginIp) ? "" : loginIp));
        TextView address = helper.getView(R.id.tv_address);
        // The location falls back to an empty string after the prefix when the city is null or
        // empty.
        address.setText("登录地点：" + (!TextUtils.isEmpty(item.getIpCity()) ? item.getIpCity() : ""));
    }
}
