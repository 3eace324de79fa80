/*
 * Shows the service number in a readable form; the call button opens the dialer with the plain
 * digits, and a toast appears if no app handles the dial intent.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

/**
 * 联系客服：显示客服电话，点击拨打
 */
public class ContactServiceActivity extends XBaseActivity {

    /** 客服电话 */
    public static final String SERVICE_PHONE = "4000000000";

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_service;
    }

    @Override
    protected void initView() {
        tv_phone.setText("400-000-0000");
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_call)
    public void onClickView(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only fills the number into the dialer, so no call permission is needed
            // and the user still confirms the call.
            intent.setData(Uri.parse("tel:" + SERVICE_PHONE));
            startActivity(intent);
        } catch (Exception e) {
            toast("无法拨打电话");
        }
    }
}
