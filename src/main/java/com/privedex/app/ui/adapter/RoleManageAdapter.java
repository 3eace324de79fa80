/*
 * Lists role names as plain strings, one row per string inflated from the role manage item layout;
 * the list given to the constructor becomes the adapter's data.
 */
package com.privedex.app.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;

import java.util.List;

public class RoleManageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RoleManageAdapter(List<String> data) {
        super(R.layout.item_role_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv_name = helper.getView(R.id.tv_name);
    }
}
