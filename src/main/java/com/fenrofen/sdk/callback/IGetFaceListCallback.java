package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.FaceInfo;
import java.util.ArrayList;

public interface IGetFaceListCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<FaceInfo> arrayList);
}
