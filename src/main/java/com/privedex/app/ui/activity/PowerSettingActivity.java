/*
 * Screen that only supplies its layout to XBaseActivity; both setup hooks are empty, so it shows
 * activity_power_setting as inflated.
 */
package com.privedex.app.ui.activity;

import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

public class PowerSettingActivity extends XBaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_setting;
    }
}
