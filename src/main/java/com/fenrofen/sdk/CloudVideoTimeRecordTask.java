/*
 * Decodes one day's cloud-video minute data off the main thread and returns it to a callback.
 * doInBackground reads the first-time and current-day values and the day string from the params
 * object, Base64-decodes the "vedioMins" object's "v" text, and builds the list of time records
 * from it. onPostExecute then runs on the main thread and hands the day and that list to the
 * callback. The day and timeRecords fields carry the result between the two phases.
 */
package com.fenrofen.sdk;

import android.os.AsyncTask;

import com.fenrofen.sdk.bean.TimeInfo;
import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.CloudPlaybackUtil;
import com.fenrofen.sdk.utils.Logger;

import java.util.ArrayList;

public final class CloudVideoTimeRecordTask extends AsyncTask<Void, Integer, Integer> {
    public final ICloudVideoTimeRecordCallback callback;
    public String day;
    public final BaseJSONObject params;
    public ArrayList timeRecords;

    public CloudVideoTimeRecordTask(BaseJSONObject baseJSONObject, ICloudVideoTimeRecordCallback iCloudVideoTimeRecordCallback) {
        this.params = baseJSONObject;
        this.callback = iCloudVideoTimeRecordCallback;
        Logger.i("tag", "--->getCloudVideoTimeRecordInDay: GetVideoCloudDataTask 创建");
    }

    @Override // android.os.AsyncTask
    public final Integer doInBackground(Void... voidArr) {
        Logger.i("tag", "--->getCloudVideoTimeRecordInDay: GetVideoCloudDataTask 开始处理数据");
        TimeInfo firstTime = CloudPlaybackUtil.getFirstTime(this.params);
        TimeInfo currentDay = CloudPlaybackUtil.getCurrentDay(this.params);
        this.day = this.params.optString("day");
        String videoMins = this.params.optBaseJSONObject("vedioMins").optString("v", "");
        // If "v" is missing or empty, an empty list is stored and decoding is skipped, so the
        // callback still gets a list for that day.
        if (videoMins.isEmpty()) {
            this.timeRecords = new ArrayList<>();
        } else {
            this.timeRecords = CloudPlaybackUtil.getVideoMin(CloudPlaybackUtil.getFromBASE64(videoMins), firstTime, currentDay);
        }
        Logger.i("tag", "--->getCloudVideoTimeRecordInDay: GetVideoCloudDataTask 数据处理完成");
        // onPostExecute ignores this value, because the results travel through the fields.
        return 0;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Integer result) {
        this.callback.onSuccess(this.day, this.timeRecords);
    }
}
