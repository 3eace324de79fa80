/*
 * Collects a new or existing aunt record (name, mobile, ID number, service types, salary, gender,
 * birthplace, nation, zodiac, constellation) and either posts it to the add-aunt API or, when
 * editing, hands control onward through EventBus. Three activity-scoped ViewModels carry shared
 * state: the detail model decides edit mode, the condition model supplies picker options, and the
 * edit model's request bean is the object this page keeps writing into. initView wires a
 * combineLatest over five sources that decides whether the save button is enabled. setCondition
 * matches condition beans to fields and builds each picker through setPicker. An ID-card photo
 * goes through onActivityResult and uploadFile, and the recognized text fills the form.
 */
package com.privedex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.ClearEditText;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.privedex.app.R;
import com.privedex.app.XHomeApplication;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.glide.GlideEngine;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AddAuntEvent;
import com.privedex.app.http.bean.AddAuntRequest;
import com.privedex.app.http.bean.AuntConditionBean;
import com.privedex.app.http.bean.AuntConditionViewModel;
import com.privedex.app.http.bean.AuntDetailViewModel;
import com.privedex.app.http.bean.AuntResultBean;
import com.privedex.app.http.bean.AuntsDetailBean;
import com.privedex.app.http.bean.EditAuntRequestBean;
import com.privedex.app.http.bean.EditAuntViewModel;
import com.privedex.app.http.bean.PermissionsBean;
import com.privedex.app.http.bean.ProvinceBean;
import com.privedex.app.http.bean.UploadFileBean;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.adapter.AuntCSelectAdapter;
import com.privedex.app.ui.dialog.WaitDialog;
import com.privedex.app.util.IDCardValidator;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.util.KeyboardUtils;

/**
 * ViewModels are fetched from getAttachActivity(), so they are scoped to that activity and their
 * data outlives this fragment and is shared with anything else using the same activity provider.
 */
public class HKBaseInfoFragment extends XBaseFragment<AddHouseKeeperActivity> {
    @BindView(R.id.cet_name)
    ClearEditText cet_name;
    @BindView(R.id.cet_sfz_code)
    ClearEditText cet_sfz_code;
    @BindView(R.id.rv_wt_list)
    RecyclerView rv_wt_list;
    @BindView(R.id.tv_salary)
    TextView tv_salary;
    @BindView(R.id.cet_phone)
    ClearEditText cet_phone;
    @BindView(R.id.btn_save)
    AppCompatButton btn_save;

    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_jg)
    TextView tv_jg;
    @BindView(R.id.tv_mz)
    TextView tv_mz;
    @BindView(R.id.tv_sx)
    TextView tv_sx;
    @BindView(R.id.tv_xz)
    TextView tv_xz;
    @BindView(R.id.iv_sfz)
    ImageView iv_sfz;
    @BindView(R.id.ll_upload_sfz)
    LinearLayout ll_upload_sfz;

    /**
     * Each picker stays null until setCondition builds it from condition data, and a click before
     * that does nothing because every show call is null-guarded.
     */
    private OptionsPickerView salaryPicker;
    /**
     * The *Str fields hold the value to preselect in setPicker and are filled only in edit mode,
     * from the detail bean.
     */
    private String salaryStr;
    private OptionsPickerView sexPicker;
    private String sexStr;
    private OptionsPickerView planePicker;
    private String planeStr;
    private OptionsPickerView nationPicker;
    private String nationStr;
    private OptionsPickerView zodiacPicker;
    private String zodiacStr;
    private OptionsPickerView constellationPicker;
    private String constellationStr;
    /**
     * Each bean is the condition entry whose field matched in setCondition, and its selectValue
     * holds the current choice. saveData reads these values, not the request bean.
     */
    private AuntConditionBean constellationBean;
    private AuntConditionBean zodiacBean;
    private AuntConditionBean nationBean;
    private AuntConditionBean planeBean;
    private AuntConditionBean sexBean;
    private AuntConditionBean salaryBean;
    private AuntConditionBean serviceBean;
    /**
     * A non-cancelable wait dialog that is shown only while uploadFile runs.
     */
    private BaseDialog uDialog;
    /**
     * A non-null detail value in this model is what turns the page into edit mode.
     */
    AuntDetailViewModel detailViewModel;
    EditAuntViewModel auntViewModel;
    AuntConditionViewModel conditionViewModel;
    AuntsDetailBean auntsDetailBean;
    /**
     * A shared request object that this fragment mutates in place, as text changes, picker
     * selections, OCR results and a successful save all write into it.
     */
    EditAuntRequestBean editAuntRequest;
    /**
     * Set true when a detail exists or after a successful add, and it switches the save button
     * from a network call to posting an event.
     */
    private boolean isEdit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hk_base_info;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            // isPublic decides in saveData whether toUserId is set, and permission gates editing
            // of name, phone and ID number in edit mode.
            isPublic = getArguments().getBoolean("isPublic");
            permissionsBean = getArguments().getParcelable("permission");
        }


        // The request bean is obtained before the detail is read, because the detail's id, name,
        // mobile and ID number are copied into it just below.
        auntViewModel = new ViewModelProvider(getAttachActivity()).get(EditAuntViewModel.class);
        editAuntRequest = auntViewModel.getEditAuntData();
        conditionViewModel = new ViewModelProvider(getAttachActivity()).get(AuntConditionViewModel.class);
        detailViewModel = new ViewModelProvider(getAttachActivity()).get(AuntDetailViewModel.class);
        auntsDetailBean = detailViewModel.getDetailData().getValue();
        if (auntsDetailBean != null) {
            isEdit = true;
            btn_save.setText("下一步");
            editAuntRequest.setAuntId(auntsDetailBean.getAuntId() + "");
            editAuntRequest.setAuntName(auntsDetailBean.getAuntName());
            cet_name.setText(auntsDetailBean.getAuntName());
            editAuntRequest.setAuntMobile(auntsDetailBean.getAuntMobile());
            cet_phone.setText(auntsDetailBean.getAuntMobile());
            editAuntRequest.setAuntIdcard(auntsDetailBean.getAuntIdcard());
            cet_sfz_code.setText(auntsDetailBean.getAuntIdcard());
            // The photo upload row is hidden when editing, so OCR autofill only happens for new
            // records.
            ll_upload_sfz.setVisibility(View.GONE);
            btn_save.setEnabled(true);
            // Without the EDIT_AUNT_UN_IDCARD permission string the three fields are made
            // unfocusable but left enabled, so taps still reach onClickedView and show the
            // no-permission toast.
            if (permissionsBean == null || TextUtils.isEmpty(permissionsBean.getEDIT_AUNT_UN_IDCARD())) {
                setNotEdit(cet_name);
                setNotEdit(cet_phone);
                setNotEdit(cet_sfz_code);
            } else {
                cet_name.setEnabled(true);
                cet_phone.setEnabled(true);
                cet_sfz_code.setEnabled(true);
            }

        }
        if (uDialog == null) {
            uDialog = new WaitDialog.Builder(getAttachActivity())
                    .setMessage("上传中")
                    .setCancelable(false)
                    .create();
        }


        // The adapter holds dataList itself, which setCondition later clears and refills before
        // calling notifyDataSetChanged.
        multiAdapter = new AuntCSelectAdapter(dataList);
        rv_wt_list.setLayoutManager(new GridLayoutManager(getAttachActivity(), 2));
        rv_wt_list.setAdapter(multiAdapter);
        // Nothing is emitted until edit mode emits true right away or a grid item is tapped.
        // combineLatest waits for every source, so in add mode the button state is only computed
        // after the first tap. The click listener is installed when combineLatest subscribes.
        Observable<Boolean> insDataSourceObservable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            if (isEdit) {
                emitter.onNext(true);
            }
            multiAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Toggles the tapped item, then rescans the whole list, so the emitted flag is
                // true if any item is selected.
                if (dataList.get(position).isSelect()) {
                    dataList.get(position).setSelect(false);
                } else {
                    dataList.get(position).setSelect(true);
                }
                multiAdapter.notifyDataSetChanged();
                boolean isSelect = false;
                List<String> temp = new ArrayList<>();
                for (AuntConditionBean.DatasBean data : dataList) {
                    if (data.isSelect()) {
                        temp.add(data.getValue());
                        isSelect = true;
                    }
                }
                // An empty selection is not written, so the request keeps its previous list, but
                // false is still emitted and disables saving.
                if (temp.size() > 0) {
                    editAuntRequest.setAuntServiceType(temp);
                }
                emitter.onNext(isSelect);
            });
        });

        // textChanges emits the current text on subscription, so these four sources each have an
        // initial value for combineLatest.
        Observable<CharSequence> phoneObservable = RxTextView.textChanges(cet_phone);
        Observable<CharSequence> nameObservable = RxTextView.textChanges(cet_name);
        Observable<CharSequence> sfzObservable = RxTextView.textChanges(cet_sfz_code);
        Observable<CharSequence> salaryObservable = RxTextView.textChanges(tv_salary);
        // The combiner ignores the emitted sequences and reads the views directly, and it also
        // copies non-empty phone, name and ID text into the request as a side effect. Example: a
        // phone of 7 characters makes isPhone false, so the result is false and the button is
        // disabled.
        addDisposable(Observable.combineLatest(insDataSourceObservable, phoneObservable, nameObservable, sfzObservable, salaryObservable, (aBoolean, charSequence, charSequence2, charSequence3, charSequence4) -> {
            boolean isPhone = false;
            // Only the length is checked here, and it must be exactly 11 characters.
            if (!TextUtils.isEmpty(cet_phone.getText()) && cet_phone.getText().toString().length() == 11) {
                isPhone = true;
            }
            if (!TextUtils.isEmpty(cet_phone.getText())) {
                editAuntRequest.setAuntMobile(cet_phone.getText().toString());
            }
            boolean isName = false;
            if (!TextUtils.isEmpty(cet_name.getText())) {
                isName = true;
            }
            if (!TextUtils.isEmpty(cet_name.getText())) {
                editAuntRequest.setAuntName(cet_name.getText().toString());
            }
            boolean isSFZ = false;
            // The ID number must be exactly 18 characters, and IDCardValidator is not consulted
            // here.
            if (!TextUtils.isEmpty(cet_sfz_code.getText()) && cet_sfz_code.getText().toString().length() == 18) {
                isSFZ = true;
            }
            if (!TextUtils.isEmpty(cet_sfz_code.getText())) {
                editAuntRequest.setAuntIdcard(cet_sfz_code.getText().toString());
            }
            boolean isSalary = false;
            // The salary label is set only by the salary picker or by setPicker's preselection, so
            // a non-empty label implies that salaryBean has a selectValue.
            if (!TextUtils.isEmpty(tv_salary.getText())) {
                isSalary = true;
            }

            return aBoolean && isPhone && isName && isSFZ & isSalary;
        }).subscribe(aBoolean -> {
            // In edit mode every result is also posted as AddAuntEvent(-1, incomplete), where the
            // flag is the inverse of the enabled state.
            if (isEdit) {
                EventBus.getDefault().post(new AddAuntEvent(-1, !aBoolean));
            }
            btn_save.setEnabled(aBoolean);
        }));
        // Observed with the fragment as lifecycle owner, and each emission replaces selectList and
        // rebuilds all pickers.
        conditionViewModel.getConditionData().observe(this, conditionBeans -> {
            selectList = conditionBeans;
            setCondition();
        });
    }
    /**
     * When false, saveData sets toUserId to the current user's id.
     */
    boolean isPublic;
    PermissionsBean permissionsBean;
    /**
     * The view stays enabled and clickable but cannot take focus or show a cursor, so no typing is
     * possible while OnClick still fires.
     */
    private void setNotEdit(EditText editText) {
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    @OnClick({R.id.ll_sex, R.id.tv_salary,  R.id.ll_mz, R.id.ll_sx, R.id.ll_xz, R.id.ll_jg,R.id.iv_sfz,R.id.btn_save,  R.id.cet_name,R.id.cet_phone,R.id.cet_sfz_code})
    public void onClickedView(View v) {
        // The keyboard is closed for every click except on the three text inputs, so tapping into
        // an input does not collapse it.
        if (v.getId() != R.id.cet_name && v.getId() != R.id.cet_phone && v.getId() != R.id.cet_sfz_code) {
            if (KeyboardUtils.isOpen()) {
                KeyboardUtils.close(getAttachActivity());
            }
        }
        switch (v.getId()) {
            case R.id.btn_save: {
                // In edit mode nothing is sent here, and code 1 on EventBus signals moving
                // forward. In add mode saveData does the network call.
                if (isEdit) {
                    EventBus.getDefault().post(new AddAuntEvent(1, false));
                } else {
                    saveData();
                }
                break;
            }
            case R.id.iv_sfz:
                // Single image from gallery or camera, compressed when over the 1200 minimum size,
                // and request code 119 is matched in onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_AppTheme_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageSpanCount(4)
                        .isPreviewImage(true)
                        .isCamera(true)
                        .isCompress(true)
                        .minimumCompressSize(1200)
                        .forResult(119);
                break;
            case R.id.tv_salary:
                if (salaryPicker != null) {
                    salaryPicker.show();
                }

                break;
            case R.id.cet_name:
            case R.id.cet_phone:
            case R.id.cet_sfz_code:
                // The toast shows only in edit mode without the permission, which matches the
                // fields that setNotEdit locked in initView.
                if (isEdit) {
                    if (permissionsBean == null || TextUtils.isEmpty(permissionsBean.getEDIT_AUNT_UN_IDCARD())) {
                        toast("您没有操作权限");
                    }
                }
                break;

            case R.id.ll_sex:
                if (sexPicker != null) {
                    sexPicker.show();
                }
                break;
            case R.id.ll_jg:
                if (planePicker != null) {
                    planePicker.show();
                }
                break;
            case R.id.ll_mz:
                if (nationPicker != null) {
                    nationPicker.show();
                }
                break;
            case R.id.ll_sx:
                if (zodiacPicker != null) {
                    zodiacPicker.show();
                }
                break;
            case R.id.ll_xz:
                if (constellationPicker != null) {
                    constellationPicker.show();
                }
                break;

            default:
                break;
        }
    }
    /**
     * The grid items are the same DatasBean objects held by serviceBean, so their select flags are
     * shared with it.
     */
    List<AuntConditionBean.DatasBean> dataList = new ArrayList<>();
    List<AuntConditionBean> selectList = new ArrayList<>();
    AuntCSelectAdapter multiAdapter;

    /**
     * This runs on each condition emission. It finds each field's bean, fills the grid, builds
     * pickers with edit-mode preselection, then rechecks completeness.
     */
    private void setCondition() {
        if (selectList != null && selectList.size() > 0) {
            for (AuntConditionBean conditionBean : selectList) {
                // Entries with other field names are ignored, and if a field appears twice the
                // later entry wins.
                if ("auntServiceType".equals(conditionBean.getField())) {
                    serviceBean = conditionBean;
                } else if ("auntExpectSalary".equals(conditionBean.getField())) {
                    salaryBean = conditionBean;
                } else if ("auntGender".equals(conditionBean.getField())) {
                    sexBean = conditionBean;
                } else if ("auntBirthPlace".equals(conditionBean.getField())) {
                    planeBean = conditionBean;
                } else if ("auntNation".equals(conditionBean.getField())) {
                    nationBean = conditionBean;
                } else if ("auntZodiac".equals(conditionBean.getField())) {
                    zodiacBean = conditionBean;
                } else if ("auntConstellation".equals(conditionBean.getField())) {
                    constellationBean = conditionBean;
                }
            }
            if (serviceBean != null && serviceBean.getDatas() != null) {
                dataList.clear();
                // The detail's service types are matched against labels, but the request stores
                // the matching values. Example: a detail entry equal to an item's label marks that
                // item selected and adds that item's value to tempSelect.
                if (auntsDetailBean != null && auntsDetailBean.getAuntServiceType() != null && auntsDetailBean.getAuntServiceType().size() > 0) {
                    List<String> temp = auntsDetailBean.getAuntServiceType();
                    List<String> tempSelect = new ArrayList<>();
                    List<AuntConditionBean.DatasBean> tempBeans = serviceBean.getDatas();
                    for (String th : temp) {
                        for (AuntConditionBean.DatasBean dsbean : tempBeans) {
                            if (th.equals(dsbean.getLabel())) {
                                dsbean.setSelect(true);
                                tempSelect.add(dsbean.getValue());
                            }
                        }
                    }
                    if (tempSelect.size() > 0) {
                        editAuntRequest.setAuntServiceType(tempSelect);
                    }
                }
                // Added after marking, so preselected items show as selected when the adapter is
                // notified.
                dataList.addAll(serviceBean.getDatas());
                multiAdapter.notifyDataSetChanged();
            }
            if (salaryBean != null && salaryBean.getDatas() != null) {
                if (auntsDetailBean != null && !TextUtils.isEmpty(auntsDetailBean.getAuntExpectSalary())) {
                    // The detail salary string is parsed as an int, so a non-numeric value throws
                    // NumberFormatException here.
                    editAuntRequest.setAuntExpectSalary(Integer.parseInt(auntsDetailBean.getAuntExpectSalary()));
                    salaryStr = auntsDetailBean.getAuntExpectSalary();
                }
                salaryPicker = setPicker(salaryBean.getLabel(), salaryStr, salaryBean, tv_salary, "salary");

            }
            if (sexBean != null && sexBean.getDatas() != null) {
                if (auntsDetailBean != null && !TextUtils.isEmpty(auntsDetailBean.getAuntGender())) {
                    // "女" maps to 0 and any other value maps to 1. sexStr uses the same "0" or "1"
                    // strings so setPicker can match it against option values.
                    editAuntRequest.setAuntGender(auntsDetailBean.getAuntGender().equals("女") ? 0 : 1);
                    sexStr = auntsDetailBean.getAuntGender().equals("女") ? "0" : "1";
                }

                sexPicker = setPicker(sexBean.getLabel(), sexStr, sexBean, tv_sex, "sex");
            }
            if (planeBean != null && planeBean.getDatas() != null) {
                if (auntsDetailBean != null && !TextUtils.isEmpty(auntsDetailBean.getAuntBirthPlace())) {
                    editAuntRequest.setAuntBirthPlace(auntsDetailBean.getAuntBirthPlace());
                    planeStr = auntsDetailBean.getAuntBirthPlace();
                }

                planePicker = setPicker(planeBean.getLabel(), planeStr, planeBean, tv_jg, "plane");
            }
            if (nationBean != null && nationBean.getDatas() != null) {
                if (auntsDetailBean != null && !TextUtils.isEmpty(auntsDetailBean.getAuntNation())) {
                    editAuntRequest.setAuntNation(auntsDetailBean.getAuntNation());
                    nationStr = auntsDetailBean.getAuntNation();
                }
                nationPicker = setPicker(nationBean.getLabel(), nationStr, nationBean, tv_mz, "nation");
            }
            if (zodiacBean != null && zodiacBean.getDatas() != null) {
                if (auntsDetailBean != null && !TextUtils.isEmpty(auntsDetailBean.getAuntZodiac())) {
                    editAuntRequest.setAuntZodiac(auntsDetailBean.getAuntZodiac());
                    zodiacStr = auntsDetailBean.getAuntZodiac();
                }
                zodiacPicker = setPicker(zodiacBean.getLabel(), zodiacStr, zodiacBean, tv_sx, "zodiac");
            }
            if (constellationBean != null && constellationBean.getDatas() != null) {
                if (auntsDetailBean != null && !TextUtils.isEmpty(auntsDetailBean.getAuntConstellation())) {
                    editAuntRequest.setAuntConstellation(auntsDetailBean.getAuntConstellation());
                    constellationStr = auntsDetailBean.getAuntConstellation();
                }
                constellationPicker = setPicker(constellationBean.getLabel(), constellationStr, constellationBean, tv_xz, "constellation");
            }
            // The detail may lack required data, so edit mode checks service types, salary, phone,
            // name and ID here. If any is missing it posts the incomplete event and disables
            // saving.
            if (isEdit) {
                if (editAuntRequest.getAuntServiceType() == null || editAuntRequest.getAuntServiceType().size() == 0 || TextUtils.isEmpty(tv_salary.getText()) || TextUtils.isEmpty(cet_phone.getText()) || TextUtils.isEmpty(cet_name.getText()) || TextUtils.isEmpty(cet_sfz_code.getText())) {
                    EventBus.getDefault().post(new AddAuntEvent(-1, true));
                    btn_save.setEnabled(false);
                }
            }
        }


    }

    /**
     * Builds a single-column picker over the bean's labels, preselecting the option whose value
     * equals str. It returns null when there are no options, which leaves that picker inert.
     */
    private OptionsPickerView setPicker(String title, String str, AuntConditionBean bean, TextView tv, String type) {
        List<AuntConditionBean.DatasBean> ls = bean.getDatas();
        if (ls != null && ls.size() != 0) {
            OptionsPickerView<String> pk = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // On confirm the label is shown, the value goes into the bean's selectValue
                    // and, by type, into the request. Salary and sex values are parsed as ints.
                    tv.setText(ls.get(options1).getLabel());
                    bean.setSelectValue(ls.get(options1).getValue());
                    switch (type) {
                        case "salary":
                            editAuntRequest.setAuntExpectSalary(Integer.parseInt(ls.get(options1).getValue()));
                            break;
                        case "sex":
                            editAuntRequest.setAuntGender(Integer.parseInt(ls.get(options1).getValue()));
                            break;
                        case "plane":
                            editAuntRequest.setAuntBirthPlace(ls.get(options1).getValue());
                            break;
                        case "nation":
                            editAuntRequest.setAuntNation(ls.get(options1).getValue());
                            break;
                        case "zodiac":
                            editAuntRequest.setAuntZodiac(ls.get(options1).getValue());
                            break;
                        case "constellation":
                            editAuntRequest.setAuntConstellation(ls.get(options1).getValue());
                            break;
                    }
                }
            })
                    .setTitleText(title)
                    .setTitleColor(getResources().getColor(R.color.grey_6))
                    .setSubmitColor(getResources().getColor(R.color.colorAccent))
                    .setTitleSize(18)
                    .setCancelColor(getResources().getColor(R.color.grey_9))
                    .build();
            List<String> list = new ArrayList<>();
            String selectStr = null;
            int index = -1;
            // Labels are collected in option order and the match is done by value. If several
            // values match, the last one wins for both the label and the index.
            for (int i = 0; i < ls.size(); i++) {
                if (!TextUtils.isEmpty(str) && str.equals(ls.get(i).getValue())) {
                    bean.setSelectValue(ls.get(i).getValue());
                    selectStr = ls.get(i).getLabel();
                    index = i;
                }
                list.add(ls.get(i).getLabel());
            }
            // The preselected label is written to the field matching type, not to the tv argument.
            if (!TextUtils.isEmpty(selectStr)) {
                switch (type) {
                    case "salary":
                        tv_salary.setText(selectStr);
                        break;
                    case "sex":
                        tv_sex.setText(selectStr);
                        break;
                    case "plane":
                        tv_jg.setText(selectStr);
                        break;
                    case "nation":
                        tv_mz.setText(selectStr);
                        break;
                    case "zodiac":
                        tv_sx.setText(selectStr);
                        break;
                    case "constellation":
                        tv_xz.setText(selectStr);
                        break;
                }
            }

            // With no match the picker opens on the first option. Example: str "5" absent from
            // values gives index -1, so option 0 is shown.
            if (index == -1) {
                pk.setSelectOptions(0);
            } else {
                pk.setSelectOptions(index);
            }


            pk.setPicker(list);//添加数据源

            return pk;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 结果回调
            if (requestCode == 119) {
                if (data != null) {
                    // Only the first selected item is used, and it needs a non-empty path.
                    List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
                    if (select.size() > 0 && !TextUtils.isEmpty(select.get(0).getPath())) {
                        LocalMedia localMedia = select.get(0);
                        String path;
                        // A compressed file is preferred, and otherwise Android Q and later use
                        // the copied path.
                        if (localMedia.isCompressed()) {
                            path = localMedia.getCompressPath();
                        } else {
                            // 判断是否使用公有目录
                            path = (SdkVersionUtils.checkedAndroid_Q()) ? localMedia.getAndroidQToPath() : localMedia.getPath();
                        }
                        uploadFile(path);
                    }
                }
            }
        }
    }
    /**
     * Uploads the photo as multipart with the auntIdcard file class and the distinguish flag, and
     * on success fills the form from the returned ID-card info. An empty path returns before the
     * dialog is shown.
     */
    private void uploadFile(String path){
        if (TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        if (!uDialog.isShowing()) {
            uDialog.show();
        }
        PostRequest postRequest = EasyHttp.post(RequestApi.getUploadFileUrl());
        // The progress callback is empty, so only the wait dialog indicates activity.
        postRequest.params("file", file, new ProgressResponseCallBack() {
            @Override
            public void onResponseProgress(long bytesWrite, long contentLength, boolean done) {

            }
        });
        postRequest.params("fileClass", "auntIdcard");
        postRequest.params("distinguish","true");
        postRequest.execute(new SimpleCallBack<List<UploadFileBean>>() {
            @Override
            public void onError(ApiException e) {
                if (uDialog.isShowing()) {
                    uDialog.dismiss();
                }
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<UploadFileBean> uploadFileBeans) {
                if (uDialog.isShowing()) {
                    uDialog.dismiss();
                }
                if (uploadFileBeans != null && uploadFileBeans.size() > 0) {
                    UploadFileBean bean = uploadFileBeans.get(0);
                    if (bean != null && !TextUtils.isEmpty(bean.getFilePath())) {
                        // The thumbnail path is loaded into the upload image, while the guard
                        // above checks filePath.
                        GlideApp.with(HKBaseInfoFragment.this)
                                .load(RequestApi.getCompleteUrl(bean.getThumbFilePath()))
                                .into(iv_sfz);
                        // Each setText here fires textChanges, so combineLatest re-evaluates the
                        // save button after autofill.
                        if (bean.getIdcardInfo()!=null&&bean.getIdcardInfo().isSuccess()){
                            if (!TextUtils.isEmpty(bean.getIdcardInfo().getName())){
                                cet_name.setText(bean.getIdcardInfo().getName());
                            }
                            if (!TextUtils.isEmpty(bean.getIdcardInfo().getNum())){
                                cet_sfz_code.setText(bean.getIdcardInfo().getNum());
                                // Birthplace is derived from the ID number. The province name is
                                // shown, and its value goes to the bean and the request.
                                ProvinceBean provinceBean = IDCardValidator.getProvince(bean.getIdcardInfo().getNum());
                                if (provinceBean!=null){
                                    tv_jg.setText(provinceBean.getProvince());
                                    planeBean.setSelectValue(provinceBean.getProvinceValue());
                                    editAuntRequest.setAuntBirthPlace(provinceBean.getProvinceValue());
                                }
                                // Constellation is written even if empty, while zodiac is written
                                // only when non-empty.
                                String constellation = IDCardValidator.getConstellation(bean.getIdcardInfo().getNum());
                                tv_xz.setText(constellation);
                                constellationBean.setSelectValue(constellation);
                                editAuntRequest.setAuntConstellation(constellation);
                                String zodiac = IDCardValidator.getZodiac(bean.getIdcardInfo().getNum());
                                if (!TextUtils.isEmpty(zodiac)){
                                    tv_sx.setText(zodiac);
                                    zodiacBean.setSelectValue(zodiac);
                                    editAuntRequest.setAuntZodiac(zodiac);
                                }
                            }
                            if (!TextUtils.isEmpty(bean.getIdcardInfo().getSex())){
                                tv_sex.setText(bean.getIdcardInfo().getSex());
                                // Same mapping as the detail path: "女" is 0 and anything else is
                                // 1.
                                sexBean.setSelectValue(bean.getIdcardInfo().getSex().equals("女")?"0":"1");
                                editAuntRequest.setAuntGender(bean.getIdcardInfo().getSex().equals("女")?0:1);
                            }
                            if (!TextUtils.isEmpty(bean.getIdcardInfo().getNationality())){
                                // The nationality gets the "族" suffix, and that suffixed string is
                                // used as the label, the selectValue and the request value.
                                tv_mz.setText(bean.getIdcardInfo().getNationality()+"族");
                                nationBean.setSelectValue(bean.getIdcardInfo().getNationality()+"族");
                                editAuntRequest.setAuntNation(bean.getIdcardInfo().getNationality()+"族");
                            }

                        }else {
                            toast("身份证图片识别失败，请重试");
                        }
                    } else {
                        toast("图片上传失败");
                    }
                } else {
                    toast("图片上传失败");
                }
            }
        });
    }

    /**
     * Builds a fresh AddAuntRequest from the views and condition beans rather than sending
     * editAuntRequest, then posts it as JSON.
     */
    private void saveData() {
        AddAuntRequest request = new AddAuntRequest();
        List<String> temp = new ArrayList<>();
        for (AuntConditionBean.DatasBean data : dataList) {
            if (data.isSelect()) {
                temp.add(data.getValue());
            }
        }
        request.setAuntServiceType(temp);
        // Reaching here requires the button to be enabled, which needs a non-empty salary label,
        // and that is set together with salaryBean's selectValue.
        request.setAuntExpectSalary(Integer.parseInt(salaryBean.getSelectValue()));
        request.setAuntMobile(cet_phone.getText().toString());
        request.setAuntName(cet_name.getText().toString());
        request.setAuntIdcard(cet_sfz_code.getText().toString());
        // Optional fields are sent only when their label is shown, and the value comes from the
        // matching bean's selectValue.
        if (!TextUtils.isEmpty(tv_sex.getText())){
            request.setAuntGender("1".equals(sexBean.getSelectValue())?1:0);
        }
        if (!TextUtils.isEmpty(tv_jg.getText())){
            request.setAuntBirthPlace(planeBean.getSelectValue());
        }
        if (!TextUtils.isEmpty(tv_mz.getText())){
            request.setAuntNation(nationBean.getSelectValue());
        }
        if (!TextUtils.isEmpty(tv_sx.getText())){
            request.setAuntZodiac(zodiacBean.getSelectValue());
        }
        if (!TextUtils.isEmpty(tv_xz.getText())){
            request.setAuntConstellation(constellationBean.getSelectValue());
        }
        if (!isPublic){
            request.setToUserId(XHomeApplication.getInstance().getMyUserId());
        }
        String json = new Gson().toJson(request);
        addDisposable(EasyHttp.post(RequestApi.getAddAuntUrl()).upJson(json).execute(new SimpleCallBack<AuntResultBean>() {
            @Override
            public void onError(ApiException e) {
                // The error body is parsed as AuntResultBean, and its ID number and mobile are
                // compared with the inputs to tell the user which one is duplicated. Parse
                // failures are only printed.
                if (!TextUtils.isEmpty(e.getErrJson())) {
                    toast(e.getMessage());
                    try {
                        AuntResultBean bean = new Gson().fromJson(e.getErrJson(), AuntResultBean.class);
                        if (bean != null) {
                            if (cet_sfz_code.getText().toString().equals(bean.getAuntIdcard())) {
                                toast("身份证号码重复");
                            }
                            if (cet_phone.getText().toString().equals(bean.getAuntMobile())) {
                                toast("手机号码重复");
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    toast(e.getMessage());
                }

            }

            @Override
            public void onSuccess(AuntResultBean bean) {
                // A returned id switches the page to edit mode and stores the id in the shared
                // request. Code 1 and the refresh string are posted on EventBus, so later taps
                // post the event instead of adding again.
                if (bean != null && !TextUtils.isEmpty(bean.getAuntId())) {
                    isEdit = true;
                    editAuntRequest.setAuntId(bean.getAuntId());
                    EventBus.getDefault().post(new AddAuntEvent(1, false));
                    EventBus.getDefault().post("add_refresh_aunt");
                    btn_save.setText("下一步");
                }
            }
        }));


    }

    /**
     * All setup happens in initView.
     */
    @Override
    protected void initData() {
    }

}
