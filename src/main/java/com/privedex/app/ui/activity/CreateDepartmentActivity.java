package com.privedex.app.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.DepartmentBean;
import com.privedex.app.http.bean.SaveDepartmentBean;
import com.privedex.app.http.bean.SaveDepartmentRequest;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

/**
 * One screen both creates and edits a department. The "isEdit" extra picks the mode. The
 * "department" extra is read in both modes, so it must always be supplied.
 */
public class CreateDepartmentActivity extends XBaseActivity {
    @BindView(R.id.cet_name)
    ClearEditText cet_name;
    @BindView(R.id.cet_content)
    ClearEditText cet_content;
    @BindView(R.id.tv_sj_name)
    TextView tv_sj_name;
    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.ll_p_name)
    LinearLayout ll_p_name;
    @BindView(R.id.v_line)
    View v_line;

    private DepartmentBean departmentBean;
    private boolean isEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_department;
    }

    @Override
    protected void initView() {
        // In edit mode this is the department being changed. In create mode it is the parent the
        // new department goes under.
        departmentBean=(DepartmentBean) getIntent().getSerializableExtra("department");
        isEdit=getIntent().getBooleanExtra("isEdit",false);
        if(isEdit){
            ll_p_name.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            cet_name.setText(departmentBean.getDptName());
            cet_content.setText(departmentBean.getDptRemark());
            tb_t.setTitle("编辑部门");
        }else{
            tv_sj_name.setText(departmentBean.getDptName());
            ll_p_name.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
            tb_t.setTitle("新建部门");
        }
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
                saveRequest();
            }
        });
    }

    private void saveRequest(){
        if(TextUtils.isEmpty(cet_name.getText())){
            toast("请输入部门名称");
            return;
        }
        SaveDepartmentRequest request= new SaveDepartmentRequest();
        request.setDptName(cet_name.getText().toString());
        // An empty remark is left unset rather than sent as an empty string.
        if(!TextUtils.isEmpty(cet_content.getText())){
            request.setDptRemark(cet_content.getText().toString());
        }
        // Edit sends the department's own id as dptId. Create sends that same id as parentDptId
        // and leaves dptId unset.
        if(isEdit){
            request.setDptId(departmentBean.getDptId());
        }else{
            request.setParentDptId(departmentBean.getDptId());
        }
        String str = new Gson().toJson(request);
        addDisposable(EasyHttp.post(RequestApi.getSaveDepartment()).upJson(str).execute(new SimpleCallBack<SaveDepartmentBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(SaveDepartmentBean bean) {
                // A null body neither toasts nor closes the screen, so the user can retry.
                if(bean!=null){
                    if(isEdit){
                        toast("编辑部门成功");
                    }else{
                        toast("新建部门成功");
                    }
                    // DepartmentManageActivity listens for this exact string to reload its tree.
                    EventBus.getDefault().post("department_refresh");
                    finish();
                }
            }
        }));
    }

    @Override
    protected void initData() {

    }
}
