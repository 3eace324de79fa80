/*
 * Shows one job passed in through the intent, offers dialing the poster and sharing the job to a
 * WeChat mini program, and lists its applications page by page. initView reads the job, fills the
 * header and sets up the list. initData posts a paged request for the current pageNo. The
 * load-more listener advances pageNo and calls initData again, while the callbacks append rows to
 * applyList, which the adapter displays. initData depends on job having been set in initView and
 * does nothing while it is null.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.JobsApplyBean;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.adapter.WorkBarWxAdapter;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class WorkBarDetailActivity extends XBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_bar_detail;
    }
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tb_b)
    TitleBar tb_b;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_lx)
    TextView tv_lx;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_salary)
    TextView tv_salary;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.tv_require)
    TextView tv_require;
    @BindView(R.id.tv_c_address)
    TextView tv_c_address;
    @BindView(R.id.tv_fhr)
    TextView tv_fhr;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    WorkBarWxAdapter adapter;

    /**
     * One-based page index for the next request; load-more raises it before a request, and failure
     * paths lower it back so the same page is fetched again.
     */
    private int pageNo = 1;

    /**
     * This same list instance is given to the adapter, so rows added here appear after
     * notifyDataSetChanged without creating a new adapter.
     */
    List<JobsApplyBean.RowsBean> applyList = new ArrayList<>();
    WorkBarBean.RowsBean job;


    @Override
    protected void initView() {

        // Read from the "job" extra; when it is absent, job stays null, the header keeps its
        // layout defaults and initData makes no request.
        job = getIntent().getParcelableExtra("job");
        adapter = new WorkBarWxAdapter(applyList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            pageNo++;
            initData();
        });

        if (job != null) {
            // The title is the service type with a fixed one-character suffix appended.
            tb_b.setTitle(job.getServiceType() + "单");
            tv_type.setText(job.getServiceType());

            // A job with an employer shows the structured employer fields and hides the plain
            // content text; otherwise only the job content text is shown.
            if (job.getEmployer() != null) {
                ll_content.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.GONE);
                tv_address.setText(job.getEmployer().getEmployerAddress());
                tv_salary.setText(job.getEmployer().getSalaryBudget());
                tv_info.setText(job.getEmployer().getBasicInfo());
                tv_require.setText(job.getEmployer().getOrderDetails());
            } else {
                ll_content.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(job.getJobContent());
            }

            // Joins the name and the mobile with whichever parts are present, e.g. name "Li" and
            // mobile "138" give "Li  (138)", mobile alone gives "  (138)", and neither gives empty
            // text.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(job.getTeacherName())) {
                builder.append(job.getTeacherName());
            }
            if (!TextUtils.isEmpty(job.getTeacherMobile())) {
                builder.append("  (").append(job.getTeacherMobile()).append(")");
            }
            tv_fhr.setText(builder);
        }
    }

    @OnClick({R.id.ll_share, R.id.iv_phone, R.id.ll_share2})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:{
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; a failure to start it, such as no app handling the intent, is caught and
                // only printed.
                if (job != null && !TextUtils.isEmpty(job.getTeacherMobile())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + job.getTeacherMobile());
                        intent.setData(data);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case R.id.ll_share:
            case R.id.ll_share2: {
                // Both share views lead to the same branch, and without a job there is nothing to
                // put in the share path.
                if (job == null) {
                    return;
                }

                if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {

                    // The mini program path carries the company id from the application plus this
                    // job's poster user id and job id as query parameters.
                    String path = "pages/scan/scan?page=/pages/recruitment/recruitmentInfo" +
                            "/recruitmentInfo" +
                            "&companyId=" + XHomeApplication.getInstance().getCompanyId() +
                            "&teacherUserId=" + job.getTeacherUserId() +
                            "&jobId=" + job.getJobId() +
                            "&auth=true";

                    ThirdManager.getInstance()
                            .shareXCXToWx(this,
                                    "http://www.sample-site.example/",
                                    "",
                                    "",
                                    false,
                                    null,
                                    path,
                                    R.drawable.bg_customer_share);
                } else {
                    toast("您还未安装微信或微信版本不支持");
                }
                break;
            }
        }
    }

    @Override
    protected void initData() {

        if (job == null) {
            return;
        }

        // The JSON body is built by hand with numeric values left unquoted, asking for 20 rows per
        // page.
        String json = "{" +
                "\"jobId\":" + job.getJobId() + "," +
                "\"page\":" + pageNo + "," +
                "\"limit\":" + 20 +
                "}";

        // 获取报名列表
        addDisposable(EasyHttp.post(RequestApi.getJobsApplyByFilterUrl()).upJson(json)
                .execute(new SimpleCallBack<JobsApplyBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                        // Undoing the increment from load-more lets the next pull retry the failed
                        // page, and finishLoadMore(false) ends the footer in its failed state.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onSuccess(JobsApplyBean data) {
                        if (data != null && data.getRows() != null) {
                            List<JobsApplyBean.RowsBean> rows = data.getRows();

                            if (rows != null && rows.size() > 0) {
                                applyList.addAll(rows);

                                // Load-more stays on while fewer rows are held than the server's
                                // count; with a count of 45, pages bring 20, 40 and then 45 rows,
                                // and the third page turns it off.
                                if (applyList.size() < data.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty first page means there is nothing to load, so load-more
                                // is turned off.
                                if (pageNo == 1) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            // A missing body or row list is treated like a failed page, so the
                            // page index is rolled back.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                        // The list is refreshed and the footer closed on every successful
                        // response, including ones that added no rows.
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore();
                    }
                }));
    }
}
