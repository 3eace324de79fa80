/*
 * Resets a forgotten password using a phone number, an SMS code and a new password typed twice.
 * initView ties the four input fields to the submit button, so the button is enabled only while
 * every field passes its length rule. Tapping the countdown view checks the phone number, then
 * requests an SMS code and starts the countdown only when the server reports success. Submitting
 * first checks that both passwords match, then posts mobile, smsCode and newPassword and closes
 * the screen on a non-null reply. Each request is registered through addDisposable.
 */
package com.privedex.app.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.ForgetPwdBean;
import com.privedex.app.http.bean.SmsCodeBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * <pre>
 * desc   : 忘记密码
 * </pre>
 */
public class ForgetPwdActivity extends XBaseActivity {
    @BindView(R.id.cv_countdown)
    CountdownView cv_countdown;
    @BindView(R.id.btn_submit)
    AppCompatButton btn_submit;
    @BindView(R.id.cet_code)
    ClearEditText cet_code;
    @BindView(R.id.cet_phone)
    ClearEditText cet_phone;
    @BindView(R.id.cet_pwd)
    ClearEditText cet_pwd;
    @BindView(R.id.cet_reset_pwd)
    ClearEditText cet_reset_pwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        //表单验证
        addDisposable(Observable.combineLatest(
                RxTextView.textChanges(cet_phone).skip(1),
                RxTextView.textChanges(cet_code).skip(1),
                RxTextView.textChanges(cet_pwd).skip(1),
                RxTextView.textChanges(cet_reset_pwd).skip(1),
                (phone, code, pwd, rpwd) -> {
                    // The fields are read directly rather than through the lambda arguments. For
                    // example, "13800000000" is 11 characters and passes, while any other length
                    // fails. Passwords need more than 5 characters, so "abc123" passes and "abc12"
                    // fails.
                    boolean isPhoneOk = !TextUtils.isEmpty(cet_phone.getText()) && cet_phone.getText().toString().length() == 11;
                    boolean isCodeOk = !TextUtils.isEmpty(cet_code.getText());
                    boolean isPwdOk = !TextUtils.isEmpty(cet_pwd.getText()) && cet_pwd.getText().toString().length() > 5;
                    boolean isRPwdOk = !TextUtils.isEmpty(cet_reset_pwd.getText()) && cet_reset_pwd.getText().toString().length() > 5;
                    return isPhoneOk && isCodeOk && isPwdOk && isRPwdOk;
                }).subscribe(aBoolean -> btn_submit.setEnabled(aBoolean))
        );
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.cv_countdown, R.id.btn_submit, R.id.tv_go_login})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cv_countdown:
                if (TextUtils.isEmpty(cet_phone.getText())) {
                    toast("请输入手机号");
                    return;
                }
                // Only the length is checked here, so a 10-character entry stops with a toast
                // before any request is sent.
                if (cet_phone.getText().toString().length() != 11) {
                    toast("请输入正确的手机号");
                    return;
                }
                addDisposable(EasyHttp.post(RequestApi.getSmsCodeUrl()).params("mobile", cet_phone.getText().toString()).execute(new SimpleCallBack<SmsCodeBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(SmsCodeBean smsCodeBean) {
                        if (smsCodeBean != null) {
                            // A code of 0 means the code was sent; only then does the countdown
                            // start, so a failed send leaves the view clickable to retry.
                            if (smsCodeBean.getCode() == 0) {
                                toast(R.string.common_code_send_hint);
                                cv_countdown.start();
                            } else {
                                toast(smsCodeBean.getMsg());
                            }
                        }
                    }
                }));
                break;
            case R.id.btn_submit:
                // The enabled button only guarantees lengths, so equality is checked here; for
                // example, "abc123" against "abc124" stops with a toast.
                if (!cet_pwd.getText().toString().equals(cet_reset_pwd.getText().toString())) {
                    toast("再次输入的密码与输入的密码不一致");
                    return;
                }
                forgetPwdRequest();
                break;
            case R.id.tv_go_login:
                finish();
                break;
        }
    }

    /**
     * 忘记密码 更新密码
     */
    private void forgetPwdRequest() {
        addDisposable(EasyHttp.post(RequestApi.getForgetPwdUrl())
                .params("mobile", cet_phone.getText().toString())
                .params("smsCode", cet_code.getText().toString())
                .params("newPassword", cet_pwd.getText().toString())
                .execute(new SimpleCallBack<ForgetPwdBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ForgetPwdBean forgetPwdBean) {
                        // A null reply gives no feedback and keeps the screen open; any non-null
                        // reply is treated as success without inspecting its contents.
                        if (forgetPwdBean != null) {
                            toast("修改密码成功");
                            finish();
                        }
                    }
                }));
    }
}
