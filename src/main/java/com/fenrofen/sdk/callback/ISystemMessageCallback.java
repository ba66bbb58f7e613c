package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.SystemMessage;
import java.util.ArrayList;

public interface ISystemMessageCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<SystemMessage> arrayList);
}
