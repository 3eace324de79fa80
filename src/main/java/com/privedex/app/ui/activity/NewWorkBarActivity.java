/*
 * Shows a paged list of job postings, filtered either to the current user (type 0) or to the whole
 * company (type 1), under a grid of service-type shortcuts, and offers two share actions. initView
 * wires the adapters, the refresh and load-more listeners, and the app-bar scroll effects.
 * initData then fires three independent requests: the menu types, a share image URL and the first
 * page of jobs. The fields type and pageNo are shared state. The refresh, load-more and
 * filter-dialog callbacks set them before calling loadData, which reads them to build the request
 * body, and its callbacks roll pageNo back when a page fails. jobsList and typeList are the same
 * list instances the adapters hold, so they are changed in place and followed by
 * notifyDataSetChanged.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.http.bean.ShareImageRequest;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.http.bean.WorkBarTypeBean;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.adapter.NewWorkBarAdapter;
import com.privedex.app.ui.adapter.WorkBarMenuAdapter;
import com.privedex.app.ui.dialog.WorkBarDialog;
import com.privedex.app.ui.dialog.WorkBarShareDialog;
import com.privedex.app.util.FormatData;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.AppBarStateChangeListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class NewWorkBarActivity extends XBaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_menu)
    RecyclerView rv_menu;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.cd_load)
    CardView cd_load;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_company_title)
    TextView tv_company_title;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.ctl_layout)
    CollapsingToolbarLayout ctl_layout;
    @BindView(R.id.rl_tab)
    RelativeLayout rl_tab;
    @BindView(R.id.v_line)
    View v_line;

    WorkBarMenuAdapter menuAdapter;
    /**
     * Entries shown in the menu grid: at most 8, the last of which may be a synthetic "全部" entry
     * that has no other fields set.
     */
    List<WorkBarTypeBean> typeList = new ArrayList<>();
    /**
     * Full server list of types, unlike typeList. It is kept as an ArrayList so it can go into an
     * Intent extra for the type screens.
     */
    ArrayList<WorkBarTypeBean> cTypeList = new ArrayList<>();
    /**
     * 0 selects postings for the current user (the body adds teacherUserId), 1 selects company
     * postings; only the select dialog changes it.
     */
    int type = 0;
    /**
     * 1-based page for the jobs request; a value of 1 means a refresh that replaces the list.
     */
    int pageNo = 1;
    PermissionsBean permissionsBean;
    /**
     * Lets only the first page-1 response, success or failure, hide the loading card.
     */
    private boolean isFirst = true;
    NewWorkBarAdapter adapter;
    List<WorkBarBean.RowsBean> jobsList = new ArrayList<>();
    String cName;
    /**
     * Stays null until the share-image request returns a non-empty string; the moments share does
     * nothing while it is null.
     */
    String shareImgUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_work_bar;
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(this, v_bar);
        // The collapsed height is a 48dp bar plus the status bar, so the toolbar stays visible
        // below it; for example, at 3x density this is 144px + 72px = 216px.
        ctl_layout.setMinimumHeight(ScreenUtil.dipToPx(this, 48) + ImmersionBar.getStatusBarHeight(this));
        GlideApp.with(this).load(R.drawable.loading).into(iv_loading);
        // The extra is optional; when it is empty, both title views keep their layout defaults.
        cName = getIntent().getStringExtra("companyName");
        if (!TextUtils.isEmpty(cName)) {
            tv_title.setText(cName);
            setCNameSize();
        }
        // May be null; it is only forwarded to the screens opened from here.
        permissionsBean = getIntent().getParcelableExtra("permission");

        menuAdapter = new WorkBarMenuAdapter(typeList);
        // Four columns; because typeList is capped at 8 entries, the grid shows at most two rows.
        rv_menu.setLayoutManager(new GridLayoutManager(this, 4));
        rv_menu.setAdapter(menuAdapter);

        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The synthetic entry is recognised by its text. Any other position is a valid
                // index into cTypeList as well, because the first seven entries are copied in
                // order.
                if ("全部".equals(typeList.get(position).getServiceType())) {
                    Intent intent = new Intent(NewWorkBarActivity.this, WorkBarTypeActivity.class);
                    intent.putExtra("type_list", cTypeList);
                    intent.putExtra("type", type);
                    intent.putExtra("permission", permissionsBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewWorkBarActivity.this, WorkBarListActivity.class);
                    intent.putExtra("type_list", cTypeList);
                    intent.putExtra("select_position", position);
                    intent.putExtra("permission", permissionsBean);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });

        adapter = new NewWorkBarAdapter(jobsList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        // Shown whenever jobsList is empty, including after a failed refresh clears it.
        adapter.setEmptyView(R.layout.empty_view);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request; on failure or a null response, the
            // callbacks decrement it so the next load-more asks for the same page again.
            pageNo++;
            loadData();
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(NewWorkBarActivity.this, NewWorkBarDetailActivity.class);
                intent.putExtra("jobId", jobsList.get(position).getJobId());
                intent.putExtra("permission", permissionsBean);
                // The detail screen is told it is in company mode only while the company filter is
                // active.
                intent.putExtra("isCompany", type == 1);
                startActivity(intent);
            }
        });

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Alpha is the fraction of the total scroll range already scrolled, times 255.
            // Example: with a range of 400px and an offset of -200, 0.5 × 255 = 127.5, which
            // becomes alpha 127, so the top background and the white title are half opaque.
            if (Math.abs(verticalOffset)<=appBarLayout.getTotalScrollRange()){
                double offset = Math.abs(verticalOffset)*1.0/(appBarLayout.getTotalScrollRange()*1.0)*255.00;
                // mutate() keeps this alpha change from reaching other users of the same drawable
                // resource.
                rl_top.getBackground().mutate().setAlpha((int) offset);
                tv_title.setTextColor(Color.argb((int)offset,255,255,255));
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Fully collapsed gives a white tab strip with a divider; every other state
                // restores the window background and hides the divider.
                if (state == State.COLLAPSED) {
                    rl_tab.setBackgroundColor(getResources().getColor(R.color.white));
                    v_line.setVisibility(View.VISIBLE);
                } else {
                    rl_tab.setBackgroundColor(getResources().getColor(R.color.windowBackground));
                    v_line.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The three requests run in parallel, and their callbacks may arrive in any order.
        requestMenu();
        shareImageUrl();
        pageNo = 1;
        loadData();
    }

    private void requestMenu() {
        // A failure is ignored, and the menu simply stays empty.
        addDisposable(EasyHttp.post(RequestApi.getWorkBarServiceTypeUrl()).execute(new SimpleCallBack<List<WorkBarTypeBean>>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(List<WorkBarTypeBean> beans) {
                // A null or empty response leaves the current menu untouched.
                if (beans != null && beans.size() > 0) {
                    cTypeList.clear();
                    typeList.clear();
                    cTypeList.addAll(FormatData.deepCopy(beans));
                    // more than 8 types: show the first 7 plus an "all" entry
                    if (beans.size() > 8) {
                        for (int i = 0; i < 7; i++) {
                            typeList.add(beans.get(i));
                        }
                        WorkBarTypeBean workBarTypeBean = new WorkBarTypeBean();
                        workBarTypeBean.setServiceType("全部");
                        typeList.add(workBarTypeBean);
                    } else {
                        typeList.addAll(beans);
                    }
                    menuAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * 加载数据
     */
    private void loadData() {
        String param;
        // The body is built by concatenation, so the ids go in as raw JSON values. Both variants
        // request 10 rows per page of non-disabled jobs, and only the personal variant adds
        // teacherUserId.
        if (type == 0) {
            param = "{\"teacherUserId\":" + XHomeApplication.getInstance().getMyUserId() + ",\"companyId\":" + XHomeApplication.getInstance().getCompanyId() + ",\"page\":" + pageNo + ",\"limit\":10,\"isDisabled\":false }";
        } else {
            param = "{\"page\":" + pageNo + ",\"companyId\":" + XHomeApplication.getInstance().getCompanyId() + ",\"limit\":10,\"isDisabled\":false }";
        }
        addDisposable(EasyHttp.post(RequestApi.getJobsByFilterUrl()).upJson(param).execute(new SimpleCallBack<WorkBarBean>() {
            @Override
            public void onError(ApiException e) {
                // The flag is captured before pageNo can be decremented, so the matching finish
                // call is made.
                boolean isRefresh = pageNo == 1;
                if (pageNo == 1) {
                    if (isFirst) {
                        isFirst = false;
                        cd_load.setVisibility(View.GONE);
                    }
                    // A failed page 1 clears the rows, so those from the previous filter are not
                    // left under the new one.
                    jobsList.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                toast(e.getMessage());
                if (pageNo > 1) {
                    pageNo--;
                }
                if (isRefresh) {
                    // Passing false ends the refresh animation as a failure.
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(WorkBarBean response) {
                boolean isRefresh = pageNo == 1;
                if (pageNo == 1) {
                    jobsList.clear();
                    if (isFirst) {
                        isFirst = false;
                        cd_load.setVisibility(View.GONE);
                    }
                }
                if (response != null && response.getRows() != null) {
                    // The filter label plus the server's total count, refreshed on every
                    // successful page.
                    tv_select.setText((type == 0 ? "个人" : "公司") + "工作招聘（" + response.getCount() + "）");
                    List<WorkBarBean.RowsBean> infoBeans = response.getRows();
                    if (infoBeans != null && infoBeans.size() > 0) {
                        jobsList.addAll(infoBeans);
                        // Example: with a count of 23, pages 1 and 2 give 20 rows, and 20 < 23
                        // keeps load-more on; page 3 adds 3 to reach 23 and turns it off.
                        if (jobsList.size() < response.getCount()) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // An empty later page leaves the load-more setting as it was.
                        if (pageNo == 1) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // Without rows, the page counter is rolled back so the same page is requested
                    // next time.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
                // The adapter is notified even when the response is null, because page 1 may
                // already have cleared the list.
                adapter.notifyDataSetChanged();
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Keeps the list hidden only until the first successful response.
                if (refreshLayout.getVisibility() == View.GONE) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
        }));

    }

    /**
     * Posts share type 1 with the company name and current user id as Gson JSON. It runs from
     * initData, after initView has read cName, which may still be null.
     */
    private void shareImageUrl() {
        ShareImageRequest shareImageRequest = new ShareImageRequest();
        shareImageRequest.setShareType(1);
        shareImageRequest.setCompanyName(cName);
        ShareImageRequest.QrMessageBean qrMessageBean = new ShareImageRequest.QrMessageBean();
        qrMessageBean.setTeacherUserId(XHomeApplication.getInstance().getMyUserId());
        shareImageRequest.setQrMessageBean(qrMessageBean);
        Gson gson = new Gson();
        String param = gson.toJson(shareImageRequest);
        addDisposable(EasyHttp.post(RequestApi.getShareImageUrl()).upJson(param).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object s) {
                if (!TextUtils.isEmpty((String) s)) {
                    shareImgUrl = (String) s;
                }
            }
        }));
    }

    @OnClick({R.id.iv_back, R.id.tv_select, R.id.tv_share})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select:
                // Either choice switches the filter and reloads from page 1, so the list is
                // replaced rather than appended.
                WorkBarDialog.Builder workBarDialog = new WorkBarDialog.Builder(this).setListener(new WorkBarDialog.OnActionClickListener() {
                    @Override
                    public void onUser() {
                        type = 0;
                        pageNo = 1;
                        loadData();
                    }

                    @Override
                    public void onCompany() {
                        type = 1;
                        pageNo = 1;
                        loadData();
                    }
                });
                workBarDialog.show();
                break;
            case R.id.tv_share:
                WorkBarShareDialog.Builder workBarShareDialog = new WorkBarShareDialog.Builder(this).setListener(new WorkBarShareDialog.OnActionClickListener() {
                    @Override
                    public void onWxShare() {
                        if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                            // The mini-program path adds teacherUserId only under the personal
                            // filter, the same split loadData uses.
                            String path= type ==0 ?
                                    "pages/scan/scan?page=/pages/recruitment/recruitment&companyId=" + XHomeApplication.getInstance().getCompanyId() + "&teacherUserId=" + XHomeApplication.getInstance().getMyUserId() + "&auth=true"
                                    : "pages/scan/scan?page=/pages/recruitment/recruitment&companyId=" + XHomeApplication.getInstance().getCompanyId() + "&auth=true";
                            ThirdManager.getInstance().shareXCXToWx(NewWorkBarActivity.this, "http://www.sample-site.example/",
                                    cName + "招聘", "", false, null, path,
                                    R.drawable.bg_work_bar);
                        } else {
                            toast("您还未安装微信或微信版本不支持");
                        }

                    }

                    @Override
                    public void onPyqShare() {
                        // Does nothing until shareImgUrl has arrived; the install check applies
                        // only after that.
                        if (!TextUtils.isEmpty(shareImgUrl)) {
                            if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                                ThirdManager.getInstance().shareImgToPYQ(shareImgUrl);
                            } else {
                                toast("您还未安装微信或微信版本不支持");
                            }
                        }

                    }
                });
                workBarShareDialog.show();
                break;
        }
    }

    private void setCNameSize() {
        if (!TextUtils.isEmpty(cName)) {
            // Longer names get smaller text: 9 to 15 characters map to 26 down to 17. Any other
            // length, including 1–8 and 16 or more, uses 28; a 12-character name, for example,
            // gets 22.
            switch (cName.length()) {
                case 9:
                    tv_company_title.setTextSize(26);
                    break;
                case 10:
                    tv_company_title.setTextSize(24);
                    break;
                case 11:
                    tv_company_title.setTextSize(23);
                    break;
                case 12:
                    tv_company_title.setTextSize(22);
                    break;
                case 13:
                    tv_company_title.setTextSize(20);
                    break;
                case 14:
                    tv_company_title.setTextSize(18);
                    break;
                case 15:
                    tv_company_title.setTextSize(17);
                    break;
                default:
                    tv_company_title.setTextSize(28);
                    break;
            }
            tv_company_title.setText(cName);
        }
    }


}
