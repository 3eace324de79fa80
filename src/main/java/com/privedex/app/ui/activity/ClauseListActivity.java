/*
 * Shows the clause list passed in the intent under "clauseList" as a vertical list and, when a
 * clause with content is tapped, opens FileDisplayActivity with that content as "fileUrl" and the
 * clause title as "title".
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.bean.InsDetailBean;
import com.privedex.app.ui.adapter.ClauseAdapter;
import com.privedex.app.util.ScreenUtil;
import com.privedex.app.widget.RecycleViewDivider;

import java.util.ArrayList;

/**
 * 条款详情
 */
public class ClauseListActivity extends XBaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    ClauseAdapter adapter;
    ArrayList<InsDetailBean.ClauseBean> clauseList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clause_list;
    }

    @Override
    protected void initView() {

        // Null when the extra is absent; then no adapter is created, and the null check below also
        // skips the click listener.
        clauseList = getIntent().getParcelableArrayListExtra("clauseList");
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // Draws a half-dip divider in grey_d between rows, with the size converted to pixels for
        // this screen.
        rv_list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, ScreenUtil.dipToPx(this, 0.5f), getResources().getColor(R.color.grey_d)));

        if (clauseList != null) {
            adapter = new ClauseAdapter(clauseList);
            rv_list.setAdapter(adapter);

        }
        if (adapter != null) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Clauses with empty or null content ignore the tap.
                    if (!TextUtils.isEmpty(clauseList.get(position).getContent())) {
                        Intent intent = new Intent(ClauseListActivity.this, FileDisplayActivity.class);
                        intent.putExtra("fileUrl", clauseList.get(position).getContent());
                        intent.putExtra("title", clauseList.get(position).getTitle());
                        startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    protected void initData() {

    }
}
