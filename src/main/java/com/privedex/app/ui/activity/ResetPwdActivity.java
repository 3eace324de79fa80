/*
 * Changes a user's password. isMe sets the title, whether the old-password row is shown and
 * required, and whether oldPassword is sent. userId is read from the extras as a number or a
 * numeric string. Submit checks the fields in order, posts a JSON body and closes on success.
 */
package com.privedex.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 修改密码：参数 isMe（修改自己的密码需要原密码）、userId（被修改密码的用户）
 */
public class ResetPwdActivity extends XBaseActivity {

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.ll_old_pwd)
    LinearLayout ll_old_pwd;
    @BindView(R.id.cet_old_pwd)
    ClearEditText cet_old_pwd;
    @BindView(R.id.cet_pwd)
    ClearEditText cet_pwd;
    @BindView(R.id.cet_reset_pwd)
    ClearEditText cet_reset_pwd;

    private boolean isMe;
    /**
     * Stays 0 when the extra is missing or not a number.
     */
    private int userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initView() {
        isMe = getIntent().getBooleanExtra("isMe", false);
        Bundle bundle = getIntent().getExtras();
        Object id = bundle == null ? null : bundle.get("userId");
        if (id instanceof Number) {
            userId = ((Number) id).intValue();
        } else if (id != null) {
            try {
                // Parsed without trimming, so a value with surrounding spaces leaves userId at 0.
                userId = Integer.parseInt(id.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        tb_t.setTitle(isMe ? "修改密码" : "重置密码");
        ll_old_pwd.setVisibility(isMe ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_submit)
    public void onClickView(View view) {
        // Read even when the row is hidden, but checked and sent only when isMe is true.
        String oldPwd = cet_old_pwd.getText().toString();
        String pwd = cet_pwd.getText().toString();
        if (isMe && TextUtils.isEmpty(oldPwd)) {
            toast("请输入原密码");
            return;
        }
        // Only the lower bound is checked here: a 5-character password is rejected, and 6 or more
        // passes.
        if (pwd.length() < 6) {
            toast("请输入6-16位新密码");
            return;
        }
        if (!pwd.equals(cet_reset_pwd.getText().toString())) {
            toast("再次输入的密码与输入的密码不一致");
            return;
        }
        // Key order is kept by LinkedHashMap; oldPassword appears only when the user changes their
        // own password.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userId", userId);
        if (isMe) {
            body.put("oldPassword", oldPwd);
        }
        body.put("newPassword", pwd);
        addDisposable(EasyHttp.post(RequestApi.getResetPwdUrl())
                .upJson(new Gson().toJson(body))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        toast("修改密码成功");
                        finish();
                    }
                }));
    }
}
