/*
 * Turns a cloud reply for one day of short-video recordings into time records and alarm events off
 * the main thread, then hands them to the forwarder's callback. doInBackground reads the "result"
 * object and gunzips its "minutes" string into records and events, then gunzips "alarms" to attach
 * type and AI lists to each event. onPostExecute, which AsyncTask runs after it, reports the
 * fields that step filled; those fields are the only state passed between the two.
 */
package com.fenrofen.sdk;

import android.os.AsyncTask;

import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.bean.VideoTimeRecordsWithEvents;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.CloudPlaybackUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.StringCompressUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CloudShortVideoTimeRecordTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Start empty so that a failed decode still reports empty lists rather than null.
     */
    public ArrayList videoTimeRecords = new ArrayList<>();
    public ArrayList alarmEvents = new ArrayList<>();
    public final String day;
    public final BaseJSONObject response;
    public final ShortVideoTimeRecordForwarder callback;
    /**
     * Filled by doInBackground from the reply; they default to 0, 0 and "0" when the keys are
     * absent.
     */
    public long historyEnable;
    public long cloudEndTime;
    public String storageType;

    public CloudShortVideoTimeRecordTask(String day, BaseJSONObject response, ShortVideoTimeRecordForwarder callback) {
        this.day = day;
        this.response = response;
        this.callback = callback;
        Logger.i("tag","--->getCloudShortVideoTimeRecordInDay: GetShortVideoCloudDataTask 创建");
    }

    @Override
    public Integer doInBackground(Void... voids) {
        int ret = 0;
        Logger.i("tag","--->getCloudShortVideoTimeRecordInDay: GetShortVideoCloudDataTask 开始处理数据");
        // Assumes the reply has a "result" object; the opt calls below are made on it directly.
        BaseJSONObject result = response.optBaseJSONObject("result");
        historyEnable = result.optLong("historyEventEnable", 0);
        cloudEndTime = result.optLong("cloudEndTime", 0);
        storageType = result.optString("todayStorageType", "0");
        String minutesStr = result.optString("minutes");
        String alarmsStr = result.optString("alarms");
        // With no minutes data both lists are reset, so any alarm data below can only attach to an
        // empty event list.
        if (minutesStr.isEmpty()) {
            videoTimeRecords = new ArrayList<>();
            alarmEvents = new ArrayList<>();
        } else {
            try {
                String resultStr = StringCompressUtils.gunzip(minutesStr);
                Logger.i("tag","--->getCloudShortVideoTimeRecordInDay: GetShortVideoCloudDataTask resultStr=" + resultStr);
                VideoTimeRecordsWithEvents videoTimeRecordsWithEvents = CloudPlaybackUtil.getShortVideoMin(resultStr);
                videoTimeRecords = videoTimeRecordsWithEvents.videoTimeRecordList;
                alarmEvents = videoTimeRecordsWithEvents.alarmEventList;
                Logger.i("tag","--->getCloudShortVideoTimeRecordInDay: GetShortVideoCloudDataTask eventList size=" + alarmEvents.size());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (! alarmsStr.isEmpty()) {
            try {
                String unzippedAlarms = StringCompressUtils.gunzip(alarmsStr);
                Logger.i("tag","--->getCloudShortVideoTimeRecordInDay: GetShortVideoCloudDataTask alarmsStr=" + unzippedAlarms);
                ArrayList<ArrayList<Integer>> newEventList = CloudPlaybackUtil.parseEventTypes(unzippedAlarms);
                // Type lists are matched to events by index, so they are applied only when the
                // counts agree. For example, 3 events and 3 parsed lists set event i to list i,
                // while 2 lists for 3 events leave every event unchanged.
                if (newEventList.size() == alarmEvents.size()) {
                    for (int i = 0; i < alarmEvents.size(); i++) {
                        VideoTimeRecord videoTimeRecord = (VideoTimeRecord) alarmEvents.get(i);
                        videoTimeRecord.eventList = newEventList.get(i);
                    }
                }
                Logger.i("tag","--->getCloudShortVideoTimeRecordInDay: GetShortVideoCloudDataTask newEventList size=" + newEventList.size());
                // AI lists are parsed from the same unzipped text and attached by the same index
                // rule, whether or not the type lists matched.
                ArrayList<ArrayList<Integer>> aiList = CloudPlaybackUtil.parseAiTypes(unzippedAlarms);
                if (aiList.size() == alarmEvents.size()) {
                    for (int i = 0; i < alarmEvents.size(); i++) {
                        VideoTimeRecord videoTimeRecord = (VideoTimeRecord) alarmEvents.get(i);
                        videoTimeRecord.aiList = aiList.get(i);
                    }
                }
                Logger.i("tag","--->getCloudShortVideoTimeRecordInDay: GetShortVideoCloudDataTask aiList size=" + aiList.size());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.i("tag","--->getCloudShortVideoTimeRecordInDay: GetShortVideoCloudDataTask 数据处理完成");
        // Always 0; onPostExecute ignores it.
        return ret;
    }

    @Override
    public void onPostExecute(Integer ret) {
        callback.callback.onSuccess(historyEnable, cloudEndTime, storageType, day, videoTimeRecords, alarmEvents);
    }
}
