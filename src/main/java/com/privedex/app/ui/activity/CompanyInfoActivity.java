/*
 * Edits the company profile that arrives as the "company" extra, filling the form in setUI and
 * sending the edited name, logo and address as JSON when the title bar's right button is tapped. A
 * logo is chosen in PictureSelector (request 171) and uploaded at once; the returned server path
 * is kept in imgUrl for the later save. An address is chosen in MapLocationActivity (request 104)
 * and merged into addressBean, which saveRequest turns into the request's address block. The
 * screen registers with EventBus in initView and unregisters in onDestroy, so that PaySuccessBean
 * events can update the plan display. After a successful save it posts "refresh_user" and closes.
 */
package com.privedex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.ClearEditText;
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
import com.privedex.app.http.bean.CompanyRequest;
import com.privedex.app.http.bean.PaySuccessBean;
import com.privedex.app.http.bean.UploadFileBean;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.ui.dialog.WaitDialog;
import com.privedex.app.util.DateFormat;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanyInfoActivity extends XBaseActivity {

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_no_logo)
    TextView tv_no_logo;
    @BindView(R.id.tv_company_name)
    ClearEditText tv_company_name;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_c_time)
    TextView tv_c_time;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_detail_address)
    ClearEditText tv_detail_address;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_vip_time)
    TextView tv_vip_time;
    @BindView(R.id.rl_vip)
    RelativeLayout rl_vip;

    /**
     * Non-cancelable "uploading" dialog, created once and shown only while a logo upload runs.
     */
    private BaseDialog uDialog;
    /**
     * Server-side logo path sent on save; it starts as the loaded logo and is replaced after a
     * successful upload, and stays null if the company has no logo.
     */
    private String imgUrl;
    UserInfoBean.CompanyBean companyBean;
    /**
     * Working copy of the address, taken from the loaded company or created on the first location
     * pick; saveRequest reads it, so the address block is sent only when this is non-null.
     */
    UserInfoBean.CompanyBean.AddressBean addressBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_info;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        if (uDialog == null) {
            uDialog = new WaitDialog.Builder(this).setMessage("上传中").setCancelable(false).create();
        }

        // May be null; setUI then leaves the form empty, the upgrade and renew buttons do nothing
        // and payment events are ignored.
        companyBean = getIntent().getParcelableExtra("company");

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
        setUI();

    }

    /**
     * Copies companyBean into the views, switching between the "no logo" text and a circle-cropped
     * logo fetched from the full URL built for the stored path.
     */
    private void setUI() {
        if (companyBean != null) {
            tv_company_name.setText(companyBean.getCompanyName());
            if (TextUtils.isEmpty(companyBean.getCompanyLogo())) {
                tv_no_logo.setVisibility(View.VISIBLE);
                iv_logo.setVisibility(View.GONE);
            } else {
                imgUrl = companyBean.getCompanyLogo();
                tv_no_logo.setVisibility(View.GONE);
                iv_logo.setVisibility(View.VISIBLE);
                GlideApp.with(this)
                        .load(RequestApi.getCompleteUrl(companyBean.getCompanyLogo()))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .error(R.drawable.grey_circle)
                        .placeholder(R.drawable.grey_circle)
                        .into(iv_logo);
            }
            tv_name.setText(companyBean.getCompanyContact());
            tv_phone.setText(companyBean.getContactMobile());
            tv_c_time.setText(companyBean.getCreatedTime());
            if(companyBean.getAddress() != null){
                addressBean = companyBean.getAddress();
                tv_address.setText(companyBean.getAddress().getAddressDescribe());
                tv_detail_address.setText(companyBean.getAddress().getDetailAddress());
            }

            // A user limit above one counts as a paid plan: a limit of 5 shows "5人版" with the
            // formatted expiry date and the days left until it; a limit of 1 or less shows the
            // free label and hides the VIP row.
            if (companyBean.getMaxUserCount() > 1) {
                rl_vip.setVisibility(View.VISIBLE);
                tv_type.setText(companyBean.getMaxUserCount() + "人版");
                tv_vip_time.setText(DateFormat.toYearOfDay2(companyBean.getExpireTime()));
                tv_day.setText("（" + DateFormat.getGapCount(Calendar.getInstance().getTime(), DateFormat.StrToDate(companyBean.getExpireTime())) + "天后到期）");
            } else {
                tv_type.setText("免费版");
                rl_vip.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({
            R.id.tv_up,
            R.id.iv_logo,
            R.id.tv_no_logo,
            R.id.tv_renew,
            R.id.tv_address
    })
    public void onClicked(View view) {

        // Address asks for location permission first; logo taps open the picker; upgrade and renew
        // open VipActivity.
        switch (view.getId()) {
            case R.id.tv_address:
                XXPermissions.with(this)
                        .permission(Permission.Group.LOCATION)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // The map opens only when every location permission is granted;
                                // with a partial grant the user gets only a toast.
                                if (isAll) {
                                    Intent intent = new Intent(CompanyInfoActivity.this, MapLocationActivity.class);
                                    // Passes the current coordinates so the map can start at the
                                    // saved position; with no address the map gets no starting
                                    // point.
                                    if (addressBean != null) {
                                        intent.putExtra("lng", addressBean.getLongitude());
                                        intent.putExtra("lat", addressBean.getLatitude());
                                    }
                                    startActivityForResult(intent, 104);
                                } else {
                                    toast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // A quick denial means the user denied it permanently, so the only
                                // way forward is the system settings page.
                                if (quick) {
                                    toast("被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.gotoPermissionSettings(CompanyInfoActivity.this);
                                } else {
                                    toast("获取权限失败");
                                }
                            }
                        });
                break;
            case R.id.iv_logo:
            case R.id.tv_no_logo:
                // Single-image selection with a camera option and compression above a size of 800;
                // the result arrives in onActivityResult under request code 171.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_AppTheme_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageSpanCount(4)
                        .isPreviewImage(true)
                        .isCamera(true)
                        .isCompress(true)
                        .minimumCompressSize(800)
                        .forResult(171);
                break;
            case R.id.tv_renew:
            case R.id.tv_up:
                // Sends the current plan, expiry and user count; the plan display is updated later
                // by a PaySuccessBean event.
                if (companyBean != null) {
                    Intent intent = new Intent(this, VipActivity.class);
                    intent.putExtra("solutionId", companyBean.getSolutionId());
                    intent.putExtra("expireTime", companyBean.getExpireTime());
                    intent.putExtra("userCount", companyBean.getUserCount());
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map screen reports success with its own RESULT_LOCATION code, not RESULT_OK.
        if (requestCode == 104 && resultCode == MapLocationActivity.RESULT_LOCATION) {
            if (data != null) {
                PoiItem poiItem = data.getParcelableExtra("poiItem");
                if (poiItem != null) {
                    String address;
                    // Uses the place title when present; otherwise it builds the label from the
                    // city name, the district name and the snippet, joined with no separators.
                    if(!TextUtils.isEmpty(poiItem.getTitle())){
                        address = poiItem.getTitle();
                    }else {
                        address = poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                    }

                    tv_address.setText(address);

                    if (addressBean == null) {
                        addressBean = new UserInfoBean.CompanyBean.AddressBean();
                    }
                    addressBean.setLatitude(poiItem.getLatLonPoint().getLatitude());
                    addressBean.setLongitude(poiItem.getLatLonPoint().getLongitude());
                    // Province, city and district are overwritten only with non-empty values, so a
                    // sparse result keeps the earlier parts of the address.
                    if (!TextUtils.isEmpty(poiItem.getProvinceName())) {
                        addressBean.setProvince(poiItem.getProvinceName());
                    }
                    if (!TextUtils.isEmpty(poiItem.getCityName())) {
                        addressBean.setCity(poiItem.getCityName());
                    }
                    if (!TextUtils.isEmpty(poiItem.getAdName())) {
                        addressBean.setDistrict(poiItem.getAdName());
                    }
                    // The chosen label is stored as the description, which saveRequest later sends
                    // as the address title.
                    addressBean.setAddressDescribe(address);
                }
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 171) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // Single selection mode means only the first item matters.
            LocalMedia localMedia = result.get(0);
            if (localMedia != null) {
                String filePath;
                // Uses the compressed file first; without it, Android Q and later take the copied
                // path the library provides, and older versions take the original path.
                if (localMedia.isCompressed()) {
                    filePath = localMedia.getCompressPath();
                } else {
                    if (SdkVersionUtils.checkedAndroid_Q()) {
                        filePath = localMedia.getAndroidQToPath();
                    } else {
                        filePath = localMedia.getPath();
                    }
                }

                // The upload starts as soon as an image is chosen, but the new logo reaches the
                // company record only when the user saves.
                uploadFile(filePath);
            }
        }
    }


    private void saveRequest() {
        // Company name is the only required field; the logo may be null and the address block may
        // be left out.
        if (TextUtils.isEmpty(tv_company_name.getText())) {
            toast("请输入公司名称");
            return;
        }
        CompanyRequest request = new CompanyRequest();
        CompanyRequest.CompanyBean companyBean = new CompanyRequest.CompanyBean();
        companyBean.setCompanyLogo(imgUrl);
        companyBean.setCompanyName(tv_company_name.getText().toString());


        if (addressBean != null) {
            CompanyRequest.CompanyBean.AddressBean addressBean1 = new CompanyRequest.CompanyBean.AddressBean();
            // An empty detail field is sent as "", not null; the detail text is sent only inside
            // the address block.
            addressBean1.setDetailAddress(!TextUtils.isEmpty(tv_detail_address.getText()) ? tv_detail_address.getText().toString() : "");
            addressBean1.setCity(addressBean.getCity());
            addressBean1.setTitle(addressBean.getAddressDescribe());
            addressBean1.setProvince(addressBean.getProvince());
            addressBean1.setDistrict(addressBean.getDistrict());
            addressBean1.setLatitude(addressBean.getLatitude());
            addressBean1.setLongitude(addressBean.getLongitude());
            companyBean.setAddress(addressBean1);
        }


        request.setCompany(companyBean);
        Gson gson = new Gson();
        // The request is serialized with Gson and posted as a JSON body.
        String json = gson.toJson(request);
        addDisposable(EasyHttp.post(RequestApi.getEditCompanyInfo())
                .upJson(json)
                .execute(new SimpleCallBack<UserInfoBean.CompanyBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfoBean.CompanyBean bean) {
                        // A null body on success gives no feedback, and the screen stays open.
                        if (bean != null) {
                            toast("公司修改成功");
                            // Other screens listening for "refresh_user" reload the user data,
                            // which includes this company.
                            EventBus.getDefault().post("refresh_user");
                            finish();
                        }
                    }
                }));
    }


    private void uploadFile(String path) {
        // An empty path returns before the dialog is shown, so no dialog is left open.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);

        if (!uDialog.isShowing()) {
            uDialog.show();
        }

        // Sends the file as the multipart field "file"; progress callbacks are ignored.
        addDisposable(EasyHttp.post(RequestApi.getUploadFileUrl())
                .params("file", file, (progress, total, done) -> {

                })
                .execute(new SimpleCallBack<List<UploadFileBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Both outcomes dismiss the dialog before anything else, so an error never
                        // leaves the blocking dialog on screen.
                        if (uDialog.isShowing()) {
                            uDialog.dismiss();
                        }
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<UploadFileBean> fileInfo) {
                        if (uDialog.isShowing()) {
                            uDialog.dismiss();
                        }
                        // Only the first returned entry is used; an empty list or a blank path
                        // counts as a failed upload and leaves imgUrl unchanged.
                        if (fileInfo != null && fileInfo.size() > 0) {
                            UploadFileBean bean = fileInfo.get(0);
                            if (bean != null && !TextUtils.isEmpty(bean.getFilePath())) {
                                imgUrl = bean.getFilePath();
                                tv_no_logo.setVisibility(View.GONE);
                                iv_logo.setVisibility(View.VISIBLE);
                                // Shows the uploaded image with the same circle crop and grey
                                // placeholder that setUI uses, so both paths look alike.
                                GlideApp.with(CompanyInfoActivity.this)
                                        .load(RequestApi.getCompleteUrl(imgUrl))
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .error(R.drawable.grey_circle)
                                        .placeholder(R.drawable.grey_circle)
                                        .into(iv_logo);
                            } else {
                                toast("图片上传失败");
                            }
                        } else {
                            toast("图片上传失败");
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView; without it the bus would keep a reference to this
        // closed screen and keep sending it events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMessage(PaySuccessBean bean) {
        // Updates the in-memory company as well as the views, so a later upgrade tap passes the
        // new plan to VipActivity.
        if (bean != null && companyBean != null) {
            companyBean.setExpireTime(bean.getExpireTime());
            companyBean.setSolutionId(bean.getSelectSId());
            companyBean.setMaxUserCount(bean.getMaxUserCount());
            if (bean.getMaxUserCount() > 1) {
                rl_vip.setVisibility(View.VISIBLE);
                tv_type.setText(bean.getMaxUserCount() + "人版");
                // Unlike setUI, the expiry is shown as received and parsed with StrToDate2 rather
                // than StrToDate.
                tv_vip_time.setText(bean.getExpireTime());
                tv_day.setText("（" + DateFormat.getGapCount(Calendar.getInstance().getTime(), DateFormat.StrToDate2(bean.getExpireTime())) + "天后到期）");
            } else {
                tv_type.setText("免费版");
                rl_vip.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void initData() {

    }
}
