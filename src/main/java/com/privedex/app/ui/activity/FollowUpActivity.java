/*
 * Lets the user record a follow-up with one customer, whose id and display name arrive as intent
 * extras set by start. initView reads those extras, builds the time picker with the current time
 * already filled in, and wires the title bar so that left finishes the screen and right saves.
 * initData fetches three option lists in one request and builds a wheel picker for each list that
 * comes back non-empty. Each picker's listener writes the chosen label into its TextView and the
 * chosen valueId into a field. saveRequest checks the required inputs, sends those fields as JSON,
 * then broadcasts a refresh event and closes the screen.
 */
package com.privedex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerListOptionBean;
import com.privedex.app.http.bean.FollowUpRequestBean;
import com.privedex.app.util.DateFormat;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 * desc   : 新建跟进
 * </pre>
 */
public class FollowUpActivity extends XBaseActivity {
    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.tv_stage)
    TextView tv_stage;
    @BindView(R.id.tv_statue)
    TextView tv_statue;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.cet_result)
    ClearEditText cet_result;
    /**
     * Built in initView, so it is set before any tap can reach onClickedView; the three option
     * pickers below stay null until the option request succeeds.
     */
    TimePickerView timePicker;
    //联系方式
    private OptionsPickerView methodPicker;
    //跟进阶段
    private OptionsPickerView followUpPicker;
    //客户状态
    private OptionsPickerView statusPicker;
    private String name;
    /**
     * Each list keeps the server's order, and its picker's wheel rows are built in that same
     * order, so a wheel index can be used directly as an index into the list.
     */
    List<CustomerListOptionBean.ServiceTypeIdBean> methodList;
    List<CustomerListOptionBean.ServiceTypeIdBean> followUpList;
    List<CustomerListOptionBean.ServiceTypeIdBean> statusList;
    /**
     * Holds -1 when the launching intent carried no id, and saveRequest then does nothing.
     */
    private int employerId;
    /**
     * The valueId of the last confirmed choice; it stays null until that picker's listener fires,
     * even though the wheel starts at row 0.
     */
    private String methodValue;
    private String followUpValue;
    private String statusValue;

    /**
     * Puts both values under the keys that initView reads back, so the key strings here and there
     * must match.
     */
    public static void start(Context context, int employerId, String name) {
        Intent intent = new Intent(context, FollowUpActivity.class);
        intent.putExtra("employerId", employerId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_up;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorAccent).statusBarDarkFont(true).keyboardEnable(true).init();
        employerId = getIntent().getIntExtra("employerId", -1);
        name = getIntent().getStringExtra("name");
        tv_name.setText(name);
        // Also writes the current time into tv_time, so saving without opening the time picker
        // sends the moment the screen was opened.
        setTimePicker();
        //添加监听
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
        //获取客户状态、跟进阶段和联系方式选项
        addDisposable(EasyHttp.post(RequestApi.getCustomerOPListOptionUrl()).upJson("{\"attrNames\": [\"employerStatus\", \"followUpPhase\",\"contactMethod\"],\"isDisabled\": false}").execute(new SimpleCallBack<CustomerListOptionBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(CustomerListOptionBean customerListOptionBean) {
                // A missing or empty list leaves its picker null, and tapping its field then does
                // nothing, because onClickedView checks for null.
                if (customerListOptionBean != null) {
                    //联系方式选择器
                    if (customerListOptionBean.getContactMethod() != null && customerListOptionBean.getContactMethod().size() > 0) {
                        methodList = customerListOptionBean.getContactMethod();
                        setMethodPicker();
                    }
                    //跟进阶段选择器
                    if (customerListOptionBean.getFollowUpPhase() != null && customerListOptionBean.getFollowUpPhase().size() > 0) {
                        followUpList = customerListOptionBean.getFollowUpPhase();
                        setFollowUpPicker();
                    }
                    //客户状态选择器
                    if (customerListOptionBean.getEmployerStatus() != null && customerListOptionBean.getEmployerStatus().size() > 0) {
                        statusList = customerListOptionBean.getEmployerStatus();
                        setStatusPicker();
                    }
                }
            }
        }));
    }

    @OnClick({R.id.tv_contact, R.id.tv_statue, R.id.tv_stage, R.id.tv_time})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.tv_contact:
                // The isShowing check keeps a second tap from showing a dialog that is already
                // open.
                if (methodPicker != null && !methodPicker.isShowing()) {
                    methodPicker.show();
                }
                break;
            case R.id.tv_stage:
                if (followUpPicker != null && !followUpPicker.isShowing()) {
                    followUpPicker.show();
                }
                break;
            case R.id.tv_statue:
                if (statusPicker != null && !statusPicker.isShowing()) {
                    statusPicker.show();
                }
                break;
            case R.id.tv_time:
                if (timePicker != null && !timePicker.isShowing()) {
                    // The wheel is moved back to now on every open, so an earlier choice is not
                    // shown on the wheel, although tv_time still displays it until a new one is
                    // confirmed.
                    timePicker.setDate(Calendar.getInstance());
                    timePicker.show();
                }
                break;
        }
    }

    /**
     * 时间选择
     */
    private void setTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so 0 is January. The hour and minute keep the current
        // values, because set only changes year, month and day.
        startDate.set(2000, 0, 1);
        // The upper bound is the moment the picker is built, so times after that cannot be chosen
        // while the screen stays open.
        Calendar endDate = Calendar.getInstance();
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_time.setText(DateFormat.toYearOfDay9(date));
            }
        })
                .setTitleText("跟进时间")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .setRangDate(startDate, endDate)
                .setContentTextSize(17)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("-", "-", "", ":", "", "")
                .isCenterLabel(true)
                .build();
        // Uses the same formatter as the listener, so the default text and a picked time have the
        // same format when sent to the server.
        tv_time.setText(DateFormat.toYearOfDay9(Calendar.getInstance().getTime()));
    }

    private void setMethodPicker() {
        // This guard only matters for direct calls, since initData assigns the list right before
        // calling this method.
        if (methodList == null) {
            return;
        }
        //条件选择器初始化
        methodPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the selected row. For a list [A, B], picking the second row gives
                // options1 = 1, so the label and id of B are stored together.
                tv_contact.setText(methodList.get(options1).getAttrValue());
                methodValue = methodList.get(options1).getValueId();
            }
        })
                .setTitleText("联系方式")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setContentTextSize(17)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();
        // Only sets the wheel's starting row. It does not fire the listener, so no value is stored
        // until the user confirms.
        methodPicker.setSelectOptions(0);
        List<String> optionList = new ArrayList<>();
        for (CustomerListOptionBean.ServiceTypeIdBean serverTypeBean : methodList) {
            optionList.add(serverTypeBean.getAttrValue());
        }
        methodPicker.setPicker(optionList);
    }

    private void setFollowUpPicker() {
        if (followUpList == null) {
            return;
        }
        //条件选择器初始化
        followUpPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Same index mapping as the contact picker, but into followUpList.
                tv_stage.setText(followUpList.get(options1).getAttrValue());
                followUpValue = followUpList.get(options1).getValueId();
            }
        })
                .setTitleText("跟进阶段")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setContentTextSize(17)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();
        followUpPicker.setSelectOptions(0);
        List<String> optionList = new ArrayList<>();
        for (CustomerListOptionBean.ServiceTypeIdBean serverTypeBean : followUpList) {
            optionList.add(serverTypeBean.getAttrValue());
        }
        followUpPicker.setPicker(optionList);
    }

    private void setStatusPicker() {
        if (statusList == null) {
            return;
        }
        //条件选择器初始化
        statusPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Same index mapping, but into statusList. The text is shown in tv_statue, the
                // field bound to the customer-status tap.
                tv_statue.setText(statusList.get(options1).getAttrValue());
                statusValue = statusList.get(options1).getValueId();
            }
        })
                .setTitleText("客户状态")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setContentTextSize(17)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();
        statusPicker.setSelectOptions(0);
        List<String> optionList = new ArrayList<>();
        for (CustomerListOptionBean.ServiceTypeIdBean serverTypeBean : statusList) {
            optionList.add(serverTypeBean.getAttrValue());
        }
        statusPicker.setPicker(optionList);
    }


    /**
     * 保存跟进记录
     */
    private void saveRequest() {
        if (employerId == -1) {
            return;
        }
        // The required checks read the displayed text, not the stored ids. Contact method and
        // result are mandatory; stage and status are optional.
        if (TextUtils.isEmpty(tv_contact.getText())) {
            toast("您还未选择联系方式");
            return;
        }
        if (TextUtils.isEmpty(cet_result.getText())) {
            toast("您还未填写跟进结果");
            return;
        }
        FollowUpRequestBean followUpRequestBean = new FollowUpRequestBean();
        followUpRequestBean.setEmployerId(employerId);
        followUpRequestBean.setContactMethod(methodValue);
        // The time is sent as the formatted string shown on screen, not as a Date or timestamp.
        followUpRequestBean.setFollowUpTime(tv_time.getText().toString());
        followUpRequestBean.setFollowUpContent(cet_result.getText().toString());
        // Phase and status are copied only when their labels show text, otherwise they stay at the
        // bean's defaults.
        if (!TextUtils.isEmpty(tv_stage.getText())) {
            followUpRequestBean.setFollowUpPhase(followUpValue);
        }
        if (!TextUtils.isEmpty(tv_statue.getText())) {
            followUpRequestBean.setEmployerStatus(statusValue);
        }
        Gson gson = new Gson();
        String json = gson.toJson(followUpRequestBean);
        addDisposable(EasyHttp.post(RequestApi.getCreateFollowUpUrl()).upJson(json).execute(new SimpleCallBack<CustomerDetailBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(CustomerDetailBean bean) {
                // A null body gives no feedback and keeps the screen open, so the user can press
                // save again.
                if (bean != null) {
                    toast("保存成功");
                    // Subscribers listening for this plain string event can reload their customer
                    // data. The event is posted before finish, so it goes out even though this
                    // screen is closing.
                    EventBus.getDefault().post("customer_refresh");
                    finish();
                }
            }
        }));
    }

    @Override
    protected boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting, so this screen's status bar behaves the
        // other way from the default.
        return !super.isStatusBarEnabled();
    }
}
