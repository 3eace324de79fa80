/*
 * Renders department nodes at tree depth type 5 for a node adapter, casting each node to
 * DepartmentBean. The type field, fixed at construction, picks what each row shows. Mode 1 shows a
 * selection tick for selected departments. Mode 2 shows the achievement count. Any other value,
 * including the default 0, hides both. Clicks are passed to an optional NodeItemClickListener
 * after the base handling.
 */
package com.privedex.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.http.bean.DepartmentBean;
import com.privedex.app.ui.adapter.listener.NodeItemClickListener;

public class FiveProvider extends BaseNodeProvider {

    private NodeItemClickListener nodeItemClickListener;
    private int type = 0;// 1 选择部门， 2 查询业绩

    public FiveProvider() {

    }

    public FiveProvider(int type) {
        this.type = type;
    }

    @Override
    public int getItemViewType() {
        // The node adapter routes nodes to this provider by this value, so it must not clash with
        // the other providers registered on the same adapter.
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_five;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        // Every node routed here must be a DepartmentBean, or this cast throws ClassCastException.
        DepartmentBean entity = (DepartmentBean) data;
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(entity.getDptName());
        ImageView iv_select = helper.getView(R.id.iv_select);
        TextView tv_num = helper.getView(R.id.tv_num);
        if (type == 1) {
            tv_num.setVisibility(View.GONE);
            if (entity.isSelect()) {
                iv_select.setVisibility(View.VISIBLE);
            } else iv_select.setVisibility(View.GONE);
        } else if (type == 2) {
            tv_num.setVisibility(View.VISIBLE);
            iv_select.setVisibility(View.GONE);
        } else {
            iv_select.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
        }
        // The count text is written in every mode, even when hidden, so switching visibility later
        // shows a current value.
        tv_num.setText(entity.getTotalAchievement() + "");
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // The base provider's click handling runs first. The external listener is then called only
        // if one was set through setNodeItemClickListener.
        super.onClick(helper, view, data, position);
        if (nodeItemClickListener != null) {
            nodeItemClickListener.onClick(helper, view, data, position);
        }
    }

    public void setNodeItemClickListener(NodeItemClickListener nodeItemClickListener) {
        this.nodeItemClickListener = nodeItemClickListener;
    }
}
