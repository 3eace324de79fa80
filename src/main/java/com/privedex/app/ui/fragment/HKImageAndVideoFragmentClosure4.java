package com.privedex.app.ui.fragment;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.privedex.app.http.bean.ImgFileBean;
import com.privedex.app.ui.dialog.MessageDialog;

class HKImageAndVideoFragmentClosure4 implements MessageDialog.OnListener {
    final HKImageAndVideoFragment fragment;
    final BaseQuickAdapter videoAdapter;
    final int position;

    HKImageAndVideoFragmentClosure4(HKImageAndVideoFragment fragment, BaseQuickAdapter adapter, int position) {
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
