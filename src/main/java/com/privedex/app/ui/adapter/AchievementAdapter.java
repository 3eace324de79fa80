/*
 * Binds ranking entries into item_achievement rows. Each row gets a progress bar from the entry's
 * rate, a rank badge or rank number chosen by row position, a circle-cropped avatar, the name, and
 * a value whose visibility follows a flag set from outside.
 */
package com.privedex.app.ui.adapter;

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
import com.privedex.app.http.bean.ARankingBean;
import com.privedex.app.widget.NumberProgressBar;

import java.util.List;

public class AchievementAdapter extends BaseQuickAdapter<ARankingBean, BaseViewHolder> {
    /**
     * Read only inside convert, so a change through setShow reaches a row only when that row is
     * bound again.
     */
    private boolean isShow = false;

    public AchievementAdapter(List<ARankingBean> data) {
        super(R.layout.item_achievement, data);
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    protected void convert(BaseViewHolder helper, ARankingBean item) {
        NumberProgressBar npb_bar = helper.getView(R.id.npb_bar);
        // The rate is scaled by 100 and truncated toward zero, so a rate of 0.456 sets progress
        // 45.
        npb_bar.setProgress((int) (item.getRate() * 100));
        ImageView iv_mc = helper.getView(R.id.iv_mc);
        TextView tv_mc = helper.getView(R.id.tv_mc);
        // Positions 0, 1 and 2 get the ic_one, ic_two and ic_three images. From position 3 on, the
        // image is hidden and the text shows the one-based rank, so position 3 reads "4".
        if (helper.getAdapterPosition() > 2) {
            iv_mc.setVisibility(View.GONE);
            tv_mc.setVisibility(View.VISIBLE);
            tv_mc.setText((helper.getAdapterPosition() + 1) + "");
        } else {
            iv_mc.setVisibility(View.VISIBLE);
            tv_mc.setVisibility(View.GONE);
            if (helper.getAdapterPosition() == 0) {
                iv_mc.setImageResource(R.mipmap.ic_one);
            } else if (helper.getAdapterPosition() == 1) {
                iv_mc.setImageResource(R.mipmap.ic_two);
            } else {
                iv_mc.setImageResource(R.mipmap.ic_three);
            }
        }
        ImageView iv_head_img = helper.getView(R.id.iv_head_img);
        GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getAvatarUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.ic_m_head_img).placeholder(R.mipmap.ic_m_head_img).into(iv_head_img);
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());
        TextView tv_num = helper.getView(R.id.tv_num);
        // Concatenating with "" turns the value into its text form before it is displayed.
        tv_num.setText(item.getValue() + "");
        if (isShow) {
            tv_num.setVisibility(View.VISIBLE);
        } else {
            tv_num.setVisibility(View.GONE);
        }
    }
}
