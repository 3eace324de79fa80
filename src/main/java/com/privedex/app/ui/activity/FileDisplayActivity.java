/*
 * initView hides all three panels and then shows exactly one. Empty or non-link content gets plain
 * text, a document link gets a file card with an open button, and any other link gets a WebView.
 * Links are first completed by RequestApi.getCompleteUrl and kept in fileUrl for the open button.
 * Back moves through WebView history before leaving, and the WebView is destroyed with the
 * activity.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;

import java.util.Locale;

/**
 * 条款文件展示：参数 fileUrl（网页/文件地址，或条款正文）、title。
 * 网页用 WebView 显示，pdf/doc 等文件交给其他应用打开，正文直接显示
 */
public class FileDisplayActivity extends XBaseActivity {

    /**
     * Matched against the end of the lower-cased URL path, so a query string doesn't hide the
     * type, e.g. /a/B.PDF?x=1 counts as a document.
     */
    private static final String[] DOC_TYPES = {".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx"};

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.wv_content)
    WebView wv_content;
    @BindView(R.id.nsv_text)
    NestedScrollView nsv_text;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ll_file)
    LinearLayout ll_file;
    @BindView(R.id.tv_file_name)
    TextView tv_file_name;

    private String fileUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_display;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("fileUrl");
        tb_t.setTitle(TextUtils.isEmpty(title) ? "条款详情" : title);
        // Start hidden, so only the chosen branch's panel appears.
        wv_content.setVisibility(View.GONE);
        nsv_text.setVisibility(View.GONE);
        ll_file.setVisibility(View.GONE);
        if (TextUtils.isEmpty(content)) {
            nsv_text.setVisibility(View.VISIBLE);
            tv_content.setText("暂无内容");
        } else if (!isLink(content)) {
            nsv_text.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        } else {
            // Trimmed, then completed by RequestApi before any type check.
            fileUrl = RequestApi.getCompleteUrl(content.trim());
            if (isDocument(fileUrl)) {
                ll_file.setVisibility(View.VISIBLE);
                // Without a title the name is the last path segment, e.g. /terms/v2.pdf shows
                // v2.pdf.
                tv_file_name.setText(TextUtils.isEmpty(title) ? Uri.parse(fileUrl).getLastPathSegment() : title);
            } else {
                wv_content.setVisibility(View.VISIBLE);
                wv_content.getSettings().setJavaScriptEnabled(true);
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to a browser.
                wv_content.setWebViewClient(new WebViewClient());
                wv_content.loadUrl(fileUrl);
            }
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 是否为地址（而不是条款正文）
     */
    private static boolean isLink(String text) {
        String s = text.trim();
        if (s.startsWith("http://") || s.startsWith("https://")) {
            return true;
        }
        // Besides http(s), text counts as a link only with no spaces or newlines, a slash, and a
        // dot after the last slash: upload/terms.pdf is a link, while a/b and terms.pdf are not.
        return !s.contains(" ") && !s.contains("\n") && s.contains("/") && s.lastIndexOf('.') > s.lastIndexOf('/');
    }

    private static boolean isDocument(String url) {
        String path = Uri.parse(url).getPath();
        // getPath can be null for opaque URIs; such links are not documents and go to the WebView.
        if (path == null) {
            return false;
        }
        path = path.toLowerCase(Locale.ROOT);
        for (String type : DOC_TYPES) {
            if (path.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.btn_open)
    public void onClickView(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
        } catch (Exception e) {
            toast("没有可以打开该文件的应用");
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first, and only when the WebView is the visible
        // panel.
        if (wv_content.getVisibility() == View.VISIBLE && wv_content.canGoBack()) {
            wv_content.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the WebView's resources are released together with the page.
        wv_content.destroy();
        super.onDestroy();
    }
}
