/*
 * Turns cloud playback data into structures a player can use. It downloads .ts segments into a
 * local folder and builds HLS playlist text for them. It reads day and first-recording timestamps
 * out of JSON into TimeInfo, and scans per-second digit strings into VideoTimeRecord spans and
 * alarm points. It also splits '#'-separated type strings into integer lists and builds fixed 20-
 * or 30-minute slot lists for a day. The two slot builders clear and refill the same static
 * mUrlsList, so a list returned by one is emptied by the next call to either.
 */
package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fenrofen.sdk.VideoInfo;
import com.fenrofen.sdk.bean.TimeInfo;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.bean.VideoTimeRecordsWithEvents;
import com.fenrofen.sdk.json.BaseJSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class CloudPlaybackUtil {
    /**
     * One client shared by every synchronous segment download in getFileFromNetSync.
     */
    private final static OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Shared by getShortVideoTimeRecord and getVideoTimeRecord; both return this same instance
     * rather than a new list.
     */
    private static ArrayList<VideoTimeRecord> mUrlsList = new ArrayList<>();

    /**
     * Expands each byte into eight '0'/'1' characters, most significant bit first, so n bytes give
     * a string of length 8n; the builder is presized to that length.
     */
    private static String ByteArrayToBinaryString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * Byte.SIZE);
        for (int i = 0; i < bytes.length; i++)
            sb.append(byte2bits(bytes[i]));
        return sb.toString();
    }

    // byte to bit
    private static String byte2bits(byte b) {
        int bits = b;
        // A negative byte is sign-extended into an int with high bits set. Setting bit 8 makes
        // toBinaryString give at least nine digits, so the last eight are the byte's bits with
        // leading zeros kept. Example: 5 gives 100000101, then 00000101; -1 gives 32 ones, then
        // 11111111.
        bits |= 256;
        String binary = Integer.toBinaryString(bits);
        int len = binary.length();
        return binary.substring(len - 8, len);
    }

    // download ts
    public static void downloadTsFiles(final String root, final ArrayList<VideoInfo> videoInfoList) {
        // A null or empty list does nothing. Each entry whose URL starts with http and contains
        // .ts gets its own io-thread task. Each entry that is saved has its URL rewritten to the
        // local path, while skipped or failed entries keep the remote URL. The calling thread is
        // parked until the combined result or an error arrives.
        if (videoInfoList != null && !videoInfoList.isEmpty()) {
            final File rootFile = new File(root);
            ArrayList<Observable<Object>> tasks = new ArrayList<>();
            for (final VideoInfo videoInfo : videoInfoList) {
                if (!TextUtils.isEmpty(videoInfo.getUrl()) && videoInfo.getUrl().startsWith("http")) {
                    final String url = videoInfo.getUrl();
                    Logger.d("ddd---", url);
                    // The file name is the text up to and including the first .ts, after the last
                    // slash before it. Example: a URL ending in /b/seg1.ts?k=1 gives seg1.ts.
                    final int index = url.indexOf(".ts");
                    if (index < 0) {
                        continue;
                    }
                    Observable<Object> task = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                        String name = url.substring(0, index + 3);
                        name = name.substring(name.lastIndexOf("/") + 1);
                        name = name.substring(0, name.indexOf(".ts") + 3);
                        final File mp4File = new File(rootFile, name);
                        byte[] bytes = getFileFromNetSync(url);
                        if (bytes != null) {
                            try {
                                BufferedSink sink = Okio.buffer(Okio.sink(mp4File));
                                sink.write(bytes);
                                sink.close();
                                // root and name are joined with no separator added, so root must
                                // end with a path separator for this URL to match mp4File.
                                videoInfo.setUrl(root + name);
                                Logger.i("tag", "downloadAlertImage ok:" + mp4File.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Emits true even when the download returned null or the write failed, so
                        // zip only sees an error if the task itself throws.
                        emitter.onNext(true);
                    }).subscribeOn(Schedulers.io());

                    tasks.add(task);
                } else {
                    Logger.d("ddd---", "2");
                }
            }
            if (!tasks.isEmpty()) {
                // Captured so the callbacks, which run on the Android main thread, can unpark this
                // thread once all tasks are done or one fails.
                Thread curThread = Thread.currentThread();
                // zip waits for one item from every task before emitting a single combined value,
                // so the success callback runs once after all downloads.
                Observable.zip(tasks, new Function<Object[], Object>() {
                    @Override
                    public Object apply(Object[] objects) throws Exception {
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Unparks before building the playlist, so the caller may resume while
                        // generateM3U8Content is still running.
                        LockSupport.unpark(curThread);
                        generateM3U8Content(videoInfoList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("download_file", "error: " + throwable.getMessage());
                        LockSupport.unpark(curThread);
                    }
                });
                LockSupport.park();
            }
        }
    }

    // generate m3u8 content
    public static String generateM3U8Content(List<VideoInfo> urls) {
        // Builds a fixed header with target duration 7, then for each entry an #EXTINF line with
        // its duration followed by its URL, with #EXT-X-ENDLIST after the last entry. Example:
        // entries with durations 6 and 5 give the header, #EXTINF:6, url1, #EXTINF:5, url2,
        // #EXT-X-ENDLIST, one per line. An empty list yields only the header, with no end tag.
        StringBuilder ret = new StringBuilder();
        ret.append("#EXTM3U\n");
        ret.append("#EXT-X-TARGETDURATION:7\n");
        ret.append("#EXT-X-MEDIA-SEQUENCE:0\n");
        ret.append("#EXT-X-VERSION:3\n");
        for (int index = 0; index < urls.size(); index++) {
            ret.append("#EXTINF:");
            ret.append(urls.get(index).getDuration());
            ret.append(",\n");
            ret.append(urls.get(index).getUrl());
            if (index != urls.size() - 1) {
                ret.append("\n");
            } else {
                ret.append("\n").append("#EXT-X-ENDLIST");
            }
        }
        Logger.i("generateM3U8Content:", ret.toString());
        return ret.toString();
    }

    // get current day
    public static TimeInfo getCurrentDay(String date) {
        // Removes slashes and surrounding spaces, then splits an eight-character result 4, 2, 2
        // into year, month and day. Null or any other length leaves the TimeInfo as constructed. A
        // non-digit within the eight characters makes Integer.valueOf throw NumberFormatException.
        TimeInfo day = new TimeInfo();
        if (date != null) {
            date = date.replace("/", "");
            date = date.trim();
            if (date.length() == 8) {
                day.setYear(Integer.valueOf(date.substring(0, 4)));
                day.setMonth(Integer.valueOf(date.substring(4, 6)));
                day.setDay(Integer.valueOf(date.substring(6, 8)));
            }
        }
        return day;
    }

    // get current day
    public static TimeInfo getCurrentDay(BaseJSONObject obj) {
        // Same parsing as the String overload, applied to the object's day field; obj must be
        // non-null.
        TimeInfo day = new TimeInfo();
        String date = obj.optString("day");
        if (date != null) {
            date = date.replace("/", "");
            date = date.trim();
            if (date.length() == 8) {
                day.setYear(Integer.valueOf(date.substring(0, 4)));
                day.setMonth(Integer.valueOf(date.substring(4, 6)));
                day.setDay(Integer.valueOf(date.substring(6, 8)));
            }
        }
        return day;
    }

    /**
     * Blocking GET on the calling thread; downloadTsFiles calls it from the io scheduler. Returns
     * the whole body only for status 200, and null for any other status or any exception, so
     * callers treat null as failure.
     */
    private static byte[] getFileFromNetSync(String fileUrl) {
        Request request = new Request.Builder().url(fileUrl).build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.code() == 200) {
                return response.body().bytes();
            } else {
                Logger.e("oss_file", "oss file download [server] error = " + response.message() + " url=" + fileUrl);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("oss_file", "oss file download [local exception] error = " + e.getMessage() + " url=" + fileUrl);
            return null;
        }
    }

    // get first time
    public static TimeInfo getFirstTime(BaseJSONObject baseJSONObject) {
        // Reads firstMinutes.v and removes slashes and surrounding spaces. Only when exactly 14
        // characters remain are they split 4, 2, 2, 2, 2, 2 into year, month, day, hour, minute
        // and second. Otherwise every field stays as constructed.
        TimeInfo firstTimeInfo = new TimeInfo();
        String firstTimeAndDuringTime;
        BaseJSONObject firstMinutes = baseJSONObject.optBaseJSONObject("firstMinutes");
        if (firstMinutes != null) {
            firstTimeAndDuringTime = firstMinutes.optString("v", "");
            if (firstTimeAndDuringTime != null) {
                firstTimeAndDuringTime = firstTimeAndDuringTime.replace("/", "");
                firstTimeAndDuringTime = firstTimeAndDuringTime.trim();
                if (firstTimeAndDuringTime.length() == 14) {
                    firstTimeInfo.setYear(Integer.valueOf(firstTimeAndDuringTime.substring(0, 4)));
                    firstTimeInfo.setMonth(Integer.valueOf(firstTimeAndDuringTime.substring(4, 6)));
                    firstTimeInfo.setDay(Integer.valueOf(firstTimeAndDuringTime.substring(6, 8)));
                    firstTimeInfo.setHour(Integer.valueOf(firstTimeAndDuringTime.substring(8, 10)));
                    firstTimeInfo.setMinute(Integer.valueOf(firstTimeAndDuringTime.substring(10, 12)));
                    firstTimeInfo.setSecond(Integer.valueOf(firstTimeAndDuringTime.substring(12, 14)));
                }
            }
        }
        return firstTimeInfo;
    }

    /**
     * Decodes base64 with BaseUtils and expands the bytes into single-digit '0'/'1' text that
     * stringToInts can read. Null input or any decode exception returns null.
     */
    public static String getFromBASE64(String s) {
        if (s == null) return null;
        try {
            byte[] b = BaseUtils.decode(s);
            return ByteArrayToBinaryString(b);
        } catch (Exception e) {
            return null;
        }
    }

    // get short video time
    public static VideoTimeRecordsWithEvents getShortVideoMin(String s) {
        // Each character of s is one second, counted from index 0. A run of non-zero digits
        // becomes a span from the run's first second to the second after its last. Every digit 2
        // also adds a start-only record at that second to alarmEventList. s must be non-null and
        // all digits.
        VideoTimeRecordsWithEvents videoTimeRecordsWithEvents = new VideoTimeRecordsWithEvents();
        int[] intResArray = stringToInts(s);
        ArrayList<VideoTimeRecord> videoTimeRecordArrayList = new ArrayList<>();
        ArrayList<VideoTimeRecord> alarmEventList = new ArrayList<>();
        int length = intResArray.length;
        int i = 0;
        boolean iskeep = true;
        while (iskeep) {
            VideoTimeRecord videoTimeRecord = new VideoTimeRecord();
            for (; i < intResArray.length; i++) {
                if (intResArray[i] == 0) {
                    // Steps past the 0 and ends the current run. The for's own increment does not
                    // run after break, so i lands on the next unread second.
                    i = i + 1;
                    break;
                }
                if (intResArray[i] == 2) {
                    VideoTimeRecord alarmEventRecord = new VideoTimeRecord();
                    alarmEventRecord.StartHour = i / 3600;
                    alarmEventRecord.StartMinute = (i % 3600) / 60;
                    alarmEventRecord.StartSecond = i % 60;
                    alarmEventList.add(alarmEventRecord);
                }
                if (!videoTimeRecord.bInit) {
                    videoTimeRecord.StartHour = i / 3600;
                    videoTimeRecord.StartMinute = (i % 3600) / 60;
                    videoTimeRecord.StartSecond = i % 60;
                    videoTimeRecord.bInit = true;
                } else {
                    int j = i + 1;
                    // The exclusive end is written only on a run's last second, when the next
                    // digit is 0 or s ends. Example: 0110 gives a span from 0:00:01 to 0:00:03. A
                    // one-digit run never reaches this branch, so its end stays 0.
                    if (j < length && intResArray[j] == 0 || j == length) {
                        videoTimeRecord.EndHour = j / 3600;
                        videoTimeRecord.EndMinute = (j % 3600) / 60;
                        videoTimeRecord.EndSecond = j % 60;
                    }
                }
            }
            int sec = videoTimeRecord.EndHour * 3600 + videoTimeRecord.EndMinute * 60 + videoTimeRecord.EndSecond;
            // Keeps a span only when it was started and given a non-zero end, which drops
            // one-second runs and an empty pass over trailing data. Their alarm points are still
            // kept.
            if (videoTimeRecord.bInit && sec != 0) {
                videoTimeRecordArrayList.add(videoTimeRecord);
            }
            // Each outer pass consumes one run; the scan stops once i has passed the end of s.
            if (i >= length) {
                iskeep = false;
            }
        }
        videoTimeRecordsWithEvents.videoTimeRecordList = videoTimeRecordArrayList;
        videoTimeRecordsWithEvents.alarmEventList = alarmEventList;
        return videoTimeRecordsWithEvents;
    }

    // get short video player progress
    public static ArrayList<VideoTimeRecord> getShortVideoTimeRecord() {
        // Fills the shared list with 72 consecutive 20-minute slots covering a day, and the last
        // slot's end of 24:00 is clamped to 23:59:59. Example: i=3 gives 1:00 to 1:20.
        mUrlsList.clear();
        for (int i = 0; i < 72; i++) {
            VideoTimeRecord videoTimeRecord = new VideoTimeRecord();

            int endMinUnit = 20 * (i + 1);
            videoTimeRecord.EndHour = endMinUnit / 60;
            if (videoTimeRecord.EndHour == 24) {
                videoTimeRecord.EndHour = 23;
                videoTimeRecord.EndMinute = 59;
                videoTimeRecord.EndSecond = 59;
            } else {
                videoTimeRecord.EndHour = endMinUnit / 60;
                videoTimeRecord.EndMinute = endMinUnit % 60;
            }

            int startMinUnit = 20 * i;
            videoTimeRecord.StartHour = startMinUnit / 60;
            videoTimeRecord.StartMinute = startMinUnit % 60;
            Logger.i("--->getCloudShortVideo--getShortVideoTimeRecord:", i + "  " + videoTimeRecord.StartHour + ":" + videoTimeRecord.StartMinute);
            mUrlsList.add(videoTimeRecord);
        }
        return mUrlsList;
    }

    public static ArrayList<VideoTimeRecord> getVideoMin(String s, TimeInfo first, TimeInfo det) {
        // Uses the same run scan as getShortVideoMin, but only digit 1 counts as recorded, and no
        // alarm points are collected. When first falls on the same calendar day as det, scanning
        // starts at first's second of the day. Example: first at 01:00:00 starts at index 3600, so
        // earlier seconds are ignored. A start past the end of s gives an empty list.
        int[] intResArray = stringToInts(s);
        ArrayList<VideoTimeRecord> videoTimeRecordArrayList = new ArrayList<VideoTimeRecord>();
        int i;
        if (isFirstVideoDay(first, det)) {
            int sec = first.getHour() * 3600 + first.getMinute() * 60 + first.getSecond();
            i = sec;
        } else {
            i = 0;
        }
        int length = intResArray.length;
        boolean iskeep = true;
        while (iskeep) {
            VideoTimeRecord videoTimeRecord = new VideoTimeRecord();
            for (; i < intResArray.length; i++) {
                // Any digit other than 1, including 2, ends a run here.
                if (intResArray[i] != 1) {
                    i = i + 1;
                    break;
                }
                if (!videoTimeRecord.bInit) {
                    videoTimeRecord.StartHour = i / 3600;
                    videoTimeRecord.StartMinute = (i % 3600) / 60;
                    videoTimeRecord.StartSecond = i % 60;
                    videoTimeRecord.bInit = true;
                } else {
                    int j = i + 1;
                    if (j < length && intResArray[j] == 0 || j == length) {
                        videoTimeRecord.EndHour = j / 3600;
                        videoTimeRecord.EndMinute = (j % 3600) / 60;
                        videoTimeRecord.EndSecond = j % 60;
                    }
                }
            }
            int sec = videoTimeRecord.EndHour * 3600 + videoTimeRecord.EndMinute * 60 + videoTimeRecord.EndSecond;
            if (videoTimeRecord.bInit && sec != 0) {
                videoTimeRecordArrayList.add(videoTimeRecord);
            }
            if (i >= length) {
                iskeep = false;
            }
        }
        return videoTimeRecordArrayList;
    }

    // get progress
    public static ArrayList<VideoTimeRecord> getVideoTimeRecord() {
        // 48 half-hour slots with the last end clamped to 23:59:59. This clears the list that
        // getShortVideoTimeRecord may have returned, and the reverse is also true.
        mUrlsList.clear();
        for (int i = 0; i < 48; i++) {
            VideoTimeRecord videoTimeRecord = new VideoTimeRecord();
            int endMinUnit = 30 * (i + 1);
            videoTimeRecord.EndHour = endMinUnit / 60;
            if (videoTimeRecord.EndHour == 24) {
                videoTimeRecord.EndHour = 23;
                videoTimeRecord.EndMinute = 59;
                videoTimeRecord.EndSecond = 59;
            } else {
                videoTimeRecord.EndHour = endMinUnit / 60;
                videoTimeRecord.EndMinute = endMinUnit % 60;
            }
            int startMinUnit = 30 * i;
            videoTimeRecord.StartHour = startMinUnit / 60;
            videoTimeRecord.StartMinute = startMinUnit % 60;
            mUrlsList.add(videoTimeRecord);
        }
        return mUrlsList;
    }

    private static boolean isFirstVideoDay(TimeInfo firstTime, TimeInfo timeInfo) {
        // True only when both are non-null and year, month and day all match; the time of day is
        // ignored.
        return firstTime != null && timeInfo != null && firstTime.getDay() == timeInfo.getDay() && firstTime.getYear() == timeInfo.getYear() && firstTime.getMonth() == timeInfo.getMonth();
    }

    public static ArrayList<ArrayList<Integer>> parseAiTypes(String str) {
        // Splits on '#' and returns one list per entry, in order, holding the integers in the
        // comma list of the third '-' field. Entries with fewer than three fields give empty
        // lists, and empty or non-numeric tokens are skipped. Example: x-1,2-3,4#y gives
        // [[3,4],[]]. Null or empty input gives an empty result.
        ArrayList<ArrayList<Integer>> result = new ArrayList<>();
        if (str == null || str.isEmpty()) {
            return result;
        }
        String[] parts = str.split("#");
        for (String part : parts) {
            String[] subParts = part.split("-", -1);
            ArrayList<Integer> types = new ArrayList<>();
            if (subParts.length < 3) {
                result.add(types);
                continue;
            }
            String typeStr = subParts[2];
            if (!typeStr.isEmpty()) {
                String[] typeTokens = typeStr.split(",");
                for (String t : typeTokens) {
                    if (!t.isEmpty()) {
                        try {
                            types.add(Integer.parseInt(t));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            result.add(types);
        }
        return result;
    }

    public static ArrayList<ArrayList<Integer>> parseEventTypes(String str) {
        // Same splitting as parseAiTypes but reads the second '-' field, so two fields are enough.
        // Example: x-1,2-3,4#y gives [[1,2],[]].
        ArrayList<ArrayList<Integer>> result = new ArrayList<>();
        if (str != null && !str.isEmpty()) {
            String[] parts = str.split("#");
            for (String part : parts) {
                String[] subParts = part.split("-", -1);
                ArrayList<Integer> types = new ArrayList<>();
                if (subParts.length >= 2) {
                    String eventStr = subParts[1];
                    if (!eventStr.isEmpty()) {
                        String[] eventTokens = eventStr.split(",");
                        for (String t : eventTokens) {
                            if (!t.isEmpty()) {
                                try {
                                    types.add(Integer.parseInt(t));
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    }
                }
                result.add(types);
            }
        }
        return result;
    }

    private static int[] stringToInts(String s) {
        // Parses each character on its own, so s must be non-null and all decimal digits or
        // NumberFormatException is thrown; an empty string gives an empty array.
        int[] res = new int[s.length()];
        for (int i = 0; i < s.length(); i++) {
            res[i] = Integer.parseInt(s.substring(i, i + 1));
        }
        return res;
    }
}
