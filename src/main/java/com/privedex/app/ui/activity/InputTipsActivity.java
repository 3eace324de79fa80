/*
 * Searches location input tips for a typed keyword and lets the user pick one to return to the
 * calling screen. A search starts from the search text view or the keyboard's search action and
 * runs asynchronously, with results arriving in onGetInputtips. Tips are kept only when they have
 * coordinates. A tapped tip is handed back under "ExtraTip" with result code 101. mCurrentTipList
 * is the same list the adapter displays, so it is changed in place and then the adapter is
 * notified.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.ui.adapter.InputTipsAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.util.KeyboardUtils;

/**
 * 自定义的输入提示页面
 */
public class InputTipsActivity extends XBaseActivity implements Inputtips.InputtipsListener,
        TextView.OnEditorActionListener {
    @BindView(R.id.cet_search)
    ClearEditText cet_search;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.v_bar)
    View v_bar;
    InputTipsAdapter adapter;

    /**
     * The adapter holds this same instance, so it must be cleared and refilled, never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<Tip> mCurrentTipList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_tips;
    }


    @Override
    protected void initView() {
        // Pads v_bar so the title bar sits below the status bar.
        ImmersionBar.setTitleBar(this, v_bar);
        cet_search.setOnEditorActionListener(this);
        adapter = new InputTipsAdapter(mCurrentTipList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        // The empty layout shows while mCurrentTipList has no items, including before the first
        // search.
        adapter.setEmptyView(R.layout.empty_view_address);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            Intent intent = new Intent();
            // position indexes mCurrentTipList directly, which is valid because it is the
            // adapter's own data.
            intent.putExtra("ExtraTip", mCurrentTipList.get(position));
            setResult(101, intent);
            finish();
        });
    }

    @OnClick({R.id.tv_search, R.id.iv_back})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // A null Editable is skipped silently, while empty text reaches searchKeyWord and
                // gets a toast there.
                if (cet_search.getText() != null) {
                    searchKeyWord(cet_search.getText().toString());
                    KeyboardUtils.close(this);
                }
                break;
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * 软键盘搜索按钮
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (cet_search.getText() != null) {
                searchKeyWord(cet_search.getText().toString());
                KeyboardUtils.close(this);
            }
            // Both branches return false, so the editor's default handling of the action still
            // runs after the search starts.
            return false;
        }
        return false;
    }

    /**
     * 输入提示结果的回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On failure the previous results stay on screen and only a toast is shown.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            mCurrentTipList.clear();
            for (int i = 0; i < tipList.size(); i++) {
                // Tips without a point are dropped; for example, 5 tips with 2 lacking coordinates
                // leave 3 rows.
                if (tipList.get(i).getPoint() != null) {
                    mCurrentTipList.add(tipList.get(i));
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            toast("搜索报错，请重试");
        }
    }

    /**
     * 根据搜索关键字进行搜索
     */
    private void searchKeyWord(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            // No city argument is passed; a new query and Inputtips object are built for each
            // search.
            InputtipsQuery inputQuery = new InputtipsQuery(keyWord, null);
            Inputtips inputTips = new Inputtips(getApplicationContext(), inputQuery);
            inputTips.setInputtipsListener(this);
            // The result comes back through onGetInputtips because this activity is the listener.
            // If searches overlap, whichever callback runs last replaces the list.
            inputTips.requestInputtipsAsyn();
        } else {
            toast("请输入地址进行搜索");
        }
    }
}
