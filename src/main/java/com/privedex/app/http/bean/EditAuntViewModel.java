/*
 * Lazily creates one EditAuntRequestBean on first read and returns that same instance afterwards,
 * so callers sharing this ViewModel edit one draft; LiveData.setValue requires that first call on
 * the main thread.
 */
package com.privedex.app.http.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class EditAuntViewModel extends ViewModel {
    private MutableLiveData<EditAuntRequestBean> editAuntData = new MutableLiveData<>();
    public EditAuntViewModel(){}

    public EditAuntRequestBean getEditAuntData() {
        if(editAuntData.getValue() == null){
            editAuntData.setValue(new EditAuntRequestBean());
        }
        return editAuntData.getValue();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
