/*
 * Lets the user fill in or edit one work-experience entry (city, service type, year range and work
 * detail) and returns it to the calling screen as an activity result. An "expBean" extra switches
 * the screen to edit mode and pre-fills the fields, while a "serviceType" extra supplies the
 * labels for the service picker. Two option pickers write the chosen years into sDate/eDate and
 * the chosen label into tv_fwnr. The title bar's right button checks the fields and returns the
 * bean with result 114 for a new entry or 112 plus "position" for an edit, and the delete button
 * returns 112 with the delete flag set.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.bean.AuntConditionBean;
import com.privedex.app.http.bean.AuntExperienceBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import razerdp.util.KeyboardUtils;

public class AddWorkExperienceActivity extends XBaseActivity {
    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.cet_city)
    ClearEditText cet_city;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_fwnr)
    TextView tv_fwnr;
    @BindView(R.id.cet_content)
    ClearEditText cet_content;
    /**
     * Label source for servicePicker; when it or its data list is null, the service picker is
     * never built and tapping tv_fwnr does nothing.
     */
    private AuntConditionBean serviceBean;
    private AuntExperienceBean auntExpBean;
    /**
     * List index of the entry being edited, -1 when the extra is missing; it is passed back
     * unchanged on edit and delete so the caller can locate the entry.
     */
    private int position;
    private OptionsPickerView workTimePicker;
    private OptionsPickerView servicePicker;
    /**
     * Parallel picker data: lyList holds start years from the current year down to 1900, and
     * ryList at the same index holds the end-year choices for that start year.
     */
    List<String> lyList = new ArrayList<>();
    List<List<String>> ryList = new ArrayList<>();
    /**
     * sDate and eDate keep the bare year strings that are saved into the bean, apart from the
     * formatted tv_time text that adds the 年 suffix.
     */
    private String sDate,eDate,selectValue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_work_experience;
    }

    @Override
    protected void initView() {
        serviceBean = getIntent().getParcelableExtra("serviceType");
        auntExpBean = getIntent().getParcelableExtra("expBean");
        position = getIntent().getIntExtra("position",-1);

        // Without an incoming bean the screen is in add mode, so the delete button is hidden.
        if (auntExpBean == null){
            tb_t.setTitle("填写工作经历");
            tv_delete.setVisibility(View.GONE);
        }else {
            tb_t.setTitle("编辑工作经历");
            tv_delete.setVisibility(View.VISIBLE);
            if (auntExpBean.getExp() != null){
                AuntExperienceBean.ExpBean expBean = auntExpBean.getExp();
                if (!TextUtils.isEmpty(expBean.getCity()))
                    cet_city.setText(expBean.getCity());
                if (!TextUtils.isEmpty(expBean.getSdate()) && !TextUtils.isEmpty(expBean.getEdate())) {
                    // With start S and end E the text reads S年-E年, but an end of "至今" is shown on
                    // its own without the 年 suffix.
                    tv_time.setText(expBean.getSdate()+"年"+"-"+(!"至今".equals(expBean.getEdate())?expBean.getEdate()+"年":"至今"));
                    sDate = expBean.getSdate();
                    eDate = expBean.getEdate();
                }
                if (!TextUtils.isEmpty(expBean.getServiceType())){
                    tv_fwnr.setText(expBean.getServiceType());
                    selectValue = expBean.getServiceType();
                }

                if (!TextUtils.isEmpty(expBean.getWorkDetail()))
                    cet_content.setText(expBean.getWorkDetail());
            }
        }

        tb_t.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                AddWorkExperienceActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {}

            @Override
            public void onRightClick(View v) {
                AuntExperienceBean.ExpBean expBean;
                boolean isAdd = false;
                // A bean that has no ExpBean is also treated as new, so it gets a fresh ExpBean
                // here and an index of -1 further down.
                if (auntExpBean == null || auntExpBean.getExp() == null){
                    auntExpBean = new AuntExperienceBean();
                    expBean = new AuntExperienceBean.ExpBean();
                    isAdd = true;
                }else {
                    expBean = auntExpBean.getExp();
                }
                // Checks run in field order and stop at the first empty field with a toast. Fields
                // checked before that one are already written, and in edit mode they go into the
                // incoming bean's own ExpBean.
                if (TextUtils.isEmpty(cet_city.getText())){
                    toast("您还未填写工作城市");
                    return;
                }
                expBean.setCity(cet_city.getText().toString());
                if (TextUtils.isEmpty(tv_fwnr.getText())){
                    toast("您还未选择服务内容");
                    return;
                }
                expBean.setServiceType(tv_fwnr.getText().toString());
                // The text is checked instead of sDate/eDate because both are set together with
                // it, either from the edited entry or from the picker callback.
                if (TextUtils.isEmpty(tv_time.getText())){
                    toast("您还未选择工作时间段");
                    return;
                }
                expBean.setSdate(""+sDate);
                expBean.setEdate(""+eDate);
                if (TextUtils.isEmpty(cet_content.getText())){
                    toast("您还未填写工作内容");
                    return;
                }
                expBean.setWorkDetail(cet_content.getText().toString());
                if (isAdd){
                    auntExpBean.setExp(expBean);
                    auntExpBean.setIndex(-1);
                }

                Intent intent = new Intent();
                intent.putExtra("expBean",auntExpBean);
                // A new entry carries no position, while an edit sends back the original position
                // so the caller can replace that item.
                if (isAdd){
                    AddWorkExperienceActivity.this.setResult(114,intent);
                }else {
                    intent.putExtra("position",position);
                    AddWorkExperienceActivity.this.setResult(112,intent);
                }
                AddWorkExperienceActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        workTimePicker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            sDate = lyList.get(options1);
            // options2 indexes the end list of the chosen start year, whose first item is "至今".
            // For example, start index 2 (current year minus 2) offers 至今, the current year, the
            // previous year and that start year.
            eDate = ryList.get(options1).get(options2);

            tv_time.setText(sDate+"年"+"-"+(!"至今".equals(eDate)?eDate+"年":"至今"));
        }).setTitleText("工作时间段").setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent)).setTitleSize(18)
                .setContentTextSize(17).setCancelColor(getResources().getColor(R.color.grey_9)).build();

        int endYear = Calendar.getInstance().get(Calendar.YEAR);
        List<Integer> tempList = new ArrayList<>();
        // Inclusive range, so index k of lyList and tempList is the current year minus k.
        for (int i=endYear;i>=1900;i--){
            tempList.add(i);
            lyList.add(i+"");
        }
        workTimePicker.setSelectOptions(0);
        // tempList mirrors lyList as integers so getYearList can count down to each start year.
        ryList = getYearList(tempList,endYear);
        workTimePicker.setPicker(lyList,ryList);

        if (serviceBean != null && serviceBean.getDatas() != null){
            List<AuntConditionBean.DatasBean> datas = this.serviceBean.getDatas();
            servicePicker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                tv_fwnr.setText(datas.get(options1).getLabel());
                selectValue = datas.get(options1).getLabel();
            }).setTitleText("服务内容").setTitleColor(getResources().getColor(R.color.grey_6))
                    .setSubmitColor(getResources().getColor(R.color.colorAccent)).setTitleSize(18)
                    .setContentTextSize(17).setCancelColor(getResources().getColor(R.color.grey_9)).build();
            // Index of the label equal to selectValue when selectValue was already set from the
            // edited entry; -1 falls back to the first option.
            int selectpos = -1;
            List<String> tlist = new ArrayList<>();
            for (int i=0;i<datas.size();i++){
                if (!TextUtils.isEmpty(selectValue) && selectValue.equals(datas.get(i).getLabel())){
                    selectValue = datas.get(i).getLabel();
                    selectpos = i;
                }
                tlist.add(datas.get(i).getLabel());
            }
            if (selectpos == -1)
                servicePicker.setSelectOptions(0);
            else
                servicePicker.setSelectOptions(selectpos);
            servicePicker.setPicker(tlist);
        }
    }

    @OnClick({R.id.tv_time,R.id.tv_fwnr,R.id.tv_delete})
    public void onClickedView(View view){
        switch (view.getId()){
            case R.id.tv_time:
                workTimePicker.show();
                break;
            case R.id.tv_fwnr:
                if (servicePicker != null)
                    servicePicker.show();
                break;
            case R.id.tv_delete:
                if (auntExpBean != null){
                    auntExpBean.setDelete(true);
                    Intent intent = new Intent();
                    intent.putExtra("expBean",auntExpBean);
                    intent.putExtra("position",position);
                    setResult(112,intent);
                    finish();
                }
                break;
            default:break;
        }
        // Runs after any of the three clicks, including the delete path after finish().
        KeyboardUtils.close(this);
    }

    // For each start year, the end years run from "至今" and the current year down to that start year
    private List<List<String>> getYearList(List<Integer> years,int endYear){
        List<List<String>> yearList = new ArrayList<>();
        for (int i=0;i<years.size();i++){
            List<String> ll = new ArrayList<>();
            int first = years.get(i);
            ll.add("至今");
            // Counts down inclusively from endYear to the start year, so the list for start s has
            // endYear − s + 2 entries counting "至今", and no end year earlier than the start can be
            // picked.
            for (int j=endYear;j>=first;j--){
                ll.add(j+"");
            }
            yearList.add(ll);
        }
        return yearList;
    }
}
