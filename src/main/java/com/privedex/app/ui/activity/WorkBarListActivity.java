/*
 * Shows one service type's job postings as a paged list, loaded by JSON POST to a filter endpoint.
 * initView reads the intent extras, then wires the type-picker popup, the job list with its tap
 * and "more" actions, pull-to-refresh and load-more, and a grid of other types shown when the list
 * is empty. initData then asks for the first page. The fields pageNo, serviceType and jobsList are
 * shared by every request callback. Each filter change, edit action or EventBus refresh resets
 * pageNo to 1 and reloads, and onSuccess then replaces the list.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.http.bean.WorkBarTypeBean;
import com.privedex.app.ui.adapter.NewWorkBarAdapter;
import com.privedex.app.ui.adapter.WorkBarEmptyAdapter;
import com.privedex.app.ui.dialog.MessageDialog;
import com.privedex.app.ui.dialog.RecruitMoreDialog;
import com.privedex.app.ui.dialog.WorkBarSelectPopupWindow;
import com.privedex.app.util.FormatData;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkBarListActivity extends XBaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.rv_list_empty)
    RecyclerView rv_list_empty;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_empty_ty)
    TextView tv_empty_ty;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.nsv_scroll)
    NestedScrollView nsv_scroll;
    @BindView(R.id.cd_load)
    CardView cd_load;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    NewWorkBarAdapter adapter;
    WorkBarEmptyAdapter emptyAdapter;
    /**
     * Replaced in initView by the "type_list" extra. The same bean objects are handed to the
     * popup, and setEmpty deep-copies them before changing them.
     */
    ArrayList<WorkBarTypeBean> typeList = new ArrayList<>();
    /**
     * Backs NewWorkBarAdapter directly. It is cleared and filled in place and followed by
     * notifyDataSetChanged, so reassigning it would detach the adapter from the data.
     */
    List<WorkBarBean.RowsBean> jobsList = new ArrayList<>();
    /**
     * Backs the empty-state grid adapter and is rebuilt on every setEmpty call.
     */
    List<WorkBarTypeBean> eTypeList = new ArrayList<>();
    private int type; //1公司发布工作吧，0个人发布工作吧
    WorkBarSelectPopupWindow selectPopupWindow;
    PermissionsBean permissionsBean;
    /**
     * The current filter. It is sent in every list request and shown as the title, and is changed
     * by the popup, by the empty-state grid, or from the intent.
     */
    private String serviceType;
    /**
     * Index into typeList from the "select_position" extra, defaulting to 0.
     */
    private int position;
    /**
     * Lets the first response, whether success or error, hide the cd_load loading card exactly
     * once.
     */
    private boolean isFirst = true;
    @BindView(R.id.v_bar)
    View v_bar;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_bar_list;
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; onEventMessage receives string events only while
        // registered.
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(this, v_bar);
        GlideApp.with(this).load(R.drawable.loading).into(iv_loading);
        // The extra must be an ArrayList or absent; any other Serializable type would make this
        // cast throw.
        typeList = (ArrayList<WorkBarTypeBean>) getIntent().getSerializableExtra("type_list");
        position = getIntent().getIntExtra("select_position", 0);
        type = getIntent().getIntExtra("type", 0);
        permissionsBean = getIntent().getParcelableExtra("permission");
        // Returns before the popup and adapters are built when there is no list or the index is
        // out of range. For example, a size of 3 with a position of 3 returns here.
        if (typeList == null || typeList.size() <= position) {
            return;
        }
        tv_type.setText(type == 0 ? "个人工作" : "公司工作");
        serviceType = typeList.get(position).getServiceType();
        tv_title.setText(serviceType);
        // Flags the chosen entry on the same bean objects that are passed to the popup on the next
        // lines.
        typeList.get(position).setSelect(true);
        selectPopupWindow = new WorkBarSelectPopupWindow(this);
        selectPopupWindow.setBackgroundColor(getResources().getColor(R.color.white_1a));
        selectPopupWindow.setAlignBackground(true);
        selectPopupWindow.setList(typeList);
        selectPopupWindow.setSelectListener(new WorkBarSelectPopupWindow.OnListener() {
            // This parameter shadows the field position, so the field keeps its intent value.
            @Override
            public void onSelected(WorkBarTypeBean bean, int position) {
                serviceType = bean.getServiceType();
                tv_title.setText(serviceType);
                // Resetting to page 1 makes onSuccess clear jobsList instead of appending to it.
                pageNo = 1;
                loadData();
            }
        });
        adapter = new NewWorkBarAdapter(jobsList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        adapter.setCompany(type == 1);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(WorkBarListActivity.this, NewWorkBarDetailActivity.class);
                // Adapter positions index jobsList because the adapter was built on that same
                // list.
                intent.putExtra("jobId", jobsList.get(position).getJobId());
                intent.putExtra("permission", permissionsBean);
                intent.putExtra("isCompany", type == 1);
                WorkBarListActivity.this.startActivity(intent);
            }
        });
        // Without this registration, taps on iv_more would not reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.iv_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // setIsXJ receives true when the job is currently not disabled, and setIsTop
                // receives true only when its sort equals 1.
                new RecruitMoreDialog.Builder(WorkBarListActivity.this)
                        .setIsXJ(!jobsList.get(position).isIsDisabled())
                        .setIsTop(jobsList.get(position).getSort() == 1)
                        .setListener(new RecruitMoreDialog.OnActionClickListener() {
                            @Override
                            public void onEdit() {
                                Intent intent = new Intent(WorkBarListActivity.this, PublishRecruitActivity.class);
                                intent.putExtra("job", jobsList.get(position));
                                startActivity(intent);
                            }

                            @Override
                            public void onDelete() {
                                new MessageDialog.Builder(WorkBarListActivity.this)
                                        .setNoTitle()
                                        .setMessage("确定要移除该条招聘信息吗?")
                                        .setConfirmBackground(getResources().getColor(R.color.red_e5))
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog confirmDialog) {
                                                // Reads jobsList at confirm time, using the position
                                                // captured when the more button was tapped.
                                                delete(jobsList.get(position).getJobId());
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        }).show();
                            }

                            @Override
                            public void onTop() {
                                // A sort of 0 asks to pin the job; any other value asks to unpin
                                // it.
                                new MessageDialog.Builder(WorkBarListActivity.this)
                                        .setNoTitle()
                                        .setMessage(jobsList.get(position).getSort() == 0 ? "确定要置顶该条招聘信息吗?" : "确定要取消置顶该条招聘信息吗?")
                                        .setConfirmBackground(getResources().getColor(R.color.red_e5))
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog confirmDialog) {
                                                // Passes the current sort unchanged; top() picks its
                                                // success message by whether that value is 0.
                                                top(jobsList.get(position).getSort(), jobsList.get(position).getJobId());
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        }).show();
                            }

                            @Override
                            public void onRemove() {
                                new MessageDialog.Builder(WorkBarListActivity.this)
                                        .setNoTitle()
                                        .setMessage(jobsList.get(position).isIsDisabled() ? "确定要上架该条招聘信息吗?" : "确定要下架该条招聘信息吗?")
                                        .setConfirmBackground(getResources().getColor(R.color.red_e5))
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog confirmDialog) {
                                                // Sends the negated current flag. A job that is
                                                // disabled now sends false, which re-lists it.
                                                disabledRecruit(!jobsList.get(position).isIsDisabled(), jobsList.get(position).getJobId());
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        }).show();
                            }
                        }).show();
            }
        });
        // Pull-to-refresh always restarts at page 1.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            pageNo = 1;
            loadData();
        });

        // The page number is incremented before the request; the error path, or a response with no
        // rows object, decrements it back.
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            pageNo++;
            loadData();
        });
        // Wraps the other-type chips into centred rows.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.CENTER);
        rv_list_empty.setLayoutManager(manager);
        emptyAdapter = new WorkBarEmptyAdapter(eTypeList);
        rv_list_empty.setAdapter(emptyAdapter);
        emptyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping a chip switches the filter and, if the popup exists, moves its selection
                // to match before reloading.
                serviceType = eTypeList.get(position).getServiceType();
                tv_title.setText(serviceType);
                if (selectPopupWindow != null) {
                    selectPopupWindow.setSelect(serviceType);
                }
                pageNo = 1;
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        pageNo = 1;
        loadData();
    }

    /**
     * The 1-based page number shared by all requests. Callbacks read it when they run, not when
     * the request was sent.
     */
    int pageNo = 1;

    private void loadData() {
        // Both bodies ask for 10 rows with isDisabled false. The personal branch (type 0) also
        // sends the current user's id as teacherUserId and an apply object with filter false.
        String json = "";
        if (type == 0) {
            json = "{\"teacherUserId\":" + XHomeApplication.getInstance().getMyUserId() + ",\"serviceType\":\"" + serviceType + "\",\"page\":" + pageNo + ",\"limit\":10,\"isDisabled\":false," +
                    "  \"apply\": {\"filter\": false}}";
        } else {
            json = "{\"page\":" + pageNo + ",\"serviceType\":\"" + serviceType + "\",\"limit\":10,\"isDisabled\":false}";
        }
        // addDisposable registers the request through the base class.
        addDisposable(EasyHttp.post(RequestApi.getJobsByFilterUrl())
                .upJson(json)
                .execute(new SimpleCallBack<WorkBarBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Captured before any decrement so that the matching finishRefresh or
                        // finishLoadMore call is chosen below.
                        boolean isLoadMore = pageNo > 1;
                        // A failed first page empties the list and swaps the refresh layout for
                        // the empty-state scroll view.
                        if (pageNo == 1) {
                            if(isFirst){
                                isFirst = false;
                                cd_load.setVisibility(View.GONE);
                            }
                            jobsList.clear();
                            adapter.notifyDataSetChanged();
                            refreshLayout.setVisibility(View.GONE);
                            nsv_scroll.setVisibility(View.VISIBLE);
                            setEmpty();
                        }
                        toast(e.getMessage());
                        // Rolls back a failed load-more. For example, if page 3 fails, pageNo
                        // returns to 2 and the next load-more asks for 3 again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        if (!isLoadMore) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSuccess(WorkBarBean bean) {
                        boolean isLoadMore = pageNo > 1;
                        if (pageNo == 1) {
                            jobsList.clear();
                            if(isFirst){
                                isFirst = false;
                                cd_load.setVisibility(View.GONE);
                            }
                        }
                        if (bean != null && bean.getRows() != null) {
                            List<WorkBarBean.RowsBean> beans = bean.getRows();
                            if (beans != null && beans.size() > 0) {
                                jobsList.addAll(beans);
                                // Load-more stays on while the loaded total is below the server
                                // count. With a count of 25, pages 1 and 2 leave it on (10 and 20
                                // rows), and page 3 brings the total to 25 and turns it off.
                                if (jobsList.size() < bean.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else if (pageNo == 1) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else if (pageNo > 1) {
                            pageNo--;
                        }
                        adapter.notifyDataSetChanged();
                        // Visibility is switched only after page-1 loads; load-more results only
                        // append rows.
                        if (!isLoadMore) {
                            if (jobsList.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                nsv_scroll.setVisibility(View.VISIBLE);
                                setEmpty();
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                nsv_scroll.setVisibility(View.GONE);
                            }
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }));
    }

    private void setEmpty() {
        // Builds the empty-state message and a chip list of every type other than the current one.
        tv_empty_ty.setText("暂无" + serviceType + "工作");
        // Works on a deep copy, so setting chip colours never alters the beans shared with the
        // popup.
        List<WorkBarTypeBean> beans = FormatData.deepCopy(typeList);
        eTypeList.clear();
        Random random = new Random();
        for (int i = 0; i < beans.size(); i++) {
            if (!serviceType.equals(beans.get(i).getServiceType())) {
                // Each chip gets a random colour index from 0 to 4, so colours change on every
                // empty result.
                beans.get(i).setSjColor(random.nextInt(5));
                eTypeList.add(beans.get(i));
            }
        }
        emptyAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_title})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // Ignores taps while the popup is open, so it is not shown twice.
                if (selectPopupWindow.isShowing()) {
                    return;
                }
                selectPopupWindow.showPopupWindow(v);
                break;
        }
    }

    /**
     * On success, reloads from page 1 so the removed job disappears; no event is posted.
     */
    private void delete(int jobId) {
        String json = "{\"jobId\": " + jobId + "}";
        addDisposable(EasyHttp.post(RequestApi.getDeleteJobs())
                .upJson(json)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object _null) {
                        toast("删除成功");
                        pageNo = 1;
                        loadData();
                    }
                }));
    }

    /**
     * The isDisabled argument is the requested new state, and it also picks the success message.
     */
    private void disabledRecruit(boolean isDisabled, int jobId) {
        String json = "{\"jobId\": " + jobId + ",\"isDisabled\": " + isDisabled + "}";
        addDisposable(EasyHttp.post(RequestApi.getDisableJobs())
                .upJson(json)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object _null) {
                        toast(isDisabled ? "下架成功" : "上架成功");
                        pageNo = 1;
                        loadData();
                        // This activity is registered too, so onEventMessage receives this event
                        // and starts another page-1 load after the one above.
                        EventBus.getDefault().post("recruit_list_refresh");
                    }
                }));
    }

    /**
     * Sends the job's current sort as received; the success message reads pinned when it was 0 and
     * unpinned otherwise.
     */
    private void top(int sort, int jobId) {
        String json = "{\"jobId\": " + jobId + ",\"sort\": " + sort + "}";
        addDisposable(EasyHttp.post(RequestApi.getJobsTop())
                .upJson(json)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object _null) {
                        toast(sort == 0 ? "置顶成功" : "取消置顶成功");
                        pageNo = 1;
                        loadData();
                    }
                }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMessage(String event) {
        // Both refresh event names, whether from this screen or from others, reset to page 1 and
        // reload.
        if (!TextUtils.isEmpty(event)) {
            if ("recruit_list_refresh".equals(event) || "recruit_refresh".equals(event)) {
                pageNo = 1;
                loadData();
            }
        }
    }
}
