package com.privedex.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.LoginEvent;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.ui.activity.CompanyInfoActivity;
import com.privedex.app.ui.activity.ContactServiceActivity;
import com.privedex.app.ui.activity.DepartmentManageActivity;
import com.privedex.app.ui.activity.FeedbackActivity;
import com.privedex.app.ui.activity.LoginLogActivity;
import com.privedex.app.ui.activity.MainActivity;
import com.privedex.app.ui.activity.RoleManageActivity;
import com.privedex.app.ui.activity.UserInfoActivity;
import com.privedex.app.ui.activity.UserManageActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends XBaseFragment<MainActivity> {

    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    UserInfoBean userInfoBean;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists. Registering also delivers any pending sticky LoginEvent at once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(getAttachActivity(), v_bar);
        requestUserInfo();
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base value. The top padding comes from v_bar via setTitleBar
        // instead.
        return !super.isStatusBarEnabled();
    }

    @OnClick({R.id.rl_user, R.id.ll_company, R.id.ll_login_log, R.id.ll_yj, R.id.ll_role_manage, R.id.ll_bm_manage, R.id.ll_user_manage, R.id.ll_kf})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_user:
                // Taps do nothing until the first successful fetch has set userInfoBean.
                if (userInfoBean != null) {
                    Intent intent = new Intent(getAttachActivity(), UserInfoActivity.class);
                    intent.putExtra("user_info", userInfoBean);
                    intent.putExtra("userType", userInfoBean.getUserType());
                    intent.putExtra("isMe", true);
                    startActivity(intent);
                }

                break;
            case R.id.ll_company:
                // The company screen needs a company, so users without one stay here.
                if (userInfoBean != null && userInfoBean.getCompany() != null) {
                    Intent intent = new Intent(getAttachActivity(), CompanyInfoActivity.class);
                    intent.putExtra("company", userInfoBean.getCompany());
                    startActivity(intent);
                }

                break;
            case R.id.ll_login_log:
                startActivity(LoginLogActivity.class);
                break;
            case R.id.ll_yj:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.ll_role_manage:
                startActivity(RoleManageActivity.class);
                break;
            case R.id.ll_bm_manage:
                startActivity(DepartmentManageActivity.class);
                break;
            case R.id.ll_user_manage:
                if (userInfoBean != null) {
                    Intent intent = new Intent(getAttachActivity(), UserManageActivity.class);
                    intent.putExtra("userType", userInfoBean.getUserType());
                    startActivity(intent);
                }
                break;
            case R.id.ll_kf:
                // Opens the dialer with the customer service number
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + ContactServiceActivity.SERVICE_PHONE);
                    intent.setData(data);
                    // ACTION_DIAL only fills in the number and needs no call permission. If no app
                    // can handle it, startActivity throws and the exception is swallowed.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    private void requestUserInfo() {
        addDisposable(EasyHttp.post(RequestApi.getUserInfoUrl())
                .execute(new SimpleCallBack<UserInfoBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Errors only show a toast; fields already shown keep their old values.
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfoBean userInfo) {
                        // A null body is ignored and the previous userInfoBean stays in place.
                        if (userInfo != null) {
                            userInfoBean = userInfo;
                            // The ids, name and full user JSON are stored in the application
                            // before the UI is drawn, so the cached copy is updated even when
                            // setUI skips drawing.
                            XHomeApplication.getInstance().saveDptId(userInfo.getDptId());
                            XHomeApplication.getInstance().saveMyUserId(userInfo.getUserId());
                            XHomeApplication.getInstance().saveCompanyId(userInfo.getCompanyId());
                            XHomeApplication.getInstance().saveUserName(userInfo.getContact());
                            Gson gson = new Gson();
                            XHomeApplication.getInstance().saveUser(gson.toJson(userInfoBean));
                            setUI();
                        }
                    }
                }));
    }

    private void setUI() {
        // A response can arrive after the view is gone. Only the image view is checked, so the two
        // text views are assumed to be bound together with it.
        if (userInfoBean != null && iv_head_img != null) {
                GlideApp.with(MeFragment.this).load(RequestApi.getCompleteUrl(userInfoBean.getAvatarUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .error(R.mipmap.ic_m_head_img)
                        .placeholder(R.mipmap.ic_m_head_img)
                        .into(iv_head_img);
            tv_name.setText(userInfoBean.getContact());
            tv_phone.setText(userInfoBean.getMobile());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onEventMessage(LoginEvent message) {
        if (message != null && message.isLogin()){
            // Removing the sticky event stops it from being delivered again on a later
            // registration, which would repeat the fetch.
            EventBus.getDefault().removeStickyEvent(message);
            requestUserInfo();
        }
    }

    @Subscribe
    public void onUserRefresh(String msg){
        // Only these two strings trigger a refetch; any other String event is ignored.
        if (!TextUtils.isEmpty(msg) && ("refresh_user".equals(msg) || "pay_vip_success".equals(msg))){
            requestUserInfo();
        }
    }
}
