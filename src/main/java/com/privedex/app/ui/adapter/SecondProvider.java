/*
 * Binds second-level department nodes of a tree list, using view type 2 and the item_node_second
 * layout. The icon depends on the branch flag. The mode passed to the constructor decides whether
 * a row shows a selection marker, an achievement count, or neither. Clicks go through the base
 * provider first and are then passed to an optional listener.
 */
package com.privedex.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.DepartmentBean;
import com.privedex.app.ui.adapter.listener.NodeItemClickListener;

public class SecondProvider extends BaseNodeProvider {

    private NodeItemClickListener nodeItemClickListener;
    /**
     * Display mode. With 1 the selection marker follows isSelect and the count is hidden. With 2
     * the count shows and the marker is hidden. With 0, the default, or any other value, both are
     * hidden.
     */
    private int type = 0;

    public SecondProvider() {
    }

    public SecondProvider(int type) {
        this.type = type;
    }

    @Override
    public int getItemViewType() {
        // Every provider registered in the same node adapter needs its own view type, so this 2
        // routes nodes of that type here.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_second;
    }

    @Override
    public void convert(final BaseViewHolder helper, BaseNode data) {
        // The cast assumes the adapter only routes DepartmentBean nodes to this view type; any
        // other node type would throw ClassCastException.
        DepartmentBean entity = (DepartmentBean) data;
        ImageView iconView = helper.getView(R.id.iv_icon);
        // A branch flag of 0 gets the ic_node_bm icon, and any other value gets ic_node_fgs.
        if (entity.getIsBranch() == 0) {
            iconView.setImageResource(R.mipmap.ic_node_bm);
        } else {
            iconView.setImageResource(R.mipmap.ic_node_fgs);
        }
        helper.<TextView>getView(R.id.tv_name).setText(entity.getDptName());
        ImageView select = helper.getView(R.id.iv_select);
        TextView numView = helper.getView(R.id.tv_num);
        // Each mode sets the visibility of both views on every bind, because recycled holders
        // would otherwise keep the previous row's state.
        if (type == 1) {
            numView.setVisibility(View.GONE);
            if (entity.isSelect()) {
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            numView.setVisibility(View.VISIBLE);
            select.setVisibility(View.GONE);
        } else {
            select.setVisibility(View.GONE);
            numView.setVisibility(View.GONE);
        }
        // The text is set in every mode, even while hidden; concatenating with "" turns the value
        // into a string.
        numView.setText(entity.getTotalAchievement() + "");
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
        // The base handling runs before the listener, and a null listener is simply skipped.
        super.onClick(helper, view, data, position);
        if(nodeItemClickListener!=null){
            nodeItemClickListener.onClick(helper, view, data, position);
        }
    }


    public void setNodeItemClickListener(NodeItemClickListener nodeItemClickListener) {
        this.nodeItemClickListener = nodeItemClickListener;
    }
}
