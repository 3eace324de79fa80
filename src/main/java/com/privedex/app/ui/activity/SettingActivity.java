/*
 * Loads the signed-in user's info on start, caches its identity fields and an admin flag in
 * XHomeApplication, and shows the avatar and name. The fetched bean then feeds the menu entries
 * that open user, user-management and company screens, which do nothing or open a bare screen
 * until it arrives. String events "refresh_user" and "pay_vip_success" on EventBus re-run the
 * fetch. EventBus registration in onCreate is paired with unregister in onDestroy.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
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
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.UserInfoBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description:我的
 */
public class SettingActivity extends XBaseActivity {

    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;

    @BindView(R.id.tv_name)
    TextView tv_name;

    /**
     * Null until the first successful fetch; the click handlers check it before using it.
     */
    UserInfoBean userInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in initView; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

        requestUserInfo();
    }

    private void requestUserInfo() {
        // POST with no body; a failure only shows the error message as a toast.
        addDisposable(EasyHttp.post(RequestApi.getUserInfoUrl())
                .execute(new SimpleCallBack<UserInfoBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfoBean userInfo) {
                        if (userInfo != null) {
                            userInfoBean = userInfo;
                            XHomeApplication.getInstance().saveDptId(userInfo.getDptId());
                            XHomeApplication.getInstance().saveMyUserId(userInfo.getUserId());
                            XHomeApplication.getInstance().saveUserName(userInfo.getContact());
                            XHomeApplication.getInstance().saveCompanyId(userInfo.getCompanyId());
                            // The whole bean is also saved as JSON alongside the single fields
                            // above.
                            XHomeApplication.getInstance().saveUser(new Gson().toJson(userInfoBean));
                            // Reset to false first so that a flag from an earlier fetch does not
                            // persist; it becomes true only if a role key equals AGENCY_ADMIN, and
                            // the loop stops at the first match.
                            XHomeApplication.getInstance().saveIsAdmin(false);
                            if (userInfo.getRoles() != null && userInfo.getRoles().size() > 0) {
                                for (UserInfoBean.RolesBean roles : userInfo.getRoles()) {
                                    if ("AGENCY_ADMIN".equals(roles.getRoleKey())) {
                                        XHomeApplication.getInstance().saveIsAdmin(true);
                                        break;
                                    }
                                }
                            }
                            // The avatar path goes through RequestApi.getCompleteUrl and is
                            // cropped to a circle; the default head image shows while loading and
                            // on error.
                            GlideApp.with(SettingActivity.this)
                                    .load(RequestApi.getCompleteUrl(userInfo.getAvatarUrl()))
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .error(R.mipmap.ic_m_head_img)
                                    .placeholder(R.mipmap.ic_m_head_img)
                                    .into(iv_head_img);
                            tv_name.setText(userInfo.getContact());


                        }
                    }
                }));
    }

    @OnClick({R.id.ll_role_manage, R.id.ll_user, R.id.ll_xy, R.id.ll_user_manage, R.id.ll_bm_manage, R.id.ll_company, R.id.ll_login_log})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_role_manage:
                startActivity(RoleManageActivity.class);
                break;
            case R.id.ll_user:
                // With info loaded, passes the bean, its userType and isMe=true; otherwise opens
                // the screen with no extras.
                if (userInfoBean != null) {
                    Intent intent = new Intent(this, UserInfoActivity.class);
                    intent.putExtra("user_info", userInfoBean);
                    intent.putExtra("userType", userInfoBean.getUserType());
                    intent.putExtra("isMe", true);
                    startActivity(intent);
                } else {
                    startActivity(UserInfoActivity.class);
                }
                break;
            case R.id.ll_xy:
                startActivity(UserXYActivity.class);
                break;
            case R.id.ll_bm_manage:
                startActivity(DepartmentManageActivity.class);
                break;
            case R.id.ll_user_manage:
                // Ignored until user info has loaded, since the screen needs the userType.
                if (userInfoBean != null) {
                    Intent intent = new Intent(this, UserManageActivity.class);
                    intent.putExtra("userType", userInfoBean.getUserType());
                    startActivity(intent);
                }
                break;
            case R.id.ll_company:
                // Also requires a company object on the user.
                if (userInfoBean != null && userInfoBean.getCompany() != null) {
                    Intent intent = new Intent(this, CompanyInfoActivity.class);
                    intent.putExtra("company", userInfoBean.getCompany());
                    startActivity(intent);
                }
                break;
            case R.id.ll_login_log:
                startActivity(FeedbackActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserRefresh(String event) {
        // Any other non-empty string is ignored, as are empty ones.
        if (!TextUtils.isEmpty(event)) {
            if ("refresh_user".equals(event) || "pay_vip_success".equals(event))
                requestUserInfo();
        }
    }
}
