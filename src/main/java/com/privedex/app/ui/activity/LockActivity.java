/*
 * Locks or unlocks the item named by the auntId extra, depending on the isLock extra. The user
 * must enter a remark first. The title bar's right button submits the request, and on success the
 * screen returns result code 116 carrying the original isLock value, then finishes.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntResultBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class LockActivity extends XBaseActivity {

    @BindView(R.id.cet_remark)
    ClearEditText cet_remark;

    private String auntId;
    /**
     * The state before this screen acts. True means it is locked, so this screen unlocks it.
     */
    private boolean isLock;

    @BindView(R.id.tv_sd)
    TextView tv_sd;

    @BindView(R.id.tb_t)
    TitleBar tb_t;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    protected void initView() {
        auntId = getIntent().getStringExtra("auntId");
        // A missing extra defaults to false, which puts the screen in lock mode.
        isLock = getIntent().getBooleanExtra("isLock", false);
        tb_t.setTitle(isLock ? "取消锁定" : "锁定家政员");
        tv_sd.setText(isLock ? "取消锁定备注" : "锁定备注");
        tb_t.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                lockRequest();
            }
        });
    }

    private void lockRequest() {
        // An empty remark blocks the request.
        if (TextUtils.isEmpty(cet_remark.getText())) {
            toast("您还未填写备注");
            return;
        }
        // Sends the opposite of the current state. Example: isLock true gives 0, false gives 1.
        int lock = isLock?0:1;   //0:不锁定;1:锁定
        addDisposable(EasyHttp.post(RequestApi.getAuntLockUrl())
                .params("auntId", auntId)
                .params("logRemark", cet_remark.getText().toString())
                .params("lock", lock + "")
                .execute(new SimpleCallBack<AuntResultBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AuntResultBean auntResultBean) {
                        // A null result ends silently, and the screen stays open.
                        if (auntResultBean == null) return;
                        toast(isLock?"取消锁定成功":"锁定成功");
                        Intent intent = new Intent();
                        // Carries the state from before the request, not the new one.
                        intent.putExtra("isLock", isLock);
                        // Returns the custom result code 116 rather than RESULT_OK.
                        setResult(116, intent);
                        finish();
                    }
                }));
    }

    @Override
    protected void initData() {

    }
}
