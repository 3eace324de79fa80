/*
 * Hosts a four-tab form for adding or editing a housekeeper, one fragment per tab, and shares data
 * with those fragments through activity-scoped ViewModels. An existing record passed at launch is
 * put into the detail ViewModel and unlocks every tab; with no record, touches on tabs 1 to 3 are
 * swallowed with a hint until an AddAuntEvent arrives through EventBus. The option list is fetched
 * once and put into the condition ViewModel. Activity results are passed down to every fragment,
 * including nested ones.
 */
package com.privedex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseFragmentAdapter;
import com.hjq.widget.layout.NoScrollViewPager;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AddAuntEvent;
import com.privedex.app.http.bean.AuntConditionBean;
import com.privedex.app.http.bean.AuntConditionViewModel;
import com.privedex.app.http.bean.AuntDetailViewModel;
import com.privedex.app.http.bean.AuntsDetailBean;
import com.privedex.app.http.bean.EditAuntViewModel;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.ui.fragment.HKBaseInfoFragment;
import com.privedex.app.ui.fragment.HKImageAndVideoFragment;
import com.privedex.app.ui.fragment.HKOtherInfoFragment;
import com.privedex.app.ui.fragment.HKSkillsFragment;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.util.KeyboardUtils;

public class AddHouseKeeperActivity extends XBaseActivity implements View.OnTouchListener {
    /**
     * Read from the "isPublic" extra with a default of true; start never puts that extra, so
     * launches through start get true.
     */
    private boolean isPublic;
    EditAuntViewModel auntViewModel;
    AuntConditionViewModel conditionViewModel;
    AuntDetailViewModel detailViewModel;
    PermissionsBean permissionsBean;
    BaseFragmentAdapter<Fragment> mPagerAdapter;

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.tl_tab)
    TabLayout tl_tab;
    @BindView(R.id.vp_pager)
    NoScrollViewPager vp_pager;
    private String[] titles = {"基本信息","其他资料","工作技能","照片与视频"};
    /**
     * True means tabs 1 to 3 are locked against touch; it starts true for a new record and is
     * cleared when editing or by an event.
     */
    private boolean isClick = true;
    private String hintText = "请先保存基本信息";
    /**
     * Both extras are read back in initView; a null auntBean opens the screen in add mode.
     */
    public static void start(Context context, AuntsDetailBean auntBean, PermissionsBean permission) {
        Intent intent = new Intent(context, AddHouseKeeperActivity.class);
        intent.putExtra("auntBean",auntBean);
        intent.putExtra("permission",permission);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_house_keeper;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so events are only handled while the
        // activity exists.
        EventBus.getDefault().register(this);
        isPublic = getIntent().getBooleanExtra("isPublic",true);
        permissionsBean = getIntent().getParcelableExtra("permission");
        AuntsDetailBean auntBean = getIntent().getParcelableExtra("auntBean");
        // Providers keyed on this activity give the same ViewModel instances to any fragment that
        // asks the activity for them.
        auntViewModel = new ViewModelProvider(this).get(EditAuntViewModel.class);
        conditionViewModel = new ViewModelProvider(this).get(AuntConditionViewModel.class);
        detailViewModel = new ViewModelProvider(this).get(AuntDetailViewModel.class);
        if(auntBean!=null){
            // Only the edit path fills the detail ViewModel, so fragments see no value in add
            // mode.
            detailViewModel.getDetailData().setValue(auntBean);
            tb_t.setTitle("编辑家政员");
            // Editing an existing record needs no prior save, so the other tabs are unlocked at
            // once.
            isClick = false;
        }else {
            tb_t.setTitle("添加家政员");
        }
        mPagerAdapter = new BaseFragmentAdapter<>(this, titles);
        HKBaseInfoFragment fragment = new HKBaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPublic",isPublic);
        bundle.putParcelable("permission",permissionsBean);
        fragment.setArguments(bundle);
        mPagerAdapter.addFragment(fragment);

        HKOtherInfoFragment otherInfoFragment = new HKOtherInfoFragment();
        mPagerAdapter.addFragment(otherInfoFragment);
        HKSkillsFragment skillsFragment = new HKSkillsFragment();
        mPagerAdapter.addFragment(skillsFragment);
        HKImageAndVideoFragment imageAndVideoFragment = new HKImageAndVideoFragment();
        mPagerAdapter.addFragment(imageAndVideoFragment);

        vp_pager.setAdapter(mPagerAdapter);
        // Keeping all pages alive stops the pager from destroying fragments and losing form input
        // when switching tabs.
        vp_pager.setOffscreenPageLimit(mPagerAdapter.getCount());
        tl_tab.setupWithViewPager(vp_pager);
        // Starting at 1 leaves the first tab untagged and without a listener, so it is always
        // reachable; onTouch relies on every view it receives having an int tag.
        for (int i=1;i<titles.length;i++){
            TabLayout.Tab tab = tl_tab.getTabAt(i);
            if(tab != null){
                tab.view.setTag(i);
                tab.view.setOnTouchListener(this);
            }
        }
        tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Closes the soft keyboard on each tab change so it does not stay over the next
                // page.
                if(KeyboardUtils.isOpen()){
                    KeyboardUtils.close(AddHouseKeeperActivity.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        addDisposable(EasyHttp.post(RequestApi.getAuntOptionsUrl())
                .execute(new SimpleCallBack<List<AuntConditionBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<AuntConditionBean> auntConditionBeans) {
                        // A null or empty response leaves the condition LiveData unchanged, so
                        // observers get no update.
                        if(auntConditionBeans!=null && auntConditionBeans.size()>0){
                            conditionViewModel.getConditionData().setValue(auntConditionBeans);
                        }
                    }
                }));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int position = (int) view.getTag();
        // Only tabs 1 to 3 are tagged, so for tagged views this check always passes.
        if(position ==1 || position ==2 || position ==3){
            if(isClick){
                toast(hintText);
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment list is fetched again on each pass instead of being cached.
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            Fragment fragment = fragmentManager.getFragments().get(i);
            // 解决 Fragment 嵌套 Fragment 无法接收到 onActivityResult 的问题
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Walks depth-first: the fragment gets the result before any of its child fragments, down to
     * any nesting depth.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
            if (childFragment != null) {
                handleResult(childFragment, requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which matches the register call made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onActionEvent(AddAuntEvent event){
        if(event!=null){
            // A position of -1 only changes the hint shown on locked tabs; any other value selects
            // that tab in code, which does not go through onTouch and so works while tabs are
            // locked.
            if(event.getPosition()==-1){
                hintText = "必填项还未填写完整";
            }else {
                tl_tab.getTabAt(event.getPosition()).select();
            }
            // The lock always follows the event, e.g. position 1 with isClick false selects the
            // second tab and unlocks tabs 1 to 3.
            isClick = event.isClick();
        }

    }
}
