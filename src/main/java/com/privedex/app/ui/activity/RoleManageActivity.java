/*
 * Shows a list of roles in a vertical RecyclerView and wires the title bar and item taps. The list
 * is filled in initView with five placeholder strings from getList. The left title-bar button
 * closes the page, and the right one opens CreateRoleActivity. Tapping a row opens a
 * RoleManageDialog: its power action opens PermissionSettingActivity, its delete action removes
 * that row, and its revise action does nothing.
 */
package com.privedex.app.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.ui.adapter.RoleManageAdapter;
import com.privedex.app.ui.dialog.RoleManageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色管理页面
 */
public class RoleManageActivity extends XBaseActivity {

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    RoleManageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_role_manage;
    }

    @Override
    protected void initView() {
        // The adapter must exist before the item listener is attached below; getList(5) gives the
        // rows "0" to "4".
        adapter = new RoleManageAdapter(getList(5));
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);

        tb_t.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                startActivity(CreateRoleActivity.class);
            }
        });
        // The lambda parameter named adapter hides the field, so removeAt inside the dialog acts
        // on the adapter that reported the tap. The position is captured at tap time.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            new RoleManageDialog.Builder(this)
                    .setListener(new RoleManageDialog.OnActionClickListener() {
                        @Override
                        public void onRevise() {

                        }

                        @Override
                        public void onPower() {
                            startActivity(PermissionSettingActivity.class);
                        }

                        @Override
                        public void onDelete() {
                            adapter.removeAt(position);
                        }
                    }).show();
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds the strings "0" up to size-1 from the loop index; a size of zero or less returns an
     * empty list.
     */
    private List<String> getList(int size) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(i + "");
        }
        return list;
    }
}
