/*
 * Holds one Boolean LiveData, isScroll, which has no value until a caller sets or posts one.
 */
package com.privedex.app.http.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ScrollViewModel extends ViewModel {
    private MutableLiveData<Boolean> isScroll = new MutableLiveData<>();

    public MutableLiveData<Boolean> getIsScroll() {
        return isScroll;
    }
}
