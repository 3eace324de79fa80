/*
 * Shows aunt listings as one pager tab per entry returned by the app-auth request, with a filter
 * bar above the pager. The filter bar has a horizontal service-type chip list and five popups:
 * service type, auntBirth, auntBirthPlace, auntEducation and a grouped "more" popup. Each filter
 * keeps a source list of options, whose isSelect flags hold the selection, and a condition list
 * that the popup or chip callbacks rebuild. setListRequest merges every condition list with the
 * current tabField into a new AuntsRequestBean and posts it on the default EventBus. initView must
 * run first to build the adapters and popups, because initData's two requests fill them. No
 * request is posted until loadTab has set tabField.
 */
package com.privedex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseFragmentAdapter;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntFilterBean;
import com.privedex.app.http.bean.AuntPermissionsBean;
import com.privedex.app.http.bean.AuntsRequestBean;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.http.bean.ScrollChangeViewModel;
import com.privedex.app.http.bean.ScrollViewModel;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.SearchHouseKeeperActivity;
import com.privedex.app.ui.adapter.AuntTypeAdapter;
import com.privedex.app.ui.dialog.AddAuntDialog;
import com.privedex.app.ui.dialog.MoreSelectPopupWindow;
import com.privedex.app.ui.dialog.MultiSelectPopupWindow;
import com.privedex.app.util.FormatData;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.AppBarStateChangeListener;
import com.privedex.app.widget.HIndicator;
import com.privedex.app.widget.SPagerTitleView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * Each filter pairs a source list (typeList, ageTypeList, jgTypeList, xlTypeList, moreList) with a
 * condition list (typeCList, ageCList, jgCList, xlCList, moreCList). Popups work on deep copies of
 * the source lists, and their callbacks write the result back into the source and condition lists
 * before calling setListRequest.
 */
public class AuntsFragment extends XBaseFragment<MainActivity> {

    @BindView(R.id.mi_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.tv_xl)
    TextView tv_xl;
    @BindView(R.id.tv_jg)
    TextView tv_jg;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.vp_pager)
    ViewPager vp_pager;
    @BindView(R.id.rv_type_list)
    RecyclerView rv_type_list;
    @BindView(R.id.hi_indicator)
    HIndicator hi_indicator;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Tabs from loadTab. Navigator titles and onPageSelected both index this list by page
     * position, so it has to stay in the same order as the fragments added to mPagerAdapter; both
     * are built from the same response.getTabs() list.
     */
    private List<AuntPermissionsBean.TabsBean> mDataList = new ArrayList<>();
    BaseFragmentAdapter<Fragment> mPagerAdapter;
    CommonNavigator commonNavigator;
    MultiSelectPopupWindow typePopup;
    /**
     * Service-type options shared by typeAdapter (the rv_type_list chips) and the type popup's
     * callbacks, so an item's isSelect flag is the single selection state for both views.
     */
    List<AuntFilterBean.DatasBean> typeList = new ArrayList<>();
    AuntTypeAdapter typeAdapter;
    /**
     * For the age, jg and xl lists, loadAuntListOption puts a label-only entry at index 0, ahead
     * of the server options.
     */
    List<AuntFilterBean.DatasBean> ageTypeList = new ArrayList<>();
    MultiSelectPopupWindow agePopup;
    List<AuntFilterBean.DatasBean> jgTypeList = new ArrayList<>();
    MultiSelectPopupWindow jgPopup;
    List<AuntFilterBean.DatasBean> xlTypeList = new ArrayList<>();
    MultiSelectPopupWindow xlPopup;
    /**
     * Option groups left over after the four named fields are taken out of the options response;
     * each gets a label-only entry inserted at index 0.
     */
    List<AuntFilterBean> moreList = new ArrayList<>();
    MoreSelectPopupWindow morePopup;
    AuntsRequestBean requestBean;
    /**
     * typeCList, ageCList, jgCList and xlCList each hold at most one ConditionBean for their
     * field; moreCList holds one per "more" group that has a selected value.
     */
    List<AuntsRequestBean.ConditionBean> typeCList = new ArrayList<>();
    List<AuntsRequestBean.ConditionBean> ageCList = new ArrayList<>();
    List<AuntsRequestBean.ConditionBean> jgCList = new ArrayList<>();
    List<AuntsRequestBean.ConditionBean> xlCList = new ArrayList<>();
    List<AuntsRequestBean.ConditionBean> moreCList = new ArrayList<>();
    /**
     * Activity-scoped, so it is shared with other fragments of MainActivity; goTop is true only
     * while the app bar is fully collapsed.
     */
    ScrollChangeViewModel changeViewModel;
    /**
     * Value of the selected tab. It stays null until loadTab succeeds, and while it is empty both
     * setListRequest and the search click return early.
     */
    String tabField;
    private PermissionsBean permissions;
    ScrollViewModel scrollViewModel;

    public static AuntsFragment newInstance() {
        return new AuntsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aunts;
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(getAttachActivity(), v_bar);
        // Using the activity as the ViewModelProvider owner gives this fragment the same instances
        // as any other owner that asks the same activity.
        changeViewModel = new ViewModelProvider(getAttachActivity()).get(ScrollChangeViewModel.class);
        scrollViewModel = new ViewModelProvider(getAttachActivity()).get(ScrollViewModel.class);
        // Observed with the activity as lifecycle owner, so the observer follows the activity's
        // lifecycle rather than the fragment's view.
        scrollViewModel.getIsScroll().observe(getAttachActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only true expands the app bar; false leaves it as it is.
                if (aBoolean) {
                    appBarLayout.setExpanded(true);
                }
            }
        });
        // The adapter holds the typeList instance itself, so the clear/addAll in
        // loadAuntListOption shows up after notifyDataSetChanged without replacing the adapter
        // data.
        typeAdapter = new AuntTypeAdapter(typeList);
        rv_type_list.setAdapter(typeAdapter);
        hi_indicator.bindRecyclerView(rv_type_list);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping toggles one chip, then rebuilds typeCList from all selected chips.
                // Example: chips A (selected) and B; tapping B selects both, tv_type shows A's
                // label directly followed by B's label with no separator, and one auntServiceType
                // condition carries [valueA, valueB].
                boolean isSelect = typeList.get(position).isSelect();
                typeList.get(position).setSelect(!isSelect);
                adapter.notifyDataSetChanged();
                typeCList.clear();
                List<String> requestList = new ArrayList<>();
                StringBuffer stringBuffer = new StringBuffer();
                for (AuntFilterBean.DatasBean item : typeList) {
                    if (item.isSelect()) {
                        requestList.add(item.getValue());
                        stringBuffer.append(item.getLabel());
                    }
                }
                // With nothing selected typeCList stays empty, so no service condition is sent,
                // and tv_type goes back to its placeholder text in grey.
                if (requestList.size() > 0) {
                    AuntsRequestBean.ConditionBean conditionBean = new AuntsRequestBean.ConditionBean("auntServiceType", requestList);
                    typeCList.add(conditionBean);
                    tv_type.setText(stringBuffer);
                    tv_type.setTextColor(getAttachActivity().getResources().getColor(R.color.colorAccent));
                } else {
                    tv_type.setText("服务");
                    tv_type.setTextColor(getAttachActivity().getResources().getColor(R.color.grey_3));
                }
                setListRequest();
            }
        });

        // Titles and count come from mDataList. The count is 0 until loadTab fills the list and
        // calls notifyDataSetChanged on this navigator.
        commonNavigator = new CommonNavigator(getAttachActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SPagerTitleView clipPagerTitleView = new SPagerTitleView(context);
                clipPagerTitleView.setText(mDataList.get(index).getLabel());
                clipPagerTitleView.setTextSize(18);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching the page this way fires onPageSelected, which updates tabField
                        // and posts a new request.
                        vp_pager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // Indicator line height is 2 dp, converted to pixels for the current screen.
                indicator.setLineHeight(ScreenUtil.dipToPx(getAttachActivity(), 2));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change re-posts the request, carrying the new tab value and the
                // filters already chosen.
                tabField = mDataList.get(position).getValue();
                setListRequest();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // goTop becomes true only in the COLLAPSED state; EXPANDED and every intermediate state
        // set it to false. The click handlers read this flag to decide whether to collapse the bar
        // before opening a popup.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    changeViewModel.getGoTop().setValue(false);
                } else if (state == State.COLLAPSED) {
                    changeViewModel.getGoTop().setValue(true);
                } else {
                    changeViewModel.getGoTop().setValue(false);
                }
            }
        });
        // Built after typeAdapter exists because the service-type callbacks call
        // typeAdapter.notifyDataSetChanged. The popups start empty; their option lists arrive in
        // loadAuntListOption and are replaced with fresh copies on every open.
        typePopup = setPopup(typeList, typeCList, "auntServiceType", tv_type, "服务");
        agePopup = setPopup(ageTypeList, ageCList, "auntBirth", tv_age, "年龄");
        jgPopup = setPopup(jgTypeList, jgCList, "auntBirthPlace", tv_jg, "籍贯");
        xlPopup = setPopup(xlTypeList, xlCList, "auntEducation", tv_xl, "学历");
        setMorePopup();
    }

    /**
     * The "more" popup works on whole option groups. On confirm it rebuilds moreCList from
     * moreList with one condition per group, and on clear it resets every flag in moreList.
     */
    private void setMorePopup() {
        morePopup = new MoreSelectPopupWindow(getAttachActivity());
        morePopup.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_1a));
        morePopup.setAlignBackground(true);
        morePopup.setSelectListener(new MoreSelectPopupWindow.OnListener() {
            @Override
            public void onSelected(List<AuntFilterBean> screenList) {
                // A null result keeps the previous moreList, but the conditions are still rebuilt
                // from it and a request is still posted.
                if (screenList != null) {
                    moreList.clear();
                    moreList.addAll(screenList);
                }
                moreCList.clear();
                for (AuntFilterBean item : moreList) {
                    AuntsRequestBean.ConditionBean conditionBean = new AuntsRequestBean.ConditionBean();
                    conditionBean.setField(item.getField());
                    List<String> requestList = new ArrayList<>();
                    for (AuntFilterBean.DatasBean subItem : item.getDatas()) {
                        // Entries with a null value add nothing, so a group whose only selected
                        // entries lack a value produces no condition.
                        if (subItem.isSelect() && subItem.getValue() != null) {
                            requestList.add(subItem.getValue());
                        }
                    }
                    // Example: group field G with selected values g1 and g2 becomes condition
                    // G:[g1, g2]; groups with no selected value are left out entirely.
                    if (requestList.size() > 0) {
                        conditionBean.setValue(requestList);
                        moreCList.add(conditionBean);
                    }
                }
                // Only the colour of tv_more reflects the selection; its text is never changed.
                if (moreCList.size() > 0) {
                    tv_more.setTextColor(getAttachActivity().getResources().getColor(R.color.colorAccent));
                } else {
                    tv_more.setTextColor(getAttachActivity().getResources().getColor(R.color.grey_3));
                }
                setListRequest();
            }

            @Override
            public void onClearLister() {
                // Resets the flags on moreList's own objects. The popup was given a deep copy when
                // it opened, so this is what returns the fragment's state to no selection.
                for (AuntFilterBean item : moreList) {
                    for (AuntFilterBean.DatasBean subItem : item.getDatas()) {
                        subItem.setSelect(false);
                    }
                }
                tv_more.setTextColor(getAttachActivity().getResources().getColor(R.color.grey_3));
                moreCList.clear();
                setListRequest();
            }
        });
    }

    /**
     * Fetches every filter group in one call. The four named fields are routed to their own lists
     * and popups and removed from the response; whatever is left becomes the "more" popup's
     * groups.
     */
    private void loadAuntListOption() {
        addDisposable(EasyHttp.post(RequestApi.getAuntOptionsUrl())
                .execute(new SimpleCallBack<List<AuntFilterBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<AuntFilterBean> response) {
                        // A null or empty response leaves all filters untouched and posts nothing.
                        if (response != null && response.size() > 0) {
                            Iterator<AuntFilterBean> iterator = response.iterator();
                            while (iterator.hasNext()) {
                                AuntFilterBean item = iterator.next();
                                if ("auntServiceType".equals(item.getField())) {
                                    typeList.clear();
                                    typeList.addAll(item.getDatas());
                                    typeAdapter.notifyDataSetChanged();
                                    // The popup gets a deep copy, so ticking items inside it does
                                    // not change typeList. onSelected maps the result back by
                                    // label.
                                    typePopup.setList(FormatData.deepCopy(item.getDatas()));
                                    // Removing the group through the iterator keeps it out of
                                    // moreList. The insert below still runs on the removed item,
                                    // but the dedicated lists have already copied its entries into
                                    // their own ArrayLists and are not affected.
                                    iterator.remove();
                                }
                                if ("auntBirth".equals(item.getField())) {
                                    ageTypeList.clear();
                                    // Age, birthplace and education lists start with a label-only
                                    // entry, so it appears first in those popups. The service-type
                                    // list gets none here; ll_type prepends a different one to
                                    // each copy instead.
                                    ageTypeList.add(new AuntFilterBean.DatasBean("不限"));
                                    ageTypeList.addAll(item.getDatas());
                                    // The popup receives the list itself here; each click on
                                    // ll_age replaces it with a fresh deep copy before showing.
                                    agePopup.setList(ageTypeList);
                                    iterator.remove();
                                }
                                if ("auntBirthPlace".equals(item.getField())) {
                                    jgTypeList.clear();
                                    jgTypeList.add(new AuntFilterBean.DatasBean("不限"));
                                    jgTypeList.addAll(item.getDatas());
                                    jgPopup.setList(jgTypeList);
                                    iterator.remove();
                                }
                                if ("auntEducation".equals(item.getField())) {
                                    xlTypeList.clear();
                                    xlTypeList.add(new AuntFilterBean.DatasBean("不限"));
                                    xlTypeList.addAll(item.getDatas());
                                    xlPopup.setList(xlTypeList);
                                    iterator.remove();
                                }
                                // Runs for every group. Only the groups still left in the response
                                // keep the new index-0 entry into moreList.
                                item.getDatas().add(0, new AuntFilterBean.DatasBean("不限"));
                            }
                            moreList.clear();
                            moreList.addAll(response);
                            morePopup.setList(moreList);
                            // This posts only if loadTab has already set tabField; otherwise the
                            // filters wait for the next page change or filter action.
                            setListRequest();
                        }
                    }
                }));
    }

    @Override
    protected void initData() {
        // Both requests start at once, and neither waits for the other, so either may finish
        // first.
        loadTab();
        loadAuntListOption();
    }

    private void loadTab() {
        String json = "{\"modelName\": \"aunt\"}";
        addDisposable(EasyHttp.post(RequestApi.getAppAuthUrl())
                .upJson(json)
                .execute(new SimpleCallBack<AuntPermissionsBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AuntPermissionsBean response) {
                        if (response != null) {
                            // The response must have permissions and at least one tab; otherwise
                            // nothing changes and tabField stays unset, which keeps requests and
                            // search disabled.
                            if (response.getPermissions() != null && response.getTabs() != null && response.getTabs().size() > 0) {
                                mDataList.clear();
                                mDataList.addAll(response.getTabs());
                                permissions = response.getPermissions();
                                // A new adapter is built on the child fragment manager, with one
                                // AuntsListFragment per tab in mDataList order, so page index and
                                // title index match.
                                mPagerAdapter = new BaseFragmentAdapter<>(getChildFragmentManager());
                                for (AuntPermissionsBean.TabsBean tab : response.getTabs()) {
                                    AuntsListFragment auntsListFragment = new AuntsListFragment(tab.getValue(), permissions);
                                    mPagerAdapter.addFragment(auntsListFragment);
                                }
                                vp_pager.setAdapter(mPagerAdapter);
                                // Setting the offscreen limit to the page count keeps every tab's
                                // fragment alive rather than recreating it when the user swipes
                                // away.
                                vp_pager.setOffscreenPageLimit(mPagerAdapter.getCount());
                                commonNavigator.notifyDataSetChanged();
                                // The navigator is attached only after mDataList is filled, so it
                                // sees the real tab count; ViewPagerHelper.bind then keeps the
                                // indicator in step with pager scrolling.
                                magicIndicator.setNavigator(commonNavigator);
                                ViewPagerHelper.bind(magicIndicator, vp_pager);
                                // Matches the pager's starting page 0.
                                tabField = response.getTabs().get(0).getValue();
                            }
                        }
                    }
                }));
    }

    /**
     * Connects a popup to one filter: datasBeans is the source list, cList the condition list for
     * field, and textView shows either the selected labels or noSelect. The popup hands back its
     * own copies, so selection is carried over by matching labels, not object identity.
     */
    private MultiSelectPopupWindow setPopup(List<AuntFilterBean.DatasBean> datasBeans, List<AuntsRequestBean.ConditionBean> cList, String field, TextView textView, String noSelect) {
        MultiSelectPopupWindow multiSelectPopupWindow = new MultiSelectPopupWindow(getAttachActivity());
        multiSelectPopupWindow.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white_1a));
        multiSelectPopupWindow.setAlignBackground(true);
        multiSelectPopupWindow.setSelectListener(new MultiSelectPopupWindow.OnListener() {
            @Override
            public void onSelected(List<AuntFilterBean.DatasBean> screenList) {
                List<String> requestList = new ArrayList<>();
                StringBuffer stringBuffer = new StringBuffer();
                // Every source item is first cleared, then selected if any returned entry has the
                // same label. Example: source [X(value null), A("b", v1), B("c", v2)] with "b" and
                // "c" returned gives text "bc", requestList [v1, v2] and a single condition
                // field:[v1, v2]. If only X is returned, X is flagged but requestList stays empty,
                // so noSelect is shown.
                for (AuntFilterBean.DatasBean item : datasBeans) {
                    item.setSelect(false);
                    for (AuntFilterBean.DatasBean subItem : screenList) {
                        if (subItem.getLabel().equals(item.getLabel())) {
                            item.setSelect(true);
                            stringBuffer.append(item.getLabel());
                            if (item.getValue() != null) {
                                requestList.add(item.getValue());
                            }
                        }
                    }
                }
                // Only the service-type source list is also shown on screen (rv_type_list), so
                // only it needs a refresh here.
                if ("auntServiceType".equals(field)) {
                    typeAdapter.notifyDataSetChanged();
                }
                if (requestList.size() > 0) {
                    textView.setText(stringBuffer);
                    textView.setTextColor(getAttachActivity().getResources().getColor(R.color.colorAccent));
                } else {
                    textView.setText(noSelect);
                    textView.setTextColor(getAttachActivity().getResources().getColor(R.color.grey_3));
                }
                // Cleared and refilled every time, so the list never holds more than one condition
                // for this field.
                cList.clear();
                if (requestList.size() > 0) {
                    AuntsRequestBean.ConditionBean conditionBean = new AuntsRequestBean.ConditionBean(field, requestList);
                    cList.add(conditionBean);
                }

                setListRequest();
            }

            @Override
            public void onClearLister() {
                // Clearing resets the flags on the fragment's source items, not on the popup's
                // copy, then sends a request with this field's condition removed.
                for (AuntFilterBean.DatasBean item : datasBeans) {
                    item.setSelect(false);
                }
                if ("auntServiceType".equals(field)) {
                    typeAdapter.notifyDataSetChanged();
                }
                textView.setTextColor(getAttachActivity().getResources().getColor(R.color.grey_3));
                textView.setText(noSelect);
                cList.clear();
                setListRequest();
            }
        });
        return multiSelectPopupWindow;
    }

    /**
     * The handlers for the five filter buttons share one pattern. They do nothing if the popup is
     * already showing, and they collapse the app bar when goTop is false. After 350 ms they load a
     * fresh deep copy of the source list into the popup and show it anchored to the tapped view.
     */
    @OnClick({R.id.ll_xl, R.id.ll_jg, R.id.ll_age, R.id.ll_type, R.id.tv_search, R.id.ll_more, R.id.iv_add})
    public void onClickedView(View view) {
        switch (view.getId()) {
            // Both dialog actions open AddHouseKeeperActivity; the boolean isPublic extra is the
            // only difference between them.
            case R.id.iv_add:
                AddAuntDialog.Builder builder = new AddAuntDialog.Builder(getAttachActivity());
                builder.setListener(new AddAuntDialog.OnActionClickListener() {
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
            case R.id.ll_xl:
                if (!xlPopup.isShowing()) {
                    // A null goTop means no app bar state has been reported yet, and in that case
                    // the bar is left alone.
                    if (changeViewModel.getGoTop().getValue() != null) {
                        if (!changeViewModel.getGoTop().getValue()) {
                            appBarLayout.setExpanded(false);
                        }
                    }
                    postDelayed(() -> {
                        if (xlTypeList != null) {
                            // A new deep copy on every open means changes made in the popup and
                            // then dismissed without confirming never reach xlTypeList.
                            List<AuntFilterBean.DatasBean> copyList = FormatData.deepCopy(xlTypeList);
                            xlPopup.setList(copyList);
                        }
                        xlPopup.showPopupWindow(view);
                    }, 350);
                }

                break;
            case R.id.ll_jg:
                if (!jgPopup.isShowing()) {
                    if (changeViewModel.getGoTop().getValue() != null) {
                        if (!changeViewModel.getGoTop().getValue()) {
                            appBarLayout.setExpanded(false);
                        }
                    }
                    postDelayed(() -> {
                        if (jgTypeList != null) {
                            List<AuntFilterBean.DatasBean> copyList = FormatData.deepCopy(jgTypeList);
                            jgPopup.setList(copyList);
                        }
                        jgPopup.showPopupWindow(view);
                    }, 350);
                }
                break;
            case R.id.ll_age:
                if (!agePopup.isShowing()) {
                    if (changeViewModel.getGoTop().getValue() != null) {
                        if (!changeViewModel.getGoTop().getValue()) {
                            appBarLayout.setExpanded(false);
                        }
                    }
                    postDelayed(() -> {
                        if (ageTypeList != null) {
                            List<AuntFilterBean.DatasBean> copyList = FormatData.deepCopy(ageTypeList);
                            agePopup.setList(copyList);
                        }
                        agePopup.showPopupWindow(view);
                    }, 350);

                }
                break;
            case R.id.ll_type:
                if (!typePopup.isShowing()) {
                    if (changeViewModel.getGoTop().getValue() != null) {
                        if (!changeViewModel.getGoTop().getValue()) {
                            appBarLayout.setExpanded(false);
                        }
                    }
                    postDelayed(() -> {
                        if (typeList != null) {
                            List<AuntFilterBean.DatasBean> copyList = FormatData.deepCopy(typeList);
                            // The extra label-only entry exists only in the popup's copy. Because
                            // onSelected matches by label against typeList, choosing it flags
                            // nothing unless a typeList item has the same label.
                            copyList.add(0, new AuntFilterBean.DatasBean("全部"));
                            typePopup.setList(copyList);
                        }
                        typePopup.showPopupWindow(view);
                    }, 350);

                }
                break;
            case R.id.ll_more:
                if (!morePopup.isShowing()) {
                    if (changeViewModel.getGoTop().getValue() != null) {
                        if (!changeViewModel.getGoTop().getValue()) {
                            appBarLayout.setExpanded(false);
                        }
                    }
                    postDelayed(() -> {
                        if (moreList != null) {
                            // The copy goes to the popup, and on confirm onSelected replaces
                            // moreList's contents with the list the popup returns.
                            List<AuntFilterBean> copyList = FormatData.deepCopy(moreList);
                            morePopup.setList(copyList);
                        }
                        morePopup.showPopupWindow(view);
                    }, 350);
                }
                break;
            case R.id.tv_search:
                // Search needs both the selected tab value and the permissions, and both come from
                // a successful loadTab.
                if (TextUtils.isEmpty(tabField) || permissions == null) return;
                SearchHouseKeeperActivity.start(getAttachActivity(), tabField, permissions);
                break;
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's default for this fragment.
        return !super.isStatusBarEnabled();
    }

    /**
     * Builds a new request bean on every call and posts it on the default EventBus for its
     * AuntsRequestBean subscribers. The page size is fixed at 10.
     */
    private void setListRequest() {
        if (TextUtils.isEmpty(tabField)) return;
        requestBean = new AuntsRequestBean();
        requestBean.setPageSize(10);
        requestBean.setTabField(tabField);
        List<AuntsRequestBean.ConditionBean> cList = new ArrayList<>();
        // Conditions are appended in a fixed order: type, age, jg, xl, then more. Example:
        // tabField "t", type values [v1] and one more group G:[g1] give tabField "t" with
        // conditions [auntServiceType:[v1], G:[g1]].
        if (typeCList.size() > 0) {
            cList.addAll(typeCList);
        }
        if (ageCList.size() > 0) {
            cList.addAll(ageCList);
        }
        if (jgCList.size() > 0) {
            cList.addAll(jgCList);
        }
        if (xlCList.size() > 0) {
            cList.addAll(xlCList);
        }
        if (moreCList.size() > 0) {
            cList.addAll(moreCList);
        }
        requestBean.setCondition(cList);
        EventBus.getDefault().post(requestBean);
    }
}
