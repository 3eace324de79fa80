/*
 * Wraps one MutableLiveData of CustomerDetailBean that the ViewModel creates once and hands out to
 * observers and writers.
 */
package com.privedex.app.http.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CustomerDetailViewModel extends ViewModel {
    private MutableLiveData<CustomerDetailBean> detailData = new MutableLiveData<>();

    public MutableLiveData<CustomerDetailBean> getDetailData() {
        return detailData;
    }
}
