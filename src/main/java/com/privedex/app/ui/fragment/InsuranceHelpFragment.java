/*
 * Shows insurance products grouped by company. initData fetches the product list, fills the
 * segment tabs with company names, and loads the first company's plans into a two-column grid with
 * the first plan selected. Choosing a tab or a plan rewrites planList and the shared productId,
 * and each caller runs requestDetail only when productId actually changes. requestDetail merges
 * the detail's two plans item by item into itemBeans for a side-by-side comparison list, with a
 * header naming both plans and an optional footer linking to notice text and clauses. planList and
 * itemBeans are the adapters' own data, so every update edits them in place and then notifies the
 * adapter.
 */
package com.privedex.app.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.InsDetailBean;
import com.privedex.app.http.bean.InsDetailItemBean;
import com.privedex.app.http.bean.InsuranceBean;
import com.privedex.app.ui.activity.ClauseListActivity;
import com.privedex.app.ui.activity.InsuranceActivity;
import com.privedex.app.ui.activity.TextActivity;
import com.privedex.app.ui.adapter.InsDetailAdapter;
import com.privedex.app.ui.adapter.InsuranceTCAdapter;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.RecycleViewDivider;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 保险帮助页
 */
public class InsuranceHelpFragment extends XBaseFragment<InsuranceActivity> {
    @BindView(R.id.tl_tab)
    SegmentTabLayout tl_tab;
    @BindView(R.id.rv_tc)
    RecyclerView rv_tc;
    @BindView(R.id.rv_detail)
    RecyclerView rv_detail;

    /**
     * Companies from the last successful product request; tab positions index straight into this
     * list, so its order must match the tab titles set in initData.
     */
    List<InsuranceBean> insuranceList = new ArrayList<>();
    /**
     * Plans of the company currently shown, used directly as tcAdapter's data; after any refill or
     * tap exactly one entry is marked selected.
     */
    List<InsuranceBean.PlanBean> planList = new ArrayList<>();
    InsuranceTCAdapter tcAdapter;
    /**
     * -1 means no product chosen yet, and requestDetail does nothing while it stays -1; otherwise
     * it holds the product whose detail was last requested, so the same product is not fetched
     * twice in a row.
     */
    private int productId = -1;

    /**
     * Rows of the comparison list, rebuilt from scratch on each detail response that has exactly
     * two plans.
     */
    List<InsDetailItemBean> itemBeans = new ArrayList<>();
    InsDetailAdapter itemAdapter;

    @Override
    protected void initView() {
        tcAdapter = new InsuranceTCAdapter(planList,false);
        rv_tc.setLayoutManager(new GridLayoutManager(getAttachActivity(),2));
        rv_tc.setAdapter(tcAdapter);
        tcAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the plan that is already selected changes nothing and sends no request.
            if (planList.get(position).isSelect()) {
                return;
            }
            // All flags are cleared before the tapped plan is marked, so only one plan is ever
            // shown as selected.
            for (InsuranceBean.PlanBean planBean : planList) {
                planBean.setSelect(false);
            }
            planList.get(position).setSelect(true);
            tcAdapter.notifyDataSetChanged();

            // Different plans can share a product; if the tapped plan has productId 7 and
            // productId is already 7, the highlight moves but no detail request is sent.
            if (productId != planList.get(position).getProductId()) {
                productId = planList.get(position).getProductId();
                requestDetail();
            }
        });

        tl_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // position is the tab index and relies on tabs having been built from
                // insuranceList in the same order.
                List<InsuranceBean.PlanBean> planBeans = insuranceList.get(position).getPlan();
                // A company with no plans leaves the previous company's plans, selection and
                // detail on screen.
                if (planBeans!=null && planBeans.size()>0) {
                    planList.clear();
                    planList.addAll(planBeans);
                    for (InsuranceBean.PlanBean planBean : planList) {
                        planBean.setSelect(false);
                    }
                    // Switching company always selects its first plan by default.
                    planList.get(0).setSelect(true);
                    tcAdapter.notifyDataSetChanged();

                    if (productId != planList.get(0).getProductId()) {
                        productId = planList.get(0).getProductId();
                        requestDetail();
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        itemAdapter = new InsDetailAdapter(itemBeans);
        rv_detail.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_detail.setAdapter(itemAdapter);
        // Adds a 0.5dp divider in grey_d between detail rows, converted to pixels for the current
        // screen.
        rv_detail.addItemDecoration(new RecycleViewDivider(getAttachActivity(),
                RecyclerView.HORIZONTAL,
                ScreenUtil.dipToPx(getAttachActivity(),0.5f),getColor(R.color.grey_d)));
    }

    @Override
    protected void initData() {
        // Loads the product list once; errors are only shown as a toast, leaving tabs and lists
        // empty.
        addDisposable(EasyHttp.post(RequestApi.getInsProducts())
                .execute(new SimpleCallBack<List<InsuranceBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<InsuranceBean> list) {
                        // A null or empty response leaves tabs, plans and detail exactly as they
                        // were.
                        if (list != null && list.size() > 0) {
                            insuranceList.clear();
                            insuranceList.addAll(list);

                            List<String> nameList = new ArrayList<>();
                            for (InsuranceBean insuranceBean : list) {
                                nameList.add(insuranceBean.getCompanyName());
                            }
                            if (nameList.size() >0 ) {
                                // Tab i is titled with list.get(i)'s company name, which keeps tab
                                // positions aligned with insuranceList.
                                tl_tab.setTabData(nameList.toArray(new String[list.size()]));
                            }

                            // Shows the first company's plans with the first selected, the same
                            // steps onTabSelect performs for a tab switch.
                            List<InsuranceBean.PlanBean> planBeans = list.get(0).getPlan();
                            if (planBeans!=null && planBeans.size()>0) {
                                planList.clear();
                                planList.addAll(planBeans);
                                for (InsuranceBean.PlanBean planBean : planList) {
                                    planBean.setSelect(false);
                                }
                                planList.get(0).setSelect(true);
                                tcAdapter.notifyDataSetChanged();
                            }

                            // The isEmpty check is needed because the first company may have no
                            // plans, leaving planList empty.
                            if (!planList.isEmpty() && productId != planList.get(0).getProductId()) {
                                productId = planList.get(0).getProductId();
                                requestDetail();
                            }
                        }
                    }
                }));
    }

    private void requestDetail() {
        if (productId == -1) {
            return;
        }
        // productId is sent as its decimal string form.
        addDisposable(EasyHttp.post(RequestApi.getInsDetail())
                .params("productId",productId+"")
                .execute(new SimpleCallBack<InsDetailBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(InsDetailBean bean) {
                        if (bean != null) {
                            // The comparison needs exactly two plans; any other count leaves the
                            // header, rows and footer from the previous product unchanged.
                            if (bean.getPlans() != null && bean.getPlans().size() == 2) {
                                // This local planList shadows the field, so the plan grid is not
                                // touched here.
                                List<InsDetailBean.PlansBean> planList = bean.getPlans();
                                itemAdapter.setHeaderView(setHeaderView(planList.get(0).getPlanName(),
                                        planList.get(1).getPlanName()));
                                // The first plan fills the B column and the second the G column,
                                // matching the header titles set just above.
                                List<InsDetailBean.PlansBean.ItemsBean> listB = planList.get(0).getItems();
                                List<InsDetailBean.PlansBean.ItemsBean> listG = planList.get(1).getItems();
                                itemBeans.clear();
                                // If either plan has no item list, itemBeans stays empty and the
                                // comparison list is cleared.
                                if (listB != null && listG != null) {
                                    // iterate the longer list and match the other by item id
                                    boolean isG = listB.size()>=listG.size();
                                    // With listB of 5 items and listG of 3, isG is true and the
                                    // rows follow listB; on equal sizes listB also drives, and
                                    // items found only in the shorter list get no row.
                                    List<InsDetailBean.PlansBean.ItemsBean> itemsBeans = isG?listB:listG;
                                    for (InsDetailBean.PlansBean.ItemsBean itemsBean : itemsBeans) {
                                        InsDetailItemBean itemBean = new InsDetailItemBean();
                                        itemBean.setItemName(itemsBean.getItemName());
                                        if (isG) {
                                            itemBean.setInsuranceAmountB(itemsBean.getInsuranceAmount());
                                            for (InsDetailBean.PlansBean.ItemsBean itemsBean1 : listG) {
                                                // The first item with the same itemId supplies the
                                                // other column; a row with no match keeps that
                                                // amount unset.
                                                if (itemsBean.getItemId() == itemsBean1.getItemId()) {
                                                    itemBean.setInsuranceAmountG(itemsBean1.getInsuranceAmount());
                                                    break;
                                                }
                                            }
                                        } else {
                                            itemBean.setInsuranceAmountG(itemsBean.getInsuranceAmount());
                                            for (InsDetailBean.PlansBean.ItemsBean itemsBean1 : listB) {
                                                if (itemsBean.getItemId() == itemsBean1.getItemId()) {
                                                    itemBean.setInsuranceAmountB(itemsBean1.getInsuranceAmount());
                                                    break;
                                                }
                                            }
                                        }

                                        itemBeans.add(itemBean);
                                    }
                                }
                                itemAdapter.notifyDataSetChanged();

                                // A footer appears only with a notice and at least one clause;
                                // otherwise any earlier footer is removed so links from a previous
                                // product do not linger.
                                if (bean.getNotice() != null && bean.getClause() != null && bean.getClause().size()>0) {
                                    itemAdapter.setFooterView(setFooterView(bean.getNotice(),bean.getClause()));
                                } else {
                                    if (itemAdapter.hasFooterLayout()) {
                                        itemAdapter.removeAllFooterView();
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Inflates a fresh header with the two plan names as column titles, inflated against rv_detail
     * without attaching it so it gets the list's layout params.
     */
    private View setHeaderView(String nameB,String nameG) {
        View headerView = getLayoutInflater().inflate(R.layout.header_ins_detail, rv_detail, false);
        TextView tvB = headerView.findViewById(R.id.tv_b_title);
        TextView tvG = headerView.findViewById(R.id.tv_g_title);
        tvB.setText(nameB);
        tvG.setText(nameG);

        return headerView;
    }

    /**
     * Builds the footer with two links: the notice link is visible only when the notice has
     * content, the clause link only when clauses exist.
     */
    private View setFooterView(InsDetailBean.NoticeBean noticeBean, List<InsDetailBean.ClauseBean> clauses) {
        View footerView = getLayoutInflater().inflate(R.layout.footer_ins_detail, rv_detail, false);
        TextView tvSM = footerView.findViewById(R.id.tv_sm);
        if (noticeBean != null && !TextUtils.isEmpty(noticeBean.getContent())) {
            tvSM.setVisibility(View.VISIBLE);
        } else {
            tvSM.setVisibility(View.GONE);
        }
        tvSM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TextActivity with the notice title and content as the "title" and
                // "content" extras.
                Intent intent = new Intent(getAttachActivity(),TextActivity.class);
                intent.putExtra("title",noticeBean.getTitle());
                intent.putExtra("content",noticeBean.getContent());
                startActivity(intent);
            }
        });

        TextView tvTK = footerView.findViewById(R.id.tv_tk);
        if (clauses!=null && clauses.size()>0) {
            tvTK.setVisibility(View.VISIBLE);
        } else {
            tvTK.setVisibility(View.GONE);
        }
        tvTK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getAttachActivity(),ClauseListActivity.class);
                // Requires clauses to be an ArrayList of Parcelable beans at runtime, since the
                // list is passed whole as a parcelable extra.
                intent.putParcelableArrayListExtra("clauseList",(ArrayList<? extends Parcelable>) clauses);
                startActivity(intent);
            }
        });

        return footerView;
    }

    @Override
    protected int getLayoutId() {
        // Layout holding tl_tab, rv_tc and rv_detail, which are bound by the BindView fields.
        return R.layout.fragment_insurance_help;
    }
}
