/*
 * Shows a create-user screen with password, repeat-password, nickname and phone entry fields, plus
 * department and role labels and a title bar, all bound by ButterKnife; both setup hooks are
 * empty.
 */
package com.privedex.app.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

public class CreateUserActivity extends XBaseActivity {
    @BindView(R.id.cet_pwd)
    ClearEditText cet_pwd;
    @BindView(R.id.cet_reset_pwd)
    ClearEditText cet_reset_pwd;
    @BindView(R.id.cet_nick)
    ClearEditText cet_nick;
    @BindView(R.id.cet_phone)
    ClearEditText cet_phone;
    /**
     * Department and role are plain TextViews rather than ClearEditText fields, so they show text
     * but take no typed input.
     */
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_role)
    TextView tv_role;

    @BindView(R.id.tb_t)
    TitleBar tb_t;


    /**
     * This layout must hold every id bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_user;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
