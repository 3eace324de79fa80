/*
 * Holds one Boolean read flag in a ViewModel's LiveData; observers get no value until one is set.
 */
package com.privedex.app.http.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MessageReadModel extends ViewModel {
    private MutableLiveData<Boolean> msgRead = new MutableLiveData<>();

    public MutableLiveData<Boolean> getMsgRead() {
        return msgRead;
    }
}
