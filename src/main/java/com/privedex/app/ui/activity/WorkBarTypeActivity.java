/*
 * Shows the work-bar categories passed in by the launching Intent in a three-column grid. Tapping
 * one marks it as the only selected entry and opens WorkBarListActivity, passing along the same
 * list, the tapped position, the permission bean and the type code.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.http.bean.WorkBarTypeBean;
import com.privedex.app.ui.adapter.WorkBarTypeAdapter;

import java.util.ArrayList;

public class WorkBarTypeActivity extends XBaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    WorkBarTypeAdapter adapter;
    ArrayList<WorkBarTypeBean> list;
    int type;
    PermissionsBean permissionsBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_bar_type;
    }

    @Override
    protected void initView() {
        // The adapter and the click handler share this list object, so selection flags set on tap
        // show up in the grid after the refresh.
        list = (ArrayList<WorkBarTypeBean>) getIntent().getSerializableExtra("type_list");
        // Defaults to 0 when the extra is absent, and is only forwarded on tap.
        type = getIntent().getIntExtra("type", 0);
        permissionsBean = getIntent().getParcelableExtra("permission");
        adapter = new WorkBarTypeAdapter(list);
        rv_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clearing every flag first keeps exactly one entry selected: tapping position 2
                // after position 0 leaves only index 2 true.
                for (WorkBarTypeBean bean : list) {
                    bean.setSelect(false);
                }
                list.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(WorkBarTypeActivity.this, WorkBarListActivity.class);
                intent.putExtra("type_list", list);
                intent.putExtra("select_position", position);
                intent.putExtra("permission", permissionsBean);
                intent.putExtra("type", type);
                WorkBarTypeActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }
}
