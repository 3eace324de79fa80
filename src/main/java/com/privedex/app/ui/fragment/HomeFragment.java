/*
 * Home screen showing a four-column menu grid and a message list, both filled through RecyclerView
 * adapters. initData posts to the home endpoint and replaces the menu entries with the response.
 * Pull-to-refresh repeats the same request, and both its callbacks end the refresh indicator. Menu
 * taps open activities chosen by grid position, not by entry contents.
 */
package com.privedex.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.HomeMenuBean;
import com.privedex.app.ui.activity.ContactServiceActivity;
import com.privedex.app.ui.activity.InsuranceActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.WorkBarActivity;
import com.privedex.app.ui.adapter.HomeMenuAdapter;
import com.privedex.app.ui.adapter.HomeMessageAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends XBaseFragment<MainActivity> {
    @BindView(R.id.tv_statistics_more)
    TextView tv_statistics_more;
    @BindView(R.id.tv_contract_more)
    TextView tv_contract_more;
    @BindView(R.id.tv_jzy_num)
    TextView tv_jzy_num;

    @BindView(R.id.tv_ht_num)
    TextView tv_ht_num;

    @BindView(R.id.tv_customer_num)
    TextView tv_customer_num;

    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srl_refresh;

    @BindView(R.id.rv_menu)
    RecyclerView rv_menu;

    private HomeMenuAdapter menuAdapter;

    @BindView(R.id.rv_message)
    RecyclerView rv_message;

    private HomeMessageAdapter messageAdapter;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;

    @BindView(R.id.tv_contract)
    TextView tv_contract;
    @BindView(R.id.v_bar)
    View v_bar;

    /**
     * Backing list for the menu adapter; responses are copied into it in place, so the adapter
     * keeps its reference.
     */
    List<HomeMenuBean> menuLists = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected void initView() {
        // Sizes the v_bar view so the layout clears the status bar.
        ImmersionBar.setTitleBar(getAttachActivity(), v_bar);
        menuAdapter = new HomeMenuAdapter(menuLists, getAttachActivity());
        rv_menu.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        rv_menu.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only positions 6, 8 and 14 open a screen, so the mapping depends on the server
                // returning entries in a fixed order; other positions do nothing.
                if (position == 8) {
                    startActivity(InsuranceActivity.class);
                } else if (position == 6) {
                    startActivity(WorkBarActivity.class);
                } else if (position == 14) {
                    startActivity(ContactServiceActivity.class);
                }
            }
        });

        // Seeds the message list with one entry, the string "0".
        messageAdapter = new HomeMessageAdapter(getList(1));
        rv_message.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_message.setAdapter(messageAdapter);

        // Reuses initData, so a refresh issues the same request as the first load.
        srl_refresh.setOnRefreshListener(refreshLayout -> initData());
    }

    @Override
    protected void initData() {
        addDisposable(EasyHttp.post(RequestApi.getAppHomeUrl())
                .execute(new SimpleCallBack<List<HomeMenuBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                        // Passes false so the refresh indicator ends in its failed state.
                        srl_refresh.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(List<HomeMenuBean> t) {
                        // A null or empty response keeps the current menu entries rather than
                        // clearing the grid.
                        if (t != null && t.size() > 0) {
                            menuLists.clear();
                            menuLists.addAll(t);
                            menuAdapter.notifyDataSetChanged();
                        }
                        srl_refresh.finishRefresh();
                    }
                }));


    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting for this screen.
        return !super.isStatusBarEnabled();
    }

    @OnClick({R.id.tv_contract, R.id.tv_statistics_more})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.tv_statistics_more:// 数据统计
                break;
            case R.id.tv_contract:// 合同办理
                break;
        }
    }

    /**
     * Returns count strings "0" through count-1; for example, 3 gives ["0","1","2"] and 0 gives an
     * empty list.
     */
    private List<String> getList(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(i + "");
        }
        return list;
    }
}
