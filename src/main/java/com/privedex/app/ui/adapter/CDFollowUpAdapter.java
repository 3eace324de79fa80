/*
 * Shows a customer's follow-up records as a vertical timeline of item_follow_up rows. Each row
 * shows the creation time, the content, the follow-up time and the method value. It also shows the
 * follower's avatar, cropped to a circle, and the follower's contact name. The adapter position
 * decides how the timeline is drawn: the first row gets a blue dot and no upper connector, and
 * every later row gets a grey dot with the connector shown.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class CDFollowUpAdapter extends BaseQuickAdapter<CustomerDetailBean.FollowUpBean.RowsBean, BaseViewHolder> {
    private Context context;

    public CDFollowUpAdapter(List<CustomerDetailBean.FollowUpBean.RowsBean> datas, Context context) {
        super(R.layout.item_follow_up, datas);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, CustomerDetailBean.FollowUpBean.RowsBean item) {
        View vl_top = helper.getView(R.id.vl_top);

        TextView tc_time = helper.getView(R.id.tv_time);
        tc_time.setText(item.getCreatedTime());
        View v_d = helper.getView(R.id.v_d);

        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getFollowUpContent());

        ImageView iv_head = helper.getView(R.id.iv_head);
        TextView tv_name = helper.getView(R.id.tv_name);
        // A record may have no follower. In that case the Glide request is cleared first, so a
        // load still pending from the row's earlier use can't replace the grey placeholder set
        // next.
        if (item.getFollower() != null) {
            // The grey circle is used both while the image loads and when it fails, and CircleCrop
            // makes the avatar round.
            GlideApp.with(context).load(RequestApi.getCompleteUrl(item.getFollower().getAvatarUrl())).error(R.drawable.grey_circle).placeholder(R.drawable.grey_circle).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head);
            tv_name.setText(item.getFollower().getContact());
        } else {
            GlideApp.with(context).clear(iv_head);
            iv_head.setImageResource(R.drawable.grey_circle);
            tv_name.setText("");
        }

        TextView tv_phone_time = helper.getView(R.id.tv_phone_time);
        TextView tv_way = helper.getView(R.id.tv_way);
        tv_phone_time.setText(item.getFollowUpTime());
        if (item.getMethod() != null) {
            tv_way.setText(item.getMethod().getAttrValue());
        }

        // Position 0 is the top of the timeline. Its upper line is set to INVISIBLE rather than
        // GONE, so it keeps its space and the dot stays in line with the dots below. For example,
        // rows 1 and 2 get the visible line and the grey dot.
        if (helper.getAdapterPosition() == 0) {
            vl_top.setVisibility(View.INVISIBLE);
            v_d.setBackgroundResource(R.drawable.blue_point_bg);
        } else {
            vl_top.setVisibility(View.VISIBLE);
            v_d.setBackgroundResource(R.drawable.grey_point_bg);
        }

    }
}
