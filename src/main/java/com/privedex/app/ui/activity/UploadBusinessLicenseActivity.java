/*
 * Lets a user pick one image of a company's business license, upload it, and then submit it for
 * that company and user. Picking opens the gallery with request code 121. onActivityResult picks
 * the compressed or original path and passes it to uploadFile, which sends the file under a modal
 * wait dialog. A successful upload stores the server path in fileUrl, shows a thumbnail, and
 * enables the submit button. submitRequest then sends fileUrl with the two IDs and, on success,
 * returns result code 109 to the caller. The shared state is fileUrl and the reused uDialog.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.base.BaseDialog;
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
import com.privedex.app.http.bean.BusinessLicenseBean;
import com.privedex.app.http.bean.UploadFileBean;
import com.privedex.app.ui.dialog.WaitDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.List;

public class UploadBusinessLicenseActivity extends XBaseActivity {

    private String companyName;
    private int companyId;
    private int userId;

    @BindView(R.id.tv_company)
    TextView tv_company;

    @BindView(R.id.ll_d)
    LinearLayout ll_d;

    @BindView(R.id.iv_img)
    ImageView iv_img;

    @BindView(R.id.btn_upload)
    AppCompatButton btn_upload;

    private BaseDialog uDialog;

    String fileUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uplpad_business_license;
    }

    @Override
    protected void initView() {
        this.companyName = getIntent().getStringExtra("companyName");
        // Both IDs default to 0 when the extra is absent, and submitRequest treats 0 as missing.
        this.companyId = getIntent().getIntExtra("companyId", 0);
        this.userId = getIntent().getIntExtra("userId", 0);
        this.tv_company.setText("请上传「" + companyName+"」营业执照");
        // The wait dialog is built once, cannot be cancelled by the user, and is reused by every
        // upload. uploadFile dereferences it, so initView must run before any upload.
        if (uDialog == null) {
            uDialog =  new WaitDialog.Builder(this)
                    .setMessage("上传中")
                    .setCancelable(false)
                    .create();
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.cv_bl, R.id.btn_upload})
    public void onClickedView(View v) {
        switch (v.getId()) {
            case R.id.cv_bl:
                // Single selection with request code 121, which must match the check in
                // onActivityResult; the camera and a preview step are also offered.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_AppTheme_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageSpanCount(4)
                        .isCompress(true)
                        .isPreviewImage(true)
                        .isCamera(true)
                        .minimumCompressSize(800)
                        .forResult(121);
                break;
            case R.id.btn_upload:
                submitRequest();
                break;
        }
    }

    /**
     * 提交营业执照请求
     */
    private void submitRequest() {
        // Returns with no message when either ID is 0 or no image has been uploaded yet, so
        // tapping submit before a successful upload does nothing.
        if (companyId == 0 || userId == 0 || TextUtils.isEmpty(fileUrl)) {
            return;
        }
        addDisposable(EasyHttp.post(RequestApi.getUpdateLicenseUrl())
                .params("imagePath", fileUrl)
                .params("userId", "" + userId)
                .params("companyId", "" + companyId)
                .execute(new SimpleCallBack<BusinessLicenseBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BusinessLicenseBean result) {
                        // A null body leaves the screen open with no toast.
                        if (result != null) {
                            // 通知成功的
                            toast("提交资料成功");
                            // The empty Intent carries no data; the caller learns of success only
                            // from code 109.
                            setResult(109, new Intent());
                            finish();
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Results for other request codes, or with no data, are ignored. A cancelled pick
            // never gets here, because its result code is not RESULT_OK.
            if (requestCode != 121 || data == null) {
                return;
            }
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used, and one with an empty path is skipped without
            // a message.
            if (selectList.size() > 0 && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                LocalMedia localMedia = selectList.get(0);
                String compressedPath;
                // 是否压缩了
                if (localMedia.isCompressed()) {
                    // The compressed copy is preferred. Otherwise Android Q and later use
                    // getAndroidQToPath, and older versions use getPath.
                    compressedPath = localMedia.getCompressPath();
                } else {
                    //原图地址（适配Android Q）
                    compressedPath = SdkVersionUtils.checkedAndroid_Q()
                            ? localMedia.getAndroidQToPath() : localMedia.getPath();
                }
                uploadFile(compressedPath);
            }
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File file = new File(imagePath);

        // Showing only when hidden keeps a second pick during an upload from stacking dialogs.
        if (!uDialog.isShowing())
            uDialog.show();

        // 异步提交并不会阻塞，且支持进度监听
        addDisposable(EasyHttp.post(RequestApi.getUploadFileMPUrl()).params("file", file, (bytesRead, contentLength, done) -> {
            //上传进度回调，done是否上传完成，上传完成可用来处理进度框消失
                }).execute(new SimpleCallBack<List<UploadFileBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        // The dialog is dismissed on both outcomes, so the screen is never left
                        // blocked.
                        if (uDialog.isShowing()) {
                            uDialog.dismiss();
                        }
                        // 上传失败
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<UploadFileBean> uploadFileBeans) {
                        if (uDialog.isShowing()) {
                            uDialog.dismiss();
                        }
                        // 上传成功
                        if (uploadFileBeans != null && uploadFileBeans.size() > 0) {
                            // Only the first returned entry counts, and it needs a non-empty
                            // filePath to be accepted.
                            UploadFileBean uploadFileBean = uploadFileBeans.get(0);
                            if (uploadFileBean != null && !TextUtils.isEmpty(uploadFileBean.getFilePath())) {
                                ll_d.setVisibility(View.GONE);
                                // The preview loads the thumbnail path expanded to a full URL,
                                // while fileUrl keeps the full file path that submitRequest sends
                                // as imagePath. A failed upload leaves any earlier fileUrl and
                                // preview unchanged.
                                GlideApp.with(UploadBusinessLicenseActivity.this)
                                        .load(RequestApi.getCompleteUrl(uploadFileBean.getThumbFilePath()))
                                        .into(iv_img);
                                fileUrl = uploadFileBean.getFilePath();
                                btn_upload.setEnabled(true);
                            } else {
                                toast("图片上传失败");
                            }
                        } else {
                            toast("图片上传失败");
                        }
                    }
                }));
    }
}
