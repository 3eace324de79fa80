/*
 * Shows a two-level expandable list of permission groups that is built locally in code, and opens
 * HighPermissionActivity when a second-level row is tapped. initView gives the tree adapter one
 * view provider per node level, fills it from getEntity, and then attaches the row click handler
 * to the second-level provider.
 */
package com.privedex.app.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.bean.PSFirstNode;
import com.privedex.app.http.bean.PSSecondNode;
import com.privedex.app.ui.adapter.PermissionFProvider;
import com.privedex.app.ui.adapter.PermissionSProvider;
import com.privedex.app.ui.adapter.PermissionTreeAdapter;
import com.privedex.app.ui.adapter.listener.NodeItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingActivity extends XBaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    PermissionTreeAdapter adapter;
    PermissionFProvider fProvider;
    PermissionSProvider sProvider;

    @Override
    protected void initView() {
        adapter = new PermissionTreeAdapter();

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        fProvider = new PermissionFProvider();
        sProvider = new PermissionSProvider();
        // The providers are registered before the adapter receives its list, so each node level
        // already has a provider when rows are bound.
        adapter.addNodeProvider(fProvider);
        adapter.addNodeProvider(sProvider);
        rv_list.setAdapter(adapter);
        adapter.setList(getEntity());
        // Only second-level rows respond, and the clicked node and position are ignored, so every
        // child opens the same screen.
        sProvider.setNodeItemClickListener(new NodeItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, View view, BaseNode entity, int position) {
                startActivity(HighPermissionActivity.class);
            }
        });
    }

    /**
     * Builds three first-level nodes, each owning six second-level nodes because j runs from 0 to
     * 5 inclusive, which gives 18 children in all. The labels carry only the loop index.
     */
    private List<BaseNode> getEntity() {
        List<BaseNode> entity = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            List secondNodes = new ArrayList<>();
            for (int j = 0; j <= 5; j++) {
                PSSecondNode node = new PSSecondNode("第二级 " + j);
                secondNodes.add(node);
            }
            PSFirstNode node = new PSFirstNode(secondNodes, "第一级 " + i);
            // Only the group with i == 0 starts expanded, so its six children are shown while the
            // other two groups stay collapsed.
            node.setExpanded(i == 0);
            entity.add(node);
        }
        return entity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_setting;
    }
}
