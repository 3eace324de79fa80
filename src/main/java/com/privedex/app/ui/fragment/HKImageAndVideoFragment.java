/*
 * Lets the user view and change the photos and videos of an existing aunt record: a head photo, an
 * ID card image, a health certificate image, and three grids of certificate photos, life photos
 * and videos. initView reads the activity-scoped edit and detail view models, copies the fetched
 * detail into the grids and the edit request bean, then wires the click handlers. Grid picks go
 * through PictureSelector to a ResultCallback, and single-image picks come back through
 * onActivityResult; both paths end in uploadFile, which posts the files and records the returned
 * file ids in the request bean. Saving serializes that bean and posts it as JSON.
 */
package com.privedex.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.privedex.app.R;
import com.privedex.app.common.XBaseFragment;
import com.privedex.app.glide.GlideApp;
import com.privedex.app.glide.GlideEngine;
import com.privedex.app.http.RequestApi;
import com.privedex.app.http.bean.AuntDetailViewModel;
import com.privedex.app.http.bean.AuntResultBean;
import com.privedex.app.http.bean.AuntsDetailBean;
import com.privedex.app.http.bean.EditAuntRequest;
import com.privedex.app.http.bean.EditAuntRequestBean;
import com.privedex.app.http.bean.EditAuntViewModel;
import com.privedex.app.http.bean.ImgFileBean;
import com.privedex.app.http.bean.UploadFileBean;
import com.privedex.app.ui.activity.AddHouseKeeperActivity;
import com.privedex.app.ui.activity.VideoPlayerActivity;
import com.privedex.app.ui.adapter.AddImageOrVideoAdapter;
import com.privedex.app.ui.dialog.MessageDialog;
import com.privedex.app.ui.dialog.WaitDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosted by AddHouseKeeperActivity. The view models are taken from that activity's
 * ViewModelProvider, so every fragment of the activity that asks for the same classes gets the
 * same view model instances.
 */
public class HKImageAndVideoFragment extends XBaseFragment<AddHouseKeeperActivity> {

    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.iv_sfz_z)
    ImageView iv_sfz_z;
    @BindView(R.id.iv_sfz_f)
    ImageView iv_sfz_f;

    @BindView(R.id.rv_zs_list)
    RecyclerView rv_zs_list;

    @BindView(R.id.rv_cy_list)
    RecyclerView rv_cy_list;

    @BindView(R.id.rv_video_list)
    RecyclerView rv_video_list;

    /**
     * Non-cancelable wait dialog, built once in initView and shown while an upload runs.
     * uploadFile checks isShowing, so overlapping uploads do not show it twice.
     */
    private BaseDialog uDialog;

    EditAuntViewModel auntViewModel;
    AuntDetailViewModel detailViewModel;

    /**
     * Detail snapshot read once in initView; only setData uses it.
     */
    AuntsDetailBean detailBean;

    AddImageOrVideoAdapter zsImageAdapter;

    AddImageOrVideoAdapter cyImageAdapter;

    AddImageOrVideoAdapter videoAdapter;

    /**
     * Grid backing lists. Each one holds its real items first, in the same order as the matching
     * id list below, and ends with an empty ImgFileBean that acts as the add button. The upload
     * and delete handlers drop that slot when a grid fills and restore it when a place frees up.
     */
    List<ImgFileBean> zsImgList = new ArrayList<>();

    List<ImgFileBean> cyImgList = new ArrayList<>();

    List<ImgFileBean> videoList = new ArrayList<>();

    EditAuntRequestBean editAuntRequest;

    /**
     * File ids of the uploaded items, index-aligned with the real entries of the matching grid
     * list. This alignment is why the delete handlers remove the same position from both lists.
     */
    List<String> certificateImages = new ArrayList<>();
    List<String> lifeImages = new ArrayList<>();
    List<String> videos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hk_image_video;
    }

    @Override
    protected void initView() {
        // Scoped to the attached activity rather than to this fragment, so the models outlive a
        // recreation of the fragment within that activity.
        auntViewModel = new ViewModelProvider(getAttachActivity()).get(EditAuntViewModel.class);
        editAuntRequest = auntViewModel.getEditAuntData();
        detailViewModel = new ViewModelProvider(getAttachActivity()).get(AuntDetailViewModel.class);
        // Reads the current LiveData value once and observes no later updates. If the detail has
        // not loaded, the value is null, setData skips every section, and the grids start with
        // only the add slot.
        detailBean = detailViewModel.getDetailData().getValue();
        // Must run before the placeholders below are appended. That way existing items sit ahead
        // of the add slot and at the same indices as their ids.
        setData();
        if (uDialog == null){
            uDialog = new WaitDialog.Builder(getAttachActivity())
                    .setMessage("上传中")
                    .setCancelable(false)
                    .create();
        }
        // This trailing empty item has no image URL, which the click handler treats as the add
        // button.
        zsImgList.add(new ImgFileBean());
        zsImageAdapter = new AddImageOrVideoAdapter(zsImgList,getAttachActivity(),false);
        rv_zs_list.setLayoutManager(new GridLayoutManager(getAttachActivity(),3));
        rv_zs_list.setAdapter(zsImageAdapter);
        zsImageAdapter.addChildClickViewIds(R.id.iv_del);
        zsImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Nothing happens until the request carries an aunt id, because uploads send it as
            // primaryId.
            if (TextUtils.isEmpty(editAuntRequest.getAuntId()))
                return;
            if (!TextUtils.isEmpty(zsImgList.get(position).getImgUrl())){
                ImagePreview.getInstance()
                        .setContext(getAttachActivity())
                        .setImage(RequestApi.getCompleteUrl(zsImgList.get(position).getImgUrl()))
                        .setShowDownButton(false)
                        .setShowCloseButton(true)
                        .start();
            }else {
                // Allows at most three photos per pick and never more than the free places. The
                // size includes the add slot, so the free places are 9 - (size - 1) =
                // remainingSize + 1. With only the slot (size 1): min(2, 8) + 1 = 3. With seven
                // photos plus the slot (size 8): min(2, 1) + 1 = 2, which fills the grid to nine.
                int remainingSize = 9 - zsImgList.size();
                int disSelectSize = Math.min(2,remainingSize);
                setPictureSelector(zsImageAdapter,0,position,disSelectSize + 1);
            }

        });
        // Certificate deletions use this inline listener. Life photos and videos use the static
        // listener classes further down, which follow the same steps.
        zsImageAdapter.setOnItemChildClickListener((adapter, view, position) -> new MessageDialog.Builder(getAttachActivity())
                .setNoTitle()
                .setMessage("确定删除照片？")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        adapter.removeAt(position);
                        // Removes the same position from the ids, relying on ids and real items
                        // sharing indices. The size check avoids removing from an empty id list.
                        if (certificateImages.size() > 0) certificateImages.remove(position);
                        // A grid of nine real photos has no add slot. After one deletion it has
                        // eight entries, and the last one has a file id, which means no
                        // placeholder is present. In that case an empty add item is appended and
                        // the grid is redrawn. If the last item is already the placeholder,
                        // nothing is added.
                        if (zsImgList.size() == 8 && !TextUtils.isEmpty(zsImgList.get(7).getFileId())) {
                            zsImgList.add(new ImgFileBean());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show());

        // Life photo grid, set up like the certificate grid but passing type 1 to the picker.
        cyImgList.add(new ImgFileBean());
        cyImageAdapter = new AddImageOrVideoAdapter(cyImgList,getAttachActivity(),false);
        rv_cy_list.setLayoutManager(new GridLayoutManager(getAttachActivity(),3));
        rv_cy_list.setAdapter(cyImageAdapter);
        cyImageAdapter.addChildClickViewIds(R.id.iv_del);
        cyImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (TextUtils.isEmpty(editAuntRequest.getAuntId()))
                return;
            if (!TextUtils.isEmpty(cyImgList.get(position).getImgUrl())){
                ImagePreview.getInstance()
                        .setContext(getAttachActivity())
                        .setImage(RequestApi.getCompleteUrl(cyImgList.get(position).getImgUrl()))
                        .setShowDownButton(false)
                        .setShowCloseButton(true)
                        .start();
            }else {
                int remainingSize = 9 - cyImgList.size();
                int disSelectSize = Math.min(2,remainingSize);
                setPictureSelector(cyImageAdapter,1,position,disSelectSize + 1);
            }

        });
        // Confirming runs LifeImageDeleteListener with the tapped position.
        cyImageAdapter.setOnItemChildClickListener((adapter, view, position) -> new MessageDialog.Builder(getAttachActivity())
                .setNoTitle()
                .setMessage("确定删除照片？")
                .setListener(new LifeImageDeleteListener(this, adapter, position))
                .show());

        // Video grid. Its adapter is created with true, and videos are picked one at a time
        // through the listener below.
        videoList.add(new ImgFileBean());
        videoAdapter = new AddImageOrVideoAdapter(videoList,getAttachActivity(),true);
        rv_video_list.setLayoutManager(new GridLayoutManager(getAttachActivity(),3));
        rv_video_list.setAdapter(videoAdapter);
        videoAdapter.addChildClickViewIds(R.id.iv_del);
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                if (TextUtils.isEmpty(editAuntRequest.getAuntId()))
                    return;
                // A slot with a show URL already holds a video and plays it; the empty slot opens
                // the picker instead.
                if (!TextUtils.isEmpty(videoList.get(i).getShowUrl())){
                    if (!TextUtils.isEmpty(videoList.get(i).getLocalPath())){ // 本地选择的视频上传，立即显示本地视频
                        VideoPlayerActivity.start(getAttachActivity(),videoList.get(i).getLocalPath());
                    }else {
                        VideoPlayerActivity.start(getAttachActivity(), RequestApi.getCompleteUrl(videoList.get(i).getShowUrl()));
                    }
                }else {
                    // Single-selection video gallery without the camera. The result goes to
                    // ResultCallback with type 2 and the tapped slot index, and uploadFile fills
                    // that slot in place.
                    PictureSelector.create(HKImageAndVideoFragment.this)
                            .openGallery(PictureMimeType.ofVideo())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .theme(R.style.picture_AppTheme_style)
                            .selectionMode(PictureConfig.SINGLE)
                            .imageSpanCount(4)
                            .isPreviewVideo(true)
                            .isCamera(false)
                            .queryMaxFileSize(100)
                            .forResult(new ResultCallback(videoAdapter,HKImageAndVideoFragment.this,2,i));
                }

            }
        });
        // Video deletions mirror the photo grids through VideoDeleteListener.
        videoAdapter.setOnItemChildClickListener((adapter, view, position) -> new MessageDialog.Builder(getAttachActivity())
                .setNoTitle()
                .setMessage("确定删除视频？")
                .setListener(new VideoDeleteListener(this, adapter, position))
                .show());
    }

    /**
     * Opens a multi-select image picker with the camera and compression enabled, limited to
     * maxSize picks. type names the grid (0 certificates, 1 life photos), and position is the
     * add-slot index that uploadFile later removes.
     */
    private void setPictureSelector(AddImageOrVideoAdapter adapter,int type,int position,int maxSize){
        PictureSelector.create(HKImageAndVideoFragment.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_AppTheme_style)
                .imageSpanCount(4)
                .isPreviewImage(true)
                .isCompress(true)
                .isCamera(true)
                .maxSelectNum(maxSize)
                .minimumCompressSize(800)
                .forResult(new ResultCallback(adapter, HKImageAndVideoFragment.this,type,position));
    }

    /**
     * Copies the fetched detail into the views, the grid lists and the request bean, so saving
     * without changes resends the existing files. Each section runs only when detailBean is
     * non-null and its list is non-empty.
     */
    private void setData() {
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getAuntHeadUrl())) {
            GlideApp.with(this).load(RequestApi.getCompleteUrl(detailBean.getAuntHeadUrl()))
                    .error(R.mipmap.ic_default_head).placeholder(R.mipmap.ic_default_head).into(iv_head_img);
            // The head is stored as a URL, whereas the other fields below store file ids.
            editAuntRequest.setAuntHeadUrl(detailBean.getAuntHeadUrl());
        }
        if (detailBean != null && detailBean.getAuntIdcardImage() != null
                && detailBean.getAuntIdcardImage().size() > 0) {
            // Only the first ID card image is shown and kept, and the request gets a one-element
            // id list.
            AuntsDetailBean.ImageBean bean = detailBean.getAuntIdcardImage().get(0);
            GlideApp.with(this).load(RequestApi.getCompleteUrl(bean.getThumbnailUrl())).into(iv_sfz_z);
            List<String> list = new ArrayList<>();
            list.add(bean.getFileId());
            editAuntRequest.setAuntIdcardImage(list);
        }
        if (detailBean != null && detailBean.getAuntHealthImage() != null
                && detailBean.getAuntHealthImage().size() > 0) {
            AuntsDetailBean.ImageBean bean = detailBean.getAuntHealthImage().get(0);
            GlideApp.with(this).load(RequestApi.getCompleteUrl(bean.getThumbnailUrl())).into(iv_sfz_f);
            List<String> list = new ArrayList<>();
            list.add(bean.getFileId());
            editAuntRequest.setAuntHealthImage(list);
        }
        if (detailBean != null && detailBean.getAuntCertificateImage() != null
                && detailBean.getAuntCertificateImage().size() > 0) {
            for (AuntsDetailBean.ImageBean bean : detailBean.getAuntCertificateImage()) {
                // Photos pass the thumbnail URL twice. Ids are added in the same loop, so they
                // keep the same indices as the grid items.
                ImgFileBean bean1 = new ImgFileBean(bean.getThumbnailUrl(), bean.getFileId(), bean.getThumbnailUrl());
                zsImgList.add(bean1);
                certificateImages.add(bean.getFileId());
            }
            editAuntRequest.setAuntCertificateImage(certificateImages);
        }
        if (detailBean != null && detailBean.getAuntLifeImage() != null
                && detailBean.getAuntLifeImage().size() > 0) {
            for (AuntsDetailBean.ImageBean bean : detailBean.getAuntLifeImage()) {
                ImgFileBean bean1 = new ImgFileBean(bean.getThumbnailUrl(), bean.getFileId(), bean.getThumbnailUrl());
                cyImgList.add(bean1);
                lifeImages.add(bean.getFileId());
            }
            editAuntRequest.setAuntLifeImage(lifeImages);
        }
        if (detailBean != null && detailBean.getAuntVideo() != null && detailBean.getAuntVideo().size() > 0) {
            for (AuntsDetailBean.ImageBean bean : detailBean.getAuntVideo()) {
                // Unlike photos, videos pass the file URL as the third argument instead of the
                // thumbnail.
                ImgFileBean bean1 = new ImgFileBean(bean.getThumbnailUrl(), bean.getFileId(), bean.getFileUrl());
                videoList.add(bean1);
                videos.add(bean.getFileId());
            }
            editAuntRequest.setAuntVideo(videos);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Receives a grid's picker result, resolves a local path for each item and hands the paths to
     * uploadFile with type -1, so the grid type decides the file class. The fragment and adapter
     * are held weakly, and a result that arrives after they are gone is dropped.
     */
    private static class ResultCallback implements OnResultCallbackListener<LocalMedia> {
        private WeakReference<AddImageOrVideoAdapter> mAdapterWeakReference;
        private WeakReference<HKImageAndVideoFragment> fragmentReference;
        private WeakReference<Integer> positionReference;
        private WeakReference<Integer> typeReference;

        public ResultCallback(AddImageOrVideoAdapter adapter, HKImageAndVideoFragment fragment,int type,int position) {
            mAdapterWeakReference = new WeakReference<>(adapter);
            fragmentReference = new WeakReference<>(fragment);
            positionReference = new WeakReference<>(position);
            typeReference = new WeakReference<>(type);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            if (fragmentReference.get() == null) return;
            List<String> data = new ArrayList<>();
            for (LocalMedia media : result) {
                if (media != null){
                    String path;
                    // A compressed pick uploads the compressed file. Otherwise getAndroidQToPath
                    // is used when SdkVersionUtils.checkedAndroid_Q() is true, and the original
                    // path when it is not.
                    if (media.isCompressed()) {
                        path = media.getCompressPath();

                    } else {
                        path = SdkVersionUtils.checkedAndroid_Q() ? media.getAndroidQToPath() : media.getPath();

                    }
                    data.add(path);
                }
            }
            // Every reference must still resolve. position is the tapped add slot, and type is the
            // grid (0, 1 or 2).
            if (mAdapterWeakReference.get() != null && typeReference.get() != null && positionReference.get() != null){
                fragmentReference.get().uploadFile(data,-1, mAdapterWeakReference.get(),positionReference.get(),typeReference.get());
            }
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Delete confirmation for a life photo. It keeps the fragment, adapter and tapped position so
     * that onConfirm can update both the grid list and lifeImages.
     */
    private static class LifeImageDeleteListener implements MessageDialog.OnListener {

        final HKImageAndVideoFragment fragment;

        final BaseQuickAdapter cyImgAdapter;

        final int position;

        LifeImageDeleteListener(HKImageAndVideoFragment fragment, BaseQuickAdapter adapter, int position) {
            this.fragment = fragment;
            this.cyImgAdapter = adapter;
            this.position = position;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            cyImgAdapter.removeAt(position);
            // Index-aligned removal from the id list, skipped when that list is empty.
            if (fragment.lifeImages != null && fragment.lifeImages.size() > 0) {
                fragment.lifeImages.remove(position);
            }
            // Restores the add slot when a full grid of nine drops to eight real items, as the
            // certificate handler does.
            if (fragment.cyImgList.size() == 8) {
                if (!TextUtils.isEmpty(fragment.cyImgList.get(7).getFileId())) {
                    fragment.cyImgList.add(new ImgFileBean());
                    cyImgAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Same steps as LifeImageDeleteListener, applied to the video grid and the videos id list.
     */
    private static class VideoDeleteListener implements MessageDialog.OnListener {
        final HKImageAndVideoFragment fragment;
        final BaseQuickAdapter videoAdapter;
        final int position;

        VideoDeleteListener(HKImageAndVideoFragment fragment, BaseQuickAdapter adapter, int position) {
            this.fragment = fragment;
            this.videoAdapter = adapter;
            this.position = position;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            videoAdapter.removeAt(position);
            if (fragment.videos != null && fragment.videos.size() > 0) {
                fragment.videos.remove(position);
            }
            // An eighth entry with a file id means the grid had nine real videos and no add slot,
            // so one is appended.
            if (fragment.videoList.size() == 8) {
                if (!TextUtils.isEmpty(fragment.videoList.get(7).getFileId())) {
                    fragment.videoList.add(new ImgFileBean());
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Handles the three single-image slots and the save button. Picks return through
     * onActivityResult with request codes 165, 166 and 167.
     */
    @OnClick({R.id.iv_head_img,R.id.iv_sfz_f,R.id.iv_sfz_z,R.id.btn_save})
    public void onClickedView(View view){
        // Without an aunt id, neither uploads nor saving proceed.
        if (TextUtils.isEmpty(editAuntRequest.getAuntId()))
            return;
        switch (view.getId()){
            case R.id.iv_head_img:
                setImgSelector(165);
                break;
            case R.id.iv_sfz_z:
                setImgSelector(166);
                break;
            case R.id.iv_sfz_f:
                setImgSelector(167);
                break;
            case R.id.btn_save:
                saveRequest();
                break;
        }
    }

    /**
     * Single-image pick with the camera and compression. type becomes the request code that
     * onActivityResult checks and that uploadFile maps to a file class.
     */
    private void setImgSelector(int type){
        PictureSelector.create(HKImageAndVideoFragment.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_AppTheme_style)
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(4)
                .isPreviewImage(true)
                .isCamera(true)
                .minimumCompressSize(800)
                .isCompress(true)
                .forResult(type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK){
            // 165 头像，166 身份证，167 健康证
            if (requestCode == 165 || requestCode == 166 || requestCode == 167){
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                // Selection is single, so only the first item is used; its path is resolved as in
                // ResultCallback.
                LocalMedia media = result.get(0);
                if (media != null) {
                    String path;
                    if (media.isCompressed()) {
                        path = media.getCompressPath();

                    } else {
                        path = SdkVersionUtils.checkedAndroid_Q() ? media.getAndroidQToPath() : media.getPath();

                    }
                    List<String> ids = new ArrayList<>();
                    ids.add(path);
                    // Passes the request code as type. These slots need no adapter, position or
                    // mediaType.
                    uploadFile(ids, requestCode, null,-1,-1);
                }
            }
        }
    }

    // type 为 -1 时按 mediaType 区分：0 证书，1 生活照，2 视频
    private void uploadFile(List<String> filePaths, int type, AddImageOrVideoAdapter imageAdapter,int position,int mediaType){
        // Returns early when there are no paths. The type argument chooses both the file class
        // sent to the server and how the response is applied: -1 means a grid pick, told apart by
        // mediaType, while 165, 166 or 167 means a single-image slot.
        if (filePaths == null || filePaths.size() == 0)
            return;
        List<File> files = new ArrayList<>();
        for (String path : filePaths) {
            files.add(new File(path));
        }
        // Shown before the request and dismissed in both callbacks.
        if (!uDialog.isShowing())
            uDialog.show();
        String fileType;
        // Mapping: type -1 with mediaType 1 sends auntLife, with 2 sends auntVideo, and with
        // anything else sends auntCertificate. Type 165 sends auntHead, 166 sends auntIdcard, and
        // any other value sends auntHealth.
        if (type == -1){
            if (mediaType == 1){
                fileType = "auntLife";
            }else if (mediaType == 2){
                fileType = "auntVideo";
            }else {
                fileType = "auntCertificate";
            }
        }else {
            if (type == 165){
                fileType = "auntHead";
            }else if (type == 166){
                fileType = "auntIdcard";
            }else {
                fileType = "auntHealth";
            }
        }
        // Multipart post of every file under the field name file, with the file class and the aunt
        // id as primaryId. The progress callback is empty, and the request is passed to
        // addDisposable.
        addDisposable(EasyHttp.post(RequestApi.getUploadFileUrl())
                .addFileParams("file",files,(bytesWritten, contentLength, done) -> {
                })
                .params("fileClass",fileType)
                .params("primaryId",editAuntRequest.getAuntId())
                .execute(new SimpleCallBack<List<UploadFileBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        if (uDialog.isShowing()){
                            uDialog.dismiss();
                        }
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<UploadFileBean> o) {
                        if (uDialog.isShowing()){
                            uDialog.dismiss();
                        }
                        // The first returned item must carry a file path; otherwise the upload
                        // counts as failed and nothing changes.
                        if(o != null && o.size() > 0){
                            UploadFileBean bean = o.get(0);
                            if (bean == null || TextUtils.isEmpty(bean.getFilePath())){
                                toast("图片上传失败");
                                return;
                            }

                            switch (type) {
                                case -1:
                                    // The server may return several entries. Each one becomes a
                                    // grid item, and its id is collected in the same order.
                                    List<ImgFileBean> fileList = new ArrayList<>();
                                    List<String> fileIds = new ArrayList<>();
                                    for (UploadFileBean fileBean : o){// 服务器返回有多个地址
                                        fileList.add(new ImgFileBean(fileBean.getThumbFilePath(),fileBean.getFileId(),fileBean.getThumbFilePath()));
                                        fileIds.add(fileBean.getFileId());
                                    }
                                    // A video fills the tapped add slot in place from the first
                                    // returned entry and keeps the local path, so playback can
                                    // start from the device file. A new add slot is then appended
                                    // while the grid has fewer than nine entries.
                                    if (mediaType == 2){// 视频
                                        imageAdapter.getItem(position).setFileId(bean.getFileId());
                                        imageAdapter.getItem(position).setShowUrl(bean.getFilePath());
                                        imageAdapter.getItem(position).setImgUrl(bean.getCoverImageUrl());
                                        imageAdapter.getItem(position).setLocalPath(filePaths.get(0));
                                        if (videoList.size() < 9) {
                                            videoList.add(new ImgFileBean());
                                        }
                                    }else {
                                        // Photos replace the tapped add slot: the slot is removed,
                                        // the uploaded items are appended, and a new slot is
                                        // appended only if the grid is still below nine. For
                                        // example, seven photos plus the slot (8) with two
                                        // uploaded: removing gives 7, appending gives 9, and no
                                        // slot is added.
                                        imageAdapter.removeAt(position);
                                        if (mediaType == 1){
                                            cyImgList.addAll(fileList);
                                            if (cyImgList.size() < 9){
                                                cyImgList.add(new ImgFileBean());
                                            }
                                        }else {
                                            zsImgList.addAll(fileList);
                                            if (zsImgList.size() < 9){
                                                zsImgList.add(new ImgFileBean());
                                            }
                                        }
                                    }
                                    // One redraw covers the removal, the appends and any in-place
                                    // change.
                                    imageAdapter.notifyDataSetChanged();

                                    // Ids are appended in the same order as the grid items, and
                                    // the list is set on the request again.
                                    if (mediaType == 1){
                                        lifeImages.addAll(fileIds);
                                        editAuntRequest.setAuntLifeImage(lifeImages);
                                    }else if (mediaType == 2){
                                        videos.addAll(fileIds);
                                        editAuntRequest.setAuntVideo(videos);
                                    }else {
                                        certificateImages.addAll(fileIds);
                                        editAuntRequest.setAuntCertificateImage(certificateImages);
                                    }
                                    break;
                                case 165:
                                    GlideApp.with(HKImageAndVideoFragment.this).load(RequestApi.getCompleteUrl(bean.getThumbFilePath())).error(R.mipmap.ic_default_head).placeholder(R.mipmap.ic_default_head).into(iv_head_img);
                                    // The head keeps the returned file path rather than a file id,
                                    // matching how setData stores it.
                                    editAuntRequest.setAuntHeadUrl(bean.getFilePath());
                                    break;
                                case 166:
                                    GlideApp.with(HKImageAndVideoFragment.this).load(RequestApi.getCompleteUrl(bean.getThumbFilePath())).into(iv_sfz_z);
                                    // The ID card and health slots each replace their previous id
                                    // with a one-element list.
                                    List<String> ids = new ArrayList<>();
                                    ids.add(bean.getFileId());
                                    editAuntRequest.setAuntIdcardImage(ids);
                                    break;
                                default:
                                    GlideApp.with(HKImageAndVideoFragment.this).load(RequestApi.getCompleteUrl(bean.getThumbFilePath())).into(iv_sfz_f);
                                    List<String> ids2 = new ArrayList<>();
                                    ids2.add(bean.getFileId());
                                    editAuntRequest.setAuntHealthImage(ids2);
                                    break;
                            }

                        }else {
                            toast("图片上传失败");
                        }
                    }
                }));
    }

    /**
     * Wraps the request bean in an EditAuntRequest, serializes it with Gson and posts it as JSON.
     * Unlike uploads, it shows no wait dialog.
     */
    private void saveRequest(){
        EditAuntRequest request = new EditAuntRequest();
        request.setAunt(editAuntRequest);

        Gson gson = new Gson();
        String json = gson.toJson(request);
        EasyHttp.post(RequestApi.getEditAuntUrl())
                .upJson(json)
                .execute(new SimpleCallBack<AuntResultBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(AuntResultBean bean) {
                // A response without an aunt id counts as a failure, and the page stays open.
                if (bean == null || TextUtils.isEmpty(bean.getAuntId())){
                    toast("保存失败，请重试");
                }else {
                    toast("保存成功");
                    // Posts the plain string save_refresh_aunt on the default EventBus before
                    // closing, so subscribers can refresh.
                    EventBus.getDefault().post("save_refresh_aunt");
                    finish();
                }
            }
        });
    }

}
