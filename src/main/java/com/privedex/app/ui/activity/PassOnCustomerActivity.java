/*
 * Transfers one customer, identified by employerId, from its original staff user to another chosen
 * user. start passes the id, display name and original user id as extras. initData loads the user
 * list and builds a single-column picker whose confirmed choice sets the label, dptId and userId.
 * The title bar's right action calls saveRequest, which validates the input, posts a one-element
 * transfer list, broadcasts "customer_refresh" on EventBus and closes the screen. The picker
 * exists only after a non-empty user list arrives, so tapping the teacher field before then does
 * nothing.
 */
package com.privedex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.privedex.app.http.bean.UserListBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PassOnCustomerActivity extends XBaseActivity {

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.cb_check)
    Checkable cb_check;
    @BindView(R.id.cet_result)
    ClearEditText cet_result;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_teacher)
    TextView tv_teacher;

    /**
     * Holds -1 when the extra is missing, in which case saveRequest does nothing, without a toast.
     */
    private int employerId;
    private String name;
    private int oTeacherId;
    List<UserListBean> listBeans = new ArrayList<>();
    private OptionsPickerView teacherPicker;
    /**
     * Both stay -1 until the user confirms a picker row.
     */
    private int dptId = -1;
    private int userId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pass_on_customer;
    }

    public static void start(Context context, int employerId, String name, int oTeacherId) {
        Intent intent = new Intent(context, PassOnCustomerActivity.class);
        intent.putExtra("employerId", employerId);
        intent.putExtra("name", name);
        intent.putExtra("oTeacherId", oTeacherId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The -1 defaults mark extras that are absent; saveRequest checks them.
        employerId = getIntent().getIntExtra("employerId", -1);
        name = getIntent().getStringExtra("name");
        oTeacherId = getIntent().getIntExtra("oTeacherId", -1);
        if (!TextUtils.isEmpty(name)) {
            tv_name.setText(name);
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

    @Override
    protected void initData() {
        addDisposable(EasyHttp.post(RequestApi.getClientUsersUrl()).execute(new SimpleCallBack<List<UserListBean>>() {
            @Override
            public void onError(ApiException e) {
                // On failure the picker is never built, so the teacher field stays inert.
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<UserListBean> userListBeans) {
                if (userListBeans != null && userListBeans.size() > 0) {
                    listBeans.clear();
                    listBeans.addAll(userListBeans);
                    // Built from the same response as tempList, so options1 indexes listBeans and
                    // the shown names in the same order.
                    teacherPicker = new OptionsPickerBuilder(PassOnCustomerActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            tv_teacher.setText(listBeans.get(options1).getContact());
                            dptId = listBeans.get(options1).getDptId();
                            userId = listBeans.get(options1).getUserId();
                        }
                    }).setTitleText("选择人员")
                            .setTitleColor(getResources().getColor(R.color.grey_6))
                            .setSubmitColor(getResources().getColor(R.color.colorAccent))
                            .setTitleSize(18)
                            .setContentTextSize(17)
                            .setCancelColor(getResources().getColor(R.color.grey_9))
                            .build();
                    // Only pre-positions the wheel; the label, dptId and userId change only when a
                    // row is confirmed.
                    teacherPicker.setSelectOptions(0); //默认选中第一项
                    List<String> tempList = new ArrayList<>();
                    for (UserListBean bean : userListBeans) {
                        tempList.add(bean.getContact());
                    }
                    teacherPicker.setPicker(tempList);
                }
            }
        }));

    }

    @OnClick(R.id.tv_teacher)
    public void onClickedView() {
        // Skips the call while the user list is unloaded or the picker is already open.
        if (teacherPicker != null && !teacherPicker.isShowing()) {
            teacherPicker.show();
        }
    }

    private void saveRequest() {
        // Checks run in order: the ids silently, then the teacher label, then the reason; the
        // first check that fails stops the request.
        if (employerId != -1 && oTeacherId != -1) {
            // The choice counts as made when the label has text; userId and dptId themselves are
            // not checked here.
            if (!TextUtils.isEmpty(tv_teacher.getText())) {
                if (!TextUtils.isEmpty(cet_result.getText())) {
                    List<TransferRequestBean> beans = new ArrayList<>();
                    TransferRequestBean requestBean = new TransferRequestBean();
                    requestBean.setEmployerId(employerId);
                    requestBean.setOriginalTeacherUserId(oTeacherId);
                    // Transfer type is always 1 here; the related flag comes from the checkbox.
                    requestBean.setTransferType(1);
                    requestBean.setCurrentTeacherUserId(userId);
                    requestBean.setTransferReason(cet_result.getText().toString());
                    requestBean.setTransferUserId(XHomeApplication.getInstance().getMyUserId());
                    requestBean.setDepartmentId(dptId);
                    requestBean.setRelated(cb_check.isChecked());
                    beans.add(requestBean);
                    Gson gson = new Gson();
                    // The body is a JSON array even though it holds a single transfer.
                    String param = gson.toJson(beans);
                    addDisposable(EasyHttp.post(RequestApi.getCreateTransferUrl()).upJson(param).execute(new SimpleCallBack<CustomerDetailBean>() {
                        @Override
                        public void onError(ApiException e) {
                            toast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(CustomerDetailBean bean) {
                            // A null body shows no toast and leaves the screen open.
                            if (bean != null) {
                                toast("转交成功");
                                // Posts a plain string event; subscribers matching
                                // "customer_refresh" can reload their customer data.
                                EventBus.getDefault().post("customer_refresh");
                                finish();
                            }
                        }
                    }));


                } else {
                    toast("您还未填写转交原因");
                }
            } else {
                toast("您还未选择老师");
            }
        }
    }


}
