/*
 * Turns a downloaded encrypted stream into an MP4 with a music track by running FenrofenFFmpeg
 * command lines. A first pass decrypts with desKey and stream-copies into an intermediate file.
 * For pet devices, the input is first passed through
 * FenrofenMediaUtil.regenPetVideoByScoreAndDuration into a temporary file. A second pass loops the
 * music under the video and caps the length at minDuration. Once ffmpeg has run, the input and
 * intermediate files are removed before exactly one IDownloadResult callback.
 */
package com.fenrofen.sdk.utils;

import android.text.TextUtils;

import com.dormelin.utils.FenrofenFFmpeg;
import com.dormelin.utils.FenrofenMediaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class CloudVideoCacheUtil {
    public static String TAG = "CloudVideoCacheUtil";

    /**
     * Null or empty input returns false without searching.
     */
    public static boolean isMrAv(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.contains("5656") || str.contains("h26x");
    }

    /**
     * Runs synchronously on the calling thread. Each command is built as one string and split on
     * single spaces, so desKey and every path must contain no spaces or the argument list shifts.
     */
    public static void downloadMp4FromH264Vlog(boolean isPetDevice, final String h264UrlLocalPath, String desKey, final String binaryMp4VloglLocalPath, final String musicUrlPath, final String finalLocalPath, int minDuration, final IDownloadResult iDownloadResult) {
        int ffmpegCode;
        if (isPetDevice) {
            FenrofenFFmpeg.detachCurrentThread();
            FenrofenFFmpeg.sigtermHandlerCurrentThread();
            // The temporary file sits beside the intermediate output and is deleted after the
            // decrypt pass or when regeneration fails.
            String tmpPetMp4Path = binaryMp4VloglLocalPath + ".pet.mrav.tmp";
            int regenResult = FenrofenMediaUtil.regenPetVideoByScoreAndDuration(h264UrlLocalPath, tmpPetMp4Path, minDuration);
            // A negative result stops before any ffmpeg run; only the temporary file is removed,
            // and the input is left in place.
            if (regenResult < 0) {
                File file = new File(tmpPetMp4Path);
                if (file.exists()) {
                    file.delete();
                }
                iDownloadResult.error();
                return;
            }

            String cmd = "f" + " -dec " + desKey + " -i " + tmpPetMp4Path + " -codec copy " + binaryMp4VloglLocalPath;
            final String[] strs = cmd.split(" ");
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(strs));
            Logger.i(TAG, "ffmpeg: start1");
            String[] strings = new String[arrayList.size()];
            Logger.i(TAG, "ffmpeg: start1 -i " + tmpPetMp4Path + " -codec copy " + binaryMp4VloglLocalPath);
            ffmpegCode = FenrofenFFmpeg.ffmpegCmd(arrayList.size(), arrayList.toArray(strings));
            Logger.i(TAG, "ffmpeg: end1");
            File file = new File(tmpPetMp4Path);
            if (file.exists()) {
                file.delete();
            }
        } else {
            // -r 5 appears before -i, so it applies to the input stream.
            String cmd = "f" + " -r 5 -dec " + desKey + " -i " + h264UrlLocalPath + " -codec copy " + binaryMp4VloglLocalPath;
            final String[] strs = cmd.split(" ");
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(strs));
            Logger.i(TAG, "ffmpeg: start1");
            String[] strings = new String[arrayList.size()];
            Logger.i(TAG, "ffmpeg: start1 -r 5 -i " + h264UrlLocalPath + " -codec copy " + binaryMp4VloglLocalPath);
            ffmpegCode = FenrofenFFmpeg.ffmpegCmd(arrayList.size(), arrayList.toArray(strings));
            Logger.i(TAG, "ffmpeg: end1");
        }

        // A failed decrypt pass removes the input and the partial intermediate, then reports
        // error.
        if (ffmpegCode != 0) {
            File h264File = new File(h264UrlLocalPath);
            if (h264File.exists()) {
                h264File.delete();
            }
            File binaryMp4File = new File(binaryMp4VloglLocalPath);
            if (binaryMp4File.exists()) {
                binaryMp4File.delete();
            }
            iDownloadResult.error();
            return;
        }

        // -stream_loop -1 repeats the music input without end. -map 0:v? takes video if present
        // and 1:a the music. Video is copied and audio encoded as AAC, while -t and -shortest
        // bound the output. -movflags faststart moves the index to the front of the file.
        String cmd = "f" + " -i " + binaryMp4VloglLocalPath + " -stream_loop -1"
                + " -i " + musicUrlPath
                + " -map 0:v? -map 1:a -vcodec copy -acodec aac -t " + minDuration
                + " -shortest -movflags faststart " + finalLocalPath;

        final String[] strs = cmd.split(" ");
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(strs));
        Logger.i(TAG, "ffmpeg: start");
        String[] strings = new String[arrayList.size()];
        Logger.i(TAG, "ffmpeg: start " + Arrays.toString(arrayList.toArray(strings)));
        int mp4Result = FenrofenFFmpeg.ffmpegCmd(arrayList.size(), arrayList.toArray(strings));
        Logger.i(TAG, "ffmpeg: end" + mp4Result);
        // Input and intermediate are deleted whatever the second pass returns.
        File h264File = new File(h264UrlLocalPath);
        if (h264File.exists()) {
            h264File.delete();
        }
        File binaryMp4File = new File(binaryMp4VloglLocalPath);
        if (binaryMp4File.exists()) {
            binaryMp4File.delete();
        }
        if (mp4Result == 0) {
            iDownloadResult.success(finalLocalPath);
        } else {
            // A partial final file is removed before reporting error.
            File finalMp4File = new File(finalLocalPath);
            if (finalMp4File.exists()) {
                finalMp4File.delete();
            }
            iDownloadResult.error();
        }
    }

    public interface IDownloadResult {
        void success(String mp4File);

        void error();
    }
}
