package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class CloudVideoRecordParseTask {
    public CloudVideoRecordParseTask(BaseJSONObject baseJSONObject, CloudVideoListMerger cloudVideoListMerger) {}
    public static void executeOnExecutor(ThreadPoolExecutor threadPoolExecutor, Void[] voids) {}
}
