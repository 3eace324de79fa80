/*
 * Collects an applicant's details for one insurance period, creates the order on the server and
 * hands the reply to WeChat pay. initView reads the insurance, plan index and period index from
 * the Intent and shows the package name and price. Pickers fill the start date, sex, ID type and
 * birth date fields, and tapping the insured-person field opens SelectAuntActivity, whose result
 * fills the insured block. saveRequest checks the fields in screen order, posts them as JSON and
 * passes the reply to ThirdManager. The payment outcome comes back as an EventBus string, so the
 * screen registers in initView and unregisters in onDestroy.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.InsAuntBean;
import com.privedex.app.http.bean.InsBuyRequest;
import com.privedex.app.http.bean.InsuranceBean;
import com.privedex.app.http.bean.WeiXinPayReq;
import com.privedex.app.other.ThirdManager;
import com.privedex.app.util.DateFormat;
import com.privedex.app.util.FormatData;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.util.KeyboardUtils;

public class BuyInsuranceActivity extends XBaseActivity {

    @BindView(R.id.tv_tc)
    TextView tv_tc;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_tb_time)
    TextView tv_tb_time;
    @BindView(R.id.cet_name)
    ClearEditText cet_name;
    @BindView(R.id.cet_phone)
    ClearEditText cet_phone;
    @BindView(R.id.tv_zj_type)
    TextView tv_zj_type;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.cet_code)
    ClearEditText cet_code;
    @BindView(R.id.tv_birth)
    TextView tv_birth;
    @BindView(R.id.tv_aunt_name)
    TextView tv_aunt_name;
    @BindView(R.id.ll_aunt_info)
    LinearLayout ll_aunt_info;
    @BindView(R.id.tv_a_code)
    TextView tv_a_code;
    @BindView(R.id.tv_a_birth)
    TextView tv_a_birth;
    @BindView(R.id.tv_a_phone)
    TextView tv_a_phone;
    @BindView(R.id.tv_a_type)
    TextView tv_a_type;


    /**
     * Each picker is built once in initView before any click can reach onClickedView; the null
     * checks there only skip showing a picker that was never built.
     */
    TimePickerView birthPicker, tbPicker;
    OptionsPickerView sexPicker, zjPicker;
    /**
     * Read from the "insurance" Intent extra; saveRequest returns at once when it is null.
     */
    InsuranceBean insurance;
    /**
     * Set only by onActivityResult; while it stays null, saveRequest stops with a toast before any
     * request is sent.
     */
    InsAuntBean insAunt;
    /**
     * Index into the chosen plan's period list; it is -1 when the Intent carries no
     * "period_select" extra.
     */
    int period_select;
    /**
     * Index into insurance.getPlan(); it is -1 when the Intent carries no "plan_select" extra.
     */
    int plan_select;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_insurance;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.colorAccent).statusBarDarkFont(true)
                .keyboardEnable(true).init();
        setSexPicker();
        setZjPicker();
        setTbPicker();
        setBirthPicker();
        insurance = getIntent().getParcelableExtra("insurance");
        period_select = getIntent().getIntExtra("period_select", -1);
        plan_select = getIntent().getIntExtra("plan_select", -1);
        // The title and price are filled only when both indexes were passed; otherwise both labels
        // keep their layout text.
        if (period_select != -1 && plan_select != -1) {
            tv_tc.setText(insurance.getCompanyName() + "-" + insurance.getPlan().get(plan_select).getPlanName());
            InsuranceBean.PlanBean.PeriodBean periodBean = insurance.getPlan().get(plan_select).getPeriod().get(period_select);
            if (periodBean != null) {
                StringBuilder price = new StringBuilder();
                // The price reads formatted premium, "元/", the period count, then a unit. For
                // example, a period of 6 with unit 1 ends in "6个月". Unit 0 adds 年 and unit 2 adds
                // 天. Any other unit leaves the bare number with no suffix.
                price.append(FormatData.format(periodBean.getPremium()))
                        .append("元/")
                        .append(periodBean.getPlanPeriod());
                if (periodBean.getPlanUnit() == 0) {
                    price.append("年");
                } else if (1 == (periodBean.getPlanUnit())) {
                    price.append("个月");
                } else if (2 == (periodBean.getPlanUnit())) {
                    price.append("天");
                }
                tv_price.setText(price);
            }
        }
    }


    @OnClick({R.id.tv_zj_type, R.id.tv_tb_time, R.id.tv_sex,
            R.id.tv_birth, R.id.tv_aunt_name,
            R.id.tv_save})
    public void onClickedView(View view) {
        // Date and option fields open their prebuilt pickers; the insured-person field opens a
        // selection screen; tv_save starts validation and ordering.
        switch (view.getId()) {
            case R.id.tv_tb_time:
                if (null != tbPicker) {
                    tbPicker.show();
                }
                break;
            case R.id.tv_sex:
                if (null != sexPicker) {
                    sexPicker.show();
                }
                break;
            case R.id.tv_zj_type:
                if (null != zjPicker) {
                    zjPicker.show();
                }
                break;
            case R.id.tv_birth:
                if (null != birthPicker) {
                    birthPicker.show();
                }
                break;
            case R.id.tv_aunt_name:
                // Request code 122 is the value onActivityResult checks for when the selected
                // person comes back.
                startActivityForResult(new Intent(this, SelectAuntActivity.class), 122);
                break;
            case R.id.tv_save:
                saveRequest();
                break;
            default:
        }
        // Runs after every handled click, so the soft keyboard from a text field does not cover
        // the picker or dialog that just opened.
        if (KeyboardUtils.isOpen()) {
            KeyboardUtils.close(this);
        }
    }

    private void setSexPicker() {
        sexPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Index 0 is shown as 女 and any other index as 男. saveRequest maps the text back
                // by comparing it with "女", so these labels and that comparison must stay in step.
                tv_sex.setText(options1 == 0 ? "女" : "男");
            }
        })
                .setTitleText("性别")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();
        List<String> sexList = new ArrayList<>();
        sexList.add("女");
        sexList.add("男");
        // The first entry, 女, is preselected when the picker opens. The field itself stays empty
        // until the user confirms a choice.
        sexPicker.setSelectOptions(0);
        sexPicker.setPicker(sexList);
    }

    private void setZjPicker() {
        zjPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Index 0 is shown as 身份证 and any other index as 护照. saveRequest turns the text
                // back into 0 or 1 by matching "身份证".
                tv_zj_type.setText(options1 == 0 ? "身份证" : "护照");
            }
        })
                .setTitleText("证件类型")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();
        List<String> zjList = new ArrayList<>();
        zjList.add("身份证");
        zjList.add("护照");
        zjPicker.setSelectOptions(0);
        zjPicker.setPicker(zjList);
    }

    private void setTbPicker() {
        //时间选择器
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        //最大时间
        endDate.set(startDate.get(Calendar.YEAR) + 100, 11, 30);
        tbPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The formatted text is sent unchanged as insuredDate by saveRequest, so the
                // server receives whatever format DateFormat produces here.
                tv_tb_time.setText(DateFormat.toYearOfDay8(date));
            }
        })
                .setTitleText("起保时间")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .setRangDate(startDate, endDate)
                .setContentTextSize(17)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("-", "-", "", "", "", "")
                .isCenterLabel(true)  // 即显示的文字是否居中显示
                .build();
        // The wheel opens on today, which is also the earliest date allowed.
        tbPicker.setDate(Calendar.getInstance());
    }

    private void setBirthPicker() {
        //时间选择器
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        //最小时间
        startDate.set(1900, 0, 1);
        birthPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_birth.setText(DateFormat.toYearOfDay8(date));
            }
        })
                .setTitleText("出生日期")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .setRangDate(startDate, endDate)
                .setContentTextSize(17)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("-", "-", "", "", "", "")
                .isCenterLabel(true)
                .build();
        // Opens on today, the latest allowed date, so older birth dates need scrolling back.
        birthPicker.setDate(Calendar.getInstance());
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's answer for this screen.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 122 from the click handler and 123 from the selection screen. Any
        // other result is ignored, and a previously chosen person stays in place.
        if (requestCode == 122 && resultCode == 123) {
            if (null != data) {
                InsAuntBean aunt = data.getParcelableExtra("ins_select_aunt");
                if (null != aunt) {
                    insAunt = aunt;
                    // The insured-person block is revealed on the first selection. Later
                    // selections only overwrite its texts.
                    if (ll_aunt_info.getVisibility() == View.GONE) {
                        ll_aunt_info.setVisibility(View.VISIBLE);
                    }
                    tv_aunt_name.setText(aunt.getInsurerName());
                    // Type 0 is shown as 身份证 and any other value as 护照, the same mapping the
                    // applicant ID type uses.
                    tv_a_type.setText(aunt.getInsurerIdType() == 0 ? "身份证" : "护照");
                    tv_a_code.setText(aunt.getInsurerIdNumber());
                    tv_a_birth.setText(aunt.getInsurerBirthday());
                    tv_a_phone.setText(aunt.getInsurerMobile());
                }
            }
        }
    }

    private void saveRequest() {
        if (insurance == null) {
            return;
        }
        InsBuyRequest request = new InsBuyRequest();
        // This lookup needs plan_select and period_select to be valid positions; a value of -1
        // would make List.get throw.
        request.setPeriodId(insurance.getPlan().get(plan_select).getPeriod().get(period_select).getPeriodId());

        // Each field is checked in screen order. The first empty or invalid one shows a toast and
        // returns, so a request is only posted once every check passes.
        if (TextUtils.isEmpty(tv_tb_time.getText())) {
            toast("请选择投保日期");
            return;
        }
        request.setInsuredDate(tv_tb_time.getText().toString());
        if (TextUtils.isEmpty(cet_name.getText())) {
            toast("请输入投保人姓名");
            return;
        }
        request.setApplicantName(cet_name.getText().toString());
        // The phone must be exactly 11 characters. For example, a 10-digit entry gets the same
        // message as an empty one; no digit check is made.
        if (TextUtils.isEmpty(cet_phone.getText()) || cet_phone.getText().toString().length() != 11) {
            toast("请输入投保人手机号");
            return;
        }
        request.setApplicantMobile(cet_phone.getText().toString());
        if (TextUtils.isEmpty(tv_zj_type.getText())) {
            toast("请选择证件类型");
            return;
        }
        // 身份证 maps to 0 and any other text, in practice 护照, to 1.
        request.setApplicantIdType("身份证".equals(tv_zj_type.getText().toString()) ? 0 : 1);
        if (TextUtils.isEmpty(cet_code.getText())) {
            toast("请输入投保人证件号码");
            return;
        }
        request.setApplicantIdNumber(cet_code.getText().toString());

        if (TextUtils.isEmpty(tv_birth.getText())) {
            toast("请选择投保人出生日期");
            return;
        }
        request.setApplicantBirthday(tv_birth.getText().toString());

        if (TextUtils.isEmpty(tv_sex.getText())) {
            toast("请选择投保人性别");
            return;
        }
        // 女 maps to 0 and anything else to 1, matching the labels set by the sex picker.
        request.setApplicantGender("女".equals(tv_sex.getText().toString()) ? 0 : 1);

        // The insured person is checked last, so any earlier applicant error is reported first.
        if (insAunt == null) {
            toast("请选择阿姨");
            return;
        }
        request.setAppType("xhomeAndroidApp");
        request.setPayMethod(2);
        // The insured fields are copied from the InsAuntBean returned by the selection screen, not
        // from anything typed on this page.
        request.setAuntId(insAunt.getAuntId());
        request.setInsurerName(insAunt.getInsurerName());
        request.setInsurerMobile(insAunt.getInsurerMobile());
        request.setInsurerGender(insAunt.getInsurerGender());
        request.setInsurerIdType(insAunt.getInsurerIdType());
        request.setInsurerIdNumber(insAunt.getInsurerIdNumber());
        request.setInsurerBirthday(insAunt.getInsurerBirthday());
        request.setPeriodId(insurance.getPlan().get(plan_select).getPeriod().get(period_select).getPeriodId());

        // Gson serialises the whole request, which is posted as the JSON body. The reply is parsed
        // as a WeiXinPayReq.
        String jsonStr = new Gson().toJson(request);
        PostRequest postRequest = EasyHttp.post(RequestApi.getCreateInsOrderUrl());
        // The call is passed to addDisposable from the base class together with its callback;
        // errors only show the exception message as a toast.
        addDisposable(postRequest.upJson(jsonStr).execute(new SimpleCallBack<WeiXinPayReq>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(WeiXinPayReq response) {
                // A null reply does nothing, so the user sees no message in that case.
                if (response != null) {
                    if (ThirdManager.getInstance().isWXAppInstalledAndSupported()) {
                        // The reply is tagged "ins_pay" before being handed to ThirdManager.pay.
                        // The result then reaches this screen only through the strings handled in
                        // onEvent.
                        response.setPayType("ins_pay");
                        ThirdManager.getInstance().pay(response);
                    } else {
                        toast("未安装微信，请安装后重试");
                    }
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String code) {
        if (!TextUtils.isEmpty(code)) {
            switch (code) {
                case "pay_ins_cancel":
                    toast("支付取消");
                    break;
                case "pay_ins_fail":
                    toast("支付失败");
                    break;
                case "pay_ins_success":
                    toast("支付成功");
                    // Only success closes the screen. After cancel or failure the filled form
                    // stays, so the user can tap save again.
                    finish();
                    break;
                default:
            }
        }
    }
}
