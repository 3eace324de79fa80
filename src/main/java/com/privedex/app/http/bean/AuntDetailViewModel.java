/*
 * Keeps one MutableLiveData of AuntsDetailBean for the ViewModel's lifetime. Callers set and
 * observe the same returned instance.
 */
package com.privedex.app.http.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AuntDetailViewModel extends ViewModel {
    private MutableLiveData<AuntsDetailBean> detailData = new MutableLiveData<>();

    public MutableLiveData<AuntsDetailBean> getDetailData() {
        return detailData;
    }
}
