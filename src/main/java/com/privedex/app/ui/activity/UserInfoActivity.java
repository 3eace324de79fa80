/*
 * Shows a user's profile from the UserInfoBean passed in the launching intent, and lets the viewer
 * edit details, reset the password, view the login log, enable or disable the account, bind or
 * unbind WeChat, or log out. The "isMe" extra decides which rows are shown, and for another user's
 * profile the editing actions are allowed only when the "userType" extra is 1. Each EasyHttp
 * request updates the held bean on success, redraws the affected views and posts "refresh_user" on
 * EventBus. The activity registers on EventBus in initView and unregisters in onDestroy. While
 * registered it receives WeChat auth responses, which start binding, and replacement UserInfoBean
 * objects, which redraw the screen.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.helper.ActivityStackManager;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.BindWxBean;
import com.privedex.app.http.bean.RemoveWxBean;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.dialog.MessageDialog;
import com.privedex.app.ui.dialog.UserMenuPopupWindow;
import com.privedex.app.util.IMManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户信息页面
 */
public class UserInfoActivity extends XBaseActivity {
    /**
     * Views injected by ButterKnife from activity_user_info; all text and visibility on them is
     * set by setUI or by the request callbacks.
     */
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_role)
    TextView tv_role;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.v_bar)
    View v_bar;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.ll_statue)
    LinearLayout ll_statue;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_wx_bind)
    TextView tv_wx_bind;
    @BindView(R.id.tv_exit_login)
    TextView tv_exit_login;
    @BindView(R.id.tv_activation)
    TextView tv_activation;

    /**
     * Created in initView only after a bean has been read from the intent; it stays null when the
     * intent carries no "user_info".
     */
    UserMenuPopupWindow userMenuPopup;
    /**
     * The user being shown. The disable, bind and unbind callbacks change it in place, and
     * userRefreshEvent replaces it outright.
     */
    UserInfoBean userInfoBean;
    /**
     * True when the profile is the viewer's own. It is read from the "isMe" extra, defaulting to
     * false.
     */
    boolean isMe;
    /**
     * Read from the "userType" extra, defaulting to 0. Only the value 1 allows changing another
     * user's info, password or enabled state.
     */
    int userType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        // Registration comes before the early return below, so the unconditional unregister in
        // onDestroy always has a matching registration.
        EventBus.getDefault().register(this);

        userInfoBean = getIntent().getParcelableExtra("user_info");
        isMe = getIntent().getBooleanExtra("isMe", false);
        userType = getIntent().getIntExtra("userType", 0);
        ImmersionBar.setTitleBar(this, v_bar);

        // Without a bean the popup is never built and setUI never runs, so the layout keeps its
        // default contents.
        if (null == userInfoBean) return;

        userMenuPopup = new UserMenuPopupWindow(this);
        if (isMe) {
            // The forbid entry is hidden on one's own profile. For other users the popup gets the
            // inverse of isDisabled(), the same inversion the disable callback applies after a
            // change.
            userMenuPopup.setIsForbiddenVisibility(false);
            tv_title.setText("个人信息");
        } else {
            userMenuPopup.setIsForbiddenVisibility(true);
            userMenuPopup.setIsForbidden(!userInfoBean.isDisabled());
            tv_title.setText("用户详情");
        }
        userMenuPopup.setBackground(R.color.transparent);
        userMenuPopup.setOnLayoutListener(new UserMenuPopupWindow.OnLayoutListener() {
            @Override
            public void onReviseLayoutListener() {
                if (null != userInfoBean) {
                    Intent intent = new Intent(UserInfoActivity.this, ReviseInfoActivity.class);
                    intent.putExtra("userBean", userInfoBean);
                    intent.putExtra("isMe", isMe);
                    // Permission rule, repeated for the password menu entry and the tv_pwd_reset
                    // click: one's own profile is always editable; another user's only when
                    // userType is 1, otherwise a no-permission toast is shown.
                    if (isMe) {
                        startActivity(intent);
                    } else {
                        if (userType == 1) {
                            startActivity(intent);
                        } else {
                            toast("无修改权限");
                        }
                    }
                }
            }

            @Override
            public void onRevisePwdLayoutListener() {
                if (null != userInfoBean) {
                    Intent intent = new Intent(UserInfoActivity.this, ResetPwdActivity.class);
                    intent.putExtra("isMe", isMe);
                    intent.putExtra("userId", userInfoBean.getUserId());
                    if (isMe) {
                        startActivity(intent);
                    } else {
                        if (userType == 1) {
                            startActivity(intent);
                        } else {
                            toast("无修改权限");
                        }
                    }
                }
            }

            @Override
            public void onForbiddenLayoutListener() {
                setDialog();
            }
        });

        setUI();
    }

    /**
     * Asks for confirmation before toggling the account state, with wording chosen from the
     * current state. For example, with isDisabled() false the dialog asks whether to disable the
     * user, and confirming calls disableRequest(true).
     */
    private void setDialog() {
        if (null != userInfoBean) {
            if (userType != 1) {
                toast("无修改权限");
                return;
            }
            String title = "";
            String message = "";
            if (!userInfoBean.isDisabled()) {
                title = "确定禁用该用户？";
                message = "禁用后该用户将无法正常登录";
            } else {
                title = "确定启用该用户？";
                message = "启用后该用户恢复正常登录";
            }

            new MessageDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The state is read again at confirm time, so the request always asks
                            // for the opposite of what the bean holds then.
                            disableRequest(!userInfoBean.isDisabled());
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    }).show();
        }
    }

    /**
     * isValue is the requested disabled flag, sent as the string "true" or "false" in "edValue".
     * The user id is sent as a string through + "".
     */
    private void disableRequest(boolean isValue) {
        if (null == userInfoBean) return;
        addDisposable(EasyHttp.post(RequestApi.getEnOrDisableUserUrl())
                .params("edUserId", userInfoBean.getUserId() + "")
                .params("edValue", isValue + "")
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Only a non-null body counts as success. The bean, popup and screen are
                        // then updated locally without refetching, and "refresh_user" is posted
                        // for other subscribers. Example: isValue true shows the disabled toast,
                        // stores disabled=true, passes false to setIsForbidden and redraws the
                        // status row as disabled in red.
                        if (null != o) {
                            if (!isValue) {
                                toast("用户启用成功");
                            } else {
                                toast("用户禁用成功");
                            }
                            userInfoBean.setDisabled(isValue);
                            userMenuPopup.setIsForbidden(!isValue);
                            setUI();
                            EventBus.getDefault().post("refresh_user");
                        }
                    }
                }));
    }

    /**
     * Rebinds the views from the current bean. It is called from initView, after a successful
     * enable or disable, and on each UserInfoBean event.
     */
    private void setUI() {
        if (null != userInfoBean) {
            //头像
            GlideApp.with(this)
                    .load(RequestApi.getCompleteUrl(userInfoBean.getAvatarUrl()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.ic_m_head_img)
                    .placeholder(R.mipmap.ic_m_head_img)
                    .into(iv_head_img);
            tv_name.setText(userInfoBean.getContact());
            tv_phone.setText(userInfoBean.getMobile());

            // Role names are joined with commas, and the trailing comma is removed afterwards.
            // Example: roles "A" and "B" build "A,B," and then "A,B". With a null or empty role
            // list, tv_role keeps whatever text it already had.
            if (userInfoBean.getRoles() != null && userInfoBean.getRoles().size() > 0) {
                List<UserInfoBean.RolesBean> roles = userInfoBean.getRoles();
                StringBuilder stringBuilder = new StringBuilder();
                for (UserInfoBean.RolesBean bean : roles) {
                    stringBuilder.append(bean.getRoleName());
                    stringBuilder.append(",");

                }
                if(stringBuilder.length()>0){
                    stringBuilder.deleteCharAt(stringBuilder.length()-1);
                }
                tv_role.setText(stringBuilder);
            }

            // With no department, tv_company keeps its previous text.
            if (userInfoBean.getDepartment() != null) {
                tv_company.setText(userInfoBean.getDepartment().getDptName());
            }

            tv_time.setText(userInfoBean.getCreatedTime());

            // Own profile: the status row is hidden, and the WeChat row and logout button are
            // shown. Another user's profile: the reverse, with the status text coloured red when
            // disabled and green when enabled.
            if (isMe) { //个人
                ll_statue.setVisibility(View.GONE);
                v_line.setVisibility(View.VISIBLE);
                ll_wx.setVisibility(View.VISIBLE);
                // A bound account shows the WeChat nickname in dark grey. Otherwise the bind
                // prompt is shown in lighter grey, matching the unbind callback.
                if (userInfoBean.getWxUserInfo() != null) {
                    tv_wx_bind.setText(userInfoBean.getWxUserInfo().getNickName());
                    tv_wx_bind.setTextColor(getResources().getColor(R.color.grey_3));
                } else {
                    tv_wx_bind.setText("去绑定");
                    tv_wx_bind.setTextColor(getResources().getColor(R.color.grey_9));
                }
                tv_exit_login.setVisibility(View.VISIBLE);
            } else {
                ll_statue.setVisibility(View.VISIBLE);
                if (userInfoBean.isDisabled()) {
                    tv_status.setText("已禁用");
                    tv_status.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tv_status.setText("启用中");
                    tv_status.setTextColor(getResources().getColor(R.color.green_00));
                }
                v_line.setVisibility(View.GONE);
                ll_wx.setVisibility(View.GONE);
                tv_exit_login.setVisibility(View.GONE);


            }

        }
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.iv_back, R.id.tv_menu, R.id.tv_log, R.id.tv_wx_bind, R.id.tv_exit_login,R.id.tv_pwd_reset, R.id.tv_activation})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_menu:
                // The check stops the popup from being shown a second time while it is already
                // open.
                if (!userMenuPopup.isShowing()) {
                    userMenuPopup.showPopupWindow(view);
                }
                break;
            case R.id.tv_log:
                if (null != userInfoBean) {
                    Intent intent = new Intent(UserInfoActivity.this, UserLoginLogActivity.class);
                    intent.putExtra("userId", userInfoBean.getUserId());
                    intent.putExtra("userName", userInfoBean.getContact());
                    intent.putExtra("headImg", userInfoBean.getAvatarUrl());
                    startActivity(intent);
                }
                break;
            // When no WeChat account is linked, this only starts the WeChat login through
            // ThirdManager. The resulting code arrives later as a SendAuth.Resp event in
            // wxAuthAction. When an account is linked, a confirmation dialog leads to
            // removeBindWxRequest.
            case R.id.tv_wx_bind: //微信绑定
                if (null != userInfoBean) {
                    if (userInfoBean.getWxUserInfo() == null) {
                        if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                            ThirdManager.getInstance().loginToWx();//调用微信登录
                        } else {
                            toast("未安装微信或微信版本不支持");
                        }
                    } else {
                        new MessageDialog.Builder(this)
                                .setNoTitle()
                                .setMessage("是否解绑微信")
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        removeBindWxRequest();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                }).show();

                    }
                }
                break;
            // Logout clears the stored preferences and closes the IM socket. LoginActivity is
            // started before ActivityStackManager is asked to finish the stack, and
            // LoginActivity's class is passed to that call.
            case R.id.tv_exit_login: //退出登录
                XHomeApplication.getInstance().clearPreferenceValue();
                IMManager.getInstance().destroySocket();
                startActivity(new Intent(this, LoginActivity.class));
                ActivityStackManager.getInstance().finishAllActivities(LoginActivity.class);
                break;
            case R.id.tv_pwd_reset: //更改密码
                if (null != userInfoBean) {
                    Intent intent = new Intent(UserInfoActivity.this, ResetPwdActivity.class);
                    intent.putExtra("isMe", isMe);
                    intent.putExtra("userId", userInfoBean.getUserId());
                    if (isMe) {
                        startActivity(intent);
                    } else {
                        if (userType == 1) {
                            startActivity(intent);
                        } else {
                            toast("无修改权限");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the WeChat auth code with a fixed appType and the shown user's id. It relies on
     * userInfoBean being non-null; it is only reached through wxAuthAction. On success with WeChat
     * info, the info is stored in the bean and only the WeChat row is redrawn. No success toast is
     * shown, and a response without WeChat info changes nothing.
     */
    private void bindWxRequest(String code) {

        addDisposable(EasyHttp.post(RequestApi.getBindWxUserWebUrl())
                .params("code", code)
                .params("appType", "xhomeAndroidApp")
                .params("userId", userInfoBean.getUserId() + "")
                .execute(new SimpleCallBack<BindWxBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BindWxBean bindWxBean) {
                        if (null != bindWxBean) {
                            if (bindWxBean.getWxUserInfo() != null) {
                                userInfoBean.setWxUserInfo(bindWxBean.getWxUserInfo());
                                tv_wx_bind.setText(bindWxBean.getWxUserInfo().getNickName());
                                tv_wx_bind.setTextColor(getResources().getColor(R.color.grey_3));
                                EventBus.getDefault().post("refresh_user");
                            }

                        }
                    }
                }));
    }

    /**
     * Unbinds using the unionId of the linked WeChat account. It is only reached from the dialog
     * shown when getWxUserInfo() is non-null. Local state is cleared only when the response
     * reports isRemove() true.
     */
    private void removeBindWxRequest() {

        addDisposable(EasyHttp.post(RequestApi.getRemoveBindWxUserUrl())
                .params("unionId", userInfoBean.getWxUserInfo().getUnionId())
                .params("userId", userInfoBean.getUserId() + "")
                .execute(new SimpleCallBack<RemoveWxBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(RemoveWxBean removeWxBean) {
                        if (null != removeWxBean) {
                            if (removeWxBean.isRemove()) {
                                toast("微信解绑成功");
                                userInfoBean.setWxUserInfo(null);
                                tv_wx_bind.setText("去绑定");
                                tv_wx_bind.setTextColor(getResources().getColor(R.color.grey_9));
                                EventBus.getDefault().post("refresh_user");

                            }
                        }
                    }
                }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for each SendAuth.Resp posted on EventBus while this activity is registered.
     * TextUtils.isEmpty treats a null code as empty, so responses without a code are ignored.
     */
    @Subscribe
    public void wxAuthAction(SendAuth.Resp event) {
        if(TextUtils.isEmpty(event.code))return;
        bindWxRequest(event.code);
    }

    /**
     * A posted UserInfoBean replaces the shown one and the screen is redrawn. A null event is
     * ignored, and isMe and userType stay as they came from the intent.
     */
    @Subscribe
    public void userRefreshEvent(UserInfoBean eUser) {
        if (eUser != null) {
            userInfoBean = eUser;
            setUI();
        }
    }
}
