/*
 * Shows two tabs that page between two WorkBarFragment instances, which differ only in the integer
 * "type" argument (0 for the first tab, 1 for the second). initView builds both fragments in tab
 * order and hands them, together with the title array, to the SlidingTabLayout, which wires itself
 * to the ViewPager.
 */
package com.privedex.app.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.ui.fragment.WorkBarFragment;

import java.util.ArrayList;

public class WorkBarActivity extends XBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_bar;
    }

    @BindView(R.id.stl_tab)
    SlidingTabLayout stl_tab;
    @BindView(R.id.vp_pager)
    ViewPager vp_pager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles match mFragments by index, so the first title labels the type 0 fragment and the
     * second the type 1 fragment.
     */
    private final String[] mTitles = {"个人工作栏", "公司工作栏"};

    @Override
    protected void initView() {

        Bundle personalArgs = new Bundle();
        WorkBarFragment personalFragment = new WorkBarFragment();
        personalArgs.putInt("type", 0);
        personalFragment.setArguments(personalArgs);
        mFragments.add(personalFragment);

        Bundle companyArgs= new Bundle();
        WorkBarFragment companyFragment = new WorkBarFragment();
        companyArgs.putInt("type", 1);
        companyFragment.setArguments(companyArgs);
        mFragments.add(companyFragment);

        // Call this only after both fragments are in the list, because the tab layout builds its
        // pages from the list as it stands at this call.
        stl_tab.setViewPager(vp_pager, mTitles, this, mFragments);
    }

    @Override
    protected void initData() {

    }

}
