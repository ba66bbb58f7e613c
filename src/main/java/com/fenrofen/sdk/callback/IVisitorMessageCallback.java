package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.VisitorMessage;
import java.util.ArrayList;

public interface IVisitorMessageCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<VisitorMessage> arrayList);
}
