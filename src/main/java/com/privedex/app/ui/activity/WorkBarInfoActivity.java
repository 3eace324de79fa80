/*
 * Shows the text from the "info" intent extra in a single TextView; if the extra is missing or
 * empty, the layout's own text stays. Nothing is loaded in initData.
 */
package com.privedex.app.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

public class WorkBarInfoActivity extends XBaseActivity {

    @BindView(R.id.tv_info)
    TextView tv_info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_bar_info;
    }

    @Override
    protected void initView() {
        String info = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(info)) {
            tv_info.setText(info);
        }
    }

    @Override
    protected void initData() {

    }
}
