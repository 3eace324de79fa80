/*
 * Shows an organisation's registration audit status and lets it upload a business licence. Extras
 * are read once in initView, with int values accepted as numbers or numeric strings. setUI maps
 * auditState to the status texts and to the upload button's label and visibility. Upload passes
 * the company name and ids to UploadBusinessLicenseActivity, and a reply with result code 109
 * switches the page to "under review" locally without another request. Back and the login link
 * both go through onBackPressed, which opens LoginActivity first when this is the task's only
 * activity.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;

/**
 * 机构注册审核状态：参数 auditState、companyName、companyId、userId。
 * 待上传或审核未通过时可上传营业执照（UploadBusinessLicenseActivity，结果码 109）
 */
public class RegisterAuditActivity extends XBaseActivity {

    /** 已注册，待上传营业执照 */
    public static final int AUDIT_WAIT_LICENSE = 0;
    /** 审核中 */
    public static final int AUDIT_ING = 1;
    /** 审核通过 */
    public static final int AUDIT_PASS = 2;
    /** 审核未通过 */
    public static final int AUDIT_REJECT = 3;

    /**
     * REQUEST_LICENSE tags the upload launch; only a reply with RESULT_LICENSE changes the shown
     * state.
     */
    private static final int REQUEST_LICENSE = 108;
    private static final int RESULT_LICENSE = 109;

    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.tv_audit_state)
    TextView tv_audit_state;
    @BindView(R.id.tv_audit_desc)
    TextView tv_audit_desc;
    @BindView(R.id.btn_upload)
    AppCompatButton btn_upload;

    /**
     * Filled from the extras in initView and reused as extras when launching the upload screen.
     */
    private int auditState;
    private String companyName;
    private int companyId;
    private int userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_audit;
    }

    @Override
    protected void initView() {
        // A missing or unparsable value yields 0, which for auditState means "waiting for
        // licence".
        auditState = getIntExtra("auditState");
        companyName = getIntent().getStringExtra("companyName");
        companyId = getIntExtra("companyId");
        userId = getIntExtra("userId");
        tv_company_name.setText(companyName == null ? "" : companyName);
        setUI();
    }

    @Override
    protected void initData() {

    }

    /**
     * 读取 int 参数（也接受以字符串传入的数字）
     */
    private int getIntExtra(String key) {
        // Bundle.get returns whatever type the sender used, so both cases are handled here. For
        // example, 3 gives 3, " 12 " is trimmed and gives 12, and "abc" or an absent key gives 0.
        Bundle bundle = getIntent().getExtras();
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    private void setUI() {
        // Unknown state values fall into the default branch, which shows the upload button like
        // the waiting state. Only the waiting and rejected states show the button, each with its
        // own label.
        switch (auditState) {
            case AUDIT_ING:
                tv_audit_state.setText("审核中");
                tv_audit_desc.setText("营业执照已提交，平台将在1-3个工作日内完成审核，请耐心等待");
                btn_upload.setVisibility(View.GONE);
                break;
            case AUDIT_REJECT:
                tv_audit_state.setText("审核未通过");
                tv_audit_desc.setText("您提交的营业执照未通过审核，请重新上传清晰有效的营业执照");
                btn_upload.setText("重新上传营业执照");
                btn_upload.setVisibility(View.VISIBLE);
                break;
            case AUDIT_PASS:
                tv_audit_state.setText("审核已通过");
                tv_audit_desc.setText("您的机构已通过审核，请返回登录");
                btn_upload.setVisibility(View.GONE);
                break;
            case AUDIT_WAIT_LICENSE:
            default:
                tv_audit_state.setText("待上传营业执照");
                tv_audit_desc.setText("上传营业执照并通过审核后即可使用阿姨通");
                btn_upload.setText("上传营业执照");
                btn_upload.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.btn_upload, R.id.tv_go_login})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_upload:
                Intent intent = new Intent(this, UploadBusinessLicenseActivity.class);
                intent.putExtra("companyName", companyName);
                intent.putExtra("companyId", companyId);
                intent.putExtra("userId", userId);
                startActivityForResult(intent, REQUEST_LICENSE);
                break;
            case R.id.tv_go_login:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful upload reply counts. The state is set to "under review" on the client
        // without querying the server again.
        if (requestCode == REQUEST_LICENSE && resultCode == RESULT_LICENSE) {
            auditState = AUDIT_ING;
            setUI();
        }
    }

    /**
     * 返回登录页（从登录失败进入时任务栈已清空）
     */
    @Override
    public void onBackPressed() {
        // When this activity was started into a cleared task, finishing alone would leave no
        // screen, so the login screen is opened first.
        if (isTaskRoot()) {
            startActivity(LoginActivity.class);
        }
        finish();
    }
}
