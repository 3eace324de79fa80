/*
 * Shows a form for adding an aunt record and posts it to the server. initData loads option groups,
 * and setCondition splits them into a two-column multi-select service grid and a set of
 * single-choice pickers. setCondition calls notifyDataSetChanged on the adapter that initView
 * creates, so it relies on initView having run first. Each option group is kept in an
 * AuntConditionBean field, and both picker choices and ID-card photo recognition write that
 * field's selectValue. saveData then reads those values into the request. A successful save
 * returns the created record to the caller with result code 125 and closes the screen.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.ClearEditText;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.privedex.app.R;
import com.privedex.app.common.XBaseActivity;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.glide.GlideEngine;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AddAuntRequest;
import com.privedex.app.http.bean.AuntConditionBean;
import com.privedex.app.http.bean.AuntResultBean;
import com.privedex.app.http.bean.InsAuntBean;
import com.privedex.app.http.bean.ProvinceBean;
import com.privedex.app.http.bean.UploadFileBean;
import com.privedex.app.ui.adapter.AuntCSelectAdapter;
import com.privedex.app.ui.dialog.WaitDialog;
import com.privedex.app.util.DateFormat;
import com.privedex.app.util.IDCardValidator;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.functions.Function5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.util.KeyboardUtils;

public class InsAddAuntActivity extends XBaseActivity {

    @BindView(R.id.rv_wt_list)
    RecyclerView rv_wt_list;
    @BindView(R.id.cet_name)
    ClearEditText cet_name;
    @BindView(R.id.cet_sfz_code)
    ClearEditText cet_sfz_code;
    @BindView(R.id.cet_phone)
    ClearEditText cet_phone;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_sx)
    TextView tv_sx;
    @BindView(R.id.tv_xz)
    TextView tv_xz;
    @BindView(R.id.tv_salary)
    TextView tv_salary;
    @BindView(R.id.iv_sfz)
    ImageView iv_sfz;
    @BindView(R.id.tv_mz)
    TextView tv_mz;
    @BindView(R.id.tv_jg)
    TextView tv_jg;
    @BindView(R.id.btn_save)
    AppCompatButton btn_save;
    /**
     * Every option group from the server's last non-empty response, replaced as a whole in
     * initData; setCondition scans it to find each group by field name.
     */
    List<AuntConditionBean> selectList = new ArrayList<>();
    AuntCSelectAdapter multiAdapter;
    /**
     * Service type items behind the grid adapter; each item's select flag is the only record of
     * the user's choice, and both the save-button check and saveData read it.
     */
    List<AuntConditionBean.DatasBean> dataList = new ArrayList<>();
    /**
     * Option groups matched by field name in setCondition; a group missing from the response
     * leaves its field null and no picker is built for it.
     */
    private AuntConditionBean serviceBean;
    private AuntConditionBean salaryBean;
    private AuntConditionBean sexBean;
    private AuntConditionBean planeBean;
    private AuntConditionBean zodiacBean;
    private AuntConditionBean constellationBean;
    private AuntConditionBean nationBean;
    /**
     * Built only when the matching group has items; setPicker returns null for an empty list, so
     * onClickedView checks each picker before showing it.
     */
    private OptionsPickerView salaryPicker;
    private OptionsPickerView sexPicker;
    private OptionsPickerView planePicker;
    private OptionsPickerView zodiacPicker;
    private OptionsPickerView constellationPicker;
    private OptionsPickerView nationPicker;
    /**
     * Modal wait dialog shown while an ID-card image uploads; created once and reused, and
     * setCancelable(false) stops the user from dismissing it mid-upload.
     */
    private BaseDialog uDialog;

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorAccent).statusBarDarkFont(true).keyboardEnable(true).init();
        // The null check builds the dialog only once even if initView runs again, so uploadFile
        // always works with a single shared instance.
        if (uDialog == null) {
            uDialog = new WaitDialog.Builder(this).setMessage("上传中").setCancelable(false).create();
        }
        multiAdapter = new AuntCSelectAdapter(dataList);
        rv_wt_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_wt_list.setAdapter(multiAdapter);
        // Save is enabled only with a selected service type and valid phone, name, ID number and salary
        addDisposable(Observable.combineLatest(Observable.create(emitter -> multiAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping an item flips its flag in place. The emitted value is true when at least one
            // item remains selected, so deselecting the last item disables save.
            if (dataList.get(position).isSelect()) {
                dataList.get(position).setSelect(false);
            } else {
                dataList.get(position).setSelect(true);
            }
            multiAdapter.notifyDataSetChanged();
            boolean isSelect = false;
            for (AuntConditionBean.DatasBean datasBean : dataList) {
                if (datasBean.isSelect()) {
                    isSelect = true;
                    break;
                }
            }
            emitter.onNext(isSelect);
        })), RxTextView.textChanges(cet_phone), RxTextView.textChanges(cet_name), RxTextView.textChanges(cet_sfz_code),
                RxTextView.textChanges(tv_salary), new Function5<Boolean, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(Boolean itemIsSelect, CharSequence ePhone, CharSequence eName, CharSequence eCode, CharSequence tSalary) throws Exception {
                        // The check reads the widgets directly rather than the lambda arguments;
                        // the values are the same. The phone must be exactly 11 characters and the
                        // ID number exactly 18, so 17 or 19 characters keep save disabled.
                        boolean isPhoneIsEnable = !TextUtils.isEmpty(cet_phone.getText()) && cet_phone.getText().toString().length() == 11;
                        boolean isNameIsEnable = !TextUtils.isEmpty(cet_name.getText());
                        boolean isCodeIsEnable = !TextUtils.isEmpty(cet_sfz_code.getText()) && cet_sfz_code.getText().toString().length() == 18;
                        // Salary text is set only by the salary picker, which also sets
                        // salaryBean's selectValue. This check is what lets saveData parse that
                        // value.
                        boolean isSalaryIsEnable = !TextUtils.isEmpty(tv_salary.getText());
                        return itemIsSelect && isPhoneIsEnable && isNameIsEnable && isCodeIsEnable && isSalaryIsEnable;
                    }
                }).subscribe(aBoolean -> btn_save.setEnabled(aBoolean)));
    }

    @Override
    protected void initData() {
        // The request is added as a disposable so the response callback is tied to this screen's
        // lifetime. An empty or null list leaves the current options unchanged.
        addDisposable(EasyHttp.post(RequestApi.getAuntOptionsUrl()).execute(new SimpleCallBack<List<AuntConditionBean>>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<AuntConditionBean> data) {
                if (data != null && data.size() > 0) {
                    selectList.clear();
                    selectList.addAll(data);
                    setCondition();
                }
            }
        }));
    }

    private void setCondition() {
        if (selectList != null && selectList.size() > 0) {
            // Matches groups by their field key. If a key appears twice, the later group replaces
            // the earlier; groups with other keys are ignored.
            for (AuntConditionBean selectBean : selectList) {
                if ("auntServiceType".equals(selectBean.getField())) {
                    serviceBean = selectBean;
                } else if ("auntExpectSalary".equals(selectBean.getField())) {
                    salaryBean = selectBean;
                } else if ("auntGender".equals(selectBean.getField())) {
                    sexBean = selectBean;
                } else if ("auntBirthPlace".equals(selectBean.getField())) {
                    planeBean = selectBean;
                } else if ("auntNation".equals(selectBean.getField())) {
                    nationBean = selectBean;
                } else if ("auntZodiac".equals(selectBean.getField())) {
                    zodiacBean = selectBean;
                } else if ("auntConstellation".equals(selectBean.getField())) {
                    constellationBean = selectBean;
                }
            }
            // Replaces the grid contents with the service options, which clears any earlier
            // selections because the select flags live on the items.
            if (serviceBean != null && serviceBean.getDatas() != null) {
                dataList.clear();
                dataList.addAll(serviceBean.getDatas());
                multiAdapter.notifyDataSetChanged();
            }
            // Each picker writes its chosen label into the row TextView shown on screen and the
            // matching value into its group bean. For example, the sex picker fills tv_sex and
            // sexBean.
            if (salaryBean != null && salaryBean.getDatas() != null) {
                salaryPicker = setPicker(salaryBean.getLabel(), salaryBean, tv_salary, "salary");
            }
            if (sexBean != null && sexBean.getDatas() != null) {
                sexPicker = setPicker(sexBean.getLabel(), sexBean, tv_sex, "sex");
            }
            if (planeBean != null && planeBean.getDatas() != null) {
                planePicker = setPicker(planeBean.getLabel(), planeBean, tv_jg, "plane");
            }
            if (nationBean != null && nationBean.getDatas() != null) {
                nationPicker = setPicker(nationBean.getLabel(), nationBean, tv_mz, "nation");
            }
            if (zodiacBean != null && zodiacBean.getDatas() != null) {
                zodiacPicker = setPicker(zodiacBean.getLabel(), zodiacBean, tv_sx, "zodiac");
            }
            if (constellationBean != null && constellationBean.getDatas() != null) {
                constellationPicker = setPicker(constellationBean.getLabel(), constellationBean, tv_xz, "constellation");
            }
        }
    }

    /**
     * Builds a one-column picker from the group's items. The first item is preselected, and
     * confirming index i shows item i's label and stores item i's value as the group's
     * selectValue.
     */
    private OptionsPickerView setPicker(String content, AuntConditionBean bean, TextView textView, String type) {
        final List<AuntConditionBean.DatasBean> list = bean.getDatas();
        if (list == null || list.size() == 0) {
            return null;
        }
        OptionsPickerView axPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index into labels, which is built in the same order as list, so
                // the label and value always come from the same item.
                textView.setText(list.get(options1).getLabel());
                bean.setSelectValue(list.get(options1).getValue());
            }
        }).setTitleText(content).setTitleColor(getResources().getColor(R.color.grey_6)).setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleSize(18).setCancelColor(getResources().getColor(R.color.grey_9)).build();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            labels.add(list.get(i).getLabel());
        }
        axPicker.setSelectOptions(0);
        axPicker.setPicker(labels);
        return axPicker;
    }

    @OnClick({R.id.ll_sex, R.id.ll_sx, R.id.ll_xz, R.id.tv_salary, R.id.iv_sfz, R.id.btn_save, R.id.ll_mz, R.id.ll_jg})
    public void onClickedView(View view) {
        // Each row opens its own picker when that picker exists. Rows whose option group was
        // absent do nothing.
        switch (view.getId()) {
            case R.id.ll_sex:
                if (sexPicker != null) {
                    sexPicker.show();
                }
                break;
            case R.id.tv_salary:
                if (salaryPicker != null) {
                    salaryPicker.show();
                }
                break;
            case R.id.ll_mz:
                if (nationPicker != null) {
                    nationPicker.show();
                }
                break;
            case R.id.ll_jg:
                if (planePicker != null) {
                    planePicker.show();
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
            case R.id.iv_sfz:
                // Opens a single-image gallery with a camera option and compression. Request code
                // 120 must match the check in onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_AppTheme_style)// 主题样式设置 具体参考 values/styles
                        .selectionMode(PictureConfig.SINGLE)
                        .imageSpanCount(4)// 每行显示个数
                        .isPreviewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isCompress(true)
                        .minimumCompressSize(800)
                        .forResult(120);
                break;
            case R.id.btn_save:
                saveData();
                break;
            default:
                break;
        }
        // Runs after every handled click, so the keyboard closes whenever a picker or the gallery
        // opens.
        if (KeyboardUtils.isOpen()) {
            KeyboardUtils.close(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the gallery launched with code 120 gets here. Only the
        // first selected image is used, and an empty original path skips the upload.
        if (resultCode == RESULT_OK && requestCode == 120) {
            if (data != null) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (images.size() > 0) {
                    if (!TextUtils.isEmpty(images.get(0).getPath())) {
                        LocalMedia fileBean = images.get(0);
                        String mPath;
                        // A compressed copy wins. Otherwise Android Q and later use the Q-specific
                        // path, and older versions use the plain path.
                        if (fileBean.isCompressed()) {
                            mPath = fileBean.getCompressPath();
                        } else {
                            mPath = SdkVersionUtils.checkedAndroid_Q() ? fileBean.getAndroidQToPath() : fileBean.getPath();
                        }
                        uploadFile(mPath);
                    }
                }
            }
        }
    }

    private void uploadFile(String mPath) {
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        File file = new File(mPath);
        // The dialog is shown only if not already visible; both callbacks dismiss it on
        // completion.
        if (!uDialog.isShowing()) {
            uDialog.show();
        }
        // Sends the image as an ID-card file and asks the server to recognise it. The progress
        // callback is empty, so progress is not shown.
        EasyHttp.post(RequestApi.getUploadFileUrl()).params("file", file, (bytesWritten, contentLength, done) -> {
        }).params("fileClass", "auntIdcard").params("distinguish", "true").execute(new SimpleCallBack<List<UploadFileBean>>() {
            @Override
            public void onError(ApiException e) {
                if (uDialog.isShowing()) {
                    uDialog.dismiss();
                }
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<UploadFileBean> data) {
                if (uDialog.isShowing()) {
                    uDialog.dismiss();
                }
                // The thumbnail is loaded only when the result has a non-empty file path. A null
                // or empty list, or a missing path, shows the upload-failed message.
                if (data != null && data.size() > 0) {
                    UploadFileBean info = data.get(0);
                    if (info != null && !TextUtils.isEmpty(info.getFilePath())) {
                        GlideApp.with(InsAddAuntActivity.this).load(RequestApi.getCompleteUrl(info.getThumbFilePath())).into(iv_sfz);
                        // Fields are filled only when recognition reports success. Each filled
                        // text view also updates its group's selectValue, so saveData sends the
                        // recognised value just as if it had been picked.
                        if (info.getIdcardInfo() != null && info.getIdcardInfo().isSuccess()) {
                            if (!TextUtils.isEmpty(info.getIdcardInfo().getName())) {
                                cet_name.setText(info.getIdcardInfo().getName());
                            }
                            if (!TextUtils.isEmpty(info.getIdcardInfo().getNum())) {
                                // Setting the ID number and name fires their text-change streams,
                                // which re-checks the save button's enabled state.
                                cet_sfz_code.setText(info.getIdcardInfo().getNum());
                                // Birthplace, constellation and zodiac come from the ID number
                                // itself, not from the recognition result. A null province or
                                // empty zodiac leaves that row unchanged.
                                ProvinceBean provinceBean = IDCardValidator.getProvince(info.getIdcardInfo().getNum());
                                if (provinceBean != null) {
                                    tv_jg.setText(provinceBean.getProvince());
                                    if (planeBean != null) {
                                        planeBean.setSelectValue(provinceBean.getProvinceValue());
                                    }
                                }
                                String astro = IDCardValidator.getConstellation(info.getIdcardInfo().getNum());
                                tv_xz.setText(astro);
                                if (constellationBean != null) {
                                    constellationBean.setSelectValue(astro);
                                }
                                String zodiac = IDCardValidator.getZodiac(info.getIdcardInfo().getNum());
                                if (!TextUtils.isEmpty(zodiac)) {
                                    tv_sx.setText(zodiac);
                                    if (zodiacBean != null) {
                                        zodiacBean.setSelectValue(zodiac);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(info.getIdcardInfo().getSex())) {
                                tv_sex.setText(info.getIdcardInfo().getSex());
                                if (sexBean != null) {
                                    // The recognised gender maps to "0" for the one literal tested
                                    // and "1" for any other value. This matches how saveData turns
                                    // "1" into 1 and everything else into 0.
                                    sexBean.setSelectValue("女".equals(info.getIdcardInfo().getSex()) ? "0" : "1");
                                }
                            }
                            if (!TextUtils.isEmpty(info.getIdcardInfo().getNationality())) {
                                // The same suffix is added to both the shown text and the stored
                                // value, so the stored nation value is exactly what the row shows.
                                tv_mz.setText(info.getIdcardInfo().getNationality() + "族");
                                if (nationBean != null) {
                                    nationBean.setSelectValue(info.getIdcardInfo().getNationality() + "族");
                                }
                            }
                        } else {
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

    private void saveData() {
        AddAuntRequest request = new AddAuntRequest();
        List<String> serviceList = new ArrayList<>();
        // Collects the values of every selected service item in grid order; the save button
        // guarantees at least one.
        for (AuntConditionBean.DatasBean datasBean : dataList) {
            if (datasBean.isSelect()) {
                serviceList.add(datasBean.getValue());
            }
        }
        request.setAuntServiceType(serviceList);
        // The salary value must be a numeric string. It is present because save is enabled only
        // after the salary picker has filled tv_salary.
        request.setAuntExpectSalary(Integer.parseInt(salaryBean.getSelectValue()));
        request.setAuntMobile(cet_phone.getText().toString());
        request.setAuntName(cet_name.getText().toString());
        request.setAuntIdcard(cet_sfz_code.getText().toString());
        // Optional fields are sent only when their row shows text. A non-empty row means the
        // picker or recognition has already set the matching bean's selectValue.
        if (!TextUtils.isEmpty(tv_sex.getText())) {
            request.setAuntGender("1".equals(sexBean.getSelectValue()) ? 1 : 0);
        }
        if (!TextUtils.isEmpty(tv_jg.getText())) {
            request.setAuntBirthPlace(planeBean.getSelectValue());
        }
        if (!TextUtils.isEmpty(tv_mz.getText())) {
            request.setAuntNation(nationBean.getSelectValue());
        }
        if (!TextUtils.isEmpty(tv_sx.getText())) {
            request.setAuntZodiac(zodiacBean.getSelectValue());
        }
        if (!TextUtils.isEmpty(tv_xz.getText())) {
            request.setAuntConstellation(constellationBean.getSelectValue());
        }
        String data = new Gson().toJson(request);
        // The request body is the Gson JSON of the whole request object; optional fields left
        // unset keep whatever default AddAuntRequest gives them.
        addDisposable(EasyHttp.post(RequestApi.getAddAuntUrl()).upJson(data).execute(new SimpleCallBack<AuntResultBean>() {
            @Override
            public void onError(ApiException e) {
                // An error body is parsed as the existing record. Its ID number and phone are
                // compared with the form, so both duplicate messages can appear. A parse failure
                // is logged and the user sees no message.
                if (!TextUtils.isEmpty(e.getErrJson())) {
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
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                } else {
                    toast(e.getMessage());
                }
            }

            @Override
            public void onSuccess(AuntResultBean result) {
                // A missing aunt ID counts as no result: nothing happens and the screen stays
                // open.
                if (result != null && !TextUtils.isEmpty(result.getAuntId())) {
                    // The string event tells any subscribers to reload their aunt lists before the
                    // result is handed back.
                    EventBus.getDefault().post("add_refresh_aunt");
                    InsAuntBean auntBean = new InsAuntBean();
                    // The ID comes back as a string and must parse as an int; the birth date is
                    // reformatted by DateFormat before it is stored.
                    auntBean.setAuntId(Integer.parseInt(result.getAuntId()));
                    auntBean.setInsurerName(result.getAuntName());
                    auntBean.setInsurerBirthday(DateFormat.toYearOfDay2(result.getAuntBirth()));
                    auntBean.setInsurerGender(result.getAuntGender());
                    auntBean.setInsurerMobile(result.getAuntMobile());
                    auntBean.setInsurerIdNumber(result.getAuntIdcard());
                    Intent intent = new Intent();
                    intent.putExtra("ins_select_aunt", auntBean);
                    // The caller receives the new record under "ins_select_aunt" with result code
                    // 125, not RESULT_OK.
                    setResult(125, intent);
                    finish();
                }
            }
        }));
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's setting, while initView sets up the status bar
        // itself through ImmersionBar.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ins_add_aunt;
    }
}
