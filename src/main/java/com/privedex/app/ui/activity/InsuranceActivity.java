/*
 * Shows an insurance screen with three tabs: a sliding tab strip wired to a view pager whose pages
 * are the buy, policy-history and help fragments. initView builds the page list and links the tabs
 * to the pager, and getLayoutId names the layout that holds both bound views.
 */
package com.privedex.app.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.ui.fragment.BuyInsuranceFragment;
import com.privedex.app.ui.fragment.InsuranceHelpFragment;
import com.privedex.app.ui.fragment.InsuranceOrderFragment;

import java.util.ArrayList;

public class InsuranceActivity extends XBaseActivity {

    @BindView(R.id.stl_tab)
    SlidingTabLayout stl_tab;
    @BindView(R.id.vp_pager)
    ViewPager vp_pager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles in page order. Index i labels mFragments.get(i), so both need the same length and
     * order.
     */
    private final String[] mTitles = {
            "购买保险", "历史保单", "保险帮助"
    };

    @Override
    protected void initView() {
        BuyInsuranceFragment buyFragment = new BuyInsuranceFragment();
        mFragments.add(buyFragment);
        InsuranceOrderFragment orderFragment = new InsuranceOrderFragment();
        mFragments.add(orderFragment);
        InsuranceHelpFragment insuranceHelpFragment = new InsuranceHelpFragment();
        mFragments.add(insuranceHelpFragment);
        // With three pages, a limit of 2 keeps every page alive once it has been created, so
        // switching tabs never rebuilds a fragment.
        vp_pager.setOffscreenPageLimit(2);
        // Builds the pager's adapter from the fragment list and titles, using this activity as the
        // fragment host.
        stl_tab.setViewPager(vp_pager, mTitles, this, mFragments);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurance;
    }

    @Override
    protected void initData() {

    }
}
