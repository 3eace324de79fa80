/*
 * Lets the user set yearly performance targets in three modes picked from a popup: a flat member
 * list, a department tree, or a list of company entries edited inline. A POST with the chosen year
 * returns a list of DepartmentBean. setUI spreads that list out: the first bean fills the company
 * entries and total, a recursive walk over all departments builds the member list, and the whole
 * list feeds the tree adapter. Tapping a member, a department node, or the setting button opens
 * SetDetailTargetActivity with the year and a type of 1, 2 or 3, while company mode posts its
 * entries directly. Changing the year reloads the data, and an EventBus List<DepartmentBean> event
 * re-renders the screen.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.ATUserBean;
import com.privedex.app.http.bean.AchievementBean;
import com.privedex.app.http.bean.AchievementRequest;
import com.privedex.app.http.bean.DepartmentBean;
import com.privedex.app.http.bean.TargetSelectBean;
import com.privedex.app.ui.adapter.CompanyTargetAdapter;
import com.privedex.app.ui.adapter.DepartmentTreeAdapter;
import com.privedex.app.ui.adapter.FirstProvider;
import com.privedex.app.ui.adapter.FiveProvider;
import com.privedex.app.ui.adapter.FourProvider;
import com.privedex.app.ui.adapter.SecondProvider;
import com.privedex.app.ui.adapter.SixProvider;
import com.privedex.app.ui.adapter.ThirdProvider;
import com.privedex.app.ui.adapter.UserTargetAdapter;
import com.privedex.app.ui.dialog.InputDialog;
import com.privedex.app.ui.dialog.TargetSetPopupWindow;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 设置目标定义
 */
public class SetTargetActivity extends XBaseActivity {
    @BindView(R.id.tv_target)
    TextView tv_target;
    @BindView(R.id.tv_year)
    TextView tv_year;
    @BindView(R.id.tv_select_num)
    TextView tv_select_num;
    @BindView(R.id.rl_c_save)
    RelativeLayout rl_c_save;
    @BindView(R.id.rl_dx)
    RelativeLayout rl_dx;
    @BindView(R.id.rv_department_list)
    RecyclerView rv_department_list;
    @BindView(R.id.rv_user_list)
    RecyclerView rv_user_list;
    @BindView(R.id.rv_company_list)
    RecyclerView rv_company_list;
    /**
     * lPopup switches between the three display modes; rPopup picks the year.
     */
    TargetSetPopupWindow lPopup;
    TargetSetPopupWindow rPopup;
    /**
     * Remembers whether the multi-select bar rl_dx should show, so that returning to member mode
     * restores it; setUI resets it.
     */
    private boolean isV;
    DepartmentTreeAdapter adapter;
    FirstProvider firstProvider;
    SecondProvider secondProvider;
    ThirdProvider thirdProvider;
    FourProvider fourProvider;
    FiveProvider fiveProvider;
    SixProvider sixProvider;
    UserTargetAdapter userAdapter;
    CompanyTargetAdapter companyAdapter;
    /**
     * Starts as the current calendar year, is replaced by the rPopup choice, and is sent with
     * every load and every detail screen.
     */
    int year;
    /**
     * Total field in the company list header; null until setHeaderView first runs, hence the null
     * check in the text listener.
     */
    TextView tv_num;
    /**
     * Yearly company total taken from the first loaded bean, or typed into the input dialog.
     */
    private int companyTotal;
    /**
     * caList and userList are the adapters' own backing lists, so they are cleared and refilled in
     * place rather than reassigned.
     */
    List<AchievementBean> caList = new ArrayList<>();
    List<ATUserBean> userList = new ArrayList<>();
    /**
     * Subset of userList whose rows are checked; rebuilt after each toggle.
     */
    List<ATUserBean> uSelectList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_target;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; needed for eventMessage to receive lists.
        EventBus.getDefault().register(this);
        userAdapter = new UserTargetAdapter(userList);
        rv_user_list.setLayoutManager(new LinearLayoutManager(this));
        rv_user_list.setAdapter(userAdapter);
        // Only taps on iv_select reach the child listener; other taps on a row go to the item
        // listener below.
        userAdapter.addChildClickViewIds(R.id.iv_select);
        userAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
                if (userList.get(i).isSelect()) {
                    userList.get(i).setSelect(false);
                } else {
                    userList.get(i).setSelect(true);
                }
                userAdapter.notifyDataSetChanged();
                // Rebuilt from scratch rather than patched, so it always follows userList order
                // and matches the current checks.
                uSelectList.clear();
                for (ATUserBean userBean : userList) {
                    if (userBean.isSelect()) {
                        uSelectList.add(userBean);
                    }
                }
                // For example, two checked rows show the bar with a count of 2; unchecking both
                // hides it and clears isV.
                if (uSelectList.size() > 0) {
                    rl_dx.setVisibility(View.VISIBLE);
                    isV = true;
                    tv_select_num.setText("已选" + uSelectList.size() + "人");
                } else {
                    isV = false;
                    rl_dx.setVisibility(View.GONE);
                }

            }
        });
        userAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Intent intent = new Intent(SetTargetActivity.this, SetDetailTargetActivity.class);
                intent.putExtra("year", year);
                // The bean travels as an Intent extra, so it must be Serializable or Parcelable;
                // type 1 marks a single member.
                intent.putExtra("ATUserBean", userList.get(i));
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        companyAdapter = new CompanyTargetAdapter(caList);
        rv_company_list.setLayoutManager(new LinearLayoutManager(this));
        rv_company_list.setAdapter(companyAdapter);
        companyAdapter.setOnTextChangedListener(new CompanyTargetAdapter.OnTextChangedListener() {
            @Override
            public void onTextChanged(int position, String value) {
                // Empty input counts as 0, and the sum is recomputed over every entry on each
                // change: entries of 100 and 200 plus a newly typed 50 show 350.
                caList.get(position).setTargetValue(TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value));
                int total = 0;
                for (AchievementBean bean : caList) {
                    total = total + bean.getTargetValue();
                }
                if (tv_num != null) {
                    tv_num.setText(total + "");
                }
            }
        });
        lPopup = new TargetSetPopupWindow(this);
        lPopup.setBackgroundColor(getResources().getColor(R.color.white_40));
        lPopup.setAlignBackground(true);
        lPopup.setData(getLList());
        lPopup.setListener(new TargetSetPopupWindow.OnListener() {
            @Override
            public void onSelected(TargetSelectBean selectBean) {
                tv_target.setText(selectBean.getTitle());
                tv_target.setTextColor(getResources().getColor(R.color.colorAccent));
                // Value 1 shows members, 2 the department tree, and 3 the company list with its
                // save bar; only mode 1 may show rl_dx, restored from isV.
                switch (selectBean.getValue()) {
                    case 1:
                        if (isV) {
                            rl_dx.setVisibility(View.VISIBLE);
                        } else {
                            rl_dx.setVisibility(View.GONE);
                        }
                        rv_user_list.setVisibility(View.VISIBLE);
                        rv_department_list.setVisibility(View.GONE);
                        rv_company_list.setVisibility(View.GONE);
                        rl_c_save.setVisibility(View.GONE);
                        break;
                    case 2:
                        rl_dx.setVisibility(View.GONE);
                        rv_user_list.setVisibility(View.GONE);
                        rv_department_list.setVisibility(View.VISIBLE);
                        rv_company_list.setVisibility(View.GONE);
                        rl_c_save.setVisibility(View.GONE);
                        break;
                    case 3:
                        rl_dx.setVisibility(View.GONE);
                        rv_user_list.setVisibility(View.GONE);
                        rv_department_list.setVisibility(View.GONE);
                        rv_company_list.setVisibility(View.VISIBLE);
                        rl_c_save.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        year = Calendar.getInstance().get(Calendar.YEAR);
        tv_year.setText(year + "年");
        rPopup = new TargetSetPopupWindow(this);
        rPopup.setBackgroundColor(getResources().getColor(R.color.white_40));
        rPopup.setAlignBackground(true);
        rPopup.setData(getRList());
        rPopup.setListener(new TargetSetPopupWindow.OnListener() {
            @Override
            public void onSelected(TargetSelectBean selectBean) {
                // Values from getRList are the year numbers themselves, so they can be used
                // directly; the screen then reloads for that year.
                year = selectBean.getValue();
                tv_year.setText(selectBean.getTitle());
                tv_year.setTextColor(getResources().getColor(R.color.colorAccent));
                loadData();
            }
        });

        adapter = new DepartmentTreeAdapter();
        rv_department_list.setLayoutManager(new LinearLayoutManager(this));
        // All six level providers are registered on one tree adapter; only the second to sixth get
        // click listeners below, so first-level nodes open nothing.
        firstProvider = new FirstProvider(2);
        secondProvider = new SecondProvider(2);
        thirdProvider = new ThirdProvider(2);
        fourProvider = new FourProvider(2);
        fiveProvider = new FiveProvider(2);
        sixProvider = new SixProvider(2);
        adapter.addNodeProvider(firstProvider);
        adapter.addNodeProvider(secondProvider);
        adapter.addNodeProvider(thirdProvider);
        adapter.addNodeProvider(fourProvider);
        adapter.addNodeProvider(fiveProvider);
        adapter.addNodeProvider(sixProvider);
        rv_department_list.setAdapter(adapter);

        secondProvider.setNodeItemClickListener((helper, view, data, position) -> setDepartmentListener(data));
        thirdProvider.setNodeItemClickListener((helper, view, data, position) -> setDepartmentListener(data));
        fourProvider.setNodeItemClickListener((helper, view, data, position) -> setDepartmentListener(data));
        fiveProvider.setNodeItemClickListener((helper, view, data, position) -> setDepartmentListener(data));
        sixProvider.setNodeItemClickListener((helper, view, data, position) -> setDepartmentListener(data));


    }

    /**
     * Opens the detail screen for a tapped department with type 2; a null node is ignored.
     */
    private void setDepartmentListener(BaseNode data) {
        DepartmentBean dataBean = (DepartmentBean) data;
        if (dataBean != null) {
            Intent intent = new Intent(SetTargetActivity.this, SetDetailTargetActivity.class);
            intent.putExtra("year", year);
            intent.putExtra("DepartmentBean", dataBean);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // The body is built by string concatenation: a year value Y becomes {"year": Y}.
        String json = "{\"year\": " + year + "}";
        addDisposable(EasyHttp.post(RequestApi.getAchievementUrl()).upJson(json).execute(new SimpleCallBack<List<DepartmentBean>>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<DepartmentBean> departmentBeans) {
                setUI(departmentBeans);
            }
        }));
    }

    private void setUI(List<DepartmentBean> departmentBeans) {
        // A null or empty response leaves the screen as it was.
        if (departmentBeans != null && departmentBeans.size() > 0) {
            DepartmentBean dBean = departmentBeans.get(0);
            // Company figures come only from the first bean in the list.
            companyTotal = dBean.getTotalAchievement();

            // The header is inflated again on each load, which re-points tv_num at the new header
            // showing the fresh total.
            companyAdapter.setHeaderView(setHeaderView());
            if (dBean.getDptAchievement() != null) {
                caList.clear();
                caList.addAll(dBean.getDptAchievement());
                companyAdapter.notifyDataSetChanged();
            }
            // User rows are rebuilt, so old selections are dropped and the bar is hidden to match.
            userList.clear();
            uSelectList.clear();
            isV = false;
            rl_dx.setVisibility(View.GONE);
            // Fills userList by walking all departments and their children before the adapter is
            // refreshed.
            setUserList(departmentBeans);
            userAdapter.notifyDataSetChanged();

            adapter.setList(departmentBeans);
        }
    }

    @OnClick({R.id.ll_target, R.id.ll_year, R.id.tv_setting, R.id.tv_c_save})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.ll_target:
                // The isShowing check stops a second tap from showing a popup that is already
                // open.
                if (!lPopup.isShowing()) {
                    lPopup.showPopupWindow(view);
                }
                break;
            case R.id.ll_year:
                if (!rPopup.isShowing()) {
                    rPopup.showPopupWindow(view);
                }
                break;
            case R.id.tv_setting:
                // One selected member goes to the same single-member screen (type 1); two or more
                // send their ids as strings with type 3.
                if (uSelectList.size() > 0) {
                    if (uSelectList.size() == 1) {
                        Intent intent = new Intent(this, SetDetailTargetActivity.class);
                        intent.putExtra("year", year);
                        intent.putExtra("ATUserBean", uSelectList.get(0));
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        ArrayList<String> userIdList = new ArrayList<>();
                        for (ATUserBean bean : uSelectList) {
                            userIdList.add(bean.getUserId() + "");
                        }
                        Intent intent = new Intent(this, SetDetailTargetActivity.class);
                        intent.putExtra("year", year);
                        intent.putExtra("type", 3);
                        intent.putStringArrayListExtra("user_list", userIdList);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_c_save:
                save();
                break;
        }
    }

    private void save() {
        // Nothing is posted when there are no company entries.
        if (caList == null || caList.size() == 0) {
            return;
        }
        AchievementRequest request = new AchievementRequest();
        List<AchievementRequest.DataBean> list = new ArrayList<>();
        for (AchievementBean bean : caList) {
            // Each entry maps to one DataBean carrying its key, the constant 2, its year, month
            // and current target.
            AchievementRequest.DataBean dataBean = new AchievementRequest.DataBean(bean.getKeyId(), 2, bean.getYear(), bean.getMonth(), bean.getTargetValue());
            list.add(dataBean);
        }
        request.setAchieveData(list);
        String json = new Gson().toJson(request);
        addDisposable(EasyHttp.post(RequestApi.getAchieveDataUrl()).upJson(json).execute(new SimpleCallBack<List<DepartmentBean>>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<DepartmentBean> departmentBeans) {
                toast("业绩设置成功");
                // Broadcasts "achievement_set" so other EventBus subscribers can react to the
                // saved targets.
                EventBus.getDefault().post("achievement_set");
            }
        }));
    }

    private View setHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.header_company_t_a, rv_company_list, false);
        tv_num = view.findViewById(R.id.tv_num);
        tv_num.setText(companyTotal + "");
        tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens prefilled with the current total; confirming replaces it and
                // spreads it evenly over the entries.
                new InputDialog.Builder(SetTargetActivity.this)
                        .setTitle("整年合计")
                        .setConfirm("平分整年合计")
                        .setContent(companyTotal + "")
                        .setCancel(null)
                        .setListener(new InputDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                if (!TextUtils.isEmpty(content)) {
                                    companyTotal = Integer.parseInt(content);
                                } else {
                                    companyTotal = 0;
                                }

                                tv_num.setText(companyTotal + "");
                                BigDecimal amount = new BigDecimal(companyTotal);
                                BigDecimal months = new BigDecimal(12);
                                // monthly share, rounded half up
                                amount = amount.divide(months, 0, BigDecimal.ROUND_HALF_UP);
                                BigDecimal product = amount.multiply(months);
                                // The shown total is the rounded share times 12, so it can differ
                                // from the input: 1000 displays as 996.
                                tv_num.setText(product.intValue() + "");
                                // Every entry gets the same share, overwriting any values typed
                                // earlier.
                                for (AchievementBean bean : caList) {
                                    bean.setTargetValue(amount.intValue());
                                }
                                companyAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        }).show();
            }
        });
        return view;
    }

    /**
     * Depth-first: a department's own users are added before those of its children, at any depth.
     */
    private void setUserList(List<DepartmentBean> departmentBeans) {
        if (departmentBeans.size() > 0) {
            for (DepartmentBean dBean : departmentBeans) {
                if (dBean.getClient_users() != null && dBean.getClient_users().size() > 0) {
                    userList.addAll(dBean.getClient_users());
                }
                if (dBean.getChildren() != null && dBean.getChildren().size() > 0) {
                    setUserList(dBean.getChildren());
                }
            }
        }
    }

    /**
     * Values 1 to 3 match the cases in the mode switch.
     */
    private List<TargetSelectBean> getLList() {
        List<TargetSelectBean> list = new ArrayList<>();
        list.add(new TargetSelectBean("成员业绩", true, 1));
        list.add(new TargetSelectBean("部门业绩", false, 2));
        list.add(new TargetSelectBean("公司业绩", false, 3));
        return list;
    }

    /**
     * Offers the current year and the next two, each with its year number as the value.
     */
    private List<TargetSelectBean> getRList() {
        int mYear = Calendar.getInstance().get(Calendar.YEAR);
        List<TargetSelectBean> list = new ArrayList<>();
        list.add(new TargetSelectBean(mYear + "年", true, mYear));
        list.add(new TargetSelectBean((mYear + 1) + "年", false, mYear + 1));
        list.add(new TargetSelectBean((mYear + 2) + "年", false, mYear + 2));
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any List<DepartmentBean> posted on EventBus re-renders the whole screen through setUI.
     */
    @Subscribe
    public void eventMessage(List<DepartmentBean> list) {
        setUI(list);
    }
}
