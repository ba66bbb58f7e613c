package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.VisitorMessage;
import java.util.ArrayList;

public class IVisitorMessageCallback {
    public void onError(int i, String str) {}
    public int onSuccess(ArrayList<VisitorMessage> arrayList) { return 0; }
}
