/*
 * Shows a paged, filterable list fetched from the server, with a tab bar, two dropdown filters,
 * two sort toggles and a separate screening page. On start it first fetches the option set, which
 * builds the tabs, fills the two popups and creates the condition objects, and only then loads
 * page 1. Every list load rebuilds a JSON request from shared state: pageNo, tabField, typeCBean,
 * userCBean, timeCBean and sSBeanList. Tab switches, popup picks, sort toggles, screening results
 * and EventBus messages change that state, reset pageNo to 1 and reload. Pull-up increments the
 * page instead.
 */
package com.privedex.app.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntListOptionBean;
import com.privedex.app.http.bean.AuntsBean;
import com.privedex.app.http.bean.AuntsListBean;
import com.privedex.app.http.bean.AuntsRequestBean;
import com.privedex.app.http.bean.SelectBean;
import com.privedex.app.http.bean.TabEntity;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.ScreenActivity;
import com.privedex.app.ui.adapter.HousekeeperAdapter;
import com.privedex.app.ui.dialog.SelectAPopupWindow;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HousekeeperFragment extends XBaseFragment<MainActivity>{
    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_person_type)
    TextView tv_person_type;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_update_time)
    TextView tv_update_time;
    @BindView(R.id.tv_lr_time)
    TextView tv_lr_time;
    /**
     * Built over auntsList, so each response changes that list in place and then calls
     * notifyDataSetChanged.
     */
    HousekeeperAdapter adapter;
    @BindView(R.id.ctl_tab)
    CommonTabLayout ctl_tab;
    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    /**
     * Picks the service type; its choice is written into typeCBean.
     */
    SelectAPopupWindow typePopup;
    /**
     * Picks the person filter; its list is swapped per tab and its choice is written into
     * userCBean.
     */
    SelectAPopupWindow personPopup;
    /**
     * True while the order-by condition uses updatedTime, false for createdTime; it starts true to
     * match the field timeCBean is created with.
     */
    boolean isUpdateTime = true;
    /**
     * Rows shown by the adapter; cleared when page 1 arrives and appended for later pages.
     */
    List<AuntsBean> auntsList = new ArrayList<>();
    /**
     * One-based page index; page 1 replaces the list, higher pages append to it.
     */
    private int pageNo = 1;
    /**
     * The three conditions stay null until the option response arrives; the handlers then change
     * their values or field in place, and the next request picks them up.
     */
    AuntsRequestBean.ConditionBean typeCBean;
    AuntsRequestBean.ConditionBean userCBean;
    AuntsRequestBean.ConditionBean timeCBean;
    AuntsRequestBean requestBean;
    /**
     * Field of the selected tab, sent as the request's tab field.
     */
    String tabField;
    ArrayList<CustomTabEntity> cTabs = new ArrayList<>();
    List<AuntListOptionBean.TabsBean> tabs = new ArrayList<>();
    List<AuntListOptionBean.FilterBean.DataBean> sTypeList = new ArrayList<>();
    /**
     * allList holds every toUserId option, ownerList only those flagged isSelf, and publicList the
     * others whose value is not -1.
     */
    List<AuntListOptionBean.FilterBean.DataBean> allList = new ArrayList<>();
    List<AuntListOptionBean.FilterBean.DataBean> ownerList = new ArrayList<>();
    List<AuntListOptionBean.FilterBean.DataBean> publicList = new ArrayList<>();
    /**
     * Selections returned by ScreenActivity, turned into extra conditions; null when no screening
     * is active.
     */
    ArrayList<SelectBean> sSBeanList;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_housekeeper;
    }

    public static HousekeeperFragment newInstance(){
        return new HousekeeperFragment();
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so events reach only a live view.
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(getAttachActivity(),v_bar);
        adapter = new HousekeeperAdapter(auntsList,getAttachActivity());
        rv_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_list.setAdapter(adapter);
        // Shown by the adapter whenever auntsList is empty.
        adapter.setEmptyView(R.layout.empty_view);
        typePopup = new SelectAPopupWindow(getAttachActivity());
        typePopup.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_1a));
        typePopup.setAlignBackground(true);
        // The chosen value is stored as a string; the search restarts at page 1 so the results are
        // not mixed with rows from the old filter.
        typePopup.setSelectListener((position, bean) -> {
            tv_type.setText(bean.getLabel());
            if(typeCBean!=null)typeCBean.setValue(bean.getValue()+"");
            typePopup.dismiss();
            pageNo = 1;
            loadData();
        });
        personPopup = new SelectAPopupWindow(getAttachActivity());
        personPopup.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_1a));
        personPopup.setAlignBackground(true);
        personPopup.setSelectListener((position, bean) -> {
            tv_person_type.setText(bean.getLabel());
            if(userCBean!=null)userCBean.setValue(bean.getValue()+"");
            personPopup.dismiss();
            pageNo = 1;
            loadData();
        });
        // Refresh restarts at page 1 and load-more asks for the next page; a failed load-more
        // steps pageNo back in loadData.
        refreshLayout.setOnRefreshListener(layout -> {
            pageNo = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageNo++;
            loadData();
        });
        ctl_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The person popup gets the list that matches the tab's field and resets to its
                // first entry. Tabs with other fields keep the current person list and only update
                // tabField.
                if("AllAunt".equals(tabs.get(position).getField())){
                    personPopup.setList(allList);
                    if(allList.size()>0) {
                        tv_person_type.setText(allList.get(0).getLabel());
                        personPopup.setSelect(0);
                    }
                    if(userCBean!=null && allList.size()>0)userCBean.setValue(allList.get(0).getValue()+"");
                    tabField = "AllAunt";
                }else if("PublicAunt".equals(tabs.get(position).getField())){
                    personPopup.setList(publicList);
                    if(publicList.size()>0){
                        tv_person_type.setText(publicList.get(0).getLabel());
                        personPopup.setSelect(0);
                    }
                    if(userCBean!=null && publicList.size()>0)userCBean.setValue(publicList.get(0).getValue()+"");
                    tabField = "PublicAunt";
                }else if("OwnerAunt".equals(tabs.get(position).getField())){
                    personPopup.setList(ownerList);
                    if(ownerList.size()>0){
                        tv_person_type.setText(ownerList.get(0).getLabel());
                        personPopup.setSelect(0);
                    }
                    if(userCBean!=null && ownerList.size()>0)userCBean.setValue(ownerList.get(0).getValue()+"");
                    tabField = "OwnerAunt";
                }else{
                    tabField = tabs.get(position).getField();
                }
                // Every tab change also resets the service-type filter to its first option before
                // reloading page 1.
                tv_type.setText(sTypeList.get(0).getLabel());
                typePopup.setSelect(0);
                if(typeCBean!=null)typeCBean.setValue(sTypeList.get(0).getValue()+"");
                pageNo = 1;
                loadData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void initData() {
        // The list itself is loaded only after the options arrive, because the request needs the
        // tabs and conditions they create.
        loadAuntListOption();
    }

    private void loadAuntListOption() {
        addDisposable(EasyHttp.post(RequestApi.getAuntListOptionUrl())
                .execute(new SimpleCallBack<AuntListOptionBean>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(AuntListOptionBean bean) {
                        if(bean!=null){
                            // The server's tabs replace the local list, so the tab positions used
                            // in onTabSelect index into it.
                            tabs = bean.getTabs();
                            if(tabs!=null && tabs.size()>0){
                                for (AuntListOptionBean.TabsBean b : tabs){
                                    cTabs.add(new TabEntity(b.getLabel()));
                                }
                                ctl_tab.setTabData(cTabs);
                                tabField = tabs.get(0).getField();
                            }
                            List<AuntListOptionBean.FilterBean> filter = bean.getFilter();
                            if(filter!=null && filter.size()>0){
                                for (AuntListOptionBean.FilterBean b : filter){
                                    List<AuntListOptionBean.FilterBean.DataBean> data = b.getData();
                                    String field = b.getField();
                                    // Each filter is routed by its field name; any field not
                                    // listed here is ignored.
                                    switch (field){
                                        case "auntServiceType":
                                            if(data!=null && data.size()>0){
                                                tv_type.setText(data.get(0).getLabel());
                                                typeCBean = new AuntsRequestBean.ConditionBean("auntServiceType",data.get(0).getValue()+"");
                                                sTypeList.addAll(data);
                                            }
                                            break;
                                        case "updatedTime":
                                            tv_update_time.setText(b.getLabel());
                                            // The order-by condition is created once; the sort
                                            // toggles later switch only its field between
                                            // updatedTime and createdTime.
                                            timeCBean = new AuntsRequestBean.ConditionBean("updatedTime",1);
                                            break;
                                        case "createdTime":
                                            // createdTime sets only the label; selecting it reuses
                                            // timeCBean.
                                            tv_lr_time.setText(b.getLabel());
                                            break;
                                        case "toUserId":
                                            if(data!=null && data.size()>0){
                                                tv_person_type.setText(data.get(0).getLabel());
                                                userCBean = new AuntsRequestBean.ConditionBean("toUserId",data.get(0).getValue()+"");
                                                // Example: options (value -1, not self), (5, self),
                                                // (7, not self) give allList with all three,
                                                // ownerList [5] and publicList [7].
                                                for (AuntListOptionBean.FilterBean.DataBean item:data){
                                                    allList.add(item);
                                                    if(item.isIsSelf()){
                                                        ownerList.add(item);
                                                    }else {
                                                        if(item.getValue()!=-1)
                                                            publicList.add(item);
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                            // The popups start on their first entry, which matches the labels and
                            // condition values set above.
                            if(sTypeList.size()>0){
                                typePopup.setList(sTypeList);
                                typePopup.setSelect(0);
                            }
                            if(allList.size()>0){
                                personPopup.setList(allList);
                                personPopup.setSelect(0);
                            }
                            // First list load, run after every condition that exists has been
                            // initialised.
                            pageNo = 1;
                            loadData();
                        }
                    }
                }));
    }

    private void loadData(){
        // The JSON is built before posting, so it reflects the state at the time of the call.
        String reqJson = getRequestJsonStr();
        addDisposable(EasyHttp.post(RequestApi.getAuntListUrl())
                .upJson(reqJson)
                .execute(new SimpleCallBack<AuntsListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // After a failed first page the old rows are cleared so they are not shown
                        // under the new filter. A failed later page steps pageNo back, so if page
                        // 3 fails pageNo returns to 2 and the next pull asks for page 3 again.
                        if(pageNo == 1){
                            auntsList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        toast(e.getMessage());
                        if(pageNo == 1) refreshLayout.finishRefresh(false);
                        else refreshLayout.finishLoadMore(false);
                        if(pageNo>1)pageNo--;
                    }

                    @Override
                    public void onSuccess(AuntsListBean bean) {
                        // Captured before pageNo may be decremented below, so the matching finish
                        // call (refresh or load-more) is used.
                        boolean isRefresh = pageNo == 1;
                        if(pageNo == 1) auntsList.clear();
                        if(bean!=null && bean.getAuntList()!=null){
                            List<AuntsBean> beans = bean.getAuntList();
                            if(beans!=null && beans.size()>0){
                                auntsList.addAll(beans);
                                // Load-more stays on while fewer rows are held than the server's
                                // count. With a count of 25 and a page size of 10, pages 1 and 2
                                // leave it on, and page 3 brings the total to 25 and turns it off.
                                if(auntsList.size()<bean.getCount()) {
                                    refreshLayout.setEnableLoadMore(true);
                                }else {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }else {
                                // An empty later page leaves the load-more state as it was; an
                                // empty first page turns it off.
                                if(pageNo == 1) refreshLayout.setEnableLoadMore(false);
                            }
                        }else {
                            // A missing list is treated like a failed page, so the same page is
                            // asked for again next time.
                            if(pageNo>1)pageNo--;
                        }
                        adapter.notifyDataSetChanged();
                        if(isRefresh)refreshLayout.finishRefresh();
                        else refreshLayout.finishLoadMore();
                    }
                }));
    }

    @OnClick({
            R.id.tv_update_time,
            R.id.tv_lr_time,
            R.id.tv_search,
            R.id.ll_type,
            R.id.ll_person_type,
            R.id.iv_add,
            R.id.iv_screen
    })
    public void onClickedView(View view){
        switch (view.getId()){
            case R.id.tv_search:
                TextUtils.isEmpty(tabField);
                break;
            case R.id.tv_update_time:
                // Each sort label acts only when it is not already active; it recolours both
                // labels, switches the order field and reloads page 1.
                if(!isUpdateTime){
                    isUpdateTime = true;
                    tv_update_time.setTextColor(getAttachActivity().getResources().getColor(R.color.colorAccent));
                    tv_lr_time.setTextColor(getAttachActivity().getResources().getColor(R.color.grey_9));
                    if(timeCBean!=null)timeCBean.setField("updatedTime");
                    pageNo = 1;
                    loadData();
                }
                break;
            case R.id.tv_lr_time:
                if(isUpdateTime){
                    isUpdateTime = false;
                    tv_lr_time.setTextColor(getAttachActivity().getResources().getColor(R.color.colorAccent));
                    tv_update_time.setTextColor(getAttachActivity().getResources().getColor(R.color.grey_9));
                    if(timeCBean!=null)timeCBean.setField("createdTime");
                    pageNo = 1;
                    loadData();
                }
                break;
            case R.id.ll_type:
                // Both popups anchor below v_line and open only when they are not already showing.
                if(!typePopup.isShowing()) typePopup.showPopupWindow(v_line);
                break;
            case R.id.ll_person_type:
                if(!personPopup.isShowing()) personPopup.showPopupWindow(v_line);
                break;
            case R.id.iv_add:
                startActivity(AddHouseKeeperActivity.class);
                break;
            case R.id.iv_screen:
                Intent intent = new Intent(getAttachActivity(),ScreenActivity.class);
                // The current selections are passed so the screening page can show them; request
                // code 107 and result code 106 are matched in onActivityResult.
                if(sSBeanList!=null && sSBeanList.size()>0)intent.putParcelableArrayListExtra("selected_list",sSBeanList);
                startActivityForResult(intent,107);
                break;
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both popups are dismissed and released when the fragment is destroyed.
        if(typePopup!=null){
            typePopup.dismiss();
            typePopup.onDestroy();
        }
        if(personPopup!=null){
            personPopup.dismiss();
            personPopup.onDestroy();
        }
    }

    private String getRequestJsonStr(){
        requestBean = new AuntsRequestBean();
        // The page size is fixed at 10, and it is the page size the count comparison in loadData
        // relies on.
        requestBean.setPageSize(10);
        requestBean.setPageIndex(pageNo);
        requestBean.setTabField(tabField);
        List<AuntsRequestBean.ConditionBean> conditions = new ArrayList<>();
        // The type and person conditions always come first, followed by any screening conditions.
        conditions.add(typeCBean);
        conditions.add(userCBean);
        if(sSBeanList!=null && sSBeanList.size()>0){
            for (SelectBean selectBean : sSBeanList){
                // A single-choice group adds one condition unless its selectPosition is -1. A
                // multi-choice group adds one condition holding a list of every selected value,
                // and is left out when nothing is selected. For example, selected values 2 and 4
                // give a condition on that field with [2, 4].
                if(selectBean.isSingle()){
                    if(-1 != selectBean.getSelectPosition()){
                        conditions.add(new AuntsRequestBean.ConditionBean(selectBean.getField(),selectBean.getSelectValue()));
                    }
                }else{
                    List<SelectBean.DataBean> dataBeanList = selectBean.getData();
                    List<Object> mList = new ArrayList<>();
                    for (SelectBean.DataBean dataBean : dataBeanList){
                        if(dataBean.isSelect()){
                            mList.add(dataBean.getValue());
                        }
                    }
                    if(mList.size()>0)conditions.add(new AuntsRequestBean.ConditionBean(selectBean.getField(),mList));
                }
            }
        }
        requestBean.setCondition(conditions);
        List<AuntsRequestBean.ConditionBean> orderBys = new ArrayList<>();
        // The order-by list holds only timeCBean, whose field follows the sort toggle.
        orderBys.add(timeCBean);
        requestBean.setOrderBy(orderBys);
        Gson gson = new Gson();
        return gson.toJson(requestBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screening results are applied only for request 107 with result 106 and non-null data;
        // the ic_screen_y icon marks that screening is active.
        if(requestCode == 107){
            if(resultCode==106){
                if(data!=null){
                    sSBeanList = data.getParcelableArrayListExtra("selected_list");
                    iv_screen.setImageResource(R.mipmap.ic_screen_y);
                    pageNo = 1;
                    loadData();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, matching the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onMessageEvent(String event) {
        // "screen_clear" drops the screening selections and restores the plain icon before
        // reloading. The three refresh strings only reload page 1.
        if (!TextUtils.isEmpty(event) && "screen_clear".equals(event)){
            sSBeanList = null;
            iv_screen.setImageResource(R.mipmap.ic_screen);
            pageNo = 1;
            loadData();
        }
        if(!TextUtils.isEmpty(event) && ("save_refresh_aunt".equals(event) || "aunt_list_refresh".equals(event) || "add_refresh_aunt".equals(event))){
            pageNo = 1;
            loadData();
        }
    }
}
