/*
 * Runs a form screen that creates a customer record or, when a CustomerDetailBean arrives in the
 * intent, edits one. initView fills the text fields and builds the time and salary-unit pickers.
 * initData fetches option lists, users and cities, and each callback builds its picker and
 * preselects the saved value. Every picker writes both a visible label and a hidden value field.
 * saveRequest checks the labels, packs the hidden values into an AddCustomerRequest, posts it as
 * JSON, sends an EventBus refresh string on success and finishes.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AddCustomerRequest;
import com.privedex.app.http.bean.CityBean;
import com.privedex.app.http.bean.CustomerAddressBean;
import com.privedex.app.http.bean.CustomerDetailBean;
import com.privedex.app.http.bean.CustomerListOptionBean;
import com.privedex.app.http.bean.UserListBean;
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

import razerdp.util.KeyboardUtils;

/**
 * 添加客户
 */

public class AddCustomerActivity extends XBaseActivity {

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.cet_name)
    ClearEditText cet_name;
    @BindView(R.id.cet_phone)
    ClearEditText cet_phone;
    @BindView(R.id.cet_wx)
    ClearEditText cet_wx;
    @BindView(R.id.cet_base_info)
    ClearEditText cet_base_info;
    /**
     * Lower salary bound, parsed as a double in saveRequest; it may be left blank as long as the
     * upper bound is filled.
     */
    @BindView(R.id.cet_min)
    EditText cet_min;
    @BindView(R.id.cet_max)
    EditText cet_max;
    @BindView(R.id.cet_require)
    ClearEditText cet_require;

    /**
     * saveRequest treats an empty label in these text views as "not chosen yet"; it checks the
     * labels, not the int value fields that go into the request.
     */
    @BindView(R.id.tv_c_statue) TextView tv_c_statue;
    @BindView(R.id.tv_city) TextView tv_city;
    @BindView(R.id.tv_source) TextView tv_source;
    @BindView(R.id.tv_unit) TextView tv_unit;
    @BindView(R.id.tv_fwnr) TextView tv_fwnr;
    @BindView(R.id.tv_time) TextView tv_time;
    /**
     * Shows the responsible teacher's avatar, loaded circle-cropped with a grey circle as
     * placeholder and error image.
     */
    @BindView(R.id.iv_head_img) ImageView iv_head_img;
    @BindView(R.id.tv_address) TextView tv_address;
    @BindView(R.id.tv_person) TextView tv_person;

    TimePickerView timePicker; //时间选择器
    OptionsPickerView cityPicker; //城市选择器
    OptionsPickerView statusPicker; //客户状态选择器
    OptionsPickerView sourcePicker;//渠道来源选择器
    OptionsPickerView unitPicker; //薪酬单位选择器
    OptionsPickerView typePicker; //服务类型选择器
    OptionsPickerView teacherPicker; //负责老师选择器
    /**
     * Set by the city picker listener, or by the preselection loop in setCityPicker; saveRequest
     * sends it joined with city as the region.
     */
    private String province; // 选中的省  例如：广东省
    private String city; // 选中的市  例如：广州市
    /**
     * Parallel lists for the two-level city picker: cList.get(i) holds the city names of province
     * pList.get(i); setCityPicker replaces both objects.
     */
    List<String> pList=new ArrayList<>();
    List<List<String>> cList=new ArrayList<>();
    /**
     * Date string in the same format shown in tv_time; it is always set in setTimePicker, so the
     * request never lacks a date.
     */
    String timeValue;
    /**
     * Always one of the unitList entries, first set in setUnitPicker.
     */
    String unitValue;
    /**
     * These hold the numeric valueId of the chosen option; they stay 0 until a picker selects or
     * preselects a value.
     */
    int statusValue;
    int sourceValue;
    int typeValue;
    int cityValue;
    /**
     * Department and user id of the chosen teacher, taken from the same UserListBean so they
     * always belong together.
     */
    int dptId;
    int teacherValue;
    /**
     * Display text of the address; employerAddressExt holds the same address plus coordinates as a
     * CustomerAddressBean in JSON.
     */
    String employerAddress;
    String employerAddressExt;
    /**
     * Kept so the map screen can open at the stored coordinates; replaced by a new bean on each
     * map result.
     */
    CustomerAddressBean  addressBean;

    /**
     * Backing list for teacherPicker; picker index i maps to listBeans.get(i).
     */
    List<UserListBean> listBeans=new ArrayList<>();
    /**
     * Option lists from the server; each stays null until its group comes back non-empty.
     */
    List<CustomerListOptionBean.ServiceTypeIdBean> statusList; //客户状态
    List<CustomerListOptionBean.ServiceTypeIdBean> sourceList; //渠道来源
    List<CustomerListOptionBean.ServiceTypeIdBean> typeList; //服务类型
    List<CustomerListOptionBean.ServiceTypeIdBean> cityList; //所在城市
    List<String> unitList=new ArrayList<>(); //工资单位

    /**
     * Null means create mode; non-null switches titles, defaults, the teacher lock and the success
     * handling to edit mode.
     */
    CustomerDetailBean customerBean; //客户详情

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_customer;
    }

    @Override
    protected void initView() {
        // Must be read before the pickers are built, because every preselection step checks
        // customerBean.
        customerBean=getIntent().getParcelableExtra("customerBean");
        if(customerBean!=null){
            tb_t.setTitle("编辑客户");
            cet_name.setText(customerBean.getEmployerName());
            cet_phone.setText(customerBean.getEmployerMobile());
            cet_wx.setText(customerBean.getEmployerWechat());
            // Salaries arrive as numbers and are shown through FormatData.format; saveRequest
            // parses them back to double.
            cet_min.setText(FormatData.format(customerBean.getMinSalary()));
            cet_max.setText(FormatData.format(customerBean.getMaxSalary()));
            cet_base_info.setText(customerBean.getBasicInfo());
            cet_require.setText(customerBean.getOrderDetails());
            // The address fields are restored only when an address text exists; a stored JSON
            // extension then becomes addressBean, so the map screen opens at the saved point.
            if(!TextUtils.isEmpty(customerBean.getEmployerAddress())){
                tv_address.setText(customerBean.getEmployerAddress());
                employerAddress=customerBean.getEmployerAddress();
                employerAddressExt=customerBean.getEmployerAddressExt();
                if(!TextUtils.isEmpty(customerBean.getEmployerAddressExt())){
                    addressBean=new Gson().fromJson(customerBean.getEmployerAddressExt(),CustomerAddressBean.class);
                }
            }
        }else{
            tb_t.setTitle("新建客户");
        }
        // These two pickers use only local data, so they are built at once; the others wait for
        // network callbacks.
        setTimePicker(); //时间选择器
        setUnitPicker(); //薪资单位选择器
    }

    /**
     * Starts three independent requests whose callbacks may arrive in any order; each builds only
     * its own picker, and addDisposable ties the request to this screen.
     */
    @Override
    protected void initData() {
        //获取服务内容，客户状态及客户来源
        addDisposable(EasyHttp.post(RequestApi.getCustomerOPListOptionUrl())
                .upJson("{\"attrNames\": [\"employerStatus\", \"serviceTypeId\",\"employerSource\",\"employerCity\"],\"isDisabled\": false}")
                .execute(new SimpleCallBack<CustomerListOptionBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CustomerListOptionBean customerListOptionBean) {
                        // Each group that comes back missing or empty leaves its picker null, so
                        // tapping its row does nothing.
                        if(customerListOptionBean!=null){
                            //客户状态
                            if(customerListOptionBean.getEmployerStatus()!=null&&customerListOptionBean.getEmployerStatus().size()>0){
                                statusList=customerListOptionBean.getEmployerStatus();
                                setStatusPicker();
                            }
                            //客户来源
                            if(customerListOptionBean.getEmployerSource()!=null&&customerListOptionBean.getEmployerSource().size()>0){
                                sourceList=customerListOptionBean.getEmployerSource();
                                setSourcePicker();
                            }
                            //服务类型
                            if(customerListOptionBean.getServiceTypeId()!=null&&customerListOptionBean.getServiceTypeId().size()>0){
                                typeList=customerListOptionBean.getServiceTypeId();
                                setTypePicker();
                            }
                        }
                    }
                }));
        //获取人员及部门
        addDisposable(EasyHttp.post(RequestApi.getClientUsersUrl()).execute(new SimpleCallBack<List<UserListBean>>() {
            // On failure the teacher picker is never built, so the principal row does nothing and
            // teacherValue and dptId stay 0.
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(List<UserListBean> userListBeans) {
                // Copied into listBeans so the listener below can index the same list the picker
                // labels were built from.
                if(userListBeans!=null&&userListBeans.size()>0){
                    listBeans.clear();
                    listBeans.addAll(userListBeans);
                    // A selection updates the name, avatar, department and teacher id together,
                    // using one index into listBeans.
                    teacherPicker = new OptionsPickerBuilder(AddCustomerActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            tv_person.setText(listBeans.get(options1).getContact());
                            GlideApp.with(AddCustomerActivity.this)
                                    .load(RequestApi.getCompleteUrl(listBeans.get(options1).getAvatarUrl()))
                                    .error(R.drawable.grey_circle)
                                    .placeholder(R.drawable.grey_circle)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(iv_head_img);
                            dptId=listBeans.get(options1).getDptId();
                            teacherValue=listBeans.get(options1).getUserId();
                        }
                    }).setTitleText("负责老师")
                            .setTitleColor(getResources().getColor(R.color.grey_6))
                            .setSubmitColor(getResources().getColor(R.color.colorAccent))
                            .setTitleSize(18)
                            .setContentTextSize(17)
                            .setCancelColor(getResources().getColor(R.color.grey_9)).build();

                    // Edit mode preselects the customer's assigned teacher; create mode preselects
                    // the logged-in user's id.
                    List<String> teacherList=new ArrayList<>();
                    int tuId;
                    if(customerBean!=null){
                        tuId=customerBean.getTeacherUserId();
                    }else{
                        tuId= XHomeApplication.getInstance().getMyUserId();
                    }

                    // Ends as the last index whose userId equals tuId, or -1 for none; for ids [5,
                    // 9, 12] and tuId 9 it ends at 1, and that user's name, avatar and department
                    // are shown.
                    int teacherPoi=-1;
                    for (int i=0;i<listBeans.size();i++){
                        teacherList.add(listBeans.get(i).getContact());
                        if(tuId==listBeans.get(i).getUserId()){
                            teacherPoi=i;
                        }
                    }
                    // With no match, no name is shown and teacherValue and dptId are not set here,
                    // so the request sends whatever they already hold.
                    if(teacherPoi!=-1){
                        tv_person.setText(listBeans.get(teacherPoi).getContact());
                        GlideApp.with(AddCustomerActivity.this)
                                .load(RequestApi.getCompleteUrl(listBeans.get(teacherPoi).getAvatarUrl()))
                                .error(R.drawable.grey_circle)
                                .placeholder(R.drawable.grey_circle)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(iv_head_img);

                        teacherPicker.setSelectOptions(teacherPoi);
                        dptId=listBeans.get(teacherPoi).getDptId();
                        teacherValue=tuId;
                    }else
                        teacherPicker.setSelectOptions(0);

                    // Labels are the contact names in listBeans order, matching the index used by
                    // the listener.
                    teacherPicker.setPicker(teacherList);
                }
            }
        }));

        //获取城市列表
        requestCity();

    }


    /**
     * One handler for every tappable row; each picker case opens only a built picker that is not
     * already on screen.
     */
    @OnClick({R.id.tv_c_statue,R.id.tv_source,R.id.tv_city,R.id.tv_save,R.id.tv_fwnr,R.id.tv_time,R.id.ll_unit,R.id.tv_address,R.id.ll_principal})
    public void onClickedView(View view){
        switch (view.getId()){
            case R.id.tv_address: //地址选择
                // The map screen opens only when the whole location group is granted; request code
                // 104 is the one onActivityResult checks.
                XXPermissions.with(this)
                        .permission(Permission.Group.LOCATION)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    Intent intent=new Intent(AddCustomerActivity.this,MapLocationActivity.class);
                                    // Passes saved coordinates so the map can start at the current
                                    // address; without addressBean the map screen gets no
                                    // coordinates.
                                    if(addressBean!=null){
                                        intent.putExtra("lng",addressBean.getLng());
                                        intent.putExtra("lat",addressBean.getLat());
                                    }
                                    startActivityForResult(intent,104);
                                } else {
                                    toast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // quick is true when the permission was denied permanently, so
                                // asking again would not show a dialog; the user is sent to the
                                // app's permission settings.
                                if (quick) {
                                    toast("被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.gotoPermissionSettings(AddCustomerActivity.this);
                                } else {
                                    toast("获取权限失败");
                                }
                            }
                        });
                break;
            case R.id.tv_c_statue: //客户状态
                if (statusPicker != null&&!statusPicker.isShowing()) {
                    statusPicker.show();
                }
                break;
            case R.id.tv_city: //选择城市
                if (cityPicker != null&&!cityPicker.isShowing()) {
                    cityPicker.show();
                }
                break;
            case R.id.ll_principal: //选择负责老师
                // The teacher can only be changed when creating; in edit mode the row does not
                // open the picker.
                if (teacherPicker != null&&!teacherPicker.isShowing()&&customerBean==null) {
                    teacherPicker.show();
                }
                break;
            case R.id.tv_source: //渠道来源
                if (sourcePicker != null&&!sourcePicker.isShowing()) {
                    sourcePicker.show();
                }
                break;
            case R.id.tv_fwnr: //服务内容
                if (typePicker != null&&!typePicker.isShowing()) {
                    typePicker.show();
                }
                break;
            case R.id.tv_time: //获客日期
                if (timePicker != null&&!timePicker.isShowing()) {
                    // The picker is reset to today on every open instead of showing the last
                    // picked date.
                    timePicker.setDate(Calendar.getInstance());
                    timePicker.show();
                }
                break;
            case R.id.ll_unit:
                if(unitPicker!=null&&!unitPicker.isShowing()){
                    unitPicker.show();
                }
                break;
            case R.id.tv_save: //保存
                saveRequest();
                break;
        }
        // Hides the soft keyboard after any handled tap so it does not cover the picker.
        if(KeyboardUtils.isOpen()){
            KeyboardUtils.close(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the map request with the map screen's location result code; other results
        // leave the address as it was.
        if(requestCode==104&&resultCode==MapLocationActivity.RESULT_LOCATION){
            if(data!=null){
                PoiItem poiItem=data.getParcelableExtra("poiItem");
                if(poiItem!=null){
                    StringBuilder stringBuilder=new StringBuilder();
                    // A fresh bean drops any earlier address fields, so only values present on
                    // this PoiItem are stored.
                    addressBean=new CustomerAddressBean();
                    // Builds the display text as province, city, district, then place title or
                    // snippet. The city is skipped when it equals the province, so province A,
                    // city A, district B, title C gives "ABC".
                    if(!TextUtils.isEmpty(poiItem.getProvinceName())){
                        stringBuilder.append(poiItem.getProvinceName());
                        addressBean.setProvince(poiItem.getProvinceName());
                    }
                    if(!TextUtils.isEmpty(poiItem.getCityName())){
                        addressBean.setCity(poiItem.getCityName());
                        if(!TextUtils.isEmpty(stringBuilder)){
                            if(!poiItem.getCityName().equals(poiItem.getProvinceName()))
                                stringBuilder.append(poiItem.getCityName());
                        }else {
                            stringBuilder.append(poiItem.getCityName());
                        }
                    }
                    if(!TextUtils.isEmpty(poiItem.getAdName())){
                        addressBean.setDistrict(poiItem.getAdName());
                        stringBuilder.append(poiItem.getAdName());
                    }
                    if(!TextUtils.isEmpty(poiItem.getTitle())){
                        stringBuilder.append(poiItem.getTitle());
                    }else{
                        stringBuilder.append(poiItem.getSnippet());
                    }
                    tv_address.setText(stringBuilder);
                    employerAddress=stringBuilder.toString();
                    // Coordinates come from the PoiItem's LatLonPoint and are stored so a later
                    // edit can reopen the map there.
                    addressBean.setLat(poiItem.getLatLonPoint().getLatitude());
                    addressBean.setLng(poiItem.getLatLonPoint().getLongitude());
                    addressBean.setAddress(stringBuilder.toString());
                    // The extension JSON is rebuilt from the bean so it always matches the display
                    // text stored in employerAddress.
                    employerAddressExt=new Gson().toJson(addressBean);
                }
            }
        }
    }

    /**
     * 获客时间设置
     */
    private void setTimePicker(){
        // Selectable range runs from January 1st of 2000 (Calendar months start at 0) up to the
        // current moment.
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 0, 1);

        //时间选择器
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_time.setText(DateFormat.toYearOfDay8(date));
                timeValue=DateFormat.toYearOfDay8(date);
            }
        })
                .setTitleText("获客时间")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .setRangDate(startDate,endDate)
                .setContentTextSize(17)
                .setType(new boolean[]{true, true, true, false, false, false} ) //分别对应年月日时分秒
                .setLabel("-","-","","","","")
                .isCenterLabel(true)
                .build();

        // Edit mode shows the saved date as stored; otherwise today is shown and becomes the
        // value, so a date is always present.
        if(customerBean!=null&&!TextUtils.isEmpty(customerBean.getGetDate())){
            tv_time.setText(customerBean.getGetDate());
            timeValue=customerBean.getGetDate();
        }else{
            tv_time.setText(DateFormat.toYearOfDay8(Calendar.getInstance().getTime()));
            timeValue=DateFormat.toYearOfDay8(Calendar.getInstance().getTime());
        }
    }

    /**
     * 薪酬单位选择器
     */
    private void setUnitPicker(){
        // A selection copies the chosen unit string into both the label and unitValue.
        unitPicker=new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_unit.setText(unitList.get(options1));
                unitValue=unitList.get(options1);
            }
        })
                .setTitleText("工资单位选择")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setContentTextSize(17)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();
        unitPicker.setSelectOptions(0);

        unitList.clear();
        unitList.add("元/月");
        unitList.add("元/小时");
        unitList.add("元/次");
        unitList.add("元/平方米");
        unitList.add("元");
        // Preselects the entry whose text equals the saved unit exactly; a saved unit of "元/次"
        // gives index 2, and no match or create mode gives index 0.
        int selectInt=0;
        if(customerBean!=null&&!TextUtils.isEmpty(customerBean.getSalaryUnit())){
            for (int i=0;i<unitList.size();i++){
                if(customerBean.getSalaryUnit().equals(unitList.get(i))){
                    selectInt=i;
                }
            }
        }
        tv_unit.setText(unitList.get(selectInt));
        unitValue=unitList.get(selectInt);
        unitPicker.setPicker(unitList);
    }

    /**
     * 客户状态选择器
     */
    private void setStatusPicker(){
        // Callers only pass a non-empty list; this guard covers a call before the list exists.
        if(statusList==null)
            return;
        statusPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_c_statue.setText(statusList.get(options1).getAttrValue());
                // valueId is a String and is parsed to int; a non-numeric id would throw
                // NumberFormatException.
                statusValue=Integer.parseInt(statusList.get(options1).getValueId());
            }
        })
                .setTitleText("客户状态")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setContentTextSize(17)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();

        // -1 marks "no current status" in create mode; when no option id equals it, the label
        // stays empty and the picker opens at index 0.
        int currentStatus=-1;
        List<String> statusL=new ArrayList<>();
        if(customerBean!=null)
            currentStatus=customerBean.getEmployerStatus();

        int statueInt=0;
        // One pass builds the labels and also finds the saved option; a match fills the label and
        // statusValue right away, so saving works even if the picker is never opened.
        for (int i=0;i<statusList.size();i++){
            if(currentStatus==Integer.parseInt(statusList.get(i).getValueId())){
                tv_c_statue.setText(statusList.get(i).getAttrValue());
                statusValue=Integer.parseInt(statusList.get(i).getValueId());
                statueInt=i;
            }
            statusL.add(statusList.get(i).getAttrValue());
        }
        statusPicker.setSelectOptions(statueInt);
        statusPicker.setPicker(statusL);
    }


    /**
     * 渠道来源选择器
     */
    private void setSourcePicker(){
        if(sourceList==null)
            return;
        sourcePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_source.setText(sourceList.get(options1).getAttrValue());
                sourceValue=Integer.parseInt(sourceList.get(options1).getValueId());
            }
        })
                .setTitleText("客户来源")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setContentTextSize(17)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();

        // The saved source is read from the nested source bean's valueId; -1 marks that none is
        // saved.
        int sourceInt=-1;
        if(customerBean!=null&&customerBean.getSource()!=null){
            sourceInt=customerBean.getSource().getValueId();
        }
        List<String> sourceL=new ArrayList<>();
        int stringPoi=0;
        for (int i=0;i<sourceList.size();i++){
            if(sourceInt==Integer.parseInt(sourceList.get(i).getValueId())){
                tv_source.setText(sourceList.get(i).getAttrValue());
                sourceValue=Integer.parseInt(sourceList.get(i).getValueId());
                stringPoi=i;
            }
            sourceL.add(sourceList.get(i).getAttrValue());
        }
        sourcePicker.setSelectOptions(stringPoi);
        sourcePicker.setPicker(sourceL);
    }

    /**
     * 服务类型选择器
     */
    private void  setTypePicker(){
        if(typeList==null)
            return;
        typePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_fwnr.setText(typeList.get(options1).getAttrValue());
                typeValue=Integer.parseInt(typeList.get(options1).getValueId());
            }
        })
                .setTitleText("服务内容")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setContentTextSize(17)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();

        // In edit mode the customer's serviceTypeId is matched against the option ids, the same
        // way as for status and source.
        int typeInt=-1;
        List<String> typeL=new ArrayList<>();
        if(customerBean!=null){
            typeInt=customerBean.getServiceTypeId();
        }

        int typeId=0;
        for (int i=0;i<typeList.size();i++){
            if(typeInt==Integer.parseInt(typeList.get(i).getValueId())){
                tv_fwnr.setText(typeList.get(i).getAttrValue());
                typeValue=Integer.parseInt(typeList.get(i).getValueId());
                typeId=i;
            }
            typeL.add(typeList.get(i).getAttrValue());
        }
        typePicker.setSelectOptions(typeId);
        typePicker.setPicker(typeL);
    }

    /**
     * 进行添加或修改客户的网络请求
     */
    private void saveRequest(){

        // Both bounds start at 0, so a blank field counts as 0 in the range checks below.
        double minW=0;
        double maxW=0;
        // Checks run in a fixed order (status, city, name, source, phone or WeChat, service,
        // salary) and the first failure toasts and stops, so only one message is shown.
        if(TextUtils.isEmpty(tv_c_statue.getText())){
            toast("您还未选择客户状态");
            return;
        }
        if(TextUtils.isEmpty(tv_city.getText())){
            toast("您还未选择所在城市");
            return;
        }

        if(TextUtils.isEmpty(cet_name.getText())){
            toast("您还未填写客户名字");
            return;
        }

        if(TextUtils.isEmpty(tv_source.getText())){
            toast("您还未选择客户来源");
            return;
        }

        // At least one of phone or WeChat is required; the missing one is later sent as an empty
        // string.
        if(TextUtils.isEmpty(cet_phone.getText())&&TextUtils.isEmpty(cet_wx.getText())){
            toast("您还未填写手机号或微信");
            return;
        }

        if(TextUtils.isEmpty(tv_fwnr.getText())){
            toast("您还未选择服务内容");
            return;
        }

        if(TextUtils.isEmpty(cet_min.getText())&&TextUtils.isEmpty(cet_max.getText())){
            toast("您还未填写工资范围");
            return;
        }

        // A non-numeric entry in either field aborts the save with a message instead of sending a
        // partial range.
        try {
            if(!TextUtils.isEmpty(cet_min.getText())){
                minW=Double.parseDouble(cet_min.getText().toString());
            }

            if(!TextUtils.isEmpty(cet_max.getText())){
                maxW=Double.parseDouble(cet_max.getText().toString());
            }
        } catch (NumberFormatException e) {
            toast("您填写的工资范围有误");
            return;
        }

        // Two zeros count as no range. Otherwise the bounds are swapped when reversed: min 4000
        // with a blank max becomes min 0, max 4000, and 5000 and 3000 become 3000 and 5000.
        if(minW==0&&maxW==0){
            toast("您还未填写工资范围");
            return;
        }else{
            if(minW>maxW){
                double w=minW;
                minW=maxW;
                maxW=w;
            }
        }

        AddCustomerRequest request=new AddCustomerRequest();

        // Edit mode adds the existing id and posts to the same endpoint; create mode leaves it
        // unset.
        if(customerBean!=null){
            request.setEmployerId(customerBean.getEmployerId());
        }

        request.setGetDate(timeValue);
        request.setTeacherUserId(teacherValue);
        request.setDepartmentId(dptId);
        request.setEmployerStatus(statusValue);
        // Region is sent as "province,city" and the city alone as a separate field; both come from
        // the city picker or its preselection.
        request.setEmployerRegion(province+","+city);
        request.setEmployerRegionCity(city);
        request.setEmployerName(cet_name.getText().toString());
        request.setEmployerSource(sourceValue);
        if(!TextUtils.isEmpty(cet_phone.getText())){
            request.setEmployerMobile(cet_phone.getText().toString());
        }else{
            request.setEmployerMobile("");
        }
        if(!TextUtils.isEmpty(cet_wx.getText())){
            request.setEmployerWechat(cet_wx.getText().toString());
        }else{
            request.setEmployerWechat("");
        }

        request.setServiceTypeId(typeValue);
        request.setMinSalary(minW);
        request.setMaxSalary(maxW);
        request.setSalaryUnit(unitValue);

        // The address and its JSON extension are sent together, and only when an address text
        // exists.
        if(!TextUtils.isEmpty(employerAddress)){
            request.setEmployerAddress(employerAddress);
            request.setEmployerAddressExt(employerAddressExt);
        }
        if(!TextUtils.isEmpty(cet_base_info.getText())){
            request.setBasicInfo(cet_base_info.getText().toString());
        }
        if(!TextUtils.isEmpty(cet_require.getText())){
            request.setOrderDetails(cet_require.getText().toString());
        }

        // Gson serializes the request; JSON null values are left out by default, so fields never
        // set on the request do not appear.
        String json=new Gson().toJson(request);

        addDisposable(EasyHttp.post(RequestApi.getCreateEmployerUrl())
        .upJson(json)
        .execute(new SimpleCallBack<CustomerDetailBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(CustomerDetailBean o) {
                // Edit mode needs a non-null response body to report success, while create mode
                // treats any success callback as success; each posts its own EventBus refresh
                // string for other screens to react to.
                if(customerBean!=null){
                    if(o!=null){
                        toast("客户修改成功");
                        //EventBus发送刷新通知
                        EventBus.getDefault().post("customer_refresh");
                        finish();
                    }
                }else{
                    toast("客户添加成功");
                   //EventBus发送客户列表刷新通知
                    EventBus.getDefault().post("customer_list_refresh");
                    finish();
                }
            }
        }));

    }


    /**
     * 请求城市列表
     */
    private void requestCity(){
        // The body asks the city endpoint for type 2 data; any non-empty response builds the city
        // picker.
        addDisposable(EasyHttp.post(RequestApi.getCityListUrl())
                .upJson("{\"type\":2}")
                .execute(new SimpleCallBack<List<CityBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<CityBean> cityBeans) {
                        // An empty or missing list leaves cityPicker null, and the city row then
                        // does nothing when tapped.
                        if(cityBeans!=null&&cityBeans.size()>0)
                            setCityPicker(cityBeans);
                    }
                }));
    }

    /**
     * 城市选择器
     */
    private void setCityPicker(List<CityBean> cityList){

        // The listener reads pList and cList when the user picks, so it sees the lists filled
        // below; the size guards give empty names instead of an index error.
        cityPicker=new OptionsPickerBuilder(AddCustomerActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                province = pList.size() > 0 ? pList.get(options1) : "";
                city = cList.size() > 0 && cList.get(options1).size() > 0
                        ? cList.get(options1).get(options2) : "";

                String tx=province+city;
                tv_city.setText(tx);
            }
        })
                .setTitleText("选择城市")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setContentTextSize(17)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();

        //省级
        pList=new ArrayList<>();
        //市级
        cList=new ArrayList<>();

        // Holds the saved city name in edit mode; the province is found by searching for this name
        // under each province.
        String cityValue=null;
        if(customerBean!=null&&!TextUtils.isEmpty(customerBean.getEmployerRegionCity())){
                cityValue=customerBean.getEmployerRegionCity();
        }

        int provinceId=0;
        int cityId=0;
        // Builds one label list per province and matches the saved city by name alone; the last
        // match wins. Province and city are set here so a save works even if the picker is never
        // opened. A match at the second city of the third province gives indices 2 and 1.
        for (int i=0;i<cityList.size();i++){
            pList.add(cityList.get(i).getProvince());
            List<String> ls=new ArrayList<>();
            for (int j=0;j<cityList.get(i).getCitys().size();j++){
                String st=cityList.get(i).getCitys().get(j).getCity();
                ls.add(st);

                if(!TextUtils.isEmpty(cityValue)&&!TextUtils.isEmpty(st)){
                    if(cityValue.equals(st)){
                        tv_city.setText(cityList.get(i).getProvince()+st);
                        province=cityList.get(i).getProvince();
                        city=st;
                        provinceId=i;
                        cityId=j;
                    }
                }
            }
            cList.add(ls);
        }

        //设置默认选中的省市
        cityPicker.setSelectOptions(provinceId, cityId);
        // The picker gets both levels, and the second wheel lists the cities of whichever province
        // is selected.
        cityPicker.setPicker(pList, cList);
    }
}
