/*
 * Lets the user pick one target: the whole company, themselves, one user from a flat list, or one
 * department from a tree. setDList must be called to load data. It hands the department tree to
 * DepartmentTreeAdapter and flattens every department's users into allList for ATUserAdapter. Any
 * new choice clears the others (user flags, department flags through setNodeClear and the two tick
 * images), so at most one target shows as selected. Each choice ends in OnListener.onSelected with
 * a type string, an id, a label and an isAll flag, after which the popup dismisses itself.
 */
package com.privedex.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.http.bean.ATUserBean;
import com.privedex.app.http.bean.DepartmentBean;
import com.privedex.app.http.bean.TabEntity;
import com.privedex.app.ui.adapter.ATUserAdapter;
import com.privedex.app.ui.adapter.DepartmentTreeAdapter;
import com.privedex.app.ui.adapter.FirstProvider;
import com.privedex.app.ui.adapter.FiveProvider;
import com.privedex.app.ui.adapter.FourProvider;
import com.privedex.app.ui.adapter.SecondProvider;
import com.privedex.app.ui.adapter.SixProvider;
import com.privedex.app.ui.adapter.ThirdProvider;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class AchievementTargetPopup extends BasePopupWindow implements OnTabSelectListener, View.OnClickListener {

    LinearLayout ll_company;
    ImageView iv_select_c;
    LinearLayout ll_me;
    ImageView iv_select_m;
    CommonTabLayout ctl_tab;
    RecyclerView rv_all_list;
    RecyclerView rv_d_list;

    DepartmentTreeAdapter adapter;
    FirstProvider firstProvider;
    SecondProvider secondProvider;
    ThirdProvider thirdProvider;
    FourProvider fourProvider;
    FiveProvider fiveProvider;
    SixProvider sixProvider;

    ATUserAdapter allAdapter;
    List<ATUserBean> allList = new ArrayList<>();
    List<DepartmentBean> dList = new ArrayList<>();

    private OnListener listener;

    public AchievementTargetPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        setHeight(ScreenUtil.getScreenHeight(context) - ScreenUtil.dipToPx(context, 116));
        setWidth(ScreenUtil.getScreenWidth(context) - ScreenUtil.dipToPx(context, 30));
        setUi();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_achievement_taget);
    }

    private void setUi() {
        ll_company = findViewById(R.id.ll_company);
        iv_select_c = findViewById(R.id.iv_select_c);
        ll_me = findViewById(R.id.ll_me);
        iv_select_m = findViewById(R.id.iv_select_m);
        ctl_tab = findViewById(R.id.ctl_tab);
        rv_all_list = findViewById(R.id.rv_all_list);
        rv_d_list = findViewById(R.id.rv_d_list);

        // Both fixed rows share onClick, which tells them apart by view id.
        ll_company.setOnClickListener(this);
        ll_me.setOnClickListener(this);

        // Tab 0 holds the user list and tab 1 the department tree, matching the cases in
        // onTabSelect.
        String[] titles = new String[]{"指定人员", "指定部门"};
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (String title : titles) {
            mTabEntities.add(new TabEntity(title));
        }
        ctl_tab.setTabData(mTabEntities);
        ctl_tab.setOnTabSelectListener(this);

        //指定部门
        adapter = new DepartmentTreeAdapter();
        rv_d_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each provider is built with the same argument 1 and registered with the tree adapter,
        // and all six send their clicks to setNodeListener.
        firstProvider = new FirstProvider(1);
        secondProvider = new SecondProvider(1);
        thirdProvider = new ThirdProvider(1);
        fourProvider = new FourProvider(1);
        fiveProvider = new FiveProvider(1);
        sixProvider = new SixProvider(1);

        adapter.addNodeProvider(firstProvider);
        adapter.addNodeProvider(secondProvider);
        adapter.addNodeProvider(thirdProvider);
        adapter.addNodeProvider(fourProvider);
        adapter.addNodeProvider(fiveProvider);
        adapter.addNodeProvider(sixProvider);
        rv_d_list.setAdapter(adapter);
        // The lambdas ignore helper, view and position and pass on only the clicked node.
        firstProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
        secondProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
        thirdProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
        fourProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
        fiveProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));
        sixProvider.setNodeItemClickListener((helper, view, data, position) -> setNodeListener(data));

        //指定人员
        allAdapter = new ATUserAdapter(allList);
        rv_all_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_all_list.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, ScreenUtil.dipToPx(getContext(), 0.5f), getContext().getResources().getColor(R.color.grey_d)));
        rv_all_list.setAdapter(allAdapter);
        allAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Re-tapping the selected user returns early, with no callback and no dismissal.
                if (allList.get(position).isSelect()) {
                    return;
                }

                for (ATUserBean bean : allList) {
                    bean.setSelect(false);
                }
                allList.get(position).setSelect(true);
                adapter.notifyDataSetChanged();

                // Passing null to setNodeClear leaves no department selected.
                setNodeClear(dList, null);
                // The click parameter named adapter shadows the field, so the outer class
                // reference is needed to reach the department tree adapter.
                AchievementTargetPopup.this.adapter.notifyDataSetChanged();

                iv_select_c.setVisibility(View.GONE);
                iv_select_m.setVisibility(View.GONE);

                if (listener != null) {
                    // A single user is reported with type "user", the user id, the contact as
                    // label, and isAll true.
                    listener.onSelected("user", allList.get(position).getUserId(), allList.get(position).getContact(), true);
                }
                dismiss();
            }
        });
    }

    private void setNodeListener(BaseNode data) {
        // Assumes every node the providers show is a DepartmentBean, the type setDList supplies;
        // any other node type would throw ClassCastException.
        DepartmentBean bean = ((DepartmentBean) data);

        if (bean.isSelect()) {
            return;
        }

        for (ATUserBean allBean : allList) {
            allBean.setSelect(false);
        }
        allAdapter.notifyDataSetChanged();

        // setNodeClear walks the whole tree, marking every node whose department id equals the
        // clicked one and clearing the rest.
        setNodeClear(dList, bean);
        adapter.notifyDataSetChanged();

        iv_select_c.setVisibility(View.GONE);
        iv_select_m.setVisibility(View.GONE);

        if (listener != null) {
            // A department picked in the tree reports isAll false, unlike every other choice.
            listener.onSelected("department", bean.getDptId(), bean.getDptName(), false);
        }

        dismiss();
    }

    public void setDList(List<DepartmentBean> dList) {
        // The field takes the new list even when it is null, but the adapters are only updated
        // when the list is non-null.
        this.dList = dList;
        if (adapter != null && dList != null) {
            adapter.setList(dList);
        }
        if (allAdapter != null && this.dList != null) {
            allList.clear();
            // Users are collected fresh from the whole tree on each call, so calling setDList
            // twice does not double the list.
            setUserList(this.dList);
            allAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks the tree depth first, adding a department's own users before those of its children. A
     * user listed under two departments appears twice.
     */
    private void setUserList(List<DepartmentBean> list) {
        if (list.size() > 0) {
            for (DepartmentBean bean : list) {
                if (bean.getClient_users() != null && bean.getClient_users().size() > 0) {
                    allList.addAll(bean.getClient_users());
                }
                if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                    setUserList(bean.getChildren());
                }
            }
        }
    }

    //清空选中状态
    private void setNodeClear(List<DepartmentBean> list, DepartmentBean bean) {
        // Recurses into children, so a tree of any depth is handled. With bean null, every node
        // ends up unselected. For example, clicking department 7 selects only nodes with id 7 and
        // clears all others, including any sibling selected before.
        if (list.size() > 0) {
            for (DepartmentBean b : list) {
                if (bean != null && b.getDptId() == bean.getDptId()) {
                    b.setSelect(true);
                } else {
                    b.setSelect(false);
                }

                if (b.getChildren() != null && b.getChildren().size() > 0) {
                    setNodeClear(b.getChildren(), bean);
                }
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Only visibility changes, so selection state is kept when switching tabs.
        switch (position) {
            case 0:
                rv_all_list.setVisibility(View.VISIBLE);
                rv_d_list.setVisibility(View.GONE);
                break;
            case 1:
                rv_all_list.setVisibility(View.GONE);
                rv_d_list.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_company:
                // If the company row is already ticked, nothing happens, and the early return also
                // skips the dismiss at the end.
                if (iv_select_c.getVisibility() == View.VISIBLE) {
                    return;
                }

                for (ATUserBean allBean : allList) {
                    allBean.setSelect(false);
                }
                allAdapter.notifyDataSetChanged();

                setNodeClear(dList, null);
                adapter.notifyDataSetChanged();

                iv_select_c.setVisibility(View.VISIBLE);
                iv_select_m.setVisibility(View.GONE);

                if (listener != null) {
                    // The whole company is sent as a department with id 0 and isAll true.
                    listener.onSelected("department", 0, "全公司", true);
                }
                break;
            case R.id.ll_me:
                if (iv_select_m.getVisibility() == View.VISIBLE) {
                    return;
                }

                for (ATUserBean allBean : allList) {
                    allBean.setSelect(false);
                }
                allAdapter.notifyDataSetChanged();

                setNodeClear(dList, null);
                adapter.notifyDataSetChanged();

                iv_select_c.setVisibility(View.GONE);
                iv_select_m.setVisibility(View.VISIBLE);

                if (listener != null) {
                    // Choosing oneself uses the user id held by XHomeApplication and is reported
                    // as a user with isAll true.
                    listener.onSelected("user", XHomeApplication.getInstance().getMyUserId(), "我自己", true);
                }
                break;
        }
        // Reached after either case completes, so a new company or self choice closes the popup.
        dismiss();
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    public interface OnListener {
        void onSelected(String type, int id, String label, boolean isAll);
    }
}
