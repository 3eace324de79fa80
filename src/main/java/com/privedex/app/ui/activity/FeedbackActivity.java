/*
 * Collects feedback text and an optional contact and shows a live character count against 200.
 * Both are posted as JSON; success thanks the user and closes the page, while failure shows the
 * server message and keeps the input.
 */
package com.privedex.app.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends XBaseActivity {

    /**
     * Used only to build the counter text, e.g. 37 characters show "37/200".
     */
    private static final int MAX_LENGTH = 200;

    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.et_contact)
    EditText et_contact;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        tv_count.setText("0/" + MAX_LENGTH);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text including spaces, unlike the trimmed value that is
                // submitted.
                tv_count.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_submit)
    public void onClickView(View view) {
        // Trimmed, so feedback made only of whitespace is rejected before any request.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入反馈内容");
            return;
        }
        // LinkedHashMap keeps content before contact in the JSON; contact is an empty string when
        // left blank.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("content", content);
        body.put("contact", et_contact.getText().toString().trim());
        addDisposable(EasyHttp.post(RequestApi.getFeedbackUrl())
                .upJson(new Gson().toJson(body))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        toast("提交成功，感谢您的反馈");
                        // Closed only after the server confirms, so a failure leaves the text in
                        // place for another try.
                        finish();
                    }
                }));
    }
}
