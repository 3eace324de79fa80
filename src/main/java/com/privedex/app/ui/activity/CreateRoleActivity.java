/*
 * Shows a create-role screen from its layout; ButterKnife binds the name field, content field and
 * title bar, and both setup hooks are empty.
 */
package com.privedex.app.ui.activity;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

public class CreateRoleActivity extends XBaseActivity {
    /**
     * Each bound id must exist in the layout returned below, or ButterKnife fails when binding
     * runs.
     */
    @BindView(R.id.cet_name)
    ClearEditText cet_name;
    @BindView(R.id.cet_content)
    ClearEditText cet_content;
    @BindView(R.id.tb_t)
    TitleBar tb_t;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_role;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
