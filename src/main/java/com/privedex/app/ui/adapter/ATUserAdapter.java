/*
 * Binds each user entry of a selectable list into an item_at_user row: a circle-cropped avatar,
 * the contact name, the user's role names and a selection mark. BaseQuickAdapter calls convert
 * once per row it binds, so each call sets every view from the item alone.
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
import com.privedex.app.http.bean.ATUserBean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 艾特用户适配器
 */
public class ATUserAdapter extends BaseQuickAdapter<ATUserBean, BaseViewHolder> {

    public ATUserAdapter(List<ATUserBean> datas) {
        super(R.layout.item_at_user, datas);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ATUserBean item) {
        ImageView iv_head_img = helper.getView(R.id.iv_head_img);
        GlideApp.with(getContext()).load(RequestApi.getCompleteUrl(item.getAvatarUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.ic_m_head_img).placeholder(R.mipmap.ic_m_head_img).into(iv_head_img);
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getContact());
        TextView tv_sf = helper.getView(R.id.tv_sf);
        // Role names are joined with commas and the trailing comma is dropped, so roles A and B
        // give "A,B," and then "A,B". A null or empty role list clears the text instead, so a
        // recycled row does not keep another user's roles.
        if (item.getSys_roles() != null && item.getSys_roles().size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (ATUserBean.SysRolesBean bean : item.getSys_roles()) {
                stringBuffer.append(bean.getRoleName()).append(",");
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            tv_sf.setText(stringBuffer);
        } else {
            tv_sf.setText("");
        }

        ImageView iv_select = helper.getView(R.id.iv_select);
        // The mark shows only while the item's select flag is set. GONE, unlike INVISIBLE, also
        // frees the space the mark would take.
        if (item.isSelect()) {
            iv_select.setVisibility(View.VISIBLE);
        } else {
            iv_select.setVisibility(View.GONE);
        }
    }
}
