/*
 * Draws and handles first-level permission nodes in a node tree list: the arrow image mirrors
 * whether the node is expanded, and a click on the row toggles that node through the owning
 * adapter. Item type 1 ties this provider to nodes that report that type.
 */
package com.privedex.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.PSFirstNode;

/**
 * desc:权限module
 */
public class PermissionFProvider extends BaseNodeProvider {
    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull BaseNode baseNode) {
        // The cast assumes only PSFirstNode items reach this provider; any other node here throws
        // ClassCastException.
        PSFirstNode psFirstNode = (PSFirstNode) baseNode;
        ImageView imageView = baseViewHolder.getView(R.id.iv_jt);
        if(psFirstNode.isExpanded()){
            //展开
            imageView.setImageResource(R.mipmap.ic_bottom_jt_p);
        }else {
            //收起
            imageView.setImageResource(R.mipmap.ic_right_jt_p);
        }
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, @NonNull BaseNode data, int position) {
        super.onClick(helper, view, data, position);

        //当前点击展开或者收起
        getAdapter().expandOrCollapse(position,false);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_permission_frist;
    }
}
