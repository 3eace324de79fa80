/*
 * Lets the current user claim a customer. start() packs the customer id, display name and original
 * teacher id into the intent, and initView() reads them back and wires the title bar. The right
 * title-bar button calls saveRequest(), which validates input, posts a one-element JSON transfer
 * list and, on a non-null reply, shows a toast, posts "customer_refresh" on the default EventBus
 * and closes the screen. No request is sent until that button is pressed.
 */
package com.privedex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.TransferRequestBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:客户领取
 */
public class ReceiveCustomerActivity extends XBaseActivity {
    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.cet_result)
    ClearEditText cet_result;
    private String name;
    private int employerId;
    /**
     * Both ids fall back to -1 when the intent lacks them, and saveRequest() treats -1 as
     * "missing".
     */
    private int oTeacherId;
    public static void start(Context context, int employerId, String name, int oTeacherId) {
        Intent intent = new Intent(context, ReceiveCustomerActivity.class);
        intent.putExtra("employerId", employerId);
        intent.putExtra("name", name);
        intent.putExtra("oTeacherId", oTeacherId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_activity;
    }

    @Override
    protected void initView() {
        // The -1 default only appears when the screen is opened without start(), since start()
        // always supplies both ids.
        employerId = getIntent().getIntExtra("employerId", -1);
        name = getIntent().getStringExtra("name");
        oTeacherId = getIntent().getIntExtra("oTeacherId", -1);
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
        }
        tb_t.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                ReceiveCustomerActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The right button acts as the submit action.
                saveRequest();
            }
        });
    }

    // 客户转入 申请请求
    private void saveRequest() {
        // Missing ids abort silently with no toast, unlike the empty-reason case below.
        if (employerId == -1 || oTeacherId == -1) {
            return;
        }
        if (TextUtils.isEmpty(cet_result.getText())) {
            toast("您还未填写领取原因");
            return;
        }
        // The body is serialized as a JSON array even though it only ever holds this one transfer.
        List<TransferRequestBean> requestBeans = new ArrayList<>();
        TransferRequestBean requestBean = new TransferRequestBean();
        requestBean.setEmployerId(employerId);
        requestBean.setOriginalTeacherUserId(oTeacherId);
        requestBean.setTransferType(2);
        // The logged-in user is recorded both as the new owning teacher and as the user performing
        // the transfer.
        requestBean.setCurrentTeacherUserId(XHomeApplication.getInstance().getMyUserId());
        requestBean.setTransferReason(cet_result.getText().toString());
        requestBean.setTransferUserId(XHomeApplication.getInstance().getMyUserId());
        requestBean.setDepartmentId(XHomeApplication.getInstance().getDptId());
        requestBeans.add(requestBean);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(requestBeans);
        addDisposable(EasyHttp.post(RequestApi.getCreateTransferUrl()).upJson(jsonStr).execute(new SimpleCallBack<CustomerDetailBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(CustomerDetailBean bean) {
                // A null reply leaves the screen open with no message, so the user can press
                // submit again.
                if (bean != null) {
                    toast("领取成功");
                    EventBus.getDefault().post("customer_refresh");
                    finish();
                }
            }
        }));
    }

    /**
     * All setup happens in initView(), so nothing is left to load here.
     */
    @Override
    protected void initData() {

    }
}
