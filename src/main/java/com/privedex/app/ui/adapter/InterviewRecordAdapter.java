/*
 * Binds each interview room record to a row with the creation date, the status text on a colored
 * tag, the user's circular avatar and name, the room's maximum participant count and the video
 * duration. The Context comes from BaseQuickAdapter's getContext() rather than from a constructor
 * argument.
 */
package com.privedex.app.ui.adapter;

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
import com.privedex.app.http.bean.RoomListBean;
import com.privedex.app.util.DateFormat;

import java.util.List;

public class InterviewRecordAdapter extends BaseQuickAdapter<RoomListBean.RoomRecordBean, BaseViewHolder> {

    public InterviewRecordAdapter(List<RoomListBean.RoomRecordBean> data) {
        super(R.layout.item_interview_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomListBean.RoomRecordBean item) {
        TextView time = helper.getView(R.id.tv_time);
        time.setText(DateFormat.toYearOfDay(item.getCreatedTime()));

        TextView statue = helper.getView(R.id.tv_statue);
        statue.setText(item.getRoomStatusText());

        // Status codes 1, 2 and 3 select blue, red and grey tag backgrounds. Any other code leaves
        // the background as it was.
        switch (item.getRoomStatus()) {
            case 1:
                statue.setBackground(getContext().getResources().getDrawable(R.drawable.left_13dp_blue_bg));
                break;
            case 2:
                statue.setBackground(getContext().getResources().getDrawable(R.drawable.left_13dp_red_bg));
                break;
            case 3:
                statue.setBackground(getContext().getResources().getDrawable(R.drawable.left_13dp_grey_bg));
                break;
        }

        ImageView headImg = helper.getView(R.id.iv_head_img);
        // The avatar path is completed to a full address and circle-cropped. The default head
        // image shows while loading and when the load fails.
        GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getAvatarUrl()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.mipmap.ic_m_head_img)
                .placeholder(R.mipmap.ic_m_head_img)
                .into(headImg);

        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getUserName());

        TextView num = helper.getView(R.id.tv_num);
        // Concatenating with an empty string hands setText text, so a numeric value shows as
        // digits instead of being taken as a string resource id.
        num.setText(item.getRoomMaxNum() + "");

        TextView hour = helper.getView(R.id.tv_hour);
        // A null or empty duration shows as empty text.
        hour.setText(!TextUtils.isEmpty(item.getVideoDuration()) ? item.getVideoDuration() : "");
    }
}
