/*
 * Collects the second-stage details of a housekeeper form (education, emergency contact, height,
 * weight, years of experience, home address and work history) and writes each change straight into
 * the EditAuntRequestBean held by the host activity's EditAuntViewModel. The view models are
 * obtained from the activity, so every fragment of that activity sees the same request and detail
 * objects. Option lists arrive through AuntConditionViewModel's LiveData, and each emission reruns
 * setCondition. setCondition picks out the education and service-type options and, when an
 * existing record was loaded into AuntDetailViewModel, prefills the inputs and parses stored
 * experience strings. Address and work-experience entries come back from other activities through
 * onActivityResult, matched by request and result codes.
 */
package com.privedex.app.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.ClearEditText;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.http.bean.AddAuntEvent;
import com.privedex.app.http.bean.AuntConditionBean;
import com.privedex.app.http.bean.AuntConditionViewModel;
import com.privedex.app.http.bean.AuntDetailViewModel;
import com.privedex.app.http.bean.AuntExperienceBean;
import com.privedex.app.http.bean.AuntsDetailBean;
import com.privedex.app.http.bean.EditAuntRequestBean;
import com.privedex.app.http.bean.EditAuntViewModel;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.activity.AddWorkExperienceActivity;
import com.privedex.app.ui.activity.MapLocationActivity;
import com.privedex.app.ui.adapter.HKExpAdapter;
import com.privedex.app.ui.adapter.SingleSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosted by AddHouseKeeperActivity, which getAttachActivity returns and which scopes all three
 * view models used here.
 */
public class HKOtherInfoFragment extends XBaseFragment<AddHouseKeeperActivity> {

    @BindView(R.id.rv_xl_list)
    RecyclerView rv_xl_list;

    @BindView(R.id.nsv_scroll)
    NestedScrollView nsv_scroll;

    @BindView(R.id.rv_jl_list)
    RecyclerView rv_jl_list;

    @BindView(R.id.cet_contact)
    ClearEditText cet_contact;

    @BindView(R.id.cet_c_phone)
    ClearEditText cet_c_phone;

    @BindView(R.id.cet_weight)
    ClearEditText cet_weight;

    @BindView(R.id.cet_height)
    ClearEditText cet_height;

    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.cet_year)
    ClearEditText cet_year;

    SingleSelectAdapter xlAdapter;

    HKExpAdapter expAdapter;

    /**
     * Backing list for xlAdapter; setCondition refills it in place with the education option
     * objects, so selection flags set on those objects show up in the grid.
     */
    List<AuntConditionBean.DatasBean> xlDataList = new ArrayList<>();

    /**
     * Replaced as a whole by each LiveData emission rather than copied into.
     */
    List<AuntConditionBean> selectList = new ArrayList<>();
    /**
     * Backing list for expAdapter and the list handed to the request after every add, edit or
     * prefill, so the adapter and the request are fed from the same list object.
     */
    List<AuntExperienceBean> expList = new ArrayList<>();

    EditAuntViewModel auntViewModel;
    AuntConditionViewModel conditionViewModel;
    AuntDetailViewModel detailViewModel;

    /**
     * Shared request being built; every input handler writes into it directly instead of
     * collecting values at submit time.
     */
    EditAuntRequestBean editAuntRequest;
    /**
     * Last chosen or prefilled address; its coordinates are passed to the map screen so it can
     * open on the current point.
     */
    EditAuntRequestBean.AuntAddressBean auntAddressBean;

    private AuntConditionBean xlBean;//学历
    private AuntConditionBean jyBean;//工作经验
    private AuntConditionBean serviceBean;//服务类型

    /**
     * Snapshot of the existing record read once in initView; when it is null, nothing is
     * prefilled.
     */
    AuntsDetailBean detailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hk_other_info;
    }

    @Override
    protected void initView() {
        auntViewModel = new ViewModelProvider(getAttachActivity()).get(EditAuntViewModel.class);
        editAuntRequest = auntViewModel.getEditAuntData();
        conditionViewModel = new ViewModelProvider(getAttachActivity()).get(AuntConditionViewModel.class);

        detailViewModel = new ViewModelProvider(getAttachActivity()).get(AuntDetailViewModel.class);
        // getValue returns only the current value, so detail data posted after this point is not
        // seen by this fragment.
        detailBean = detailViewModel.getDetailData().getValue();

        xlAdapter = new SingleSelectAdapter(xlDataList);
        rv_xl_list.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        rv_xl_list.setAdapter(xlAdapter);
        //item_click
        xlAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (xlDataList.get(position).isSelect()) {
                xlDataList.get(position).setSelect(false);
                editAuntRequest.setAuntEducation(0);//学历
            } else {
                for (int i = 0; i < xlDataList.size(); i++) {
                    if (i == position) {
                        xlDataList.get(i).setSelect(true);
                        editAuntRequest.setAuntEducation(Integer.parseInt(xlDataList.get(i).getValue()));//学历
                    } else {
                        xlDataList.get(i).setSelect(false);
                    }
                }
            }
            xlAdapter.notifyDataSetChanged();
        });

        expAdapter = new HKExpAdapter(expList);
        rv_jl_list.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rv_jl_list.setAdapter(expAdapter);
        //item_click
        expAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (serviceBean != null) {
                Intent intent = new Intent(getAttachActivity(), AddWorkExperienceActivity.class);
                intent.putExtra("serviceType", serviceBean);
                intent.putExtra("expBean", expList.get(position));
                intent.putExtra("position", position);
                startActivityForResult(intent, 111);
            }
        });
        //textChange
        setTextChanges(cet_contact, "contact");
        setTextChanges(cet_c_phone, "phone");
        setTextChanges(cet_height, "height");
        setTextChanges(cet_weight, "weight");
        setTextChanges(cet_year, "year");
        //live_data
        conditionViewModel.getConditionData().observe(this, list -> {
            selectList = list;
            setCondition();
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * RxTextView.textChanges emits the current text on subscribe and again on every edit, and the
     * subscription is handed to addDisposable. Non-empty text is written to the request, with
     * numbers going through Integer.parseInt. Cleared text writes null for strings and 0 for
     * numbers, so an empty field at startup immediately resets its request property. Text set in
     * code by setCondition also flows through here, which is how prefilled values reach the
     * request.
     */
    private void setTextChanges(ClearEditText clearEditText, String isWhere) {
        addDisposable(RxTextView.textChanges(clearEditText).subscribe(charSequence -> {
            if (!TextUtils.isEmpty(clearEditText.getText())) {
                switch (isWhere) {
                    case "contact":
                        editAuntRequest.setEmergencyContact(cet_contact.getText().toString());
                        break;
                    case "phone":
                        editAuntRequest.setEmergencyContactMobile(cet_c_phone.getText().toString());
                        break;
                    case "height":
                        editAuntRequest.setAuntHeight(Integer.parseInt(cet_height.getText().toString()));
                        break;
                    case "weight":
                        editAuntRequest.setAuntWeight(Integer.parseInt(cet_weight.getText().toString()));
                        break;
                    case "year":
                        editAuntRequest.setAuntExperienceYear(Integer.parseInt(cet_year.getText().toString()));
                        break;
                }
            } else {
                switch (isWhere) {
                    case "contact":
                        editAuntRequest.setEmergencyContact(null);
                        break;
                    case "phone":
                        editAuntRequest.setEmergencyContactMobile(null);
                        break;
                    case "height":
                        editAuntRequest.setAuntHeight(0);
                        break;
                    case "weight":
                        editAuntRequest.setAuntWeight(0);
                        break;
                    case "year":
                        editAuntRequest.setAuntExperienceYear(0);
                        break;
                }
            }
        }));
    }

    @OnClick({R.id.btn_next, R.id.tv_add_work_ex, R.id.tv_address})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Posts an AddAuntEvent with arguments 2 and false on the default bus; the fields
                // are already in the request, so nothing is gathered here.
                EventBus.getDefault().post(new AddAuntEvent(2, false));
                break;
            case R.id.tv_add_work_ex:
                // Adding needs the service-type options; until setCondition has found them the
                // click does nothing.
                if (serviceBean != null) {
                    Intent intent = new Intent(getAttachActivity(), AddWorkExperienceActivity.class);
                    intent.putExtra("serviceType", serviceBean);
                    // Request code 113 marks a new entry; onActivityResult appends the returned
                    // entry when the editor answers with 114.
                    startActivityForResult(intent, 113);
                }
                break;

            case R.id.tv_address:
                // Requests the whole location permission group and opens the map only when all of
                // it is granted. Otherwise a toast is shown, and a permanent denial also opens the
                // app's permission settings.
                XXPermissions.with(getAttachActivity()).permission(Permission.Group.LOCATION)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    Intent intent = new Intent(getAttachActivity(), MapLocationActivity.class);
                                    // Without a previous address no coordinates are passed, and
                                    // the map starts from its own default.
                                    if (auntAddressBean != null) {
                                        intent.putExtra("lng", auntAddressBean.getLongitude());
                                        intent.putExtra("lat", auntAddressBean.getLatitude());
                                    }
                                    startActivityForResult(intent, 104);
                                } else {
                                    toast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if (quick) {
                                    toast("被永久拒绝授权，请手动授予权限");
                                    XXPermissions.gotoPermissionSettings(getAttachActivity());
                                } else {
                                    toast("获取权限失败");
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the map picker; it needs the picker's RESULT_LOCATION code and a non-null
        // intent.
        if (requestCode == 104 && resultCode == MapLocationActivity.RESULT_LOCATION && data != null) {
            PoiItem poiItem = data.getParcelableExtra("poiItem");
            if (poiItem != null) {
                String address;
                // Display text prefers the POI title and falls back to city, district and snippet
                // joined without separators, e.g. an empty title with city A, district B and
                // snippet C gives "ABC".
                if (!TextUtils.isEmpty(poiItem.getTitle())) {
                    address = poiItem.getTitle();
                } else {
                    address = poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                }
                tv_address.setText(address);
                // A fresh address object replaces any earlier one, so a province, city or district
                // that this POI leaves empty is not carried over from the previous pick.
                auntAddressBean = new EditAuntRequestBean.AuntAddressBean();
                auntAddressBean.setLatitude(poiItem.getLatLonPoint().getLatitude());
                auntAddressBean.setLongitude(poiItem.getLatLonPoint().getLongitude());
                if (!TextUtils.isEmpty(poiItem.getProvinceName())) {
                    auntAddressBean.setProvince(poiItem.getProvinceName());
                }
                if (!TextUtils.isEmpty(poiItem.getCityName())) {
                    auntAddressBean.setCity(poiItem.getCityName());
                }
                if (!TextUtils.isEmpty(poiItem.getAdName())) {
                    auntAddressBean.setDistrict(poiItem.getAdName());
                }
                auntAddressBean.setAddress(address);
                editAuntRequest.setAuntAddress(auntAddressBean);
            }
        }
        // A new entry is appended at the end; the scroll is posted so it runs after the list has
        // been laid out with the extra row.
        if (requestCode == 113 && resultCode == 114 && data != null) {
            AuntExperienceBean bean = data.getParcelableExtra("expBean");
            if (bean != null) {
                expList.add(bean);
                expAdapter.notifyDataSetChanged();
                nsv_scroll.post(() -> nsv_scroll.fullScroll(View.FOCUS_DOWN));
                editAuntRequest.setAuntExperience(expList);
            }
        }
        // Edited entry at the given position; a position of -1 means the editor returned none, and
        // the result is ignored.
        if (requestCode == 111 && resultCode == 112 && data != null) {
            AuntExperienceBean bean = data.getParcelableExtra("expBean");
            int position = data.getIntExtra("position", -1);
            if (bean != null && position != -1) {
                // Only entries flagged deleted with index -1 are removed. A deleted entry with any
                // other index, such as a prefilled one (index 0, 1, ...), is stored back in place
                // with its flag set.
                if (bean.isDelete() && bean.getIndex() == -1) {
                    expList.remove(position);
                } else {
                    expList.set(position, bean);
                }
                expAdapter.notifyDataSetChanged();
                editAuntRequest.setAuntExperience(expList);
            }
        }
    }

    /**
     * Runs on every condition emission and matches conditions by their field name. It refills the
     * education grid and then, if detail data exists, copies that data into the inputs and the
     * request. A null or empty list changes nothing.
     */
    private void setCondition() {
        if (selectList != null && selectList.size() > 0) {
            //根据后台接口字段，拿到对应目标数据
            for (AuntConditionBean conditionBean : selectList) {
                if ("auntEducation".equals(conditionBean.getField())) {
                    xlBean = conditionBean;
                } else if ("auntExperienceYear".equals(conditionBean.getField())) {
                    jyBean = conditionBean;
                } else if ("auntServiceType".equals(conditionBean.getField())) {
                    serviceBean = conditionBean;
                }
            }
            // Options are refilled before the prefill below, so the education match sets flags on
            // the same objects shown in the grid.
            if (xlBean != null && xlBean.getDatas() != null) {
                xlDataList.clear();
                xlDataList.addAll(xlBean.getDatas());
                xlAdapter.notifyDataSetChanged();
            }
            if (detailBean != null) {
                if (!TextUtils.isEmpty(detailBean.getEmergencyContact())) {
                    cet_contact.setText(detailBean.getEmergencyContact());
                }
                if (!TextUtils.isEmpty(detailBean.getEmergencyContactMobile())) {
                    cet_c_phone.setText(detailBean.getEmergencyContactMobile());
                }
                // A value of 0 counts as not set, so a stored 0 leaves the field empty.
                if (detailBean.getAuntWeight() != 0) {
                    cet_weight.setText("" + detailBean.getAuntWeight());
                }
                if (detailBean.getAuntHeight() != 0) {
                    cet_height.setText("" + detailBean.getAuntHeight());
                }
                // The detail address is copied field by field, and only detailAddress becomes both
                // the display text and the request's address string.
                if (detailBean.getAddress() != null) {
                    AuntsDetailBean.AddressBean bean = detailBean.getAddress();
                    auntAddressBean = new EditAuntRequestBean.AuntAddressBean();
                    auntAddressBean.setLatitude(bean.getLatitude());
                    auntAddressBean.setLongitude(bean.getLongitude());
                    if (!TextUtils.isEmpty(bean.getProvince())) {
                        auntAddressBean.setProvince(bean.getProvince());
                    }
                    if (!TextUtils.isEmpty(bean.getCity())) {
                        auntAddressBean.setCity(bean.getCity());
                    }
                    if (!TextUtils.isEmpty(bean.getDistrict())) {
                        auntAddressBean.setDistrict(bean.getDistrict());
                    }
                    auntAddressBean.setAddress(bean.getDetailAddress());
                    editAuntRequest.setAuntAddress(auntAddressBean);
                    tv_address.setText(bean.getDetailAddress());
                }
                // The stored education is a label, so the option is found by label and its value
                // is parsed into the request. Earlier selection flags are not cleared, and when no
                // label matches, the request's education stays unchanged.
                if (!TextUtils.isEmpty(detailBean.getAuntEducation())) {
                    if (xlBean != null && xlBean.getDatas() != null) {
                        for (AuntConditionBean.DatasBean bean : xlBean.getDatas()) {
                            if (detailBean.getAuntEducation().equals(bean.getLabel())) {
                                editAuntRequest.setAuntEducation(Integer.parseInt(bean.getValue()));
                                bean.setSelect(true);
                                break;
                            }
                        }
                        xlAdapter.notifyDataSetChanged();
                    }
                }
                if (detailBean.getAuntExperienceYear() != 0) {
                    cet_year.setText("" + detailBean.getAuntExperienceYear());
                }
                // Each stored experience string becomes an entry indexed by its position, and
                // these entries replace the current list.
                if (detailBean.getAuntExperience() != null && detailBean.getAuntExperience().size() > 0) {
                    List<String> expList = detailBean.getAuntExperience();
                    this.expList.clear();
                    for (int i = 0; i < expList.size(); i++) {
                        AuntExperienceBean expBeanRequest = new AuntExperienceBean();
                        AuntExperienceBean.ExpBean exp = new AuntExperienceBean.ExpBean();
                        expBeanRequest.setIndex(i);
                        String str = expList.get(i);
                        // An empty string still produces an entry, holding an empty ExpBean.
                        if (!TextUtils.isEmpty(str)) {
                            //获取每个字段的位置（定位离职字段）
                            int sdateLocal = -1;
                            int edateLocal = -1;
                            int cityLocal = -1;
                            int typeLocal = -1;
                            //-
                            int temp = TextUtils.indexOf(str, "-");
                            if (temp != -1) {
                                sdateLocal = temp;
                                //在
                                int cityTemp = TextUtils.indexOf(str, "在", temp + 1);
                                if (cityTemp != -1) {
                                    edateLocal = cityTemp;
                                    //做
                                    int typeTemp = TextUtils.indexOf(str, "做", cityTemp + 1);
                                    if (typeTemp != -1) {
                                        cityLocal = typeTemp;
                                        //工作，
                                        int detailTemp = TextUtils.indexOf(str, "工作，", typeTemp + 1);
                                        if (detailTemp != -1) {
                                            typeLocal = detailTemp;
                                        }
                                    }
                                }
                            }
                            // Parsing needs all four markers; if any one is missing, the whole
                            // string becomes the work detail. Empty pieces are left unset.
                            if (sdateLocal != -1 && edateLocal != -1 && cityLocal != -1 && typeLocal!= -1) {
                                String sdate = TextUtils.substring(str, 0, sdateLocal);
                                if (!TextUtils.isEmpty(sdate)) {
                                    exp.setSdate(sdate);
                                }
                                // The start date is cut at the first hyphen, so a start that
                                // contains one, e.g. "2019-01-2020-05在...", gives start "2019" and
                                // end "01-2020-05".
                                String edate = TextUtils.substring(str, sdateLocal + 1, edateLocal);
                                if (!TextUtils.isEmpty(edate)) {
                                    exp.setEdate(edate);
                                }
                                String city = TextUtils.substring(str, edateLocal + 1, cityLocal);
                                if (!TextUtils.isEmpty(city)) {
                                    exp.setCity(city);
                                }
                                String type = TextUtils.substring(str, cityLocal + 1, typeLocal);
                                if (!TextUtils.isEmpty(type)) {
                                    exp.setServiceType(type);
                                }
                                // Skips the three characters of "工作，"; a string that ends right
                                // after that marker leaves the detail unset.
                                String detail = TextUtils.substring(str, typeLocal + 3, str.length());
                                if (!TextUtils.isEmpty(detail)) {
                                    exp.setWorkDetail(detail);
                                }
                            } else {
                                exp.setWorkDetail(str);
                            }
                        }
                        expBeanRequest.setExp(exp);
                        this.expList.add(expBeanRequest);
                    }
                    // The request gets the rebuilt list, replacing whatever experience it held
                    // before.
                    editAuntRequest.setAuntExperience(this.expList);
                    expAdapter.notifyDataSetChanged();
                }

            }
        }
    }
}
