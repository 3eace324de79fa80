/*
 * Lists candidate target users with a selection icon, a circular avatar, the contact name,
 * comma-joined roles and a total achievement figure. The selection icon only reflects each item's
 * isSelect flag; toggling it is left to whoever handles clicks.
 */
package com.privedex.app.ui.adapter;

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
import com.privedex.app.http.bean.ATUserBean;

import java.util.List;

public class UserTargetAdapter extends BaseQuickAdapter<ATUserBean, BaseViewHolder> {

    public UserTargetAdapter(@Nullable List<ATUserBean> data) {
        super(R.layout.item_user_target, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ATUserBean item) {
        ImageView select = helper.getView(R.id.iv_select);
        // One of two icons is set on every bind, so recycled rows always show the current state.
        if(item.isSelect()){
            select.setImageResource(R.mipmap.ic_t_select);
        }else{
            select.setImageResource(R.mipmap.ic_t_nuselect);
        }
        ImageView headImg = helper.getView(R.id.iv_head_img);
        // The context comes from the adapter's getContext rather than from a stored field. The
        // default head image covers both loading and failure.
        GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getAvatarUrl())).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).
                error(R.mipmap.ic_m_head_img).
                placeholder(R.mipmap.ic_m_head_img).into(headImg);
        TextView name = helper.getView(R.id.tv_name);
        // Unlike the other fields, the contact name is set directly, with no empty-string
        // fallback.
        name.setText(item.getContact());
        TextView type = helper.getView(R.id.tv_type);
        if(item.getSys_roles()!=null&&item.getSys_roles().size()>0){
            List<ATUserBean.SysRolesBean> list = item.getSys_roles();
            StringBuffer sb = new StringBuffer();
            // Joins the role names with commas and drops the trailing one. Example: two roles "A"
            // and "B" give "A,B".
            for(ATUserBean.SysRolesBean bean:list){
                sb.append(bean.getRoleName());
                sb.append(",");
            }
            if(sb.length()>0){
                sb.deleteCharAt(sb.length()-1);
            }
            type.setText(sb);
        }else{
            type.setText("");
        }
        TextView num = helper.getView(R.id.tv_num);
        // The concatenation with "" converts the achievement value into displayable text.
        num.setText(item.getTotalAchievement()+"");
    }
}
