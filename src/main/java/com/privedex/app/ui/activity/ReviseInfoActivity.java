/*
 * Shows a user's profile, passed in through the launching intent, and lets the nickname and avatar
 * be changed and saved. initView reads the extras, builds the upload wait dialog and fills the
 * views through setUI. Tapping the avatar opens an image picker with request code 169.
 * onActivityResult resolves the chosen file's path and passes it to uploadFile, which stores the
 * server's returned path in the shared imgUrl field. The title bar's right button calls
 * saveRequest, which posts the nickname and imgUrl, then on success broadcasts the updated bean
 * and closes the page.
 */
package com.privedex.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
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
import com.privedex.app.http.bean.SetUserRequest;
import com.privedex.app.http.bean.UploadFileBean;
import com.privedex.app.http.bean.UserInfoBean;
import com.privedex.app.ui.dialog.WaitDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改带帽老师身份信息页面
 */
public class ReviseInfoActivity extends XBaseActivity {

    @BindView(R.id.tb_t)
    TitleBar tb_t;
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.cet_teacher_nick)
    ClearEditText cet_teacher_nick;
    @BindView(R.id.cet_phone)
    TextView cet_phone;
    @BindView(R.id.tv_role)
    TextView tv_role;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.iv_js_jt)
    ImageView iv_js_jt;
    @BindView(R.id.iv_bm_jt)
    ImageView iv_bm_jt;
    /**
     * When true, the arrow icons are hidden and saveRequest leaves the user id out of the request.
     */
    boolean isMe;
    /**
     * Stays null if the intent has no "userBean" extra; setUI and saveRequest then return without
     * doing anything.
     */
    UserInfoBean userInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_revise_info;
    }

    @Override
    protected void initView() {

        // Defaults to false when the launching intent does not carry the extra.
        isMe = getIntent().getBooleanExtra("isMe", false);
        userInfoBean = getIntent().getParcelableExtra("userBean");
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
                //提交修改
                saveRequest();
            }
        });

        // Built here, before any picker result can arrive, because uploadFile and its callbacks
        // call uDialog.isShowing() without a null check.
        if (null == uDialog) {
            uDialog = new WaitDialog.Builder(this).setMessage("上传中").setCancelable(false).create();
        }
        setUI();
    }

    @Override
    protected void initData() {

    }

    /**
     * Fills the views from userInfoBean; setting the avatar also seeds imgUrl, so it must run
     * before a save.
     */
    private void setUI() {

        if (userInfoBean == null) {
            return;
        }
        if (isMe) {
            iv_js_jt.setVisibility(View.GONE);
            iv_bm_jt.setVisibility(View.GONE);
        } else {
            iv_bm_jt.setVisibility(View.VISIBLE);
            iv_js_jt.setVisibility(View.VISIBLE);
        }
        cet_teacher_nick.setText(userInfoBean.getContact());
        GlideApp.with(this)
                .load(RequestApi.getCompleteUrl(userInfoBean.getAvatarUrl()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.mipmap.ic_m_head_img)
                .placeholder(R.mipmap.ic_m_head_img)
                .into(iv_head_img);
        // Seeds imgUrl with the stored relative path rather than the completed URL. Saving without
        // picking a new image therefore resends the existing avatar.
        imgUrl = userInfoBean.getAvatarUrl();
        cet_phone.setText(userInfoBean.getMobile());
        // Joins role names with commas, e.g. "A" and "B" give "A,B," and then "A,B" once the
        // trailing comma is cut. With no roles, tv_role keeps whatever text the layout gives it.
        if (userInfoBean.getRoles() != null && userInfoBean.getRoles().size() > 0) {
            List<UserInfoBean.RolesBean> rolesBeanList = userInfoBean.getRoles();
            StringBuilder sb = new StringBuilder();
            for (UserInfoBean.RolesBean rolesBean : rolesBeanList) {
                sb.append(rolesBean.getRoleName());
                sb.append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            tv_role.setText(sb);
        }
        if (userInfoBean.getDepartment() != null) {
            tv_company.setText(userInfoBean.getDepartment().getDptName());
        }
    }


    @OnClick({R.id.iv_head_img})
    public void onClickedView(View view) {
        switch (view.getId()) {
            case R.id.iv_head_img: //头像
                // Opens the picker for one image, with a camera option and compression for files
                // above the 800 size threshold. The request code 169 must match the check in
                // onActivityResult.
                PictureSelector.create(ReviseInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_AppTheme_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .imageSpanCount(4)
                        .isPreviewImage(true)
                        .isCamera(true)
                        .isCompress(true)
                        .minimumCompressSize(800)
                        .forResult(169);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, so the current avatar and imgUrl stay unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 169) {
            // Only the first entry is used, since the picker runs in single-selection mode.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia localMedia_result = selectList.get(0);
            if (null != localMedia_result) {
                String imgPath;
                // The compressed file is preferred. Otherwise, on Android Q and later the picker's
                // copied path is used, because the raw path may not be readable there, and on
                // older versions the original path is used.
                if (localMedia_result.isCompressed()) {
                    imgPath = localMedia_result.getCompressPath();
                } else {
                    imgPath = SdkVersionUtils.checkedAndroid_Q() ? localMedia_result.getAndroidQToPath() : localMedia_result.getPath();
                }
                uploadFile(imgPath);
            }
        }
    }

    private BaseDialog uDialog;
    private String imgUrl;

    /**
     * Uploads the picked image as the multipart field "file". On success it updates imgUrl and the
     * avatar view, but nothing is saved until saveRequest runs.
     */
    private void uploadFile(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        File mFile = new File(imgPath);
        // Shown only if not already visible, so a second pick during an upload does not stack
        // dialogs.
        if (!uDialog.isShowing()) {
            uDialog.show();
        }
        // 上传单个文件
        addDisposable(EasyHttp.post(RequestApi.getUploadFileUrl())
                .params("file",mFile,((bytesWritten, contentLength, done) -> {}))
                .execute(new SimpleCallBack<List<UploadFileBean>>() {
                    // On failure the dialog is closed and imgUrl keeps its previous value.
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
                        // Only the first returned item is used. imgUrl stores the server's
                        // relative path, while the image view loads the completed URL built from
                        // it.
                        if (uploadFileBeans != null && uploadFileBeans.size() > 0) {
                            UploadFileBean bean = uploadFileBeans.get(0);
                            if (bean != null && !TextUtils.isEmpty(bean.getFilePath())) {
                                imgUrl = bean.getFilePath();
                                GlideApp.with(ReviseInfoActivity.this)
                                        .load(RequestApi.getCompleteUrl(bean.getFilePath()))
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .error(R.mipmap.ic_m_head_img)
                                        .placeholder(R.mipmap.ic_m_head_img)
                                        .into(iv_head_img);
                            } else {
                                toast("图片上传失败");
                            }
                        } else {
                            toast("图片上传失败");
                        }
                    }
                }));

    }

    /**
     * Sends the nickname and current imgUrl as a JSON body. On success it mirrors them into
     * userInfoBean and notifies subscribers before closing.
     */
    private void saveRequest() {
        if (userInfoBean == null) {
            return;
        }
        // An empty nickname blocks the request with a prompt, so no blank contact is sent.
        if (TextUtils.isEmpty(cet_teacher_nick.getText())) {
            toast("请输入老师昵称");
            return;
        }
        SetUserRequest setUserRequest = new SetUserRequest();
        SetUserRequest.UserBean userBean = new SetUserRequest.UserBean();
        // The target user id is set only when editing another user; for the current user it is
        // left out.
        if (!isMe) {
            userBean.setUserId(userInfoBean.getUserId());
        }
        userBean.setAvatarUrl(imgUrl);
        userBean.setContact(cet_teacher_nick.getText().toString());
        setUserRequest.setUser(userBean);
        // The request object is serialized with Gson and sent as the raw JSON body.
        String info = new Gson().toJson(setUserRequest);
        addDisposable(EasyHttp.post(RequestApi.getSetUserUrl())
                .upJson(info)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // A null response leaves the page open with no message.
                        if (o != null) {
                            // The local bean is updated before posting so subscribers get the
                            // saved values. The bean event and the "refresh_user" string event are
                            // both posted before finish().
                            userInfoBean.setContact(cet_teacher_nick.getText().toString());
                            userInfoBean.setAvatarUrl(imgUrl);
                            EventBus.getDefault().post(userInfoBean);
                            EventBus.getDefault().post("refresh_user");
                            finish();
                        }
                    }
                }));
    }
}
