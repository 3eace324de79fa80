package com.privedex.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsMessageBean;
import com.privedex.app.util.DateFormat;

import java.util.List;

public class TabMessageAdapter extends BaseQuickAdapter<AuntsMessageBean, BaseViewHolder> {

    public TabMessageAdapter(@Nullable List<AuntsMessageBean> data) {
        super(R.layout.item_tab_message, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AuntsMessageBean item) {
        ImageView headImg = helper.getView(R.id.iv_head_img);
        GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getAuntInfo().getAuntHeadUrl())).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).
                error(R.mipmap.ic_default_avatar_c).
                placeholder(R.mipmap.ic_default_avatar_c).into(headImg);
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getAuntInfo().getAuntName());
        TextView time = helper.getView(R.id.tv_time);
        time.setText(DateFormat.toMonthOfDay(item.getCreatedTime()));
        TextView content = helper.getView(R.id.tv_content);
        TextView point = helper.getView(R.id.tv_point);
        View v_point = helper.getView(R.id.v_point);
        TextView type = helper.getView(R.id.tv_type);
        type.setText("(" + item.getJobInfo().getServiceType() + ")");
        if(item.getMsgList()!=null&&item.getMsgList().size()>0){
            AuntsMessageBean.MsgListBean lastInfo = item.getMsgList().get(item.getMsgList().size() - 1);
            if(item.getMsgList().size()==1){
                content.setText("[我的应聘简历]");
                content.setTextColor(getContext().getResources().getColor(R.color.orange_f90));
            }else{
                switch (lastInfo.getMsgType()){
                    case 0:
                        content.setText(lastInfo.getTextDes());
                        content.setTextColor(getContext().getResources().getColor(R.color.grey_9));
                        break;
                    case 1:
                        content.setText("[图片]");
                        content.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                        break;
                    case 2:
                        content.setText("[语音]");
                        content.setTextColor(getContext().getResources().getColor(R.color.red_e5));
                        break;
                }
            }
            int count = 0;
            for(int i =0;i<item.getMsgList().size();i++){
                AuntsMessageBean.MsgListBean info = item.getMsgList().get(i);
                if(info.getMsgSource()==0&&info.getIsRead()==0){
                    count ++;
                }
            }
            // up to 9 unread shows the number, more shows only a dot
            if(count>0){
                if(count<=9){
                    point.setVisibility(View.VISIBLE);
                    v_point.setVisibility(View.GONE);
                    point.setText(""+count);
                }else{
                    point.setVisibility(View.GONE);
                    v_point.setVisibility(View.VISIBLE);
                }
            }else{
                point.setVisibility(View.GONE);
                v_point.setVisibility(View.GONE);
            }
        }else{
            content.setText("");
            point.setVisibility(View.GONE);
            v_point.setVisibility(View.GONE);
        }
    }
}
