package com.privedex.app.ui.fragment;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.privedex.app.http.bean.ImgFileBean;
import com.privedex.app.ui.dialog.MessageDialog;

class HKImageAndVideoFragmentClosure2 implements MessageDialog.OnListener {

    final HKImageAndVideoFragment fragment;

    final BaseQuickAdapter cyImgAdapter;

    final int position;

    HKImageAndVideoFragmentClosure2(HKImageAndVideoFragment fragment, BaseQuickAdapter adapter, int position) {
        this.fragment = fragment;
        this.cyImgAdapter = adapter;
        this.position = position;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        cyImgAdapter.removeAt(position);
        if (fragment.lifeImages != null && fragment.lifeImages.size() > 0) {
            fragment.lifeImages.remove(position);
        }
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
