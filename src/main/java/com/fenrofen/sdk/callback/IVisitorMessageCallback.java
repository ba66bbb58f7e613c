package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.VisitorMessage;
import java.util.ArrayList;

public interface IVisitorMessageCallback {
    String onError(int i, String str);
    int onSuccess(ArrayList<VisitorMessage> arrayList);
}
