/*
 * Writes a local HLS playlist for downloaded segments and remuxes it into one MP4 with
 * FenrofenFFmpeg. generateM3u8 replaces any file at outPath with text from
 * CloudPlaybackUtil.generateM3U8Content. downloadMp4FromM3U8 then feeds that playlist to a
 * stream-copy run and reports through IDownloadResult.
 */
package com.fenrofen.sdk.utils;

import android.text.TextUtils;

import com.fenrofen.sdk.VideoInfo;
import com.dormelin.utils.FenrofenFFmpeg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CloudVideoDownloadUtil {
    public static String TAG = "CloudVideoDownloadUtil";

    /**
     * Runs synchronously; any earlier file at mp4Path is removed first, so it cannot be mistaken
     * for new output. On success the playlist is deleted, but the segments it lists stay. On
     * failure the partial mp4 is removed and the playlist kept.
     */
    public static void downloadMp4FromM3U8(String m3u8Path, String mp4Path, String desKey, final IDownloadResult iDownloadResult) {
        File mp4File = new File(mp4Path);
        if (mp4File.exists()) {
            mp4File.delete();
        }
        Logger.i(TAG, "generate mp4 path:" + mp4Path);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("x");
        // -dec and the key are added only for a non-empty key, so an unkeyed source gets a plain
        // copy.
        if (!TextUtils.isEmpty(desKey)) {
            arrayList.add("-dec");
            arrayList.add(desKey);
        }
        arrayList.add("-i");
        arrayList.add(m3u8Path);
        arrayList.add("-c");
        arrayList.add("copy");
        // -y lets ffmpeg overwrite the output without prompting.
        arrayList.add("-y");
        arrayList.add(mp4Path);
        String[] cmdArgs = new String[arrayList.size()];
        int result = FenrofenFFmpeg.ffmpegCmd(arrayList.size(), arrayList.toArray(cmdArgs));
        Logger.i(TAG, "strings1=-i " + m3u8Path + " -c copy -y " + mp4Path);
        Logger.i(TAG, "download mp4 result:" + result);
        if (result == 0){
            new File(m3u8Path).delete();
            iDownloadResult.success(mp4Path);
        } else {
            File file = new File(mp4Path);
            if (file.exists()) {
                file.delete();
            }
            iDownloadResult.error();
        }
    }

    /**
     * Creates parent directories as needed. IO exceptions are only printed, so outPath is returned
     * even when nothing was written.
     */
    public static String generateM3u8(List<VideoInfo> downloadUrlList, String outPath) {
        Logger.i(TAG, "generate M3U8 path:" + outPath);
        File m3u8File = new File(outPath);
        if (m3u8File.exists()) {
            m3u8File.delete();
        }
        try {
            if(!m3u8File.exists()){
                m3u8File.getParentFile().mkdirs();
                m3u8File.createNewFile();
            }
            String m3u8ContentStr = CloudPlaybackUtil.generateM3U8Content(downloadUrlList);
            FileOutputStream fileOutputStream = new FileOutputStream(m3u8File,true);
            fileOutputStream.write(m3u8ContentStr.getBytes());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outPath;
    }

    public interface IDownloadResult {
        void success(String mp4File);

        void error();
    }
}
