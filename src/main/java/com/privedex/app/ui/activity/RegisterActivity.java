/*
 * Registers an organisation account. A combined stream over the company, phone, code and password
 * fields and the agreement checkbox enables the register button only while those inputs pass basic
 * checks. Tapping the countdown view requests an SMS code for the phone number and starts the
 * countdown only when the server answers with code 0. Register then checks the fields the stream
 * ignores, the contact name and the repeated password, before posting a JSON body. On success it
 * opens RegisterAuditActivity with the returned audit state and ids, and closes itself.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.LoginErrBean;
import com.privedex.app.http.bean.SmsCodeBean;
import com.privedex.app.util.MyClickableSpan;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 机构注册：机构名称、联系人、手机号、验证码、密码；注册成功后进入审核页上传营业执照
 */
public class RegisterActivity extends XBaseActivity {

    @BindView(R.id.cet_company)
    ClearEditText cet_company;
    @BindView(R.id.cet_name)
    ClearEditText cet_name;
    @BindView(R.id.cet_phone)
    ClearEditText cet_phone;
    @BindView(R.id.cet_code)
    ClearEditText cet_code;
    /**
     * Acts as the send-code button; its countdown starts only after the server accepts the
     * request.
     */
    @BindView(R.id.cv_countdown)
    CountdownView cv_countdown;
    @BindView(R.id.cet_pwd)
    ClearEditText cet_pwd;
    /**
     * Repeat-password field; it is compared only at submit and plays no part in enabling the
     * button.
     */
    @BindView(R.id.cet_reset_pwd)
    ClearEditText cet_reset_pwd;
    @BindView(R.id.cb_check)
    CheckBox cb_check;
    @BindView(R.id.tv_xy)
    TextView tv_xy;
    @BindView(R.id.btn_register)
    AppCompatButton btn_register;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // The span offsets index into this literal. Characters 12 to 15 ("用户协议") form the first
        // link (MyClickableSpan type 0), 17 to the end ("隐私协议") form the second (type 1), and
        // index 16 stays plain. Changing the text means moving these offsets.
        SpannableString ss = new SpannableString("我已阅读并同意阿姨通平台用户协议和隐私协议");
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MyClickableSpan(this, 0), 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 17, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new MyClickableSpan(this, 1), 17, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_xy.setText(ss);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        tv_xy.setMovementMethod(LinkMovementMethod.getInstance());

        // The button stays disabled until the combined stream emits true. That requires a
        // non-empty company name, a phone of exactly 11 characters, a non-empty code, a password
        // of at least 6 characters (length > 5) and a ticked checkbox. For example, a 5-character
        // password keeps it disabled. The contact name is not part of this check.
        btn_register.setEnabled(false);
        //表单验证
        addDisposable(Observable.combineLatest(
                RxTextView.textChanges(cet_company),
                RxTextView.textChanges(cet_phone),
                RxTextView.textChanges(cet_code),
                RxTextView.textChanges(cet_pwd),
                RxCompoundButton.checkedChanges(cb_check),
                (company, phone, code, pwd, checked) -> !TextUtils.isEmpty(company)
                        && phone.length() == 11
                        && !TextUtils.isEmpty(code)
                        && pwd.length() > 5
                        && checked)
                .subscribe(enabled -> btn_register.setEnabled(enabled)));
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.cv_countdown, R.id.btn_register, R.id.tv_go_login})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.cv_countdown:
                // Only the length is tested, matching the enabling rule; for example, a
                // 10-character number is rejected before any request.
                if (TextUtils.isEmpty(cet_phone.getText())) {
                    toast("请输入手机号");
                    return;
                }
                if (cet_phone.getText().toString().length() != 11) {
                    toast("请输入正确的手机号");
                    return;
                }
                // The number is sent as a form parameter named "mobile", not as JSON.
                addDisposable(EasyHttp.post(RequestApi.getSmsCodeUrl())
                        .params("mobile", cet_phone.getText().toString())
                        .execute(new SimpleCallBack<SmsCodeBean>() {
                            @Override
                            public void onError(ApiException e) {
                                toast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(SmsCodeBean smsCodeBean) {
                                // A null bean gives no feedback. A non-zero code shows the server
                                // message and leaves the countdown idle, so the user can tap
                                // again.
                                if (smsCodeBean != null) {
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
            case R.id.btn_register:
                // Names are trimmed before the check, so a whitespace-only company name is
                // rejected here even though the enabling stream accepted it.
                if (TextUtils.isEmpty(cet_company.getText().toString().trim())) {
                    toast("请输入机构名称");
                    return;
                }
                if (TextUtils.isEmpty(cet_name.getText().toString().trim())) {
                    toast("请输入联系人姓名");
                    return;
                }
                // Exact string comparison; no trimming is applied to either password.
                if (!cet_pwd.getText().toString().equals(cet_reset_pwd.getText().toString())) {
                    toast("再次输入的密码与输入的密码不一致");
                    return;
                }
                registerRequest();
                break;
            // Closes this screen, returning to whichever screen opened it.
            case R.id.tv_go_login:
                finish();
                break;
        }
    }

    /**
     * 注册机构，成功后进入审核页
     */
    private void registerRequest() {
        // LinkedHashMap keeps the JSON keys in insertion order. Company and contact are trimmed;
        // mobile, SMS code and password are sent as typed.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("companyName", cet_company.getText().toString().trim());
        body.put("contact", cet_name.getText().toString().trim());
        body.put("mobile", cet_phone.getText().toString());
        body.put("smsCode", cet_code.getText().toString());
        body.put("password", cet_pwd.getText().toString());
        body.put("appType", "xhomeAndroidApp");
        addDisposable(EasyHttp.post(RequestApi.getRegisterUrl())
                .upJson(new Gson().toJson(body))
                .execute(new SimpleCallBack<LoginErrBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(LoginErrBean bean) {
                        // The four extras are what RegisterAuditActivity reads, and its
                        // getIntExtra accepts the ids as numbers or numeric strings. finish
                        // removes this form from the back stack.
                        if (bean != null) {
                            toast("注册成功");
                            Intent intent = new Intent(RegisterActivity.this, RegisterAuditActivity.class);
                            intent.putExtra("auditState", bean.getAuditState());
                            intent.putExtra("companyName", bean.getCompanyName());
                            intent.putExtra("companyId", bean.getCompanyId());
                            intent.putExtra("userId", bean.getUserId());
                            startActivity(intent);
                            finish();
                        }
                    }
                }));
    }
}
