/*
 * Builds the user's profile page: a header with name, avatar and company role, achievement
 * progress against a target, a ranking list, company totals and a grid menu of shortcuts. initView
 * wires the scroll header, both adapters and four filter popups, and initData starts the
 * user-info, department-list and menu requests. The user-info response picks the achievement
 * subject and starts loadAT and loadCompanyTotal, while the department-list response seeds the
 * ranking filters and starts loadRanking. The popups and EventBus messages change the shared
 * fields (year, month, targetBean, dptId, dateValue) and re-run only the request that depends on
 * them.
 */
package com.privedex.app.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.ARankingBean;
import com.privedex.app.http.bean.ATRequestBean;
import com.privedex.app.http.bean.ATResultBean;
import com.privedex.app.http.bean.CompanyTotalBean;
import com.privedex.app.http.bean.DepartmentBean;
import com.privedex.app.http.bean.HomeMenuBean;
import com.privedex.app.http.bean.LoginEvent;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.ui.activity.AddCustomerActivity;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.activity.ContactServiceActivity;
import com.privedex.app.ui.activity.InsuranceActivity;
import com.privedex.app.ui.activity.InviteWriteCVActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.NewWorkBarActivity;
import com.privedex.app.ui.activity.SetTargetActivity;
import com.privedex.app.ui.activity.SettingActivity;
import com.privedex.app.ui.activity.VideoInterviewActivity;
import com.privedex.app.ui.adapter.AchievementAdapter;
import com.privedex.app.ui.adapter.MeMenuAdapter;
import com.privedex.app.ui.dialog.ARankingDPopup;
import com.privedex.app.ui.dialog.ARankingTimePopup;
import com.privedex.app.ui.dialog.ATargetTimePopup;
import com.privedex.app.ui.dialog.AchievementTargetPopup;
import com.privedex.app.ui.dialog.AddAuntDialog;
import com.privedex.app.util.FormatData;
import com.privedex.app.widget.CircularProgressBar;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewMeFragment extends XBaseFragment<MainActivity> {

    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_company)
    TextView tv_company;

    @BindView(R.id.cpb_bar)
    CircularProgressBar cpb_bar;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.tv_complete_num)
    TextView tv_complete_num;
    @BindView(R.id.tv_target)
    TextView tv_target;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_yj_setting)
    ImageView iv_yj_setting;
    @BindView(R.id.rv_a_list)
    RecyclerView rv_a_list;

    @BindView(R.id.tv_yj_p)
    TextView tv_yj_p;
    @BindView(R.id.tv_top_name)
    TextView tv_top_name;
    @BindView(R.id.tv_ph_time)
    TextView tv_ph_time;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.nsv_scroll)
    NestedScrollView nsv_scroll;
    @BindView(R.id.v_bar)
    View v_bar;

    @BindView(R.id.tv_newly_c)
    TextView tv_newly_c;
    @BindView(R.id.tv_done_c)
    TextView tv_done_c;
    @BindView(R.id.tv_newly_a)
    TextView tv_newly_a;
    @BindView(R.id.tv_done_a)
    TextView tv_done_a;

    @BindView(R.id.rv_menu)
    RecyclerView rv_menu;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Backs aAdapter. loadRanking clears and refills this same list instance, so the adapter never
     * needs a new list reference.
     */
    List<ARankingBean> rankingList = new ArrayList<>();
    AchievementAdapter aAdapter;
    MeMenuAdapter menuAdapter;
    /**
     * Backs menuAdapter in the four-column grid. The click handler indexes it by adapter position,
     * so it must stay in step with what the adapter shows.
     */
    List<HomeMenuBean> menuList = new ArrayList<>();

    /**
     * Stays null until the first successful user-info response. Menu actions and the
     * target-settings button check it before using it.
     */
    UserInfoBean userInfoBean;
    /**
     * Taken from the user-info response; a non-empty SHOW_RANK_NUM turns on rank display in the
     * achievement list.
     */
    PermissionsBean permissionsBean;
    AchievementTargetPopup targetPopup;
    ATargetTimePopup aTimePopup;
    ARankingTimePopup rankingTPopup;
    ARankingDPopup dPopup;
    /**
     * Subject of the achievement query. It is created once, by the first user-info response or by
     * the target popup, and is mutated in place afterwards, so a later user-info refresh does not
     * overwrite a choice made in the popup.
     */
    ATRequestBean.TargetBean targetBean;

    /**
     * Ranking filters sent by loadRanking. Each department-list response resets them to 0 and 5.
     */
    int dptId;
    int dateValue;

    /**
     * Period sent by loadAT. The month is 1-based because it is read as Calendar.MONTH + 1.
     */
    int year;
    int month;

    public static NewMeFragment newInstance() {
        return new NewMeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_me;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime. A sticky LoginEvent posted earlier is delivered as soon as registration
        // happens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(getAttachActivity(), v_bar);
        nsv_scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // the top name only becomes visible once tv_name has scrolled out of view
            Rect scrollBounds = new Rect();
            nsv_scroll.getHitRect(scrollBounds);
            // getLocalVisibleRect fills the rect with tv_name's visible area and returns whether
            // any of it is on screen. Only that boolean is used.
            boolean check = tv_name.getLocalVisibleRect(scrollBounds);
            if (check) {
                // A transparent text colour hides the top name without changing its visibility, so
                // the header layout does not shift while scrolling.
                tv_top_name.setTextColor(getAttachActivity().getResources().getColor(R.color.transparent));
            } else {
                tv_top_name.setTextColor(getAttachActivity().getResources().getColor(R.color.white));
            }
        });
        rv_a_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        aAdapter = new AchievementAdapter(rankingList);
        rv_a_list.setAdapter(aAdapter);

        menuAdapter = new MeMenuAdapter(menuList);
        rv_menu.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        rv_menu.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // TextUtils.isEmpty also covers null, which the string switch below would otherwise
            // throw on. Keys that match no case do nothing.
            if (TextUtils.isEmpty(menuList.get(position).getModelKey())) return;
            switch (menuList.get(position).getModelKey()) {
                case "RESUME_2":
                    if (userInfoBean != null) {
                        Intent intent = new Intent(getAttachActivity(), InviteWriteCVActivity.class);
                        intent.putExtra("user_info", userInfoBean);
                        startActivity(intent);
                    }
                    break;
                // Both dialog choices open AddHouseKeeperActivity and differ only in the isPublic
                // extra.
                case "ADD_AUNT_2":
                    AddAuntDialog.Builder addAuntDialog = new AddAuntDialog.Builder(getAttachActivity());
                    addAuntDialog.setListener(new AddAuntDialog.OnActionClickListener() {
                        @Override
                        public void onCreateUser() {
                            Intent intent = new Intent(getAttachActivity(), AddHouseKeeperActivity.class);
                            intent.putExtra("isPublic", false);
                            startActivity(intent);
                        }

                        @Override
                        public void onCreatePublic() {
                            Intent intent = new Intent(getAttachActivity(), AddHouseKeeperActivity.class);
                            intent.putExtra("isPublic", true);
                            startActivity(intent);
                        }
                    }).show();
                    break;
                case "ADD_CUSTOMER_2":

                    startActivity(AddCustomerActivity.class);
                    break;
                // Needs both user info and permissions. The company name is added only when a
                // company object exists, so the activity may get the permission extra alone.
                case "WORK_2":
                    if (userInfoBean != null && permissionsBean != null) {
                        Intent intent = new Intent(getAttachActivity(), NewWorkBarActivity.class);
                        if (userInfoBean.getCompany() != null) {
                            intent.putExtra("companyName", userInfoBean.getCompany().getCompanyName());
                        }
                        intent.putExtra("permission", permissionsBean);
                        startActivity(intent);
                    }
                    break;

                case "INSURANCE_2":
                    startActivity(InsuranceActivity.class);
                    break;

                case "CUSTOMER_2":
                    startActivity(ContactServiceActivity.class);
                    break;

                // Passes the user's contact name and mobile number to the video interview screen.
                case "TRTC":
                    if (userInfoBean != null) {
                        Intent intent = new Intent(getAttachActivity(), VideoInterviewActivity.class);
                        intent.putExtra("userName", userInfoBean.getContact());
                        intent.putExtra("mobile", userInfoBean.getMobile());
                        startActivity(intent);
                    }
                    break;

            }
        });

        targetPopup = new AchievementTargetPopup(getAttachActivity());
        targetPopup.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_40));
        // The existing targetBean is reused by mutation, so the null checks in the user-info
        // handler later skip their default and keep this selection. The popup's label replaces the
        // selector text before the achievement reload.
        targetPopup.setListener((type, id, label, isDefault) -> {
            if (targetBean == null) {
                targetBean = new ATRequestBean.TargetBean(id, type);
            } else {
                targetBean.setId(id);
                targetBean.setType(type);
            }
            tv_yj_p.setText(label);
            loadAT();
        });


        // The starting period comes from the device clock. The text pads single-digit months, so
        // month 3 shows as "<year>-03" and month 11 as "<year>-11".
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        tv_time.setText(year + "-" + (month >= 10 ? month : ("0" + month)));
        aTimePopup = new ATargetTimePopup(getAttachActivity());
        aTimePopup.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_40));
        // A chosen month replaces year and month, uses the same zero-padded format and reloads the
        // achievement data for that period.
        aTimePopup.setListener(bean -> {
            year = bean.getYear();
            month = bean.getMonth();
            tv_time.setText(bean.getYear() + "-" + (bean.getMonth() >= 10 ? bean.getMonth() : ("0" + bean.getMonth())));
            loadAT();
        });

        rankingTPopup = new ARankingTimePopup(getAttachActivity());
        rankingTPopup.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_40));
        // Only the time filter changes here; the department filter in dptId is kept for the
        // reload.
        rankingTPopup.setListener(bean -> {
            dateValue = bean.getValue();
            tv_ph_time.setText(bean.getLabel());
            loadRanking();
        });

        dPopup = new ARankingDPopup(getAttachActivity());
        dPopup.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_40));
        // Only the department filter changes here; dateValue is kept, so the two ranking filters
        // combine.
        dPopup.setListener(bean -> {
            dptId = bean.getDptId();
            tv_department.setText(bean.getDptName());
            loadRanking();
        });


    }

    @Override
    protected void initData() {
        // The three requests run independently and can finish in any order. Ranking waits for the
        // department list, and achievement waits for user info.
        requestUserInfo();
        loadATUser();
        loadMenu();
    }

    private void loadMenu() {
        addDisposable(EasyHttp.post(RequestApi.getAppHomeUrl())
                .execute(new SimpleCallBack<List<HomeMenuBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<HomeMenuBean> bean) {
                        // A null or empty response leaves the current menu untouched instead of
                        // clearing it.
                        if (bean != null && bean.size() > 0) {
                            menuList.clear();
                            for (HomeMenuBean myMenuBean : bean) {
                                // Only entries whose isDisabled is 0 are shown. For example, three
                                // returned items with one disabled give a two-item grid.
                                if (myMenuBean.getIsDisabled() == 0) {
                                    menuList.add(myMenuBean);
                                }
                            }
                            menuAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    private void requestUserInfo() {
        addDisposable(EasyHttp.post(RequestApi.getUserInfoUrl()).execute(new SimpleCallBack<UserInfoBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(UserInfoBean bean) {
                if (bean != null) {
                    // Stored before any view work, so the menu actions and the settings button can
                    // use it even when the views below are skipped.
                    userInfoBean = bean;
                    XHomeApplication.getInstance().saveDptId(bean.getDptId());
                    XHomeApplication.getInstance().saveMyUserId(bean.getUserId());
                    XHomeApplication.getInstance().saveCompanyId(bean.getCompanyId());
                    XHomeApplication.getInstance().saveUserName(bean.getContact());
                    XHomeApplication.getInstance().saveUser(new Gson().toJson(userInfoBean));
                    // The admin flag is first reset to false and then set to true only when some
                    // role has the key AGENCY_ADMIN. A refresh therefore clears a flag saved
                    // earlier, and the loop stops at the first match.
                    XHomeApplication.getInstance().saveIsAdmin(false);
                    if (bean.getRoles() != null && bean.getRoles().size() > 0) {
                        for (UserInfoBean.RolesBean rolesBean : bean.getRoles()) {
                            if ("AGENCY_ADMIN".equals(rolesBean.getRoleKey())) {
                                XHomeApplication.getInstance().saveIsAdmin(true);
                                break;
                            }
                        }
                    }
                    // Guards the view updates in case the views are not available. When they are
                    // skipped, loadAT and loadCompanyTotal are not started either.
                    if (tv_name != null) {
                        tv_name.setText(bean.getContact());
                        tv_top_name.setText(bean.getContact());
                        GlideApp.with(NewMeFragment.this).load(RequestApi.getCompleteUrl(bean.getAvatarUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .error(R.mipmap.ic_m_head_img)
                                .placeholder(R.mipmap.ic_m_head_img)
                                .into(iv_head_img);
                        // The text is built as company name, then a dash, then the first role
                        // name. For company C and role R this gives "C-R". With no company name it
                        // gives "R", and with a company but no roles it gives "C-".
                        StringBuffer sb = new StringBuffer();
                        if (bean.getCompany() != null && !TextUtils.isEmpty(bean.getCompany().getCompanyName())) {
                            sb.append(bean.getCompany().getCompanyName());
                        }
                        if (sb.length() > 0) {
                            sb.append("-");
                        }
                        if (bean.getRoles() != null && bean.getRoles().size() > 0) {
                            sb.append(bean.getRoles().get(0).getRoleName());
                        }
                        tv_company.setText(sb);
                        // userType 1 gets the department selector and the target-settings icon,
                        // and defaults to department id 0. Other users default to their own user
                        // id. The default is applied only while targetBean is null, so only the
                        // first response triggers loadAT from here.
                        if (bean.getUserType() == 1) {
                            tv_yj_p.setVisibility(View.VISIBLE);
                            iv_yj_setting.setVisibility(View.VISIBLE);
                            if (targetBean == null) {
                                targetBean = new ATRequestBean.TargetBean(0, "department");
                                loadAT();
                            }
                        } else {
                            tv_yj_p.setVisibility(View.GONE);
                            iv_yj_setting.setVisibility(View.GONE);
                            if (targetBean == null) {
                                targetBean = new ATRequestBean.TargetBean(bean.getUserId(), "user");
                                loadAT();
                            }
                        }
                        loadCompanyTotal();
                    }
                    // Runs whether or not the views were updated, so the menu's WORK_2 action gets
                    // permissions even if the header was skipped.
                    permissionsBean = bean.getPermissions();
                    if (permissionsBean != null && !TextUtils.isEmpty(permissionsBean.getSHOW_RANK_NUM())) {
                        if (aAdapter != null) {
                            aAdapter.setShow(true);
                            aAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (aAdapter != null) {
                            aAdapter.setShow(false);
                            aAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }));
    }

    private void loadAT() {
        // The body always carries year and month, and it carries a target only once targetBean
        // exists. A call made before user info arrives is sent without one.
        ATRequestBean bean = new ATRequestBean();
        bean.setYear(year);
        bean.setMonth(month);
        if (targetBean != null) {
            bean.setTarget(targetBean);
        }
        String json = new Gson().toJson(bean);
        addDisposable(EasyHttp.post(RequestApi.getAchievementDataUrl())
                .upJson(json)
                .execute(new SimpleCallBack<ATResultBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ATResultBean bean) {
                        if (bean != null) {
                            tv_complete_num.setText(bean.getResult() + "");
                            tv_target.setText(bean.getTarget() + "");
                            // The result is cast to float, so the division is floating point. For
                            // result 30 and target 40 this gives 75, and 50 over 40 gives 125,
                            // clamped to 100. A zero target gives Infinity, which is clamped to
                            // 100. Zero over zero gives NaN, which skips the clamp and becomes 0
                            // through the int cast.
                            float p = (float) bean.getResult() / bean.getTarget() * 100;
                            if (p > 100) p = 100;
                            // The int cast truncates, so 74.9 shows as 74%.
                            cpb_bar.setProgress((int) p);
                            tv_percent.setText((int) p + "%");
                        }
                    }
                }));
    }

    /**
     * Loads the department list used by both the achievement-target popup and the
     * ranking-department popup, then starts the first ranking load with default filters.
     */
    private void loadATUser() {
        addDisposable(EasyHttp.post(RequestApi.getUsersUrl())
                .execute(new SimpleCallBack<List<DepartmentBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<DepartmentBean> bean) {
                        if (bean != null && bean.size() > 0) {
                            // Each popup gets its own deep copy, so state held in one list cannot
                            // change the other. The targetPopup check means this only runs after
                            // initView has created the popups.
                            if (targetPopup != null) {
                                targetPopup.setDList(FormatData.deepCopy(bean));
                                dPopup.setDList(FormatData.deepCopy(bean));
                                // Resets both ranking filters and labels the selector with the
                                // first department's name before the reload. Any earlier popup
                                // choice is lost whenever this response arrives.
                                dptId = 0;
                                dateValue = 5;
                                tv_department.setText(bean.get(0).getDptName());
                                loadRanking();
                            }
                        }
                    }
                }));
    }

    private void loadRanking() {
        // The JSON is built by concatenation, which works because both values are ints and need no
        // quoting. With dptId 0 and dateValue 5 the body is {"dptId": 0,"date":5}.
        String json = "{\"dptId\": " + dptId + "," + "\"date\":" + dateValue + "}";
        addDisposable(EasyHttp.post(RequestApi.getRankDataUrl())
                .upJson(json)
                .execute(new SimpleCallBack<List<ARankingBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<ARankingBean> bean) {
                        // The list is cleared even when the response is null or empty, so an empty
                        // ranking empties the list on screen.
                        rankingList.clear();
                        if (bean != null && bean.size() > 0) {
                            rankingList.addAll(bean);
                        }
                        // The show flag is applied again here because the permissions may have
                        // arrived after the last ranking load, or the other way round.
                        if (permissionsBean != null && !TextUtils.isEmpty(permissionsBean.getSHOW_RANK_NUM())) {
                            aAdapter.setShow(true);
                        } else {
                            aAdapter.setShow(false);
                        }
                        aAdapter.notifyDataSetChanged();
                    }
                }));
    }


    private void loadCompanyTotal() {
        // Users of type 1, or calls made before user info exists, send member 0; other users send
        // their own id. For a type-2 user with id 42 the body is {"date": 5,"member":42}. The date
        // value is always 5 here, not the ranking popup's dateValue.
        String member = (userInfoBean != null && userInfoBean.getUserType() != 1) ? userInfoBean.getUserId() + "" : "0";
        String json = "{\"date\": 5," +
                "\"member\":" + member + "}";
        addDisposable(EasyHttp.post(RequestApi.getCompanyTotalUrl())
                .upJson(json)
                .execute(new SimpleCallBack<CompanyTotalBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CompanyTotalBean bean) {
                        // Null responses leave the previous totals on screen. The counts are shown
                        // as plain decimal text.
                        if (bean != null) {
                            tv_newly_c.setText(bean.getAddCustomerNum() + "");
                            tv_done_c.setText(bean.getDealOrderNum() + "");
                            tv_newly_a.setText(bean.getAddAuntNum() + "");
                            tv_done_a.setText(bean.getAddFollowNum() + "");
                        }
                    }
                }));


    }


    /**
     * Each popup is shown only when it is not already showing, so repeated taps do not stack it.
     * The popups are created in initView, which must have run before any click.
     */
    @OnClick({R.id.iv_setting, R.id.iv_scan, R.id.tv_yj_p, R.id.tv_time, R.id.iv_yj_setting, R.id.tv_department, R.id.tv_ph_time})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.tv_time:
                if (!aTimePopup.isShowing()) {
                    aTimePopup.showPopupWindow();
                }
                break;
            case R.id.tv_yj_p:
                if (!targetPopup.isShowing()) {
                    targetPopup.showPopupWindow();
                }
                break;
            case R.id.tv_ph_time:
                if (!rankingTPopup.isShowing()) {
                    rankingTPopup.showPopupWindow();
                }
                break;
            case R.id.tv_department:
                if (!dPopup.isShowing()) {
                    dPopup.showPopupWindow();
                }
                break;
            // The target-settings screen opens only after user info has loaded.
            case R.id.iv_yj_setting:
                if (userInfoBean != null) {
                    startActivity(SetTargetActivity.class);
                }
                break;

        }
    }


    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting for this fragment's status bar handling.
        return !super.isStatusBarEnabled();
    }

    @Subscribe(sticky = true)
    public void onEventMessage(LoginEvent event) {
        // The sticky event is removed once handled, so it is not delivered again when this or
        // another subscriber registers later. Non-login events stay sticky.
        if (event != null && event.isLogin()) {
            EventBus.getDefault().removeStickyEvent(event);
            requestUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserRefresh(String info) {
        // refresh_user and pay_vip_success reload user info. Because targetBean is already set by
        // then, that refresh does not restart the achievement load. achievement_set reloads only
        // the achievement data, for example after a new target is saved.
        if (!TextUtils.isEmpty(info) && ("refresh_user".equals(info) || "pay_vip_success".equals(info))) {
            requestUserInfo();
        }
        if (!TextUtils.isEmpty(info) && "achievement_set".equals(info)) {
            loadAT();
        }
    }


}
