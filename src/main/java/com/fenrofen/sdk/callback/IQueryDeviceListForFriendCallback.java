package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.FenrofenSharedDevice;
import java.util.ArrayList;

public interface IQueryDeviceListForFriendCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<FenrofenSharedDevice> arrayList);
}
