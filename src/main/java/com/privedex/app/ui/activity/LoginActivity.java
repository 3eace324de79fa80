/*
 * Runs the phone-number login screen, which offers three ways in: password, SMS code and a WeChat
 * authorization code. Opening the screen clears stored preferences and closes the IM socket. A
 * reactive check enables the login button only while the phone, secret and agreement checkbox are
 * all valid. Both manual logins and the WeChat response, which arrives as an EventBus event, go
 * through loginRequest. A successful login saves the token, then requestUserInfo stores the
 * profile, posts a sticky LoginEvent and opens MainActivity.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.RegexEditText;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.LoginBean;
import com.privedex.app.http.bean.LoginErrBean;
import com.privedex.app.http.bean.LoginEvent;
import com.privedex.app.http.bean.LoginRequest;
import com.privedex.app.http.bean.SmsCodeBean;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.ui.dialog.MessageDialog;
import com.privedex.app.util.IMManager;
import com.privedex.app.util.MyClickableSpan;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends XBaseActivity {

    @BindView(R.id.ret_phone)
    RegexEditText ret_phone;
    @BindView(R.id.ret_pwd)
    ClearEditText ret_pwd;
    @BindView(R.id.cb_check)
    CheckBox cb_check;
    @BindView(R.id.btn_login)
    AppCompatButton btn_login;
    @BindView(R.id.cv_countdown)
    CountdownView cv_countdown;
    @BindView(R.id.tv_xy)
    TextView tv_xy;
    @BindView(R.id.tv_login_way)
    TextView tv_login_way;
    /**
     * True means password mode and false means SMS-code mode. The validity lambda, the mode toggle
     * and loginRequest all read it to decide how ret_pwd is interpreted.
     */
    boolean isPwd = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Registered here so that wxAuthAction can receive the WeChat auth response. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Entering the login screen drops any previously stored session data and closes the IM
        // connection, so that no earlier user's state survives into the new login.
        XHomeApplication.getInstance().clearPreferenceValue();
        IMManager.getInstance().destroySocket();
        SpannableString ss = new SpannableString("我已同意并同意阿姨通平台用户协议和隐私协议");
        // The string has 21 characters. Indices 12 to 15 (end 16 is exclusive) form the first
        // agreement title, and 17 to 20 form the second. Index 16 is the joining character and
        // stays unstyled.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The two clickable spans get indexes 0 and 1, so MyClickableSpan can tell which agreement
        // was tapped.
        ss.setSpan(new MyClickableSpan(this, 0), 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 17, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MyClickableSpan(this, 1), 17, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_xy.setText(ss);
        // Without LinkMovementMethod, the clickable spans would be drawn but would not respond to
        // taps.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());
        // combineLatest re-evaluates on every change to any of the three sources. The rxbinding
        // sources emit their current value on subscribe, so the button state is correct from the
        // start. For example, phone "13800000000" (11 chars), password "a" and checked gives
        // enabled. A 10-digit phone or an unchecked box gives disabled.
        disposable = Observable.combineLatest(
                RxTextView.textChanges(ret_phone),
                RxTextView.textChanges(ret_pwd),
                RxCompoundButton.checkedChanges(cb_check), (phone, pwd, aBoolean) -> {
                    // The lambda reads the views directly rather than its arguments. Only the
                    // length is checked: any 11 characters pass.
                    boolean isPhone = !TextUtils.isEmpty(ret_phone.getText()) && ret_phone.getText().toString().length() == 11;
                    boolean flag;
                    // Both branches reduce to "ret_pwd is non-empty". The mode only affects what
                    // the field holds, not this rule.
                    if (isPwd) {
                        flag = !TextUtils.isEmpty(ret_pwd.getText()) && ret_pwd.getText().toString().length() > 0;
                    } else {
                        flag = !TextUtils.isEmpty(ret_pwd.getText());
                    }
                    return isPhone && flag && aBoolean;
                })
                .subscribe(aBoolean -> btn_login.setEnabled(aBoolean));
    }

    @Override
    protected void initData() {

    }

    Disposable disposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This covers only the combineLatest subscription. The HTTP calls are handed to
        // addDisposable instead.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    @OnClick({R.id.cv_countdown, R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_register, R.id.tv_login_way, R.id.tv_wx_login})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cv_countdown:
                // The phone is checked client-side before requesting a code, so an empty number or
                // one that is not 11 characters never reaches the server.
                if (TextUtils.isEmpty(ret_phone.getText())) {
                    toast("请输入手机号");
                    return;
                }
                if (ret_phone.getText().toString().length() != 11) {
                    toast("请输入正确的手机号");
                    return;
                }
                addDisposable(EasyHttp.post(RequestApi.getSmsCodeUrl())
                        .params("mobile", ret_phone.getText().toString()).execute(new SimpleCallBack<SmsCodeBean>() {
                            @Override
                            public void onError(ApiException e) {
                                toast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(SmsCodeBean data) {
                                // A null body is ignored silently. A non-zero code shows the
                                // server's message and leaves the countdown idle, so the user can
                                // retry right away.
                                if (data != null) {
                                    if (data.getCode() == 0) {
                                        toast(R.string.common_code_send_hint);
                                        // The countdown starts only after the server confirms the
                                        // send with code 0.
                                        cv_countdown.start();
                                    } else {
                                        toast(data.getMsg());
                                    }
                                }
                            }
                        }));
                break;
            case R.id.btn_login:
                // A null auth code selects phone login, either by password or by SMS code
                // depending on isPwd.
                loginRequest(null);
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_wx_login:
                if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                    ThirdManager.getInstance().loginToWx();
                } else {
                    toast("未安装微信或微信版本不支持");
                }
                break;
            case R.id.tv_forget_pwd:
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.tv_login_way:
                // Each switch clears ret_pwd, which also re-fires the button-enable check, so a
                // value typed in one mode is never submitted as the other.
                if (isPwd) {
                    isPwd = false;
                    tv_login_way.setText("账号密码登录");
                    tv_login_way.setTextColor(getResources().getColor(R.color.red_f5));
                    tv_login_way.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_sj_pwd), null, null);
                    ret_pwd.setText("");
                    ret_pwd.setHint("请输入验证码");
                    ret_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                    cv_countdown.setVisibility(View.VISIBLE);
                    // Code mode accepts numbers only, up to 6 characters, and shows the countdown
                    // button used to request the code.
                    ret_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                } else {
                    isPwd = true;
                    tv_login_way.setText("手机验证码登录");
                    tv_login_way.setTextColor(getResources().getColor(R.color.colorAccent));
                    tv_login_way.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_sj_code), null, null);
                    ret_pwd.setText("");
                    ret_pwd.setHint("请输入账号密码");
                    // Password mode restricts keys to the characters in the pwd_setting resource,
                    // uses masked text, caps length at 16 and hides the countdown.
                    ret_pwd.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.pwd_setting)));
                    ret_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    cv_countdown.setVisibility(View.GONE);
                    ret_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                }
                break;
        }
    }

    private void loginRequest(String authCode) {
        LoginRequest loginRequest = new LoginRequest();
        // Login mode is 3 on every path. Only the login type varies: 1 is password, 2 is SMS code
        // and 3 is WeChat code.
        loginRequest.setLoginMode(3);
        // A non-empty authCode means the call came from wxAuthAction. In that case the phone field
        // is not sent at all.
        if (!TextUtils.isEmpty(authCode)) {
            loginRequest.setLoginType(3);
            loginRequest.setAppType("xhomeAndroidApp");
            loginRequest.setCode(authCode);
        } else {
            loginRequest.setMobile(ret_phone.getText().toString());
            if (isPwd) {
                loginRequest.setLoginType(1);
                loginRequest.setPassword(ret_pwd.getText().toString());
            } else {
                loginRequest.setLoginType(2);
                loginRequest.setSmsCode(ret_pwd.getText().toString());
            }
        }
        Gson gson = new Gson();
        String content = gson.toJson(loginRequest);
        addDisposable(EasyHttp.post(RequestApi.getLoginUrl())
                .upJson(content)
                .execute(new SimpleCallBack<LoginBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // An error body that parses into LoginErrBean is treated as an account
                        // awaiting audit. It opens RegisterAuditActivity with the audit fields and
                        // clears the task. A parse failure falls back to showing the error
                        // message.
                        if (!TextUtils.isEmpty(e.getErrJson())) {
                            try {
                                LoginErrBean errBean = new Gson().fromJson(e.getErrJson(), LoginErrBean.class);
                                if (errBean != null) {
                                    Intent intent = new Intent(LoginActivity.this, RegisterAuditActivity.class);
                                    intent.putExtra("auditState", errBean.getAuditState());
                                    intent.putExtra("companyName", errBean.getCompanyName());
                                    intent.putExtra("companyId", errBean.getCompanyId());
                                    intent.putExtra("userId", errBean.getUserId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                toast(e.getMessage());
                            }
                        } else {
                            toast(e.getMessage());
                        }
                        // This check runs independently of the branch above. When the server's
                        // message equals this exact text, a dialog offers to go to registration.
                        // Cancel just closes it.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("手机号码不正确")) {
                            new MessageDialog.Builder(LoginActivity.this)
                                    .setNoTitle()
                                    .setMessage("该手机号还未注册\n立即前往注册")
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            startActivity(RegisterActivity.class);
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onSuccess(LoginBean data) {
                        if (data != null) {
                            // The token is saved before the profile request is made, and
                            // requestUserInfo receives the whole LoginBean so it can store the
                            // remaining ids.
                            XHomeApplication.getInstance().saveToken(data.getToken());
                            requestUserInfo(data);
                        }
                    }
                }));
    }

    @Subscribe
    public void wxAuthAction(SendAuth.Resp resp) {
        // A response without a code is ignored, so no login request is sent.
        if (TextUtils.isEmpty(resp.code)) {
            return;
        }
        loginRequest(resp.code);
    }

    private void requestUserInfo(LoginBean loginBean) {
        addDisposable(EasyHttp.post(RequestApi.getUserInfoUrl()).execute(new SimpleCallBack<UserInfoBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(UserInfoBean data) {
                // Data is stored only when both the profile and the login response are present and
                // the token is non-empty. When data is non-null but the token is empty, nothing is
                // stored, no navigation happens and no toast is shown.
                if (data != null && loginBean != null) {
                    if (!TextUtils.isEmpty(loginBean.getToken())) {
                        XHomeApplication.getInstance().saveDptId(loginBean.getDptId());
                        XHomeApplication.getInstance().saveMyUserId(loginBean.getUserId());
                        XHomeApplication.getInstance().saveUserName(loginBean.getContact());
                        XHomeApplication.getInstance().saveCompanyId(data.getCompanyId());
                        XHomeApplication.getInstance().saveUser(new Gson().toJson(data));
                        // The admin flag is set to true on the first role whose key matches. This
                        // method never writes false.
                        if (data.getRoles() != null && data.getRoles().size() > 0) {
                            for (UserInfoBean.RolesBean rolesBean : data.getRoles()) {
                                if ("AGENCY_ADMIN".equals(rolesBean.getRoleKey())) {
                                    XHomeApplication.getInstance().saveIsAdmin(true);
                                    break;
                                }
                            }
                        }
                        // The event is posted sticky so that subscribers registering after
                        // MainActivity starts still receive it. finish() then removes the login
                        // screen from the back stack.
                        EventBus.getDefault().postSticky(new LoginEvent(true));
                        startActivity(MainActivity.class);
                        finish();
                    }
                } else {
                    toast("登录失败");
                }
            }
        }));
    }
}
