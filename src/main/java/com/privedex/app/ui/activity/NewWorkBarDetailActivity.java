/*
 * Shows one recruitment post, fetched by the jobId passed in the intent, along with its salary,
 * address, map location and a paged list of applicants, and lets the poster manage it. initView
 * reads the intent extras, sets up the applicant list and calls loadData. When loadData succeeds
 * it stores the job, restarts applicant paging through loadYPZ, fills the views and then calls
 * shareImageUrl, which reads those filled views. Edit, delete, pin, take-down and share actions
 * need job to be loaded; pin and take-down reload with isRefresh true, which posts
 * "recruit_list_refresh" on EventBus. The activity also reloads when it receives
 * "recruit_refresh", and it forwards its lifecycle to the map view.
 */
package com.privedex.app.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntsMessageListBean;
import com.privedex.app.http.bean.JobsApplyBean;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.http.bean.ShareImageRequest;
import com.privedex.app.http.bean.WorkBarAddressBean;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.adapter.JobsApplyAdapter;
import com.privedex.app.ui.dialog.MessageDialog;
import com.privedex.app.ui.dialog.WorkBarShareDialog;
import com.privedex.app.util.DateFormat;
import com.privedex.app.util.FormatData;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.RecycleViewDivider;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Job data is filled from the network after creation, so most fields and handlers must cope with
 * job still being null.
 */
public class NewWorkBarDetailActivity extends XBaseActivity {
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_pin_num)
    TextView tv_pin_num;
    @BindView(R.id.tv_p_time)
    TextView tv_p_time;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_d_address)
    TextView tv_d_address;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.tv_salary)
    TextView tv_salary;
    @BindView(R.id.tv_salary_1)
    TextView tv_salary_1;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_del)
    TextView tv_del;
    @BindView(R.id.tv_top)
    TextView tv_top;
    @BindView(R.id.tv_xj)
    TextView tv_xj;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.rv_p_list)
    RecyclerView rv_p_list;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.mv_map)
    MapView mv_map;
    @BindView(R.id.rl_address)
    RelativeLayout rl_address;
    /**
     * Taken from the map view once, on the first initView call, with the zoom buttons hidden;
     * loadData later uses it to move the camera and add the marker.
     */
    private AMap aMap;
    @BindView(R.id.v_line)
    View v_line;
    /**
     * Coordinates kept between loads; 0,0 is read as "no location" and hides the address row and
     * map. The employer branch changes them only when its address extension parses, so otherwise
     * they keep the previous load's values.
     */
    private double latitude;
    private double longitude;

    JobsApplyAdapter adapter;
    /**
     * The adapter is built over this list, so loadYPZ changes the list in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    List<JobsApplyBean.RowsBean> applyList = new ArrayList<>();

    /**
     * Null until the first loadData success; every action in onClicked that needs it returns early
     * while it is null.
     */
    WorkBarBean.RowsBean job;
    /**
     * Defaults to 0 when the intent carries no "jobId" extra, and that 0 is then sent in the
     * request as is.
     */
    int jobId;
    String shareImgUrl;
    /**
     * When true, the edit, delete, pin and take-down buttons are hidden for this viewer.
     */
    private boolean isCompany;
    /**
     * Not read here; it is only passed on to CurriculumVitaeActivity when an applicant row is
     * tapped.
     */
    PermissionsBean permissionsBean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_work_bar_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view needs the activity's lifecycle calls passed to it: onCreate here, onResume
        // and onPause below, and onDestroy at the end.
        mv_map.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mv_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_map.onPause();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Guarded so the map is fetched and configured only once even if initView runs again.
        if (aMap == null) {
            aMap = mv_map.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        EventBus.getDefault().register(this);
        jobId = getIntent().getIntExtra("jobId", 0);
        isCompany = getIntent().getBooleanExtra("isCompany", false);
        // The same isCompany flag drives all four management buttons, so they are always shown or
        // hidden together.
        tv_edit.setVisibility(isCompany ? View.GONE : View.VISIBLE);
        tv_del.setVisibility(isCompany ? View.GONE : View.VISIBLE);
        tv_top.setVisibility(isCompany ? View.GONE : View.VISIBLE);
        tv_xj.setVisibility(isCompany ? View.GONE : View.VISIBLE);

        adapter = new JobsApplyAdapter(applyList);
        permissionsBean = getIntent().getParcelableExtra("permission");
        rv_p_list.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 0.5dp grey divider between applicant rows, converted to pixels for the current
        // screen density.
        rv_p_list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, ScreenUtil.dipToPx(this, 0.5f), getResources().getColor(R.color.grey_d)));
        rv_p_list.setAdapter(adapter);
        // Shown by the adapter while applyList is empty, for example before the first page arrives
        // or when there are no applicants.
        adapter.setEmptyView(R.layout.empty_view_wbd);
        // Only the tv_jl view inside a row raises onItemChildClick; a tap anywhere else in the row
        // goes to onItemClick.
        adapter.addChildClickViewIds(R.id.tv_jl);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Applicants whose source is "auntTong" open a chat through loadMsgList; for the
                // others the dialer opens with the applicant's mobile, and nothing happens when
                // the aunt or the number is missing.
                if ("auntTong".equals(applyList.get(position).getSourceAppType())){
                    loadMsgList(applyList.get(position).getJobId(),applyList.get(position).getAuntId());
                }else {
                    if (applyList.get(position).getAunt()!=null&&!TextUtils.isEmpty(applyList.get(position).getAunt().getAuntMobile())) {
                        try {
                            // ACTION_DIAL only fills in the dialer and does not place the call;
                            // the catch covers devices where no app handles the intent.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + applyList.get(position).getAunt().getAuntMobile()));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The auntId is turned into a String by concatenating it with an empty string
                // before it is passed on.
                CurriculumVitaeActivity.start(NewWorkBarDetailActivity.this, applyList.get(position).getAuntId() + "", permissionsBean);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the job is not loaded yet, it is
                // rolled back and load-more is ended as failed, so pageNo 1 becomes 2 and then
                // returns to 1.
                pageNo++;
                if (job != null) {
                    loadYPZ();
                } else {
                    pageNo--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        // The first load passes isRefresh false, so opening the screen does not post a list
        // refresh.
        loadData(false);
    }

    private void loadData(boolean isRefresh) {
        // The JSON body is built by string concatenation; for jobId 42 it reads {"jobId":42,
        // "apply": {"filter": false}}.
        String search = "{\"jobId\":" + jobId + ",  \"apply\": {\"filter\": false}}";
        addDisposable(EasyHttp.post(RequestApi.getJobsByFilterUrl())
                .upJson(search)
                .execute(new SimpleCallBack<WorkBarBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(WorkBarBean response) {
                        // Only the first row of the filtered result is used as the job shown here.
                        if (response != null && response.getRows() != null && response.getRows().size() > 0) {
                            job = response.getRows().get(0);
                            if (job != null) {
                                // Paging restarts at 1 on every successful load, so loadYPZ clears
                                // applyList. A reload after pinning or taking down therefore
                                // replaces the applicants instead of appending to them.
                                pageNo = 1;
                                loadYPZ();
                                tv_type.setText(job.getServiceType());
                                tv_city.setText(TextUtils.isEmpty(job.getCity()) ? "" : job.getCity());
                                // The teacherName text is preferred; otherwise the teacher's
                                // contact is used, and if both are missing the name view keeps its
                                // previous text.
                                if (!TextUtils.isEmpty(job.getTeacherName())) {
                                    tv_name.setText(job.getTeacherName());
                                } else if (job.getTeacher() != null) {
                                    tv_name.setText(job.getTeacher().getContact());
                                }
                                if (job.getTeacher() != null) {
                                    GlideApp.with(NewWorkBarDetailActivity.this)
                                            .load(RequestApi.getCompleteUrl(job.getTeacher().getAvatarUrl()))
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .error(R.mipmap.ic_m_head_img)
                                            .placeholder(R.mipmap.ic_m_head_img)
                                            .into(iv_head_img);
                                }
                                // The creation time is formatted to month and day by DateFormat,
                                // then followed by " 发布".
                                tv_p_time.setText(DateFormat.toMonthOfDay(job.getCreatedTime()) + " 发布");
                                // With an employer attached and contentType 1, salary, address,
                                // city and description come from the employer object; otherwise
                                // they come from the job's own fields.
                                if (job.getEmployer()!=null&&job.getContentType()==1) {
                                    // A non-empty budget text is shown as is; otherwise the text
                                    // is FormatData.format(min) + "-" + FormatData.format(max)
                                    // followed by the unit. Both salary views get the same text.
                                    if (!TextUtils.isEmpty(job.getEmployer().getSalaryBudget())) {
                                        tv_salary.setText(job.getEmployer().getSalaryBudget());
                                        tv_salary_1.setText(job.getEmployer().getSalaryBudget());
                                    } else {
                                        tv_salary.setText(FormatData.format(job.getEmployer().getMinSalary()) + "-" + FormatData.format(job.getEmployer().getMaxSalary()) + job.getEmployer().getSalaryUnit());
                                        tv_salary_1.setText(FormatData.format(job.getEmployer().getMinSalary()) + "-" + FormatData.format(job.getEmployer().getMaxSalary()) + job.getEmployer().getSalaryUnit());
                                    }
                                    // The address extension is a JSON string parsed with Gson into
                                    // WorkBarAddressBean. If parsing throws, bean stays null and
                                    // the coordinates are left as they were, but the address text
                                    // is still set.
                                    if (!TextUtils.isEmpty(job.getEmployer().getEmployerAddressExt())) {
                                        WorkBarAddressBean bean = null;
                                        try {
                                            bean = new Gson().fromJson(job.getEmployer().getEmployerAddressExt(), WorkBarAddressBean.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (bean != null) {
                                            latitude = bean.getLat();
                                            longitude = bean.getLng();
                                        }
                                        tv_address.setText(TextUtils.isEmpty(job.getEmployer().getEmployerAddress()) ? "" : job.getEmployer().getEmployerAddress());
                                        tv_d_address.setText(TextUtils.isEmpty(job.getEmployer().getEmployerAddress()) ? "" : job.getEmployer().getEmployerAddress());
                                    }
                                    // The employer's city attribute is used only when the job
                                    // itself gave no city, and only when that attribute object
                                    // exists.
                                    if (TextUtils.isEmpty(tv_city.getText())){
                                        if (job.getEmployer().getCity()!=null){
                                            tv_city.setText(job.getEmployer().getCity().getAttrValue());
                                        }
                                    }
                                    // The two texts are joined with no separator between them.
                                    tv_info.setText(job.getEmployer().getBasicInfo()+job.getEmployer().getOrderDetails());
                                } else {
                                    if (!TextUtils.isEmpty(job.getSalaryBudget())) {
                                        tv_salary.setText(job.getSalaryBudget());
                                        tv_salary_1.setText(job.getSalaryBudget());
                                    } else {
                                        tv_salary.setText(FormatData.format(job.getMinSalary()) + "-" + FormatData.format(job.getMaxSalary()) + job.getSalaryUnit());
                                        tv_salary_1.setText(FormatData.format(job.getMinSalary()) + "-" + FormatData.format(job.getMaxSalary()) + job.getSalaryUnit());
                                    }
                                    latitude = job.getLat();
                                    longitude = job.getLng();
                                    tv_address.setText(TextUtils.isEmpty(job.getAddress()) ? "" : job.getAddress());
                                    tv_d_address.setText(TextUtils.isEmpty(job.getAddress()) ? "" : job.getAddress());
                                    tv_info.setText(job.getJobContent());
                                }
                                // Both values must be exactly 0 for the location section to be
                                // hidden; any non-zero coordinate shows it.
                                if (latitude == 0 && longitude == 0) {
                                    v_line.setVisibility(View.GONE);
                                    rl_address.setVisibility(View.GONE);
                                } else {
                                    v_line.setVisibility(View.VISIBLE);
                                    rl_address.setVisibility(View.VISIBLE);
                                    // Moves the camera to the point at zoom level 16. The marker
                                    // is added only in onFinish, so if the animation is cancelled
                                    // no marker is drawn.
                                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16), new AMap.CancelableCallback() {
                                        @Override
                                        public void onFinish() {
                                            final MarkerOptions markerOption = new MarkerOptions();
                                            Bitmap bmpOrig = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_dz_point);
                                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bmpOrig));
                                            // Sets the anchor at 0.6 of the icon's width and
                                            // height, so that point of the icon sits on the
                                            // coordinate.
                                            markerOption.anchor(0.6f, 0.6f);
                                            markerOption.position(new LatLng(latitude, longitude));
                                            markerOption.setFlat(true);//设置marker平贴地图效果
                                            // The marker is made non-clickable, so tapping it
                                            // raises no marker events.
                                            Marker marker = aMap.addMarker(markerOption);
                                            marker.setClickable(false);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                                // For a job that is taken down, the toggle offers "上架" (put back
                                // up) and the share button is drawn grey; otherwise it offers "下架"
                                // (take down) and share is drawn green. onClicked rereads
                                // isIsDisabled instead of this text.
                                if (job.isIsDisabled()) {
                                    tv_xj.setText("上架");
                                    tv_share.setTextColor(getResources().getColor(R.color.grey_9));
                                    tv_share.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_share_zp_g), null, null);
                                } else {
                                    tv_xj.setText("下架");
                                    tv_share.setTextColor(getResources().getColor(R.color.green_00));
                                    tv_share.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_share_zp), null, null);
                                }
                                // Only reloads triggered by pin or take-down pass true, so list
                                // screens are told to refresh after a change, not on first open or
                                // after a "recruit_refresh" event.
                                if (isRefresh) {
                                    EventBus.getDefault().post("recruit_list_refresh");
                                }
                                // A sort of 0 means not pinned, so the button offers "置顶" (pin);
                                // any other value offers "取消置顶" (unpin).
                                tv_top.setText(job.getSort() == 0 ? "置顶" : "取消置顶");
                            }
                            // Called after the salary, address and city views are filled, because
                            // shareImageUrl builds its request from their displayed text. It sits
                            // outside the null check, and shareImageUrl returns at once if job is
                            // null.
                            shareImageUrl();
                        }
                    }
                }));
    }

    /**
     * The 1-based applicant page, shared by the load-more listener, loadData and loadYPZ; each of
     * them may advance, reset or roll it back.
     */
    private int pageNo = 1;

    private void loadYPZ() {
        // Asks for 10 applicants per page; for job 42 on page 2 the body is
        // {"jobId":42,"page":2,"limit":10}.
        String search = "{\"jobId\":" + job.getJobId() + ",\"page\":" + pageNo + ",\"limit\":" + 10 + "}";
        addDisposable(EasyHttp.post(RequestApi.getJobsApplyByFilterUrl())
                .upJson(search)
                .execute(new SimpleCallBack<JobsApplyBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                        // Rolling back the page on failure makes the next load-more ask for the
                        // same page again. Page 1 is never rolled below 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onSuccess(JobsApplyBean bean) {
                        if (bean != null && bean.getRows() != null) {
                            // The header shows the server's total applicant count, not the number
                            // of rows loaded so far.
                            tv_pin_num.setText("应聘者（" + bean.getCount() + "）");
                            // Page 1 replaces the list, while later pages append to it.
                            if (pageNo == 1) {
                                applyList.clear();
                            }
                            List<JobsApplyBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                applyList.addAll(rows);
                                // Load-more stays on while fewer rows are held than the total.
                                // With a count of 25, it is on after page 1 (10) and page 2 (20),
                                // and off after page 3 (25).
                                if (applyList.size() < bean.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty first page turns load-more off. An empty later page
                                // leaves the setting as it was.
                                if (pageNo == 1) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            // A null body or null rows rolls the page back so the same page can be
                            // asked for again.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                        // Runs whatever the result was, and always ends the load-more spinner,
                        // here as a success.
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore();
                    }
                }));
    }

    /**
     * One handler for all the bound buttons. The management actions first check that the job has
     * loaded, while copy and full text check only the displayed text.
     */
    @OnClick({R.id.tv_edit, R.id.tv_del, R.id.tv_top, R.id.tv_xj, R.id.tv_share, R.id.tv_call, R.id.tv_copy, R.id.tv_fd})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                if (job == null) {
                    return;
                }
                Intent intent = new Intent(this, PublishRecruitActivity.class);
                // The whole job object is passed to the publish screen for editing; any change
                // made there comes back through the "recruit_refresh" event.
                intent.putExtra("job", job);
                startActivity(intent);
                break;
            case R.id.tv_del:
                if (job == null) {
                    return;
                }
                new MessageDialog.Builder(this)
                        .setNoTitle()
                        .setMessage("确定要移除该条招聘信息吗?")
                        .setConfirmBackground(getResources().getColor(R.color.red_e5))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Reads job when the user confirms, so a reload that happens while
                                // the dialog is open changes which id is deleted.
                                delete(job.getJobId());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.tv_top:
                if (job == null) {
                    return;
                }
                new MessageDialog.Builder(this)
                        .setNoTitle()
                        .setMessage(job.getSort() == 0 ? "确定要置顶该条招聘信息吗?" : "确定要取消置顶该条招聘信息吗?")
                        .setConfirmBackground(getResources().getColor(R.color.red_e5))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Passes the current sort value; per top's comment, 0 means the
                                // request pins the post and any other value unpins it.
                                top(job.getSort(), job.getJobId());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.tv_xj:
                if (job == null) {
                    return;
                }
                new MessageDialog.Builder(this)
                        .setNoTitle()
                        .setMessage(job.isIsDisabled() ? "确定要上架该条招聘信息吗?" : "确定要下架该条招聘信息吗?")
                        .setConfirmBackground(getResources().getColor(R.color.red_e5))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Sends the opposite of the current state, so true asks the server
                                // to take the post down and false to put it back up.
                                disabledRecruit(!job.isIsDisabled(), job.getJobId());
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.tv_share:
                //分享
                if (job == null) {
                    return;
                }
                // A job that is taken down cannot be shared. setCancel(null) leaves a single "好的"
                // button, and both listener methods do nothing.
                if (job.isIsDisabled()) {
                    new MessageDialog.Builder(this)
                            .setNoTitle()
                            .setMessage("该工作已下架无法分享 请先上架工作?")
                            .setConfirm("好的")
                            .setCancel(null)
                            .setConfirmBackground(getResources().getColor(R.color.red_e5))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {

                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                    return;
                }
                new WorkBarShareDialog.Builder(this).setListener(new WorkBarShareDialog.OnActionClickListener() {
                    @Override
                    public void onPyqShare() {
                        // Sharing the image needs shareImgUrl from shareImageUrl. If that request
                        // has not returned, or returned nothing, the tap does nothing and shows no
                        // message.
                        if (!TextUtils.isEmpty(shareImgUrl)) {
                            if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                                ThirdManager.getInstance().shareImgToPYQ(shareImgUrl);
                            } else {
                                toast("您还未安装微信或微信版本不支持");
                            }
                        }
                    }

                    @Override
                    public void onWxShare() {
                        if (job != null) {
                            if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                                // The mini-program page path carries the company id of the
                                // signed-in app plus the job's teacher user id and job id, so the
                                // shared card opens this post.
                                String url = "pages/scan/scan?page=" +
                                        "/pages/recruitment/recruitmentInfo/recruitmentInfo&" +
                                        "companyId=" + XHomeApplication.getInstance().getCompanyId() +
                                        "&teacherUserId=" + job.getTeacherUserId() +
                                        "&jobId=" + job.getJobId() + "&auth=true";
                                // The card title is the company name followed by "招聘", or just
                                // "招聘" when the job has no company.
                                ThirdManager.getInstance().shareXCXToWx(NewWorkBarDetailActivity.this, "http://www.sample-app.example/", (job.getCompany() != null ? job.getCompany().getCompanyName() : "") + "招聘", "", false, null, url, R.drawable.bg_work_bar);
                            } else {
                                toast("您还未安装微信或微信版本不支持");
                            }
                        }

                    }
                }).show();

                break;
            case R.id.tv_call:
                if (job != null) {
                    String phone = null;
                    // The job's teacherMobile is preferred and the teacher's own mobile is the
                    // fallback; when both are empty no dialer opens.
                    if (!TextUtils.isEmpty(job.getTeacherMobile())) {
                        phone = job.getTeacherMobile();
                    } else {
                        if (job.getTeacher() != null) {
                            phone = job.getTeacher().getMobile();
                        }
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_DIAL);
                            intent1.setData(Uri.parse("tel:" + phone));
                            startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.tv_copy:
                // Copies the detailed address exactly as displayed, so nothing is copied until
                // loadData has filled it.
                if (!TextUtils.isEmpty(tv_d_address.getText())) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("simple text", tv_d_address.getText().toString()));
                    toast("地址复制成功");
                }
                break;
            case R.id.tv_fd:
                // Opens the full-description screen with the displayed text, which may be the
                // employer's joined basic info and order details.
                if (!TextUtils.isEmpty(tv_info.getText())) {
                    Intent intent1 = new Intent(this, WorkBarInfoActivity.class);
                    intent1.putExtra("info", tv_info.getText().toString());
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Asks the server for a share image of type 2 and stores the returned URL for the image share
     * in onClicked. The salary, address and city come from the views loadData filled, and the
     * address falls back to the city text when no address is shown.
     */
    private void shareImageUrl() {
        if (job == null) {
            return;
        }
        ShareImageRequest shareImageRequest = new ShareImageRequest();
        shareImageRequest.setShareType(2);
        if (job.getCompany() != null) {
            shareImageRequest.setCompanyName(job.getCompany().getCompanyName());
        }
        shareImageRequest.setServiceType(job.getServiceType());
        if (!TextUtils.isEmpty(tv_salary.getText())) {
            shareImageRequest.setSalaryBudget(tv_salary.getText().toString());
        }
        if (!TextUtils.isEmpty(tv_address.getText())) {
            shareImageRequest.setAddress(tv_address.getText().toString());
        } else {
            shareImageRequest.setAddress(tv_city.getText().toString());
        }
        ShareImageRequest.QrMessageBean qrMessageBean = new ShareImageRequest.QrMessageBean();
        // The QR data carries the signed-in user's id, not the job's teacher user id that the
        // mini-program share uses.
        qrMessageBean.setTeacherUserId(XHomeApplication.getInstance().getMyUserId());
        qrMessageBean.setCompanyId(XHomeApplication.getInstance().getCompanyId());
        qrMessageBean.setJobId(job.getJobId());
        shareImageRequest.setQrMessageBean(qrMessageBean);
        String json = new Gson().toJson(shareImageRequest);
        addDisposable(EasyHttp.post(RequestApi.getShareImageUrl()).upJson(json).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object response) {
                // The response is cast straight to String, and an empty result keeps any URL
                // stored earlier.
                String url = (String) response;
                if (!TextUtils.isEmpty(url)) {
                    shareImgUrl = url;
                }
            }
        }));

    }

    /**
     * 招聘信息下架，上架
     */
    private void disabledRecruit(boolean toDown, int jobId) { // 是否下架
        // For job 42 being taken down the body is {"jobId": 42,"isDisabled": true}.
        String search = "{\"jobId\": " + jobId + ",\"isDisabled\": " + toDown + "}";
        addDisposable(EasyHttp.post(RequestApi.getDisableJobs())
                .upJson(search)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        toast(toDown ? "下架成功" : "上架成功");
                        // Reloads with isRefresh true, so the buttons show the new state and list
                        // screens get "recruit_list_refresh".
                        loadData(true);
                    }
                }));
    }

    /**
     * 删除招聘信息
     */
    private void delete(int jobId) {
        // The body holds only the id, for example {"jobId": 42}.
        String search = "{\"jobId\": " + jobId + "}";
        addDisposable(EasyHttp.post(RequestApi.getDeleteJobs())
                .upJson(search)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        toast("删除成功");
                        // The list refresh is posted before finish, since this screen closes and
                        // will not reload the job itself.
                        EventBus.getDefault().post("recruit_list_refresh");
                        finish();
                    }
                }));
    }

    /**
     * 招聘信息置顶或取消置顶，sort 为当前置顶值，为 0 时执行置顶
     */
    private void top(int sort, int jobId) {
        // The current sort is sent unchanged, for example {"jobId": 42,"sort": 0} for a post that
        // is not pinned yet.
        String search = "{\"jobId\": " + jobId + ",\"sort\": " + sort + "}";
        addDisposable(EasyHttp.post(RequestApi.getJobsTop())
                .upJson(search)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        toast(sort == 0 ? "置顶成功" : "取消置顶成功");
                        // Like a take-down, this reloads with isRefresh true so the button label
                        // and list screens match the server.
                        loadData(true);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the bus holds no reference to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        mv_map.onDestroy();
    }

    @Subscribe
    public void onEventMessage(String message) {
        // Only "recruit_refresh" reloads the job, and it passes isRefresh false so it does not
        // post "recruit_list_refresh" back. Any other string is ignored.
        if (!TextUtils.isEmpty(message)) {
            if ("recruit_refresh".equals(message)) {
                loadData(false);
            }
        }
    }
    private void loadMsgList(int jobId,int auntId) {
        // Fetches the message threads for this job and applicant, for example {"jobId":
        // 42,"auntId":7}. Only the first thread is passed to ChatActivity, and no screen opens
        // when there are none.
        String search = "{\"jobId\": " + jobId + ",\"auntId\":" + auntId + "}";
        addDisposable(EasyHttp.post(RequestApi.getJobMsg())
                .upJson(search)
                .execute(new SimpleCallBack<AuntsMessageListBean>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(AuntsMessageListBean bean) {
                        if (bean!=null&&bean.getRows()!=null&&bean.getRows().size()>0){
                            Intent intent = new Intent(NewWorkBarDetailActivity.this,ChatActivity.class);
                            intent.putExtra("messageList",bean.getRows().get(0));
                            startActivity(intent);
                        }
                    }
                }));
    }

}
