/*
 * Runs the main screen: a ViewPager of five fragments (recruit, aunts, customers, messages, me)
 * under a MagicIndicator tab bar drawn from a MainTabBean list kept in the same order as the pager
 * adapter. Three view models scoped to this activity carry tab state: MessageReadModel toggles the
 * dot on the message tab, ScrollChangeViewModel swaps the aunt tab into a "回顶部" (back to top) tab,
 * and tapping that tab writes to ScrollViewModel. initView also starts the IM websocket through
 * IMManager and reposts each received message on EventBus. Key events go to the current fragment
 * first, and activity results reach every fragment, nested ones included.
 */
package com.privedex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hjq.base.BaseFragmentAdapter;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.helper.ActivityStackManager;
import com.privedex.app.http.bean.ImReceiveBean;
import com.privedex.app.http.bean.MainTabBean;
import com.privedex.app.http.bean.MessageReadModel;
import com.privedex.app.http.bean.ScrollChangeViewModel;
import com.privedex.app.http.bean.ScrollViewModel;
import com.privedex.app.other.AppConfig;
import com.privedex.app.other.KeyboardWatcher;
import com.privedex.app.ui.fragment.AuntsFragment;
import com.privedex.app.ui.fragment.MessageFragment;
import com.privedex.app.ui.fragment.NewCustomerFragment;
import com.privedex.app.ui.fragment.NewMeFragment;
import com.privedex.app.ui.fragment.RecruitFragment;
import com.privedex.app.util.IMManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;

/**
 *  主界面
 */
public class MainActivity extends XBaseActivity implements KeyboardWatcher.SoftKeyboardStateListener {

    @BindView(R.id.vp_home_pager)
    ViewPager mViewPager;
    /**
     * Holds the five page fragments in tab order, so position n here matches tabBeans index n.
     */
    private BaseFragmentAdapter<XBaseFragment> mPAdapter;

    /**
     * Index 1 is the aunt tab, whose title and icon are rewritten at runtime; index 3 is the
     * message tab, whose dot follows MessageReadModel.
     */
    List<MainTabBean> tabBeans = new ArrayList<>();
    //定义magicindicator
    @BindView(R.id.mi_indicator) MagicIndicator mi_indicator;
    private CommonNavigator commonNavigator;
    /**
     * These three models come from ViewModelProvider(this), so any caller asking with this
     * activity as owner gets the same instances.
     */
    ScrollViewModel scrollViewModel;
    ScrollChangeViewModel changeViewModel;
    MessageReadModel messageReadModel;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        KeyboardWatcher.with(this).setListener(this);
        changeViewModel = new ViewModelProvider(this).get(ScrollChangeViewModel.class);
        scrollViewModel = new ViewModelProvider(this).get(ScrollViewModel.class);
        messageReadModel = new ViewModelProvider(this).get(MessageReadModel.class);
        // Reads tabBeans index 3 and commonNavigator, which are only filled and assigned further
        // down in initView, so no value may be delivered before initView finishes.
        messageReadModel.getMsgRead().observe(MainActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                tabBeans.get(3).setRead(aBoolean);
                commonNavigator.notifyDataSetChanged();
            }
        });
        changeViewModel.getGoTop().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == true) {
                    tabBeans.get(1).setTitle("回顶部");
                    tabBeans.get(1).setSelectImg(R.mipmap.ic_go_top);
                    commonNavigator.notifyDataSetChanged();
                } else {
                    // Renames only when the tab is not already "阿姨", which avoids a needless
                    // navigator redraw each time false is posted again.
                    if (!"阿姨".equals(tabBeans.get(1).getTitle())) {
                        tabBeans.get(1).setSelectImg(R.mipmap.tab_ico_aunt);
                        tabBeans.get(1).setTitle("阿姨");
                        commonNavigator.notifyDataSetChanged();
                    }
                }
            }
        });

        mPAdapter = new BaseFragmentAdapter<>(this);

        mPAdapter.addFragment(RecruitFragment.newInstance());
        tabBeans.add(new MainTabBean("我要招聘", R.mipmap.ic_recruit, R.mipmap.ic_recruit_off));

        mPAdapter.addFragment(AuntsFragment.newInstance());
        tabBeans.add(new MainTabBean("阿姨", R.mipmap.tab_ico_aunt, R.mipmap.tab_ico_aunt_off));

        mPAdapter.addFragment(NewCustomerFragment.newInstance());
        tabBeans.add(new MainTabBean("客户", R.mipmap.ic_home_customer, R.mipmap.ic_home_customer_off));

        mPAdapter.addFragment(MessageFragment.newInstance());
        tabBeans.add(new MainTabBean("消息", R.mipmap.ic_message_tab, R.mipmap.ic_message_tab_off));

        mPAdapter.addFragment(NewMeFragment.newInstance());
        tabBeans.add(new MainTabBean("我的", R.mipmap.ic_home_me, R.mipmap.ic_home_me_off));

        mViewPager.setAdapter(mPAdapter);
        // A limit equal to the page count (5) keeps every page fragment alive while switching
        // tabs, so their state is never dropped.
        mViewPager.setOffscreenPageLimit(mPAdapter.getCount());

        //构建CommonNavigator
        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the five titles evenly across the bar's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // Inflated with no parent and then handed to the CommonPagerTitleView as its
                // content.
                View itemView = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout_2, null);
                //找到布局的id
                final ImageView titleImg = itemView.findViewById(R.id.title_img);
                final TextView titleText = itemView.findViewById(R.id.title_text);

                //关联数据
                titleImg.setImageResource(tabBeans.get(index).getDeselectImg());
                titleText.setText(tabBeans.get(index).getTitle());
                titleView.setContentView(itemView);
                final View v_point = itemView.findViewById(R.id.v_point);
                // The dot is shown when the tab bean's read flag is true and hidden otherwise;
                // notifyDataSetChanged rebuilds these views, so a change made through the message
                // observer shows up here.
                if (tabBeans.get(index).isRead()) {
                    v_point.setVisibility(View.VISIBLE);
                } else {
                    v_point.setVisibility(View.GONE);
                }
                //添加状态切换的监听回调
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The parameter index shadows the outer one. Example: selecting tab 1
                        // while goTop holds true sets its bean to "回顶部" with the go-top icon;
                        // selecting it with goTop false or null, or selecting any other tab,
                        // resets tab 1's bean to "阿姨".
                        if (index == 1 && changeViewModel.getGoTop().getValue() != null && changeViewModel.getGoTop().getValue()) {
                            tabBeans.get(1).setSelectImg(R.mipmap.ic_go_top);
                            tabBeans.get(1).setTitle("回顶部");
                        } else {
                            tabBeans.get(1).setSelectImg(R.mipmap.tab_ico_aunt);
                            tabBeans.get(1).setTitle("阿姨");
                        }
                        titleText.setText(tabBeans.get(index).getTitle());
                        // Tab 0 is drawn in red_e5 when selected, every other tab in colorAccent.
                        titleText.setTextColor(getResources().getColor(index == 0 ? R.color.red_e5 : R.color.colorAccent));
                        titleImg.setImageResource(tabBeans.get(index).getSelectImg());
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setText(tabBeans.get(index).getTitle());
                        titleText.setTextColor(getResources().getColor(R.color.grey_9));
                        titleImg.setImageResource(tabBeans.get(index).getDeselectImg());
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                //添加点击回调
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The check compares the title text, so it only fires while the goTop
                        // observer or onSelected has put "回顶部" on tab 1; then ScrollViewModel is
                        // told to scroll before the pager moves, which leaves it in place if tab 1
                        // is already current.
                        if (index == 1 && "回顶部".equals(tabBeans.get(1).getTitle())) {
                            scrollViewModel.getIsScroll().setValue(true);
                        }
                        mViewPager.setCurrentItem(index);
                    }
                });

                return titleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator line is drawn under the titles; selection is
                // shown only by the title colour and icon.
                return null;
            }
        });
        // Must follow setAdapter on the navigator so the indicator has its title views to show.
        mi_indicator.setNavigator(commonNavigator);
        //绑定viewPager
        ViewPagerHelper.bind(mi_indicator, mViewPager);
        Log.e("IMManager", AppConfig.getImUrl() + "?utype=teacher&uid=" + XHomeApplication.getInstance().getMyUserId() + "&name=" + XHomeApplication.getInstance().getUserName());
        // The connect URL is the IM base URL plus query fields utype=teacher, the user id and the
        // user name, and it is set before startConnect opens the socket.
        IMManager.getInstance().setConnectUrl(AppConfig.getImUrl() + "?utype=teacher&uid=" + XHomeApplication.getInstance().getMyUserId() + "&name=" + XHomeApplication.getInstance().getUserName());
        IMManager.getInstance().startConnect();
        IMManager.getInstance().setSocketStatListener(new IMManager.WebSocketStatListener() {
            @Override
            public void connectError(Exception ex) {
            }

            @Override
            public void connectSuccess(ServerHandshake serverHandshake) {
            }

            @Override
            public void connectClose(int code, String reason, boolean remote) {
            }

            @Override
            public void receiveMessage(ImReceiveBean msg) {
                // A non-null message is posted twice: first the string "msg_list_refresh" so list
                // subscribers reload, then the bean itself for subscribers of ImReceiveBean.
                if (msg != null) {
                    EventBus.getDefault().post("msg_list_refresh");
                    EventBus.getDefault().post(msg);
                }
            }
        });
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Hides the bottom tab bar while the soft keyboard is up so it does not ride above the
        // keyboard; it returns when the keyboard closes.
        mi_indicator.setVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        mi_indicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isSwipeEnable() {
        // Reports false to the base activity, turning off its swipe handling on this screen.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment on screen gets the key first; only if it returns false does the activity's
        // default handling run.
        if (mPAdapter.getCurrentFragment().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 移动到后台
        moveTaskToBack(false);
        // Back never finishes this screen directly: the task goes to the background, and 300 ms
        // later ActivityStackManager finishes every activity in its stack.
        postDelayed(() -> {
            // 销毁掉所有的界面
            ActivityStackManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter before the base onDestroy releases the pager's hold on its
        // fragments.
        mViewPager.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment attached to the activity, plus each of their descendants through
        // handleResult, receives the same request code, result code and data.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    /**
     * 处理回调结果
     * 递归调用，对所有子 Fragment 生效
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Depth-first: the fragment itself is called, then each non-null child fragment
        // recursively, so a result reaches fragments nested at any depth.
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        for (int i = 0; i < childFragment.size(); i++) {
            Fragment f = childFragment.get(i);
            if (f != null) {
                handleResult(f, requestCode, resultCode, data);
            }
        }
    }
}
