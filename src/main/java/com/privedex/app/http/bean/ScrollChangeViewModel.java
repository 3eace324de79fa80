/*
 * Holds one Boolean LiveData, goTop, which has no value until a caller sets or posts one.
 */
package com.privedex.app.http.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ScrollChangeViewModel extends ViewModel {
    private MutableLiveData<Boolean> goTop = new MutableLiveData<>();

    public MutableLiveData<Boolean> getGoTop() {
        return goTop;
    }
}
