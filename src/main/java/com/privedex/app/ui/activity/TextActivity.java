/*
 * Shows a plain text page whose title-bar text and body text come from the launching Intent's
 * "title" and "content" string extras.
 */
package com.privedex.app.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

public class TextActivity extends XBaseActivity {

    @BindView(R.id.tb_b)
    TitleBar tb_b;

    @BindView(R.id.tv_content)
    TextView tv_content;

    String title;
    String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void initView() {
        // 获取标题
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // A missing or empty extra leaves the layout's own text in place, so a caller may pass
        // only one of the two.
        if (!TextUtils.isEmpty(title)) {
            tb_b.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
    }

    @Override
    protected void initData() {

    }
}
