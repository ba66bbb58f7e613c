package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.SystemMessage;
import java.util.ArrayList;

public interface ISystemMessageCallback {
    void onError(String str, String str1);
    void onSuccess(ArrayList<SystemMessage> arrayList);
}
