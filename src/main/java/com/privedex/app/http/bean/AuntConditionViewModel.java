/*
 * Holds a list of AuntConditionBean in one MutableLiveData that lasts as long as the ViewModel.
 * Observers can therefore share a single stream across configuration changes.
 */
package com.privedex.app.http.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class AuntConditionViewModel extends ViewModel {
    private MutableLiveData<List<AuntConditionBean>> conditionData = new MutableLiveData<>();

    /**
     * Always returns the same instance, created when the field is initialised. Callers post to it
     * and observe it through this object.
     */
    public MutableLiveData<List<AuntConditionBean>> getConditionData() {
        return conditionData;
    }
}
