/*
 * Runs a form screen that creates a new recruitment post, or edits one when a "job" extra is
 * passed. initView fills the contact fields from the stored user JSON, lets the job's values
 * override them, and builds the salary-unit picker. initData then requests the service-type
 * options and the city list, and each success builds its picker. A map screen opened for request
 * code 104 returns a location that fills the address fields. saveRequest reads state shared with
 * those steps (province, city, unitValue, employerAddress, employerAddressExt, addressBean), posts
 * one AddRecruitRequest, broadcasts a refresh string on EventBus and closes the screen.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.ClearEditText;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AddRecruitRequest;
import com.privedex.app.http.bean.CityBean;
import com.privedex.app.http.bean.CustomerAddressBean;
import com.privedex.app.http.bean.CustomerListOptionBean;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.http.bean.WorkBarAddressBean;
import com.privedex.app.http.bean.WorkBarBean;
import com.privedex.app.util.FormatData;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishRecruitActivity extends XBaseActivity {


    @BindView(R.id.tb_t)
    TitleBar tb_t;

    /**
     * One handler serves five views. The city, service and unit pickers stay null until they are
     * built, so a tap before that does nothing; the isShowing checks stop a picker from being
     * shown twice.
     */
    @OnClick({R.id.tv_city, R.id.tv_fwnx, R.id.ll_unit, R.id.tv_save,R.id.tv_address})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                saveRequest();
                break;
            case R.id.tv_address:
                // The map screen opens only when every location permission is granted. When an
                // address is already set, its current coordinates go with the intent. Request code
                // 104 must match the check in onActivityResult.
                XXPermissions.with(this)
                        .permission(Permission.Group.LOCATION)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    Intent intent = new Intent(PublishRecruitActivity.this, MapLocationActivity.class);
                                    if (addressBean != null) {
                                        intent.putExtra("lng", addressBean.getLng());
                                        intent.putExtra("lat", addressBean.getLat());
                                    }
                                    startActivityForResult(intent, 104);
                                } else {
                                    // With only some permissions granted, a toast is shown and the
                                    // map screen is not opened.
                                    toast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // When quick is true, the denial is treated as permanent and the
                                // user is sent to the app's permission settings; otherwise only a
                                // toast is shown.
                                if (quick) {
                                    toast("被永久拒绝授权，请手动授予权限");
                                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.gotoPermissionSettings(PublishRecruitActivity.this);
                                } else {
                                    toast("获取权限失败");
                                }
                            }
                        });
                break;
            case R.id.ll_unit:
                if (unitPicker != null && !unitPicker.isShowing()) {
                    unitPicker.show();
                }
                break;
            case R.id.tv_fwnx:
                if (typePicker != null && !typePicker.isShowing()) {
                    typePicker.show();
                }
                break;
            case R.id.tv_city:
                if (cityPicker != null && !cityPicker.isShowing()) {
                    cityPicker.show();
                }
                break;
            default:
                break;
        }
    }

    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_fwnx)
    TextView tv_fwnx;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.cet_name)
    ClearEditText cet_name;
    @BindView(R.id.cet_phone)
    ClearEditText cet_phone;
    @BindView(R.id.cet_min)
    EditText cet_min;
    @BindView(R.id.cet_max)
    EditText cet_max;
    @BindView(R.id.cet_base_info)
    ClearEditText cet_base_info;
    @BindView(R.id.tv_address)
    TextView tv_address;

    /**
     * Null until built: unitPicker is built in initView, while typePicker and cityPicker are built
     * only after their network requests return non-empty data.
     */
    OptionsPickerView cityPicker, unitPicker, typePicker;
    List<CustomerListOptionBean.ServiceTypeIdBean> typeList;
    /**
     * Holds the display strings by picker index, so the unit listener can look up the chosen
     * option by that index.
     */
    List<String> unitList = new ArrayList<>();
    /**
     * pList and cList are parallel: cList.get(i) holds the city names of the province at
     * pList.get(i).
     */
    List<String> pList = new ArrayList<>();
    List<List<String>> cList = new ArrayList<>();
    /**
     * Set only by a city picker selection or by a match with the edited job's city; otherwise they
     * stay null when sent.
     */
    private String province, city;
    /**
     * The salary unit that is sent, which is always one of the unitList strings.
     */
    String unitValue;
    WorkBarBean.RowsBean job;
    /**
     * Supplies the district for the request and the coordinates passed to the map screen; it is
     * replaced whenever the map returns a location.
     */
    CustomerAddressBean addressBean;
    /**
     * employerAddress is the display text of the address, and employerAddressExt is a JSON form of
     * it; both are sent only when employerAddress is non-empty.
     */
    String employerAddress,employerAddressExt;

    @Override
    protected void initView() {
        // A null job means publish mode; every edit-mode branch below depends on this value.
        job = getIntent().getParcelableExtra("job");
        //个人信息，老师安排联系方式
        String userStr = XHomeApplication.getInstance().getUserJson();
        // The logged-in user's contact and mobile are the defaults. The job's teacher name and
        // mobile replace them only when non-empty.
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            UserInfoBean infoBean = gson.fromJson(userStr, UserInfoBean.class);
            if (infoBean != null) {
                cet_name.setText(infoBean.getContact());
                cet_phone.setText(infoBean.getMobile());
            }
        }
        if (job != null) {
            tb_t.setTitle("编辑招聘");
            //联系方式
            if (!TextUtils.isEmpty(job.getTeacherName())) {
                cet_name.setText(job.getTeacherName());
            }
            if (!TextUtils.isEmpty(job.getTeacherMobile())) {
                cet_phone.setText(job.getTeacherMobile());
            }
            cet_min.setText(FormatData.format(job.getMinSalary()));
            cet_max.setText(FormatData.format(job.getMaxSalary()));
            // When an employer is present and contentType is 1, the text is the employer's basic
            // info and order details joined with no separator. The address fields are copied only
            // when the employer's extended address is non-empty. If that JSON fails to parse,
            // addressBean stays null, but the two address strings are still copied.
            if (job.getEmployer() != null&&job.getContentType()==1) {
                cet_base_info.setText(job.getEmployer().getBasicInfo() + job.getEmployer().getOrderDetails());
                if(!TextUtils.isEmpty(job.getEmployer().getEmployerAddressExt())){
                    WorkBarAddressBean bean = null;
                    try{
                        bean= new Gson().fromJson(job.getEmployer().getEmployerAddressExt(), WorkBarAddressBean.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(bean!=null){
                        addressBean = new CustomerAddressBean(bean.getAddress(), "", bean
                                .getProvince(), bean.getCity(), bean.getDistrict(), bean.getLng(),
                                bean.getLat());
                    }
                    employerAddress = job.getEmployer().getEmployerAddress();
                    employerAddressExt = job.getEmployer().getEmployerAddressExt();
                    tv_address.setText(!TextUtils.isEmpty(job.getEmployer().getEmployerAddress())?job.getEmployer().getEmployerAddress():"");
                }
            } else {
                // In every other case the job's own content, address and coordinates are used, and
                // addressBean is always created here.
                cet_base_info.setText(job.getJobContent());
                employerAddress = job.getAddress();
                employerAddressExt = job.getAddressExt();
                addressBean = new CustomerAddressBean(job.getAddress(), "", job
                        .getProvince(), job.getCity(), job.getDistrict(), job.getLng(),
                        job.getLat());
                tv_address.setText(!TextUtils.isEmpty(job.getAddress())?job.getAddress():"");
            }
        } else {
            tb_t.setTitle("发布招聘");
        }
        // The unit list is fixed, so this picker can be built at once, unlike the two pickers that
        // wait for network data.
        setUnitPicker();
    }

    @Override
    protected void initData() {
        // Requests the enabled serviceTypeId options. On error nothing happens and typePicker
        // stays null, so the service field cannot be picked and saveRequest stops at its service
        // check.
        addDisposable(EasyHttp.post(RequestApi.getCustomerOPListOptionUrl())
                .upJson("{\"attrNames\": [ \"serviceTypeId\"],\"isDisabled\": false}").execute(new SimpleCallBack<CustomerListOptionBean>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(CustomerListOptionBean dataEntity) {
                if (dataEntity != null && dataEntity.getServiceTypeId() != null && dataEntity.getServiceTypeId().size() > 0) {
                    typeList = dataEntity.getServiceTypeId();
                    setTypePicker();
                }
            }
        }));

        requestCity();

    }

    private void saveRequest() {
        // The checks run in order; the first one that fails shows its toast and returns before
        // anything is sent.
        if (TextUtils.isEmpty(tv_city.getText())) {
            toast("您还未选择所在城市");
            return;
        }
        if (TextUtils.isEmpty(tv_fwnx.getText())) {
            toast("您还未选择服务内容");
            return;
        }
        // At least one salary box must be filled, and a blank box counts as 0. Example: min "3000"
        // with max blank gives min 3000 and max 0, which the swap below turns into 0 to 3000.
        if (TextUtils.isEmpty(cet_min.getText()) && TextUtils.isEmpty(cet_max.getText())) {
            toast("您还未填写工资范围");
            return;
        }
        double min = 0;
        double max = 0;
        try {
            if (!TextUtils.isEmpty(cet_min.getText())) {
                min = Double.parseDouble(cet_min.getText().toString());
            }
            if (!TextUtils.isEmpty(cet_max.getText())) {
                max = Double.parseDouble(cet_max.getText().toString());
            }
        } catch (NumberFormatException e) {
            toast("您填写的工资范围有误");
            return;
        }

        // Filled boxes that both parse to zero, such as "0" and "0.0", are rejected just like
        // empty ones.
        if (min == 0 && max == 0) {
            toast("您还未填写工资范围");
            return;
        }
        // Swaps the values so the request always has min <= max; for example, 5000 and 3000 are
        // sent as 3000 and 5000.
        if (min > max) {
            double b = min;
            min = max;
            max = b;

        }
        if (TextUtils.isEmpty(tv_address.getText())) {
            toast("您还未选择地址");
            return;
        }
        if (TextUtils.isEmpty(cet_base_info.getText())) {
            toast("您还未填写招聘信息");
            return;
        }
        if (TextUtils.isEmpty(cet_name.getText())) {
            toast("您还未填写老师姓名");
            return;
        }
        if (TextUtils.isEmpty(cet_phone.getText())) {
            toast("您还未填写联系电话");
            return;
        }
        AddRecruitRequest request = new AddRecruitRequest();
        if (job != null) {
            // The jobId is set only in edit mode, so a request without it is a new post.
            request.setJobId(job.getJobId() + "");
        }
        // contentType is always 2, even when the job being edited had contentType 1.
        request.setContentType(2);
        request.setProvince(province);
        request.setCity(city);
        // The service type is sent as the option's display text, not as an id.
        request.setServiceType(tv_fwnx.getText().toString());
        request.setMinSalary(min);
        request.setMaxSalary(max);
        request.setSalaryUnit(unitValue);
        if(!TextUtils.isEmpty(employerAddress)){
            request.setAddress(employerAddress);
            request.setAddressExt(employerAddressExt);
        }
        // The district comes from addressBean alone, so it is left unset when that bean is null,
        // for example after a failed parse of the extended address.
        if(addressBean!=null){
            request.setDistrict(addressBean.getDistrict());
        }
        if(!TextUtils.isEmpty(cet_base_info.getText())){
            request.setJobContent(cet_base_info.getText().toString());
        }
        request.setTeacherName(cet_name.getText().toString());
        request.setTeacherMobile(cet_phone.getText().toString());
        String reqStr = new Gson().toJson(request);
        addDisposable(EasyHttp.post(RequestApi.getAddRecruitUrl()).upJson(reqStr).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object dataEntity) {
                // Edit and publish post different event strings, so each listening screen
                // refreshes only its own data. The screen closes only on success; on error the
                // server message is shown and the form stays open.
                if(job!=null){
                    toast("编辑招聘成功");
                    EventBus.getDefault().post("recruit_refresh");
                }else{
                    toast("发布招聘成功");
                    EventBus.getDefault().post("recruit_list_refresh");
                }
                finish();
            }
        }));
    }

    private void requestCity() {
        // Requests the city list with type 2. On error or an empty list cityPicker stays null, and
        // saveRequest then stops at the city check.
        addDisposable(EasyHttp.post(RequestApi.getCityListUrl())
                .upJson("{\"type\":2}").execute(new SimpleCallBack<List<CityBean>>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(List<CityBean> entity) {
                if (entity != null && entity.size() > 0) {
                    setCityPicker(entity);
                }
            }
        }));
    }

    private void setUnitPicker() {
        // The listener reads unitList when an option is chosen, so filling the list after build()
        // still works.
        unitPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_unit.setText(unitList.get(options1));
                unitValue = unitList.get(options1);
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
        int checkPosition = 0;

        // The default is index 0 ("元/月") when there is no job or the job's unit matches none of
        // the entries. The loop has no break, so the last match wins.
        if(job!=null&&!TextUtils.isEmpty(job.getSalaryUnit())) {
            for (int i = 0; i < unitList.size(); i++) {
                if (job.getSalaryUnit().equals(unitList.get(i))) {
                    checkPosition = i;
                }
            }
        }
        tv_unit.setText(unitList.get(checkPosition));
        unitValue = unitList.get(checkPosition);
        unitPicker.setPicker(unitList);
    }

    private void setCityPicker(List<CityBean> list) {
        // The listener falls back to "" when a list is empty. The field shows the province
        // followed by the city with no separator.
        cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                province = pList.size() > 0 ? pList.get(options1) : "";
                city = cList.size() > 0 && cList.get(options1).size() > 0 ? cList.get(options1).get
                        (options2) : "";
                String citySelStr = province + city;
                tv_city.setText(citySelStr);
            }
        })
                .setTitleText("选择城市")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setContentTextSize(17)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();

        // The lists are replaced, not cleared; the listener reads the fields, so it always sees
        // the newest lists.
        pList = new ArrayList<>();
        cList = new ArrayList<>();
        int checkPositionP = 0;
        int checkPositionC = 0;
        String defaultCity = null;
        // In edit mode the job's city is matched by exact string across every province. A match
        // also sets province and city, so saving works without opening the picker; the last match
        // wins.
        if(job!=null&&!TextUtils.isEmpty(job.getCity())){
            defaultCity = job.getCity();
        }
        for (int i = 0; i < list.size(); i++) {
            pList.add(list.get(i).getProvince());
            //遍历每个省份下的市级
            ArrayList<String> cityStrList = new ArrayList<>();
            for (int j = 0; j < list.get(i).getCitys().size(); j++) {
                String cityStr = list.get(i).getCitys().get(j).getCity();
                cityStrList.add(cityStr);
                if(!TextUtils.isEmpty(defaultCity)&&!TextUtils.isEmpty(cityStr)){
                    if(defaultCity.equals(cityStr)){
                        checkPositionP = i;
                        checkPositionC = j;
                        province = list.get(i).getProvince();
                        city = cityStr;
                        tv_city.setText(list.get(i).getProvince() + cityStr);
                    }
                }
            }
            cList.add(cityStrList);
        }
        // Preselects the matched province and city, or the first entries (0, 0) when nothing
        // matched.
        cityPicker.setSelectOptions(checkPositionP, checkPositionC);
        cityPicker.setPicker(pList, cList);

    }

    private void setTypePicker() {
        // Guard for a call made before the options response has arrived.
        if (typeList == null)
            return;
        typePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_fwnx.setText(typeList.get(options1).getAttrValue());
            }
        })
                .setTitleText("服务内容")
                .setTitleColor(getResources().getColor(R.color.grey_6))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18)
                .setContentTextSize(17)
                .setCancelColor(getResources().getColor(R.color.grey_9))
                .build();
        List<String> typeStrList = new ArrayList<>();
        int checkPositionT = 0;
        String defaultType = null;
        if(job!=null&&!TextUtils.isEmpty(job.getServiceType())){
            defaultType = job.getServiceType();
        }
        for (int i = 0; i < typeList.size(); i++) {
            // A match on the job's service type fills the field, so edit mode passes the service
            // check without a new pick. A null defaultType never matches.
            if(typeList.get(i).getAttrValue().equals(defaultType)){
                checkPositionT = i;
                tv_fwnx.setText(typeList.get(i).getAttrValue());
            }
            typeStrList.add(typeList.get(i).getAttrValue());
        }
        typePicker.setSelectOptions(checkPositionT);
        typePicker.setPicker(typeStrList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from request 104 with the map's RESULT_LOCATION code and non-null data is
        // handled; any other result leaves the address unchanged.
        if (requestCode == 104 && resultCode == MapLocationActivity.RESULT_LOCATION && data != null) {
            PoiItem mPoiItem = data.getParcelableExtra("poiItem");
            if(mPoiItem!=null){
                // The text is built as province, then city, then district, then the title or, if
                // the title is empty, the snippet. The city is skipped when it equals the
                // province; for example, province "X" and city "X" give "X" only once.
                StringBuilder builder = new StringBuilder();
                // A fresh bean replaces the old one, and province, city and district are set only
                // when non-empty.
                addressBean = new CustomerAddressBean();
                if (!TextUtils.isEmpty(mPoiItem.getProvinceName())) {
                    builder.append(mPoiItem.getProvinceName());
                    addressBean.setProvince(mPoiItem.getProvinceName());
                }
                if (!TextUtils.isEmpty(mPoiItem.getCityName())) {
                    addressBean.setCity(mPoiItem.getCityName());
                    if (!TextUtils.isEmpty(builder)) {
                        if (!mPoiItem.getCityName().equals(mPoiItem.getProvinceName())) {
                            builder.append(mPoiItem.getCityName());
                        }
                    } else {
                        builder.append(mPoiItem.getCityName());
                    }
                }
                if (!TextUtils.isEmpty(mPoiItem.getAdName())) {
                    addressBean.setDistrict(mPoiItem.getAdName());
                    builder.append(mPoiItem.getAdName());
                }
                if (!TextUtils.isEmpty(mPoiItem.getTitle())) {
                    builder.append(mPoiItem.getTitle());
                } else {
                    builder.append(mPoiItem.getSnippet());
                }
                tv_address.setText(builder);
                // Overwrites both the plain address and its JSON form, so an edited job sends the
                // newly picked location instead of the values it had.
                employerAddress = builder.toString();
                addressBean.setLat(mPoiItem.getLatLonPoint().getLatitude());
                addressBean.setLng(mPoiItem.getLatLonPoint().getLongitude());
                addressBean.setAddress(builder.toString());
                Gson gson = new Gson();
                employerAddressExt = gson.toJson(addressBean);

            }
        }
    }

    /**
     * Resource id of the layout used for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_recruit;
    }
}
