/*
 * Fills user management rows with a circular avatar loaded through Glide, the contact name, the
 * department name, comma-joined role names, and a tag for disabled accounts. Every text field
 * falls back to empty text so a recycled row never keeps the previous user's values. The context
 * given to the constructor is used only for image loading.
 */
package com.privedex.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.privedex.app.http.bean.UserInfoBean;

import java.util.List;

public class UserManageAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    private Context context;

    public UserManageAdapter(@Nullable List<UserInfoBean> data, Context context) {
        super(R.layout.item_user_manage, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserInfoBean item) {
        ImageView headImg = helper.getView(R.id.iv_head_img);
        // getCompleteUrl turns the stored avatar path into a full URL. The default head image
        // shows while loading and again if loading fails, and CircleCrop cuts the bitmap into a
        // circle.
        GlideApp.with(context).load(RequestApi.getCompleteUrl(item.getAvatarUrl())).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).
                error(R.mipmap.ic_m_head_img).
                placeholder(R.mipmap.ic_m_head_img).into(headImg);
        TextView name = helper.getView(R.id.tv_name);
        name.setText(!TextUtils.isEmpty(item.getContact()) ? item.getContact() : "");
        TextView companyName = helper.getView(R.id.tv_company_name);
        // The department is checked for null before its name is read; without a department the
        // field is cleared.
        if (item.getDepartment() != null) {
            companyName.setText((!TextUtils.isEmpty(item.getDepartment().getDptName()) ? item.getDepartment().getDptName() : ""));
        } else {
            companyName.setText("");
        }
        TextView type = helper.getView(R.id.tv_user_type);
        if (item.getRoles() != null && item.getRoles().size() > 0) {
            List<UserInfoBean.RolesBean> list = item.getRoles();
            StringBuilder builder = new StringBuilder();
            // Appends each role name followed by a comma, and the trailing comma is removed after
            // the loop. Example: roles "Admin" and "Sales" give "Admin,Sales," and then
            // "Admin,Sales".
            for (UserInfoBean.RolesBean bean : list) {
                builder.append(bean.getRoleName());
                builder.append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            type.setText((!TextUtils.isEmpty(builder) ? builder : ""));
        } else {
            type.setText("");
        }
        TextView is = helper.getView(R.id.tv_is);
        // The tag is visible only when the user is disabled, and is hidden again on rebind for
        // active users.
        is.setVisibility(item.isDisabled()?View.VISIBLE:View.GONE);
    }
}
