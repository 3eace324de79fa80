/*
 * Shows a fixed layout; initView and initData are empty, so the activity only inflates
 * activity_high_permission.
 */
package com.privedex.app.ui.activity;

import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

public class HighPermissionActivity extends XBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_high_permission;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

}
