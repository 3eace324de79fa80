/*
 * Shows a recruitment screen with two scopes, the user's own postings and the company's postings,
 * in a collapsing header with a service-type menu grid and a paged job list below. initView reads
 * the stored user JSON for the company name and permissions, wires the adapters, tabs and header
 * listeners, and initData then fetches the menu, a share image URL and the first page. Every
 * reload goes through loadData, which reads the shared fields type, isDisabled and pageNo, so tab
 * changes, pull-to-refresh, EventBus messages and the edit, delete, pin and shelve actions all set
 * those fields and then call it. Each request is passed to addDisposable.
 */
package com.privedex.app.ui.fragment;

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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.http.bean.ShareImageRequest;
import com.privedex.app.http.bean.TabEntity;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.http.bean.WorkBarTypeBean;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.NewWorkBarDetailActivity;
import com.privedex.app.ui.activity.PublishRecruitActivity;
import com.privedex.app.ui.activity.RCustomerSearchActivity;
import com.privedex.app.ui.activity.WorkBarListActivity;
import com.privedex.app.ui.activity.WorkBarTypeActivity;
import com.privedex.app.ui.adapter.NewWorkBarAdapter;
import com.privedex.app.ui.adapter.WorkBarMenuAdapter;
import com.privedex.app.ui.dialog.MessageDialog;
import com.privedex.app.ui.dialog.RecruitMoreDialog;
import com.privedex.app.ui.dialog.RecruitPublishDialog;
import com.privedex.app.ui.dialog.WorkBarShareDialog;
import com.privedex.app.util.FormatData;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.AppBarStateChangeListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 招聘列表
 */
public class RecruitFragment extends XBaseFragment<MainActivity> {

    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.cd_load)
    CardView cd_load;

    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ctl_tab)
    CommonTabLayout ctl_tab;
    @BindView(R.id.rv_menu)
    RecyclerView rv_menu;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ctl_m_tab)
    CommonTabLayout ctl_m_tab;
    @BindView(R.id.ctl_layout)
    CollapsingToolbarLayout ctl_layout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_company_title)
    TextView tv_company_title;


    /**
     * Titles for the upper tab bar; the index chosen there becomes type, so index 0 must stay the
     * user's own scope and index 1 the company scope.
     */
    String[] mTitles = {"我的招聘", "公司招聘"};

    WorkBarMenuAdapter menuAdapter;
    /**
     * Titles for the on-shelf / off-shelf sub tabs, which apply only to type 0; loadData
     * overwrites these labels with counts after each successful page.
     */
    String[] mTitles2 = {"上架中", "已下架"};

    /**
     * Menu entries shown in the grid, at most eight; requestMenu trims the server list and may
     * append a synthetic entry.
     */
    List<WorkBarTypeBean> typeList = new ArrayList<>();
    /**
     * Full, untrimmed menu list that is passed to the type and list activities, so menu trimming
     * never hides entries from them.
     */
    ArrayList<WorkBarTypeBean> cTypeList = new ArrayList<>();
    int type = 0; //0:我的招聘  1：公司招聘

    String cName;
    /**
     * URL of the share image returned by shareImageUrl; it stays null until that request succeeds,
     * and moments sharing does nothing while it is empty.
     */
    String shareImgUrl;
    PermissionsBean permissionsBean;
    /**
     * One-based page number for loadData; refresh and tab changes reset it to 1, load-more raises
     * it before the request, and failures lower it again.
     */
    int pageNo = 1;

    /**
     * True until the first list response or error arrives, so the loading card is hidden only
     * once.
     */
    private boolean isFirst = true;
    NewWorkBarAdapter adapter;
    /**
     * Backing list of the job adapter; page 1 replaces its contents and later pages append to it.
     */
    List<WorkBarBean.RowsBean> jobsList = new ArrayList<>();

    /**
     * Written by the app bar state listener and read by the scope tab listener so the sub tabs are
     * not shown over a collapsed header.
     */
    private boolean isCollapsed = false;

    public static RecruitFragment newInstance() {
        return new RecruitFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recruit;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(this, v_bar);
        // Keeps the collapsed header no shorter than 48dp plus the status bar height, so the top
        // bar stays fully visible when scrolled.
        ctl_layout.setMinimumHeight(
                ScreenUtil.dipToPx(getAttachActivity(), 48) +
                        ImmersionBar.getStatusBarHeight(this));
        GlideApp.with(this)
                .load(R.drawable.loading)
                .into(iv_loading);

        // If the stored user JSON is null, Gson returns null and the checks below leave cName and
        // permissionsBean null; a user without a company also leaves both null.
        UserInfoBean userInfoBean = new Gson().fromJson(XHomeApplication.getInstance().getUserJson(), UserInfoBean.class);
        if (userInfoBean != null) {
            if (userInfoBean.getCompany() != null) {
                cName = userInfoBean.getCompany().getCompanyName();
                permissionsBean = userInfoBean.getPermissions();
            }
        }
        // Without a company name the title and the large company heading keep their layout text.
        if (!TextUtils.isEmpty(cName)) {
            tv_title.setText(cName);
            setCNameSize();
        }

        menuAdapter = new WorkBarMenuAdapter(typeList);
        // Four columns, so the eight-entry cap from requestMenu fills two rows.
        rv_menu.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        rv_menu.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The entry named "全部" is the synthetic one added by requestMenu when the server
                // returns more than eight types; it opens the full type page instead of a single
                // type's list.
                if ("全部".equals(typeList.get(position).getServiceType())) {
                    Intent intent = new Intent(getAttachActivity(), WorkBarTypeActivity.class);
                    intent.putExtra("type_list", cTypeList);
                    intent.putExtra("type", type);
                    intent.putExtra("permission", permissionsBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getAttachActivity(), WorkBarListActivity.class);
                    intent.putExtra("type_list", cTypeList);
                    // Menu positions below seven are the server's first seven entries in order, so
                    // this position also indexes the same type in cTypeList.
                    intent.putExtra("select_position", position);
                    intent.putExtra("permission", permissionsBean);
                    intent.putExtra("type",type);
                    startActivity(intent);
                }
            }
        });

        adapter = new NewWorkBarAdapter(jobsList);
        rv_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);
        // Only the more icon in a row reports child clicks, and each click opens the action dialog
        // for that row's job.
        adapter.addChildClickViewIds(R.id.iv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog options are built from the job's shelf state and its sort value,
                // where a sort of 1 marks a pinned job.
                new RecruitMoreDialog.Builder(getAttachActivity())
                        .setIsXJ(!jobsList.get(position).isIsDisabled())
                        .setIsTop(jobsList.get(position).getSort() == 1)
                        .setListener(new RecruitMoreDialog.OnActionClickListener() {
                            @Override
                            public void onEdit() {
                                Intent intent = new Intent(getAttachActivity(), PublishRecruitActivity.class);
                                intent.putExtra("job", jobsList.get(position));
                                startActivity(intent);
                            }

                            @Override
                            public void onDelete() {
                                new MessageDialog.Builder(getAttachActivity())
                                        .setNoTitle()
                                        .setMessage("确定要移除该条招聘信息吗?")
                                        .setConfirmBackground(getAttachActivity().getResources().getColor(R.color.red_e5))
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                // Deleting calls delete, which reloads page 1 on
                                                // success.
                                                delete(jobsList.get(position).getJobId());
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        })
                                        .show();
                            }

                            @Override
                            public void onTop() {
                                new MessageDialog.Builder(getAttachActivity())
                                        .setNoTitle()
                                        .setMessage(jobsList.get(position).getSort() == 0 ?
                                                "确定要置顶该条招聘信息吗?" : "确定要取消置顶该条招聘信息吗?")
                                        .setConfirmBackground(getAttachActivity().getResources().getColor(R.color.red_e5))
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                // The job's current sort value is posted unchanged,
                                                // and top picks its success message from that same
                                                // value.
                                                top(jobsList.get(position).getSort(), jobsList.get(position).getJobId());
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        })
                                        .show();
                            }

                            @Override
                            public void onRemove() {
                                new MessageDialog.Builder(getAttachActivity())
                                        .setNoTitle()
                                        .setMessage(
                                                jobsList.get(position).isIsDisabled() ?
                                                        "确定要上架该条招聘信息吗?" :
                                                        "确定要下架该条招聘信息吗?")
                                        .setConfirmBackground(getAttachActivity().getResources().getColor(R.color.red_e5))
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                // Passes the inverted flag, so the request always
                                                // asks for the opposite of the job's current shelf
                                                // state.
                                                disabledRecruit(!jobsList.get(position).isIsDisabled(),
                                                        jobsList.get(position).getJobId());
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        })
                                        .show();
                            }
                        })
                        .show();
            }
        });

        // Pull-to-refresh restarts from page 1, and loadData then replaces the list instead of
        // appending.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            loadData();
        });
        // The page is raised before the request; loadData lowers it again if the request fails or
        // returns no body, so a retry asks for the same page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            loadData();
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getAttachActivity(), NewWorkBarDetailActivity.class);
                intent.putExtra("jobId", jobsList.get(position).getJobId());
                intent.putExtra("permission", permissionsBean);
                // The detail screen is told whether the company scope is active, matching the type
                // used for the list.
                intent.putExtra("isCompany", type==1);
                startActivity(intent);
            }
        });
        // Fade the top bar in as the header collapses
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Maps the scroll offset to an alpha from 0 to 255 for the top bar background and
            // title text. Example: a scroll range of 300 and an offset of -150 gives 150 / 300 *
            // 255 = 127.5, cast to 127. With a range of 0 the offset is also 0, the division gives
            // NaN, and the cast turns it into 0.
            if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange()) {
                int i = (int) (Math.abs(verticalOffset) * 1.0 / (appBarLayout.getTotalScrollRange() * 1.0) * 255);
                // mutate gives this view its own drawable copy, so the alpha change does not reach
                // other users of the same background resource.
                rl_top.getBackground().mutate().setAlpha(i);
                tv_title.setTextColor(Color.argb(i, 255, 255, 255));
            }
        });

        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (String s : mTitles) {
            list.add(new TabEntity(s));
        }
        ctl_tab.setTabData(list);
        ctl_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // When the header is collapsed the sub tabs stay hidden; the state listener below
                // restores them on expansion if type is still 0.
                if(!isCollapsed){
                    ctl_m_tab.setVisibility(position==0?View.VISIBLE:View.GONE);
                }
                type = position == 0 ? 0 : 1;
                // The adapter is told the scope so rows render for company listings when the
                // second tab is chosen.
                if (adapter != null)
                    adapter.setCompany(position == 1);
                // Switching scope restarts paging, and loadData builds a different request body
                // for each type.
                pageNo = 1;
                loadData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        ArrayList<CustomTabEntity> list1 = new ArrayList<>();
        for (String s : mTitles2) {
            list1.add(new TabEntity(s));
        }
        ctl_m_tab.setTabData(list1);
        ctl_m_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 lists on-shelf jobs and position 1 off-shelf jobs; this flag is sent
                // only in the type 0 request.
                isDisabled = position != 0;
                pageNo = 1;
                loadData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Sub tabs hide while collapsed and come back on any other state, but only in the
                // user's own scope, where they have meaning.
                if (state == State.COLLAPSED) {
                    isCollapsed = true;
                    if(ctl_m_tab.getVisibility() == View.VISIBLE){
                        ctl_m_tab.setVisibility(View.GONE);
                    }
                } else {
                    isCollapsed = false;
                    if(type == 0 && ctl_m_tab.getVisibility() == View.GONE){
                        ctl_m_tab.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The menu, share image and first page are three independent requests; their callbacks
        // fill separate fields and can finish in any order.
        requestMenu();
        shareImageUrl();
        pageNo = 1;
        loadData();
    }

    @OnClick({R.id.iv_share_recruit, R.id.iv_publish_recruit})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.iv_share_recruit:
                shareDialog();
                break;
            case R.id.iv_publish_recruit:
                new RecruitPublishDialog.Builder(getAttachActivity())
                        .setListener(new RecruitPublishDialog.OnActionClickListener() {
                            @Override
                            public void onPublish() {
                                // Publishing opens an empty posting form, while editing from a row
                                // passes the job in the "job" extra.
                                startActivity(PublishRecruitActivity.class);
                            }

                            @Override
                            public void onAdd() {
                                startActivity(RCustomerSearchActivity.class);
                            }
                        })
                        .show();
                break;
        }
    }

    private void shareDialog() {
        // The dialog title and the shared mini-program path both follow the active scope.
        new WorkBarShareDialog.Builder(getAttachActivity())
                .setTitle(type == 0 ? "我的招聘分享" : "公司招聘分享")
                .setListener(new WorkBarShareDialog.OnActionClickListener() {
                    @Override
                    public void onWxShare() {
                        if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                            // The user's own scope adds the current user's id to the mini-program
                            // path, while the company scope shares only the company id.
                            String newPath = type == 0 ?
                                    "pages/scan/scan?page=/pages/recruitment/recruitment&companyId="
                                            + XHomeApplication.getInstance().getCompanyId() + "&teacherUserId=" +
                                            XHomeApplication.getInstance().getMyUserId() + "&auth=true"
                                    :
                                    "pages/scan/scan?page=/pages/recruitment/recruitment&companyId="
                                            + XHomeApplication.getInstance().getCompanyId() + "&auth=true";
                            ThirdManager.getInstance().shareXCXToWx(getAttachActivity(),
                                    "http://www.app.example/", cName + "招聘", "",
                                    false, null, newPath, R.drawable.bg_work_bar);
                        } else {
                            toast("您还未安装微信或微信版本不支持");
                        }
                    }

                    @Override
                    public void onPyqShare() {
                        // With no share image URL yet, the tap does nothing and shows no message.
                        if (!TextUtils.isEmpty(shareImgUrl)) {
                            if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                                ThirdManager.getInstance().shareImgToPYQ(shareImgUrl);
                            } else {
                                toast("您还未安装微信或微信版本不支持");
                            }
                        }
                    }
                })
                .show();
    }

    private void requestMenu() {
        addDisposable(EasyHttp.post(RequestApi.getWorkBarServiceTypeUrl())
                .execute(new SimpleCallBack<List<WorkBarTypeBean>>() {
                    @Override
                    public void onSuccess(List<WorkBarTypeBean> list) {
                        // An empty or null response leaves the previous menu unchanged.
                        if (list != null && list.size() > 0) {
                            cTypeList.clear();
                            typeList.clear();
                            cTypeList.addAll(FormatData.deepCopy(list)); //深拷贝
                            // More than eight types show the first seven plus a synthetic "全部"
                            // entry, eight cells in total. Example: 12 types gives entries 0 to 6
                            // plus "全部"; exactly 8 types are all shown and no "全部" entry is added.
                            if (list.size() > 8) {
                                for (int i = 0; i < 7; i++) {
                                    typeList.add(list.get(i));
                                }
                                // The synthetic entry sets only its service type, which is what
                                // the menu click handler tests.
                                WorkBarTypeBean bean = new WorkBarTypeBean();
                                bean.setServiceType("全部");
                                typeList.add(bean);
                            } else {
                                typeList.addAll(list);
                            }
                            menuAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                }));
    }

    private void shareImageUrl() {
        // Share type 1 with the company name and the current user's id; cName is whatever initView
        // set, possibly null.
        ShareImageRequest shareImageRequest = new ShareImageRequest();
        shareImageRequest.setShareType(1);
        shareImageRequest.setCompanyName(cName);
        ShareImageRequest.QrMessageBean bean = new ShareImageRequest.QrMessageBean();
        bean.setTeacherUserId(XHomeApplication.getInstance().getMyUserId());
        shareImageRequest.setQrMessageBean(bean);
        String json = new Gson().toJson(shareImageRequest);
        addDisposable(EasyHttp.post(RequestApi.getShareImageUrl())
                .upJson(json)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // A non-empty response replaces the stored URL; an empty response or an
                        // error keeps the previous value.
                        String s = (String) o;
                        if (!TextUtils.isEmpty(s)) {
                            shareImgUrl = s;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                }));
    }

    /**
     * Shrinks the company heading for names of 9 to 15 characters, from 26sp down to 17sp; every
     * other length, shorter or longer, uses 28sp. Example: a 12-character name gets 22sp.
     */
    private void setCNameSize() {
        if (!TextUtils.isEmpty(cName)) {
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

    /**
     * Shelf filter for the user's own postings, false (on-shelf) until the sub tab changes it.
     */
    private boolean isDisabled;

    private void loadData() {
        // The body is built by string concatenation. The user's own scope sends the teacher user
        // id, the shelf flag and an apply filter, while the company scope always asks for on-shelf
        // jobs. Both ask for 10 rows per page.
        String json = type == 0 ?
                "{\"teacherUserId\":" + XHomeApplication.getInstance().getMyUserId()
                        + ",\"page\":" + pageNo + ",\"limit\":10," +
                        "\"isDisabled\":" + isDisabled + ",  \"apply\": {\"filter\": false}}"
                :
                "{\"page\":" + pageNo + ",\"limit\":10,\"isDisabled\":false}";
        addDisposable(EasyHttp.post(RequestApi.getJobsByFilterUrl())
                .upJson(json)
                .execute(new SimpleCallBack<WorkBarBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // The page number is checked before any decrement so the right refresh or
                        // load-more indicator is stopped.
                        boolean isRefresh = pageNo == 1;
                        // A failed first page empties the list and still shows the refresh layout,
                        // so the empty view appears instead of stale rows.
                        if (pageNo == 1) {
                            if (isFirst) {
                                isFirst = false;
                                cd_load.setVisibility(View.GONE);
                            }
                            jobsList.clear();
                            adapter.notifyDataSetChanged();
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                        toast(e.getMessage());
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(WorkBarBean bean) {
                        boolean isRefresh = pageNo == 1;
                        // Page 1 clears the old rows only on success, so a new first page replaces
                        // them.
                        if (pageNo == 1) {
                            jobsList.clear();
                            if (isFirst) {
                                isFirst = false;
                                cd_load.setVisibility(View.GONE);
                            }
                        }
                        if (bean != null && bean.getRows() != null) {
                            // Counts go on whichever sub tab is selected; the other tab gets its
                            // plain title back. Example: off-shelf chosen with a count of 3 shows
                            // "已下架(3)" and a plain "上架中".
                            if (type == 0) {
                                ctl_m_tab.getTitleView(0).setText(isDisabled ?
                                        "上架中" : "上架中(" + bean.getCount() + ")");
                                ctl_m_tab.getTitleView(1).setText(isDisabled ?
                                        "已下架(" + bean.getCount() + ")" : "已下架");
                            }
                            List<WorkBarBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                jobsList.addAll(rows);
                                // Load-more stays on while fewer rows are held than the server
                                // total. Example: a count of 25 with 10 rows per page enables it
                                // after pages 1 and 2, then disables it when page 3 brings the
                                // list to 25.
                                if (jobsList.size() < bean.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty first page turns load-more off; an empty later page
                                // leaves the setting unchanged.
                                if (pageNo == 1)
                                    refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            // A null body or null rows counts as a failed page for paging, so the
                            // next load-more asks for the same page again.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Makes the list visible after the first successful response, if it was
                        // hidden.
                        if (refreshLayout.getVisibility() == View.GONE) {
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status bar choice for this fragment.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in initView, so the bus stops delivering messages
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMessage(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Either refresh message reloads page 1 in the current scope and shelf filter.
            if ("recruit_list_refresh".equals(str) || "recruit_refresh".equals(str)) {
                pageNo = 1;
                loadData();
            }
        }
    }

    private void disabledRecruit(boolean isDisabled,
                                 int jobId) {
        // Sends the requested target state; true takes the job off the shelf and false puts it
        // back on.
        String json = "{\"jobId\": " + jobId + "," +
                "\"isDisabled\": " + isDisabled + "}";
        addDisposable(EasyHttp.post(RequestApi.getDisableJobs())
                .upJson(json)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Success reloads from page 1, so the job moves out of the current shelf
                        // tab's list.
                        toast(isDisabled ? "下架成功" : "上架成功");
                        pageNo = 1;
                        loadData();
                    }
                }));
    }

    private void delete(int jobId) {
        // Deletion is by job id only; the list is rebuilt from page 1 on success and is left as is
        // on error.
        String json = "{\"jobId\": " + jobId + "}";
        addDisposable(EasyHttp.post(RequestApi.getDeleteJobs())
                .upJson(json)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        toast("删除成功");
                        pageNo = 1;
                        loadData();
                    }
                }));
    }

    private void top(int sort, int jobId) {
        // Posts the job id with its current sort value; on success the message treats a sort of 0
        // as pinning, and page 1 is reloaded so the new order shows.
        String json = "{\"jobId\": " + jobId + ",\"sort\": " + sort + "}";
        addDisposable(EasyHttp.post(RequestApi.getJobsTop())
                .upJson(json)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        toast(sort == 0 ? "置顶成功" : "取消置顶成功");
                        pageNo = 1;
                        loadData();
                    }
                }));
    }
}
