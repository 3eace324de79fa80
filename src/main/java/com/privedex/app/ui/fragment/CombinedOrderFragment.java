/*
 * Fragment for the main activity that only inflates the combined-order layout; its view and data
 * setup hooks are empty, so it shows what that layout declares.
 */
package com.privedex.app.ui.fragment;

import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.ui.activity.MainActivity;

/**
 *  联单
 */
public class CombinedOrderFragment extends XBaseFragment<MainActivity> {


    public static CombinedOrderFragment newInstance() {
        return new CombinedOrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_combined_order;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
