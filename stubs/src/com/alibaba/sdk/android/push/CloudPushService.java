// Stand-in for Aliyun mobile push's CloudPushService (the push cloud is not reachable here).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void setLogLevel(int level);

    void register(Context context, CommonCallback callback);

    /** The id the push channel knows this install by; empty until registered. */
    String getDeviceId();
}
