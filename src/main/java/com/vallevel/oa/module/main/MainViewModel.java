/*
 * Holds three live values for the main screen: a message count, a list of form items and a
 * commission string. Util.queryMsgNum fills the message count, and because the getters return the
 * mutable holders, any caller can set or observe them.
 */
package com.vallevel.oa.module.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallevel.oa.module.main.data.FormItem;
import com.vallevel.oa.module.main.data.MsgNum;

import java.util.List;

public class MainViewModel extends ViewModel {
    private MutableLiveData<MsgNum> mMsgNum = new MutableLiveData<>();
    private MutableLiveData<List<FormItem>> mFormItem = new MutableLiveData<>();
    private MutableLiveData<String> mCommission = new MutableLiveData<>();

    public MutableLiveData<MsgNum> getMsgNum() {
        return mMsgNum;
    }

    public MutableLiveData<List<FormItem>> getFormItem() {
        return mFormItem;
    }

    public MutableLiveData<String> getCommission() {
        return mCommission;
    }
}
