/*
 * Lets the user choose an insurance product (one tab per company name), one of its plans and one
 * of that plan's periods, then opens the purchase screen with that choice. initData fetches the
 * products, builds the tabs and selects the first product. initInsurance refills the plan and
 * period lists, preselecting the first plan and its first period. Three index fields track the
 * selection: tab switches, plan clicks and period clicks keep them current, and the pay button
 * sends them on only when all three are set. planList and periodList are the adapters' own lists
 * and are refilled in place.
 */
package com.privedex.app.ui.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.InsuranceBean;
import com.privedex.app.ui.activity.BuyInsuranceActivity;
import com.privedex.app.ui.activity.InsuranceActivity;
import com.privedex.app.ui.adapter.InsurancePriceAdapter;
import com.privedex.app.ui.adapter.InsuranceTCAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class BuyInsuranceFragment extends XBaseFragment<InsuranceActivity> {


    @BindView(R.id.tl_tab)
    SegmentTabLayout tl_tab;

    @BindView(R.id.rv_tc)
    RecyclerView rv_tc;

    /**
     * The period grid, backed by periodList.
     */
    @BindView(R.id.tv_price)
    RecyclerView tv_price;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_insurance;
    }

    InsuranceTCAdapter tcAdapter;
    InsurancePriceAdapter priceAdapter;

    /**
     * Kept in the same order as the tab titles, so a tab position indexes it directly.
     */
    List<InsuranceBean> insuranceList = new ArrayList<>();
    List<InsuranceBean.PlanBean> planList = new ArrayList<>();
    List<InsuranceBean.PlanBean.PeriodBean> periodList = new ArrayList<>();

    /**
     * -1 means nothing is chosen at that level. The pay button does nothing while any of the three
     * is -1.
     */
    private int insuranceSelect = -1;
    private int planSelect = -1;
    private int periodSelect = -1;

    @Override
    protected void initView() {

        tcAdapter = new InsuranceTCAdapter(planList, true);

        rv_tc.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));

        rv_tc.setAdapter(tcAdapter);

        // Clicking the plan that is already selected does nothing, which keeps the current period.
        // Any other plan becomes the only selected one, and its periods replace the list with the
        // first one preselected.
        tcAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (planList.get(position).isSelect()) {
                return;
            }

            for (InsuranceBean.PlanBean planBean : planList) {
                planBean.setSelect(false);
            }

            planList.get(position).setSelect(true);

            planSelect = position;

            tcAdapter.notifyDataSetChanged();

            List<InsuranceBean.PlanBean.PeriodBean> period = planList.get(position).getPeriod();
            periodList.clear();
            periodSelect = -1;
            if (period != null && period.size() > 0) {

                periodList.addAll(period);

                for (InsuranceBean.PlanBean.PeriodBean periodBean : periodList) {
                    periodBean.setSelect(false);
                }
                periodList.get(0).setSelect(true);

                periodSelect = 0;


            }
            // priceAdapter is only assigned further down, but this listener runs on a click after
            // initView has finished, so by then it is set.
            priceAdapter.notifyDataSetChanged();

        });


        priceAdapter = new InsurancePriceAdapter(periodList);

        tv_price.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));

        tv_price.setAdapter(priceAdapter);

        priceAdapter.setOnItemClickListener((adapter, view, position) -> {

            if (periodList.get(position).isSelect()) {
                return;
            }

            for (InsuranceBean.PlanBean.PeriodBean periodBean : periodList) {
                periodBean.setSelect(false);
            }

            periodSelect = position;
            periodList.get(position).setSelect(true);

            priceAdapter.notifyDataSetChanged();

        });


        tl_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // initInsurance resets the plan and period selections for the newly chosen
                // product.
                insuranceSelect = position;

                List<InsuranceBean.PlanBean> plan = insuranceList.get(position).getPlan();
                initInsurance(plan);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    protected void initData() {
        addDisposable(EasyHttp.post(RequestApi.getInsProducts())
                .execute(new SimpleCallBack<List<InsuranceBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<InsuranceBean> response) {

                        // A null or empty response leaves the earlier products and tabs unchanged.
                        if (response != null && response.size() > 0) {

                            insuranceList.clear();
                            insuranceList.addAll(response);

                            insuranceSelect = 0;

                            List<String> titles = new ArrayList<>();
                            for (InsuranceBean bean : response) {
                                titles.add(bean.getCompanyName());
                            }
                            if (titles.size() > 0) {
                                // For example, three products give three tab titles in response
                                // order, with tab 0 matching insuranceSelect 0.
                                tl_tab.setTabData(titles.toArray(new String[response.size()]));
                            }

                            List<InsuranceBean.PlanBean> plan = response.get(0).getPlan();

                            initInsurance(plan);

                        }

                    }
                })
        );
    }

    /**
     * Clears both selections first, so a product with no plans leaves planSelect and periodSelect
     * at -1 and blocks payment. A plan with no periods leaves only periodSelect at -1.
     */
    private void initInsurance(List<InsuranceBean.PlanBean> plan) {
        planList.clear();
        planSelect = -1;
        periodList.clear();
        periodSelect = -1;
        if (plan != null && plan.size() > 0) {

            planList.addAll(plan);

            for (InsuranceBean.PlanBean planBean : planList) {
                planBean.setSelect(false);
            }

            planList.get(0).setSelect(true);

            planSelect = 0;

            // Uses the first plan from the argument, which is the same plan just marked as
            // selected in planList.
            List<InsuranceBean.PlanBean.PeriodBean> period = plan.get(0).getPeriod();
            if (period != null && period.size() > 0) {

                periodList.addAll(period);

                for (InsuranceBean.PlanBean.PeriodBean periodBean : periodList) {
                    periodBean.setSelect(false);
                }
                periodSelect = 0;

                periodList.get(0).setSelect(true);
            }

        }
        tcAdapter.notifyDataSetChanged();
        priceAdapter.notifyDataSetChanged();
    }
    /**
     * Sends the whole product, plus the plan and period as indices into that product's plan list
     * and into the chosen plan's period list.
     */
    @OnClick({R.id.tv_pay})
    public void onClickedView() {

        if (insuranceSelect == -1 || planSelect == -1 || periodSelect == -1) {
            return;
        }

        Intent intent = new Intent(getAttachActivity(), BuyInsuranceActivity.class);

        intent.putExtra("insurance", insuranceList.get(insuranceSelect));
        intent.putExtra("plan_select", planSelect);
        intent.putExtra("period_select", periodSelect);
        startActivity(intent);
    }
}
