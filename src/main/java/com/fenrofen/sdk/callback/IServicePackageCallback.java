package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.CloudServicePackage;
import com.fenrofen.sdk.bean.ServicePackageInfo;
import java.util.List;

public interface IServicePackageCallback {
    void onError(int i, String str);
    void onServicePackageListSuccess(List<CloudServicePackage> list);
    void onServicePackageOver3DayPeriod(String str);
    void onSuccess(ServicePackageInfo servicePackageInfo);
}
