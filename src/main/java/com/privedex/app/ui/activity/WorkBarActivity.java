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
    private final String[] mTitles = {"个人工作栏", "公司工作栏"};

    @Override
    protected void initView() {

        Bundle b1 = new Bundle();
        WorkBarFragment f1 = new WorkBarFragment();
        b1.putInt("type", 0);
        f1.setArguments(b1);
        mFragments.add(f1);

        Bundle b2= new Bundle();
        WorkBarFragment f2 = new WorkBarFragment();
        b2.putInt("type", 1);
        f2.setArguments(b2);
        mFragments.add(f2);

        stl_tab.setViewPager(vp_pager, mTitles, this, mFragments);
    }

    @Override
    protected void initData() {

    }

}
